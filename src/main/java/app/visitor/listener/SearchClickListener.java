/*
 * Opens the visitor search screen when the search button on the visitor list is clicked.
 */
package app.visitor.listener;

import android.content.Intent;
import android.view.View;

import com.telvozo.community.home.visitorreservation.view.activity.VisitorListActivity;
import com.telvozo.community.home.visitorreservation.view.activity.VisitorSearchListActivity;

/**
 * 访客搜索按钮监听
 */

public class SearchClickListener implements View.OnClickListener {

    public final VisitorListActivity listActivity;

    public SearchClickListener(VisitorListActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent's context comes from VisitorListActivity.contextOf, while startActivity is
        // called on the activity itself.
        listActivity.startActivity(new Intent(VisitorListActivity.contextOf(listActivity), VisitorSearchListActivity.class));
    }
}
