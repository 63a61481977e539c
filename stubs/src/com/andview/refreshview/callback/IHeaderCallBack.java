// Stand-in for XRefreshView (com.huxq17.xrefreshview, package com.andview.refreshview), which no
// registry serves: what XRefreshView tells its pull-down header.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void setRefreshTime(long lastRefreshTime);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void hide();

    void show();

    int getHeaderHeight();
}
