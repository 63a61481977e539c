/*
 * Holds the item list for a TagFlowLayout and asks that layout to rebuild its tags when the data
 * changes. A null list is replaced by an empty one.
 */
package com.ralvifen.common.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据源：每项数据给出一个标签视图。
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout owner;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Does nothing until setAdapter on a TagFlowLayout has set the owner. After that, it rebuilds
     * every tag view.
     */
    public void notifyDataChanged() {
        if (owner != null) owner.changeAdapter();
    }

    void setOwner(TagFlowLayout owner) {
        this.owner = owner;
    }
}
