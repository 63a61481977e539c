/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): the members the intercom module calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A pull-to-refresh container with load-more at the bottom. */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Starts a refresh as if the user pulled; false when one is already running. */
    boolean autoRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);
}
