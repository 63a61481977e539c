/*
 * A ViewGroup that lays out adapter-supplied children in a grid of columnNums equal-width columns,
 * with horizontal and vertical spacing between cells. setAdapter registers a GridDataSetObserver,
 * and the adapter's change and invalidate callbacks both rebuild the children in datasetChanged.
 * datasetChanged reuses a child by position when its stored view type matches. onMeasure forces
 * every child to the column width and records the tallest child of each row in rowMaxHeight.
 * onLayout reads those heights to step down row by row, so it depends on a preceding measure. Both
 * measure and layout stop early while the child count differs from the adapter count.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvifen.ulife.R;

import java.util.HashMap;
import java.util.Map;

public class AvgGridLayout extends ViewGroup{

	/**
	 * Sole source of children; they are created and replaced only in datasetChanged.
	 */
	private BaseAdapter mAdapter;

	/**
	 * Must be positive: onMeasure and onLayout divide the free width by it.
	 */
	private int columnNums;

	private int horizontalSpacing;

	private int verticalSpacing;

	private DataSetObserver mDataSetObserver;

	/**
	 * Maps row index to the tallest measured child height in that row; onMeasure clears and
	 * refills it, and onLayout reads it.
	 */
	final Map<Integer, Integer> rowMaxHeight = new HashMap<Integer, Integer>();

	public AvgGridLayout(final Context context) {
		this(context, null);
	}

	public AvgGridLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvgGridLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Defaults when an attribute is absent: one column and zero spacing.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvgGridLayout, defStyle, 0);

		// 属性下标：0 列数，1 水平间距，2 垂直间距
		this.columnNums = a.getInt(0, 1);
		this.horizontalSpacing = a.getDimensionPixelOffset(1, 0);
		this.verticalSpacing = a.getDimensionPixelOffset(2, 0);

		a.recycle();
	}

	public void setAdapter(final BaseAdapter adapter) {

		// The single observer instance is moved from the old adapter to the new one, so changes in
		// the old adapter stop rebuilding this grid.
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		if (mDataSetObserver == null) {
			mDataSetObserver = new GridDataSetObserver(this);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
			// notifyDataSetChanged reaches the observer, which calls datasetChanged to build the
			// children; a null adapter goes straight to datasetChanged, which removes all views.
			mAdapter.notifyDataSetChanged();
		}else{
			datasetChanged();
		}
	}

	public BaseAdapter getAdapter() {
		return this.mAdapter;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		// The size set by super is what remains when an early return below skips
		// setMeasuredDimension.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.UNSPECIFIED) {
			// With only padding and gaps as the width, itemWidth computed below works out to 0.
			widthSize = getPaddingLeft() + getPaddingRight();

			if (columnNums > 1) {
				widthSize += (columnNums - 1) * horizontalSpacing;
			}

			heightSize = getPaddingTop() + getPaddingBottom();
		}

		// Exact height: each child is measured at itemWidth and its own height, and row heights
		// are kept for onLayout.
		if (heightMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.AT_MOST) {

			// Example: width 1000, padding 20+20, 3 columns, spacing 10 gives (1000 - 40 - 20) / 3
			// = 313; integer division drops the remainder.
			int itemWidth = widthSize - (getPaddingLeft() + getPaddingRight());

			// 计算所有水平分隔线总长度
			if (columnNums > 1) {
				itemWidth -= (columnNums - 1) * horizontalSpacing;
			}

			itemWidth /= columnNums;

			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			// Until datasetChanged has brought the children in line with the adapter, the children
			// are not measured.
			if (count != getChildCount()) {
				return;
			}

			rowMaxHeight.clear();
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getChildAt(i);
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				// Margins are zeroed on the child's own params so every cell is exactly itemWidth,
				// whatever margins it came with.
				params.rightMargin = 0;
				params.leftMargin = 0;
				// The parent height is passed as UNSPECIFIED, so a wrap_content child measures to
				// its natural height and a fixed height stays exact.
				final int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED), 0,
						params.height);

				// A positive itemWidth as the child dimension yields an EXACTLY spec, so the
				// child's own width param is ignored.
				final int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), 0, itemWidth);

				child.measure(childWidthSpec, childHeightSpec);

				// Row of the child, e.g. 3 columns and child 4 → row 1.
				final int row = i / columnNums;
				final Integer rowMax = rowMaxHeight.get(row);
				rowMaxHeight.put(row, Math.max(rowMax == null ? 0 : rowMax, child.getMeasuredHeight()));
			}
		} else {

			// For wrap_content or unspecified height, the height is built from padding, row
			// heights and gaps.
			heightSize = getPaddingBottom() + getPaddingTop();

			int itemWidth = widthSize - (getPaddingLeft() + getPaddingRight());

			int count = 0;
			// 计算所有水平分隔线总长度
			if (columnNums > 1) {
				itemWidth -= (columnNums - 1) * this.horizontalSpacing;
			}

			itemWidth /= columnNums;

			count = getAdapter() != null ? getAdapter().getCount() : 0;
			if (count != getChildCount()) {
				return;
			}

			int j = 0;
			rowMaxHeight.clear();
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getChildAt(i);
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				params.rightMargin = 0;
				params.leftMargin = 0;

				final int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED), 0,
						params.height);

				final int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), 0, itemWidth);

				child.measure(childWidthSpec, childHeightSpec);

				final int childHeight = child.getMeasuredHeight();

				// j is the row index, bumped at each multiple of columnNums; it matches i /
				// columnNums.
				if(i%columnNums==0 && i>0) {j++;}

				Integer max = rowMaxHeight.get(j);
				if (max == null)
					max = 0;

				rowMaxHeight.put(j, Math.max(max, childHeight));

			}

			// Example: 7 items in 3 columns gives 3 rows; every row has at least one child, so
			// each get below finds an entry, and 0 items adds nothing.
			int rowCount = (int) Math.ceil(count * 1f / columnNums);
			for (int i = 0; i < rowCount; i++) {
				heightSize += rowMaxHeight.get(i);
			}

			if (rowCount > 1) {
				// Example: rows 100, 120 and 80 high, spacing 10, padding 8+8 → 16 + 300 + 20 =
				// 336.
				heightSize += (rowCount - 1) * verticalSpacing;
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(final boolean changed, int l, int t, final int r, final int b) {
		int startLeft = getPaddingLeft();
		int startTop = getPaddingTop();

		int itemWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());

		int count = 0;
		count = getAdapter() != null ? getAdapter().getCount() : 0;

		// 计算所有水平分隔线总长度
		if (columnNums > 1) {
			itemWidth -= (columnNums - 1) * this.horizontalSpacing;
		}

		itemWidth /= columnNums;

		if (count != getChildCount()) {
			return;
		}
		
		int j = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (i > 0 && (i) % columnNums == 0) {
				// The post-increment reads the height of the row just finished before moving down;
				// a missing entry counts as 0.
				Integer height = rowMaxHeight.get(j++);
				if (height == null)
					height = 0;
				startLeft = getPaddingLeft();
				startTop = startTop + height + this.verticalSpacing;
			}
			child.layout(startLeft, startTop, startLeft + itemWidth, startTop + child.getMeasuredHeight());
			// Measured width equals itemWidth after the exact-width measure, so the next cell
			// starts itemWidth + horizontalSpacing to the right.
			startLeft = startLeft + child.getMeasuredWidth() + this.horizontalSpacing;

		}
	}

	/**
	 * 数据改变调用此方法
	 */
	protected void datasetChanged() {
		if(mAdapter==null) {
			removeAllViews();
			return;
		}
		final int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {

			int viewTypeCount = mAdapter.getViewTypeCount();
			int itemViewType = mAdapter.getItemViewType(i);

			if(itemViewType > viewTypeCount){
				throw new IllegalArgumentException("viewType is correct");
			}

			int childCount = getChildCount();
			View recycle = null;

			View view = null;

			// Same position and same view type passes the existing child as convertView and swaps
			// only if the adapter returns another view; a different type gets a fresh view in its
			// place; positions past the current children are appended.
			if (i < childCount) {
				recycle = getChildAt(i);
				int viewType = recycle!=null?((LayoutParams)recycle.getLayoutParams()).getViewType():0;
				if (viewType!=itemViewType) {
					view = mAdapter.getView(i, null, this);
					if (recycle != null) {
						removeViewsInLayout(i, 1);
						addViewInLayout(view, i);
					} else {
						addViewInLayout(view, 1);
					}
				}else{
					view = mAdapter.getView(i, recycle, this);
					if (recycle != null) {
						if(view!=recycle){
							removeViewsInLayout(i, 1);
							addViewInLayout(view, i);
						}
					}
				}
			} else {
				view = mAdapter.getView(i, null, this);
				addViewInLayout(view);
			}
			if(view!=null){
				// Params here are this class's LayoutParams, since ViewGroup converts others
				// through generateLayoutParams when adding; the stored type is compared on the
				// next rebuild.
				LayoutParams p = (AvgGridLayout.LayoutParams) view.getLayoutParams();
				p.viewType = itemViewType;
			}
		}
		// Trims trailing children after the data shrinks, e.g. 6 children and 4 items removes 2
		// from index 4.
		int extraChildCount = getChildCount()-count;
		if(extraChildCount>0) {
			removeViewsInLayout(getChildCount()-extraChildCount, extraChildCount);
		}

		// The InLayout add and remove calls do not request layout themselves, so both are
		// requested here.
		requestLayout();
		invalidate();
	}

	protected void addViewInLayout(final View child) {
		// Index -1 appends at the end.
		addViewInLayout(child, -1);
	}

	protected void addViewInLayout(final View child, final int index) {
		if (child == null) {
			throw new IllegalArgumentException("Cannot add a null child view to a ViewGroup");
		}
		ViewGroup.LayoutParams params = child
				.getLayoutParams();
		// A child without params gets the MATCH_PARENT defaults; its width is still forced to
		// itemWidth when measured.
		if (params == null) {
			params = generateDefaultLayoutParams();
			if (params == null) {
				throw new IllegalArgumentException(
						"generateDefaultLayoutParams() cannot return null");
			}
		}

		super.addViewInLayout(child, index, params);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
		// Rejecting other types makes ViewGroup convert them through
		// generateLayoutParams(ViewGroup.LayoutParams).
		return p instanceof LayoutParams;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Margin params that also carry the adapter view type, which datasetChanged uses to decide
	 * whether a child can be reused.
	 */
	public static class LayoutParams extends MarginLayoutParams {

		public static final int TYPE_UNDEFINED = 0;

		private int viewType;

		public LayoutParams(final Context c, final AttributeSet attrs) {
			super(c, attrs);
			TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.AvgGridLayout);
			// 属性下标 3 为 viewType
			viewType = a.getInt(3, TYPE_UNDEFINED);
			a.recycle();
		}

		public LayoutParams(final int width, final int height) {
			super(width, height);
			viewType = TYPE_UNDEFINED;
		}

		public LayoutParams(final MarginLayoutParams source) {
			super(source);
			if (source instanceof AvgGridLayout.LayoutParams) {
				viewType = ((AvgGridLayout.LayoutParams) source).viewType;
			} else {
				viewType = TYPE_UNDEFINED;
			}
		}

		/**
		 * The view type is kept only when the source is already this class's params; otherwise it
		 * becomes TYPE_UNDEFINED.
		 */
		public LayoutParams(final ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof AvgGridLayout.LayoutParams) {
				viewType = ((AvgGridLayout.LayoutParams) source).viewType;
			} else {
				viewType = TYPE_UNDEFINED;
			}
		}

		public int getViewType() {
			return viewType;
		}
	}

	/**
	 * Holds the grid strongly; every onChanged or onInvalidated from the adapter rebuilds its
	 * children.
	 */
	public static class GridDataSetObserver extends DataSetObserver {

		private AvgGridLayout mGridLayout;

		public GridDataSetObserver(final AvgGridLayout fixedHeightGridView) {
			mGridLayout = fixedHeightGridView;
		}

		@Override
		public void onChanged() {
			super.onChanged();
			mGridLayout.datasetChanged();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
			mGridLayout.datasetChanged();
		}
	}
}
