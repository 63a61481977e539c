/*
 * Generic RecyclerView adapter. Every item is inflated from one layout into a CommonViewHolder, a
 * subclass fills it in convert, and a tap on a row goes to an optional listener together with the
 * position it was bound at.
 */
package com.mx01.control.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用RecyclerView适配器：每项用同一个布局，convert时mPosition为当前项的位置
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected List<T> mDatas;
    protected int mLayoutId;
    /**
     * Overwritten on every bind just before convert, so it names the current item only while
     * convert runs.
     */
    protected int mPosition;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(List<T> mDatas, int mLayoutId) {
        this.mDatas = mDatas;
        this.mLayoutId = mLayoutId;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        mPosition = position;
        convert(holder, mDatas.get(position));
        // A new listener is attached on each bind and captures that bind's position. It looks up
        // mOnItemClickListener at tap time, so setting the listener after rows are bound still
        // works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so nothing is bound.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(CommonViewHolder viewHolder, T t);
}
