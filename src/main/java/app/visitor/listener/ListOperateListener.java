/*
 * Handles the extra action button on a visitor list row. It looks up the reservation at that
 * position in the presenter's records. Depending on its status, it opens either the reservation
 * form or the detail screen with the share flag set. On both paths the reservation is passed under
 * the same extra key.
 */
package app.visitor.listener;

import android.content.Intent;

import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.community.home.visitorreservation.view.activity.ReservationDetailActivity;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;
import com.telvozo.community.home.visitorreservation.view.activity.VisitorListActivity;
import com.telvozo.community.home.visitorreservation.view.adapter.VisitorListAdapter;

/**
 * 访客列表更多功能监听
 */
public class ListOperateListener implements VisitorListAdapter.OperateListener {

    public final VisitorListActivity listActivity;

    public ListOperateListener(VisitorListActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onClickOperate(int position) {
        // An out-of-range position, such as 5 with 5 records, returns without opening anything.
        if (listActivity.mPresenter.records.size() <= position) {
            return;
        }
        VisitorReservation reservation = listActivity.mPresenter.records.get(position);
        Intent intent = new Intent();
        // Status 3 or 4 opens the reservation form with this reservation; any other status, such
        // as 1, opens the detail screen instead.
        if (reservation.getStatus() == 3 || reservation.getStatus() == 4) {
            intent.setClass(listActivity, ReserveVisitorActivity.class);
        } else {
            intent.setClass(listActivity, ReservationDetailActivity.class);
            // The share flag is added only on the detail path.
            intent.putExtra("BUNDLE_RESERVE_VISITOR_SHARE", true);
        }
        intent.putExtra("BUNDLE_RESERVE_VISITOR", reservation);
        listActivity.startActivity(intent);
    }
}
