/*
 * Handles the extra action button on a search result row. It looks up the reservation at that
 * position in the search presenter's records. Depending on its status, it opens either the
 * reservation form or the detail screen with the share flag set. On both paths the reservation is
 * passed under the same extra key.
 */
package app.visitor.listener;

import android.content.Intent;

import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.community.home.visitorreservation.view.activity.ReservationDetailActivity;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;
import com.telvozo.community.home.visitorreservation.view.activity.VisitorSearchListActivity;
import com.telvozo.community.home.visitorreservation.view.adapter.VisitorListAdapter;

/**
 * 搜索结果更多功能监听
 */
public class SearchOperateListener implements VisitorListAdapter.OperateListener {

    public final VisitorSearchListActivity searchActivity;

    public SearchOperateListener(VisitorSearchListActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClickOperate(int position) {
        // An out-of-range position, such as 3 with 3 records, returns without opening anything.
        if (searchActivity.mPresenter.records.size() <= position) {
            return;
        }
        VisitorReservation reservation = searchActivity.mPresenter.records.get(position);
        Intent intent = new Intent();
        // Status 3 or 4 opens the reservation form with this reservation; any other status, such
        // as 2, opens the detail screen instead.
        if (reservation.getStatus() == 3 || reservation.getStatus() == 4) {
            intent.setClass(searchActivity, ReserveVisitorActivity.class);
        } else {
            intent.setClass(searchActivity, ReservationDetailActivity.class);
            // The share flag is added only on the detail path.
            intent.putExtra("BUNDLE_RESERVE_VISITOR_SHARE", true);
        }
        intent.putExtra("BUNDLE_RESERVE_VISITOR", reservation);
        searchActivity.startActivity(intent);
    }
}
