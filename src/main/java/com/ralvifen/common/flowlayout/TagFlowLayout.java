/*
 * Builds one tag per adapter item, wraps each tag in a TagView that carries the checked and
 * selected state, and lays the tags out as a FlowLayout. A click toggles that position in the
 * selection set, subject to the limit in maxSelect. It then refreshes every tag's state and passes
 * a copy of the set to the listener. The adapter triggers a rebuild through changeAdapter whenever
 * its data is announced as changed.
 */
package com.ralvifen.common.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可选中的标签流：点击标签选中或取消，选中的标签处于 checked/selected 状态，
 * 每次变化都把选中位置的集合告诉 OnSelectListener。
 * 最多可选数默认不限，可由布局属性 max_select 给出（1 表示单选，再点别的标签即换选）。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new LinkedHashSet<>();
    /**
     * A value of -1, or anything up to 0, means no limit. A value of 1 gives single choice, and a
     * larger value caps the number selected.
     */
    private int maxSelect = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // The attribute is matched by its name alone, in any namespace.
                if ("max_select".equals(attrs.getAttributeName(i))) maxSelect = attrs.getAttributeIntValue(i, -1);
            }
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setMaxSelectCount(int count) {
        maxSelect = count;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOwner(this);
        // The selection is cleared before the views are built, so a new adapter starts with
        // nothing chosen.
        selected.clear();
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void changeAdapter() {
        removeAllViews();
        if (adapter == null) return;
        TagAdapter a = adapter;
        for (int i = 0; i < a.getCount(); i++) {
            View tag = a.getView(this, i, a.getItem(i));
            TagView box = new TagView(getContext());
            // The tag copies its box's drawable state, so the tag's own drawables show the checked
            // and selected state.
            tag.setDuplicateParentStateEnabled(true);
            // The box takes over the tag's own layout params, converted to margin params, so
            // margins declared on the tag space the boxes in the flow. The tag itself just wraps
            // its content inside the box.
            box.setLayoutParams(tag.getLayoutParams() != null ? generateLayoutParams(tag.getLayoutParams()) : generateDefaultLayoutParams());
            tag.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            box.addView(tag);
            box.setChecked(selected.contains(i));
            final int position = i;
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(box);
        }
        // When the data shrinks, positions past the new end are dropped from the selection, and
        // the listener is not told of this.
        selected.removeIf(p -> p >= a.getCount());
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelect == 1) {
            selected.clear();
            selected.add(position);
        } else if (maxSelect > 0 && selected.size() >= maxSelect) {
            return;
        } else {
            selected.add(position);
        }
        // Every child is cast to TagView, so only changeAdapter may add children to this layout.
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(selected.contains(i));
        }
        // The listener gets a copy of the set, so changing it does not affect the selection.
        if (onSelectListener != null) onSelectListener.onSelected(new LinkedHashSet<>(selected));
    }

    /** 包住一个标签，把选中状态传给它。 */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            // Returning early when nothing changes avoids needless drawable refreshes.
            if (this.checked == checked) return;
            this.checked = checked;
            setSelected(checked);
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is requested so the checked state can be merged in without
            // overflowing the array.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED);
            return state;
        }
    }
}
