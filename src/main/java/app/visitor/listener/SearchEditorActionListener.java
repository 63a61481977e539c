/*
 * Starts a search when the keyboard's search action fires in the search box. It stores the trimmed
 * text as the activity's keyword and refreshes the presenter.
 */
package app.visitor.listener;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telvozo.community.home.visitorreservation.view.activity.VisitorSearchListActivity;

/**
 * 搜索输入框回车监听
 */

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final VisitorSearchListActivity searchActivity;

    public SearchEditorActionListener(VisitorSearchListActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchActivity.keyword = searchActivity.keywordEdit.getText().toString().trim();
            // Blank or whitespace-only input starts no refresh and leaves the list as it is,
            // although keyword is still updated.
            if (!TextUtils.isEmpty(searchActivity.keyword)) {
                searchActivity.refreshLayout.setRefreshing(true);
                //刷新列表
                searchActivity.mPresenter.refresh();
            }
        }
        // Returning false leaves the event unconsumed, so the system's default handling for the
        // action still runs.
        return false;
    }
}
