// Stand-in for XRefreshView (com.huxq17.xrefreshview, package com.andview.refreshview), which no
// registry serves: the state XRefreshView.getState() reports.
package com.andview.refreshview;

public enum XRefreshViewState {
    STATE_NORMAL, STATE_READY, STATE_REFRESHING, STATE_FINISHED, STATE_RELEASE_TO_LOADMORE, STATE_LOADING, STATE_COMPLETE
}
