/*
 * Opens the detail screen when a row of the visitor list is tapped. It takes the reservation at
 * the same position in the presenter's records list and passes it in the intent.
 */
package app.visitor.listener;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.community.home.visitorreservation.view.activity.ReservationDetailActivity;
import com.telvozo.community.home.visitorreservation.view.activity.VisitorListActivity;

/**
 * 访客列表Item监听
 */

public class ListItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final VisitorListActivity listActivity;

    public ListItemClickListener(VisitorListActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the end of the presenter's records. For example, with a
        // size of 5, position 5 returns without navigating. This relies on the adapter rows
        // matching the records by index.
        if (listActivity.mPresenter.records.size() <= position) {
            return;
        }
        VisitorReservation resv = listActivity.mPresenter.records.get(position);
        Intent intent = new Intent(listActivity, ReservationDetailActivity.class);
        // The same key is used by the other listeners that open the detail screen and the
        // reservation form.
        intent.putExtra("BUNDLE_RESERVE_VISITOR", resv);
        listActivity.startActivity(intent);
    }
}
