// Stand-in for XRefreshView (com.huxq17.xrefreshview, package com.andview.refreshview), which no
// registry serves: what XRefreshView tells its load-more footer.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface IFooterCallBack {
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    /** True for a load that worked, false for one that failed. */
    void onStateFinish(boolean success);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
