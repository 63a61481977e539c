/* Stand-in for StickyGridHeaders' StickyGridHeadersGridView (com.tonicartos, served only by
 * JCenter): a GridView; an adapter with header ids (app.ui.header.HeaderListAdapter, as
 * AlbumAdapter) is shown as a grid with header rows: each header id's header, the grid's full
 * width, above its items (the headers do not stick). Other adapters are shown as a plain grid. */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.header.HeaderListAdapter;
import app.ui.header.SectionedAdapter;

public class StickyGridHeadersGridView extends GridView {
    /** The columns asked for (set by GridView's constructor, before field initializers run). */
    private int requestedColumns;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof HeaderListAdapter ? new HeaderRows(new SectionedAdapter((HeaderListAdapter) adapter)) : adapter);
    }

    /** A header cell: the header laid out over the grid's full width, as tall as the header. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getWidth() - getListPaddingLeft() - getListPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell that ends a row: as tall as the cell before it in that row. */
    private class FillerCell extends View {
        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int i = StickyGridHeadersGridView.this.indexOfChild(this);
            View before = i > 0 ? StickyGridHeadersGridView.this.getChildAt(i - 1) : null;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), before == null ? 0 : before.getMeasuredHeight());
        }
    }

    /**
     * The rows of the grid: for each section, its header in the first cell and fillers to the
     * row's end, then its items and fillers to the end of their last row.
     */
    private class HeaderRows extends BaseAdapter {
        static final int HEADER = -1, FILLER = -2;
        final SectionedAdapter sections;
        /** Per cell: the item's position, or HEADER or FILLER. */
        final List<Integer> cells = new ArrayList<>();
        /** Per cell: its section. */
        final List<Integer> sectionOf = new ArrayList<>();

        HeaderRows(SectionedAdapter sections) {
            this.sections = sections;
            build();
            sections.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
        }

        private void add(int cell, int section) {
            cells.add(cell);
            sectionOf.add(section);
        }

        private void build() {
            cells.clear();
            sectionOf.clear();
            int columns = Math.max(1, requestedColumns > 0 ? requestedColumns : getNumColumns());
            for (int s = 0; s < sections.getNumHeaders(); s++) {
                add(HEADER, s);
                for (int c = 1; c < columns; c++) add(FILLER, s);
                int count = sections.getCountForHeader(s);
                for (int k = 0; k < count; k++) add(sections.sections[s].startIndex + k, s);
                for (int c = count % columns; c > 0 && c < columns; c++) add(FILLER, s);
            }
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? sections.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? sections.getItemId(cell) : cell;
        }

        @Override
        public boolean isEnabled(int position) {
            return cells.get(position) >= 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return sections.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell == HEADER) return sections.getViewTypeCount();
            if (cell == FILLER) return sections.getViewTypeCount() + 1;
            return sections.getItemViewType(cell);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell >= 0) return sections.getView(cell, convertView, parent);
            if (cell == FILLER) {
                View filler = convertView != null ? convertView : new FillerCell(parent.getContext());
                filler.forceLayout();
                return filler;
            }
            HeaderCell header = convertView != null ? (HeaderCell) convertView : new HeaderCell(parent.getContext());
            View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
            View view = sections.getHeaderView(sectionOf.get(position), old, header);
            if (view != old) {
                header.removeAllViews();
                header.addView(view);
            }
            return header;
        }
    }
}
