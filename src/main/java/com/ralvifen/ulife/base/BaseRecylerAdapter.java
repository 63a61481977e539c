/*
 * Abstract RecyclerView adapter that keeps its items in its own mList. onCreateViewHolder asks the
 * subclass for a view with getView and then wraps it with createViewHolder. onBindViewHolder is
 * empty, so subclasses must override it to fill in rows. The click listener is only stored here.
 */
package com.ralvifen.ulife.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecylerAdapter extends RecyclerView.Adapter<BaseRecyclerHolder> implements View.OnClickListener {
    public RecyclerViewItemClickListener mListener;
    public Activity mContext;
    public List<Object> mList;
    public BaseRecylerAdapter(Activity context){
        this.mContext = context;
        mList = new ArrayList<>();
    }
    /**
     * The argument is cast to List and copied, so later changes to the caller's list are not seen.
     * A non-List argument throws ClassCastException, and null throws at addAll.
     */
    public BaseRecylerAdapter(Activity context, Object list){
        mList = new ArrayList<>();
        mList.addAll((List<Object>) list);
        this.mContext = context;
    }
    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type, not the item position.
        return  createViewHolder(getView(viewGroup,i),i);

    }
    @Override
    public void onBindViewHolder(BaseRecyclerHolder viewHolder, int i) {}

    abstract public BaseRecyclerHolder createViewHolder(View view, int i);

    abstract public View getView(ViewGroup viewGroup,int i);

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListner(RecyclerViewItemClickListener listner){
        this.mListener = listner;
    }

    public List<Object> getData() {
        return this.mList;
    }
    /**
     * clear and addData change mList without notifying RecyclerView, so the caller must call a
     * notify method afterwards.
     */
    public void clear(){
        mList.clear();
    }
    public void addData(List list){
        mList.addAll(list);
    }
    public List getList() {
        return mList;
    }
}
