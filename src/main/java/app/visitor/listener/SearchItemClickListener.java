/*
 * Opens the detail screen when a row of the search results is tapped. It takes the reservation at
 * the same position in the search presenter's records and passes it in the intent.
 */
package app.visitor.listener;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.community.home.visitorreservation.view.activity.ReservationDetailActivity;
import com.telvozo.community.home.visitorreservation.view.activity.VisitorSearchListActivity;

/**
 * 搜索结果列表Item监听
 */

public class SearchItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final VisitorSearchListActivity searchActivity;

    public SearchItemClickListener(VisitorSearchListActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the end of the records. For example, with a size of 3,
        // position 3 returns without navigating. This relies on the result rows matching the
        // records by index.
        if (searchActivity.mPresenter.records.size() <= position) {
            return;
        }
        VisitorReservation resv = searchActivity.mPresenter.records.get(position);
        Intent intent = new Intent(searchActivity, ReservationDetailActivity.class);
        // The same extra key is used when the detail screen is opened from the main visitor list.
        intent.putExtra("BUNDLE_RESERVE_VISITOR", resv);
        searchActivity.startActivity(intent);
    }
}
