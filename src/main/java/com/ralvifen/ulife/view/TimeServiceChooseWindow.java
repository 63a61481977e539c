/*
 * Slides a full-screen popup in from the right to let the user choose a time slot from a list.
 * showPop inflates the layout, creates the window and starts the animation; every view field stays
 * null until then, so setData and close must come after it. setData replaces the loading view with
 * the list, or with a failure message when it is given null.
 */
package com.ralvifen.ulife.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.RepairTimeChooseAdapter;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.view.decoration.DividerItemDecoration;

import java.util.List;

/**
 * 时间段选择popwindow
 */
public class TimeServiceChooseWindow implements View.OnTouchListener{

    private Activity mContext;
    private View mParent;
    private PopupWindow mWindow;

    private View mView;
    private LinearLayout rl_select;
    private RecyclerView mRecyclerView;
    private View mLoading;
    private TextView mLoadFail;

    /**
     * Only stores the activity and the anchor; nothing is inflated until showPop.
     */
    public TimeServiceChooseWindow(Activity act, View parent){
        this.mParent = parent;
        this.mContext = act;
    }

    /**
     * Builds a new focusable window that fills the screen on each call, and routes touches on its
     * root view to onTouch.
     */
    public void showPop(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.time_service_choose_pop, null);
        mView.setOnTouchListener(this);
        mWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl_select = (LinearLayout) mView.findViewById(R.id.rl_select);
        mLoading = mView.findViewById(R.id.pop_loading);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.id_time_service_recycler);
        mLoadFail = (TextView) mView.findViewById(R.id.load_fail);

        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the one above, so ADJUST_RESIZE is the mode in effect.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.setFocusable(true);
        this.showAnimation();
    }
    /**
     * Moves the panel from one screen width to the right back to its place over 500 ms; fillAfter
     * keeps it at the end position.
     */
    public void showAnimation(){
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        TranslateAnimation ta = new TranslateAnimation(width, 0, 0, 0);
        ta.setDuration(500);
        ta.setFillAfter(true);
        rl_select.startAnimation(ta);

        //在指定的位置显示PopupWindow，用Gravity的常量来指定它的具体位置
        mWindow.showAtLocation(mParent, Gravity.START | Gravity.TOP, 0, 0);
    }

    public void close(){
        if(mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

    /**
     * Closes on a touch left of half the display width, for example below 540 on a 1080 px
     * display. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        width = width / 2;
        if (event.getX() < width) {
            this.close();
        }
        return false;
    }

    /**
     * 设置数据
     * @param times
     */
    public void setData(List<String> times, RecyclerViewItemClickListener listener) {
        // null means loading failed: the spinner hides and the failure text shows. An empty list
        // shows no rows.
        if (times != null) {
            mLoading.setVisibility(View.GONE);
            if (mLoadFail.getVisibility() == View.VISIBLE) {
                mLoadFail.setVisibility(View.GONE);
            }
            RepairTimeChooseAdapter adapter = new RepairTimeChooseAdapter(mContext, times);
            adapter.setOnItemClickListner(listener);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        } else {
            mLoading.setVisibility(View.GONE);
            mLoadFail.setVisibility(View.VISIBLE);
        }
    }
}
