/*
 * Adds pull-to-refresh, extra header views and a load-more footer to RecyclerView by wrapping the
 * caller's adapter in WrapAdapter. The wrapper places the refresh header at row 0, then the added
 * headers, then the inner rows, then the footer, and shifts positions by that offset both ways.
 * While the refresh header is attached, touch moves stretch it by a third of the finger's travel,
 * and on release the header decides whether the listener's onRefresh runs. When scrolling stops on
 * the last row, the footer shows and onLoadMore runs once; the caller ends each request with
 * refreshComplete or loadMoreComplete.
 */
package com.ralvifen.ulife.view.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新、头部视图和上拉加载更多的 RecyclerView。
 * 位置 0 是刷新头（平时高度为 0），接着是 addHeaderView 加入的头部，然后是适配器的条目，
 * 允许加载更多时最后是加载更多的底部。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Each request must later be closed by the caller. Until loadMoreComplete runs, no further
     * load-more fires, and until refreshComplete runs, the header stays at full height and won't
     * start a new refresh.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 列表收到的每个触摸事件都先交给它。
     */
    public interface XRecyclerOnTouchCallBack {
        void touchCallBack(MotionEvent e);
    }

    /**
     * The wrapper's own rows use these view types, and header i (counting from 0) gets
     * TYPE_HEADER_BASE + i. Inner adapter types must therefore stay below 10000, or they are taken
     * for these rows and onViewRecycled won't pass them on.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 30 px.
     */
    private static final float DRAG_RATE = 3;

    private final List<View> headerViews = new ArrayList<>();
    private final ArrowRefreshHeader refreshHeader;
    private final LoadingMoreFooter footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private XRecyclerOnTouchCallBack callBack;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore fires and cleared only by loadMoreComplete, so one scroll to the end
     * triggers a single load.
     */
    private boolean isLoadingData;
    /**
     * Raw Y of the previous touch event, with -1 meaning no gesture in progress; each move
     * measures its delta from here.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        footerView = new LoadingMoreFooter(context);
        // The footer row exists whenever load more is enabled, but stays hidden until a load
        // starts.
        footerView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setCallBack(XRecyclerOnTouchCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The wrapper reads headerViews live, so headers may be added before or after setAdapter and
     * appear in the order added.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Disabling also drops the footer row from the wrapper's count at the notify below.
        if (!enabled) footerView.setVisibility(GONE);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void refreshComplete() {
        refreshHeader.refreshComplate();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper that observes the given adapter. A null adapter gives a
        // list of only the refresh header, the added headers and the footer.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load more is considered only once scrolling settles, with a listener set, no load
        // running and load more enabled.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled) return;
        LayoutManager lm = getLayoutManager();
        // Only a LinearLayoutManager, GridLayoutManager included, can report the last visible row
        // here; with any other layout manager, load more never fires.
        if (!(lm instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // Needs the final row in view (the footer, when enabled), more rows than are laid out, and
        // no refresh running. For example, 30 rows with 12 on screen and last visible 29 fires,
        // while 10 rows that all fit never fire.
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()
                && refreshHeader.state < BaseRefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The callback sees every event first, including moves that this method then consumes.
        if (callBack != null) callBack.touchCallBack(ev);
        // Covers gestures whose ACTION_DOWN never arrived here, so the first move measures from
        // this event instead of from -1.
        if (lastY == -1) lastY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is attached only while row 0 is laid out, so pulling works only at
                // the top of the list.
                if (isOnTop() && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.visibleHeight() > 0 && refreshHeader.state < BaseRefreshHeader.STATE_REFRESHING) {
                        // Returning false keeps RecyclerView from scrolling while the header is
                        // being stretched. Once a refresh is running, moves scroll the list as
                        // usual.
                        return false;
                    }
                }
                break;
            default:
                // Every other masked action ends the gesture, including up, cancel and a second
                // finger going down or up. releaseAction returns true only when it starts a
                // refresh, so onRefresh fires once per release that qualifies.
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The parent goes null when RecyclerView detaches row 0 after it scrolls off screen.
        return refreshHeader.getParent() != null;
    }

    /** 下拉刷新头：拉过自身高度后松手即刷新。 */
    private static class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {
        private final TextView hint;
        private final ProgressBar progress;
        /**
         * The header's natural height, measured once. Pulling past it arms a refresh, and a
         * running refresh holds the header at this height.
         */
        private final int fullHeight;
        /**
         * Read directly by the list. Values below STATE_REFRESHING count as idle or being pulled.
         */
        int state = STATE_NORMAL;

        ArrowRefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            hint = new TextView(context);
            hint.setTextColor(Color.GRAY);
            hint.setText("下拉刷新");
            addView(progress);
            addView(hint);
            // An unconstrained measure gives the padded height of spinner and text. The row height
            // is then set to 0, so the header stays hidden until pulled.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            fullHeight = getMeasuredHeight();
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int visibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative layout heights, as MATCH_PARENT and WRAP_CONTENT are, read as 0.
            return lp == null ? 0 : Math.max(0, lp.height);
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamping keeps a push upward past closed from becoming a negative height, which
            // LayoutParams would read as MATCH_PARENT or WRAP_CONTENT.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        private void setState(int newState) {
            state = newState;
            progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    hint.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    hint.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    hint.setText("刷新完成");
                    break;
                default:
                    hint.setText("下拉刷新");
                    break;
            }
        }

        @Override
        public void refreshComplate() {
            // Shows the done text for 200 ms, then collapses the header and returns to normal so
            // the next pull can refresh.
            setState(STATE_DONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibleHeight(0);
                    setState(STATE_NORMAL);
                }
            }, 200);
        }

        @Override
        public boolean releaseAction() {
            boolean refresh = false;
            // With fullHeight 60: released at 75 while idle, it becomes refreshing, stays at 60
            // and returns true. Released at 50, it collapses to 0 and returns false. Released
            // while already refreshing, it stays at 60 and returns false.
            if (visibleHeight() > fullHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                refresh = true;
            }
            setVisibleHeight(state == STATE_REFRESHING ? fullHeight : 0);
            return refresh;
        }

        @Override
        public void onMove(float moveLength) {
            // Upward moves are ignored while the header is closed, so ordinary scrolling leaves it
            // alone. Once it is open, moves both ways resize it.
            if (visibleHeight() > 0 || moveLength > 0) {
                setVisibleHeight(visibleHeight() + Math.round(moveLength));
                // During refresh or done, the height follows the finger but the state and text
                // stay.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(visibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }
    }

    /** 加载更多时显示在列表最后。 */
    private static class LoadingMoreFooter extends LinearLayout {
        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            TextView text = new TextView(context);
            text.setTextColor(Color.GRAY);
            text.setText("正在加载...");
            addView(text);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** 在适配器的条目前后加上刷新头、头部和底部。 */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The inner adapter may be null, and innerCount then treats it as empty.
         */
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter<?> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
            if (adapter != null) {
                // Inner changes are passed on shifted by offset so they hit the right outer rows,
                // while moves are reported as a full change.
                adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(positionStart + offset(), itemCount);
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(positionStart + offset(), itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart + offset(), itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        notifyDataSetChanged();
                    }
                });
            }
        }

        private int offset() {
            // Outer position of inner row 0: the refresh header plus every added header. With two
            // headers, inner row 5 is outer row 8.
            return 1 + headerViews.size();
        }

        private int innerCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        private boolean isSpecial(int position) {
            return position < offset() || position >= offset() + innerCount();
        }

        @Override
        public int getItemCount() {
            // For example, two headers, 20 items and load more on give 1 + 2 + 20 + 1 = 24 rows.
            return offset() + innerCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            // Outer row 1 is headerViews[0], row 2 is headerViews[1], and so on.
            if (position < offset()) return TYPE_HEADER_BASE + position - 1;
            if (position >= offset() + innerCount()) return TYPE_FOOTER;
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return isSpecial(position) ? NO_ID : adapter.getItemId(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View special = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                special = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                special = footerView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
                special = headerViews.get(viewType - TYPE_HEADER_BASE);
            }
            if (special != null) {
                // A special view can still sit in an earlier holder's parent, and adding a view
                // that already has a parent throws, so it is detached first.
                if (special.getParent() instanceof ViewGroup) ((ViewGroup) special.getParent()).removeView(special);
                // Every RecyclerView row needs RecyclerView.LayoutParams, so headers supplied
                // without them get full width and wrapped height.
                if (!(special.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    special.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(special) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) adapter.onBindViewHolder(holder, position - offset());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) adapter.onBindViewHolder(holder, position - offset(), payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            // In a grid, header and footer rows span the whole width and item rows take one span
            // each. This replaces any span lookup set before the wrapper was attached.
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isSpecial(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
            if (adapter != null) adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            int type = holder.getItemViewType();
            // Only rows of the inner adapter's own view types are handed back to it for recycling.
            if (type < TYPE_REFRESH_HEADER && adapter != null) adapter.onViewRecycled(holder);
        }
    }
}
