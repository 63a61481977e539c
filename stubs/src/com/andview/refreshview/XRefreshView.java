// Stand-in for XRefreshView (com.huxq17.xrefreshview, package com.andview.refreshview), which no
// registry serves. A vertical layout around one content view (from the layout file): pulling the
// content down past the header's height and letting go refreshes (listener.onRefresh), and the
// header stays until stopRefresh. Loading more happens when the footer is tapped, when the
// content is pulled up at its end and let go (enableReleaseToLoadMore), or, with auto load-more,
// when a RecyclerView is scrolled to its end (listener.onLoadMore); stopLoadMore or
// setLoadComplete ends it. A RecyclerView whose adapter is a BaseRecyclerAdapter with a custom
// load-more view uses that view as footer; other content gets a default footer line below it.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Reimplements the library's pull-to-refresh layout on a plain LinearLayout. A clipped header box
 * above the content gets a height of half the finger's vertical travel, and pulling up shifts the
 * content by translation. A shared state field and the refreshing, loading and loadComplete flags
 * decide which gesture or call may start next. A drag is claimed only once its vertical movement
 * passes the touch slop and the content cannot scroll further that way.
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private static final int MODE_NONE = 0, MODE_PULL_DOWN = 1, MODE_PULL_UP = 2;

    private final HeaderBox headerBox;
    private final IHeaderCallBack header;
    private final XRefreshViewFooter defaultFooter;
    private View content;
    private View emptyView;
    private XRefreshViewListener listener;
    private XRefreshViewState state = XRefreshViewState.STATE_NORMAL;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean hideFooterWhenComplete = true;
    private boolean releaseToLoadMore = false;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted = false;
    private boolean moveForHorizontal = false;
    private int pinnedTime = 1000;

    private boolean refreshing, loading, loadComplete, emptyShown;
    private long lastRefreshTime;
    private BaseRecyclerAdapter<?> footerAdapter;
    private RecyclerView scrollWatched;

    private final int touchSlop;
    private int mode = MODE_NONE;
    private float downX, downY, lastY;
    private int pullOffset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerBox = new HeaderBox(context);
        XRefreshViewHeader h = new XRefreshViewHeader(context);
        header = h;
        headerBox.addView(h, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        defaultFooter = new XRefreshViewFooter(context);
        defaultFooter.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
        addView(headerBox, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerBox.setVisibility(INVISIBLE);
        if (content != null) content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(defaultFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooterVisibility();
    }

    // ---- settings ----

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooterVisibility();
    }

    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
        if (!loading && !loadComplete) footerReady();
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void setEmptyView(View view) {
        if (emptyView != null) removeView(emptyView);
        emptyView = view;
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        int index = content != null ? indexOfChild(content) + 1 : getChildCount();
        addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        view.setVisibility(emptyShown ? VISIBLE : GONE);
    }

    public void enableEmptyView(boolean enable) {
        emptyShown = enable && emptyView != null;
        if (emptyView != null) emptyView.setVisibility(emptyShown ? VISIBLE : GONE);
        if (content != null) content.setVisibility(emptyShown ? GONE : VISIBLE);
        updateFooterVisibility();
    }

    public XRefreshViewState getState() {
        return state;
    }

    // ---- refresh ----

    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) return;
        beginRefresh(false);
    }

    private void beginRefresh(boolean pullDown) {
        refreshing = true;
        state = XRefreshViewState.STATE_REFRESHING;
        setHeaderOffset(headerHeight());
        header.onStateRefreshing();
        if (listener != null) listener.onRefresh(pullDown);
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(boolean success) {
        if (!refreshing) return;
        refreshing = false;
        state = XRefreshViewState.STATE_FINISHED;
        lastRefreshTime = System.currentTimeMillis();
        header.onStateFinish(success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing) return;
                setHeaderOffset(0);
                header.onStateNormal();
                if (state == XRefreshViewState.STATE_FINISHED) state = XRefreshViewState.STATE_NORMAL;
            }
        }, pinnedTime);
    }

    // ---- load more ----

    /** Starts loading more, as a tap on the footer does. */
    public void notifyLoadMore() {
        startLoadMore();
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || refreshing || loadComplete || emptyShown) return;
        loading = true;
        state = XRefreshViewState.STATE_LOADING;
        footer().onStateRefreshing();
        // isSilence is always false, as this stub has no silent load-more mode.
        if (listener != null) listener.onLoadMore(false);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    public void stopLoadMore(boolean success) {
        final IFooterCallBack f = footer();
        loading = false;
        if (state == XRefreshViewState.STATE_LOADING) state = XRefreshViewState.STATE_NORMAL;
        if (loadComplete) return;
        f.onStateFinish(success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading && !loadComplete) footerReady();
            }
        }, pinnedTime);
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loading = false;
        IFooterCallBack f = footer();
        if (complete) {
            state = XRefreshViewState.STATE_COMPLETE;
            f.onStateComplete();
            if (hideFooterWhenComplete) f.show(false);
        } else {
            if (state == XRefreshViewState.STATE_COMPLETE || state == XRefreshViewState.STATE_LOADING) {
                state = XRefreshViewState.STATE_NORMAL;
            }
            f.show(true);
            footerReady();
        }
    }

    private void footerReady() {
        IFooterCallBack f = footer();
        if (autoLoadMore) {
            f.onStateReady();
        } else {
            f.callWhenNotAutoLoadMore(this);
        }
    }

    private IFooterCallBack footer() {
        BaseRecyclerAdapter<?> a = recyclerAdapter();
        if (a != null && a.getCustomLoadMoreView() instanceof IFooterCallBack) {
            return (IFooterCallBack) a.getCustomLoadMoreView();
        }
        return defaultFooter;
    }

    private BaseRecyclerAdapter<?> recyclerAdapter() {
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            return (BaseRecyclerAdapter<?>) ((RecyclerView) content).getAdapter();
        }
        return null;
    }

    private void updateFooterVisibility() {
        BaseRecyclerAdapter<?> a = recyclerAdapter();
        boolean ownFooter = a != null && a.getCustomLoadMoreView() instanceof IFooterCallBack;
        defaultFooter.setVisibility(pullLoadEnable && !ownFooter && !emptyShown ? VISIBLE : GONE);
        if (ownFooter) ((IFooterCallBack) a.getCustomLoadMoreView()).show(pullLoadEnable && !(loadComplete && hideFooterWhenComplete));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        watchRecycler();
    }

    /** Binds the footer of a RecyclerView's adapter once it is there, and loads on reaching the end. */
    private void watchRecycler() {
        if (content instanceof RecyclerView && scrollWatched != content) {
            scrollWatched = (RecyclerView) content;
            scrollWatched.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && autoLoadMore && !recyclerView.canScrollVertically(1)) startLoadMore();
                }
            });
        }
        BaseRecyclerAdapter<?> a = recyclerAdapter();
        if (a != footerAdapter) {
            footerAdapter = a;
            final boolean wasDefault = defaultFooter.getVisibility() == VISIBLE;
            post(new Runnable() {
                @Override
                public void run() {
                    updateFooterVisibility();
                    if (loadComplete) {
                        footer().onStateComplete();
                        if (hideFooterWhenComplete) footer().show(false);
                    } else if (loading) {
                        footer().onStateRefreshing();
                    } else {
                        footerReady();
                    }
                    if (wasDefault != (defaultFooter.getVisibility() == VISIBLE)) requestLayout();
                }
            });
        }
    }

    // ---- touch ----

    private View target() {
        return emptyShown && emptyView != null ? emptyView : content;
    }

    private boolean canPullDown() {
        View t = target();
        return pullRefreshEnable && !refreshing && !loading && (t == null || !t.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        if (!pullLoadEnable || loading || refreshing || emptyShown || !releaseToLoadMore) return false;
        if (loadComplete && !pullUpWhenLoadCompleted) return false;
        if (content instanceof RecyclerView && !recyclerViewPullUp) return false;
        View t = target();
        return t == null || !t.canScrollVertically(1);
    }

    private boolean decide(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (moveForHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) return false;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) return false;
        if (dy > 0 && canPullDown()) {
            mode = MODE_PULL_DOWN;
        } else if (dy < 0 && canPullUp()) {
            mode = MODE_PULL_UP;
        } else {
            return false;
        }
        lastY = ev.getY();
        pullOffset = 0;
        if (mode == MODE_PULL_DOWN) header.setRefreshTime(lastRefreshTime);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mode != MODE_NONE || decide(ev);
            default:
                return mode != MODE_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_NONE && !decide(ev)) return true;
                float delta = (ev.getY() - lastY) / 2f;
                lastY = ev.getY();
                if (mode == MODE_PULL_DOWN) {
                    pullOffset = Math.max(0, pullOffset + Math.round(delta));
                    setHeaderOffset(pullOffset);
                    int h = headerHeight();
                    if (pullOffset >= h) {
                        state = XRefreshViewState.STATE_READY;
                        header.onStateReady();
                    } else {
                        state = XRefreshViewState.STATE_NORMAL;
                        header.onStateNormal();
                    }
                    double percent = h > 0 ? (double) pullOffset / h : 0;
                    header.onHeaderMove(percent, pullOffset, Math.round(delta));
                    if (listener != null) listener.onHeaderMove(percent, pullOffset);
                } else {
                    pullOffset = Math.max(0, pullOffset - Math.round(delta));
                    if (content != null) content.setTranslationY(-pullOffset);
                    if (pullOffset >= footerThreshold()) {
                        state = XRefreshViewState.STATE_RELEASE_TO_LOADMORE;
                        footer().onReleaseToLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int m = mode;
        mode = MODE_NONE;
        if (m == MODE_PULL_DOWN) {
            if (listener != null) listener.onRelease(1f);
            if (pullOffset >= headerHeight() && pullOffset > 0) {
                beginRefresh(true);
            } else {
                setHeaderOffset(0);
                state = XRefreshViewState.STATE_NORMAL;
                header.onStateNormal();
            }
        } else if (m == MODE_PULL_UP) {
            if (listener != null) listener.onRelease(-1f);
            if (content != null) content.setTranslationY(0);
            if (pullOffset >= footerThreshold()) {
                state = XRefreshViewState.STATE_NORMAL;
                startLoadMore();
            } else if (!loading) {
                state = XRefreshViewState.STATE_NORMAL;
                footerReady();
            }
        }
        pullOffset = 0;
    }

    private int footerThreshold() {
        return Math.max(touchSlop, (int) (40 * getResources().getDisplayMetrics().density));
    }

    private int headerHeight() {
        View h = (View) header;
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        h.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return h.getMeasuredHeight();
    }

    private void setHeaderOffset(int offset) {
        ViewGroup.LayoutParams lp = headerBox.getLayoutParams();
        if (lp == null) return;
        lp.height = offset;
        headerBox.setLayoutParams(lp);
        // At rest the header is hidden, as it is off screen in a real refresh view.
        headerBox.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    /** Holds the header at its full height, showing its lower part as it is pulled out. */
    private static class HeaderBox extends FrameLayout {
        HeaderBox(Context context) {
            super(context);
            setClipChildren(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            setMeasuredDimension(w, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int h = b - t;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                c.layout(0, h - c.getMeasuredHeight(), r - l, h);
            }
        }
    }
}
