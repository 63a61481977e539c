/*
 * Backs a grid of calendar day cells in which the last cell is a more button and the others show
 * the day of month. A day is enabled and coloured only if some activity's inclusive date range
 * covers it. One enabled day at a time carries the blue circle: the first such day bound while
 * isFirst is true, then whichever cell is tapped, tracked through firstCalendar and lastHolder.
 * The more button opens CalendarListActivity with both lists as extras.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.MyActivityInfo;
import com.ralvifen.ulife.ui.activity.CalendarListActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 活动日历适配器
 */
public class CalenderGridViewAdapter extends BaseAdapter{
    public RecyclerViewItemClickListener mListener;
    private List<Calendar> mList;
    private Activity mActivity;
    /**
     * True until the first day with an activity has been bound; that day becomes the initial
     * highlight.
     */
    private boolean isFirst = true;
    /**
     * Holder of the cell being bound in the current getView call, shared across calls.
     */
    private ViewHolder holder;
    private List<MyActivityInfo> list;
    private Calendar firstCalendar;
    /**
     * Holder of the highlighted cell; a tap restores its normal look before highlighting the
     * tapped one.
     */
    private CalenderGridViewAdapter.ViewHolder lastHolder;

    public CalenderGridViewAdapter(Activity mContext, List<Calendar> mList, List<MyActivityInfo> list) {
        this.mActivity = mContext;
        this.mList = mList;
        this.list= list;
    }



    public void setOnItemClickListner(RecyclerViewItemClickListener listener){
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Calendar calendar = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so root layout parameters from XML are not applied.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.calendar_item,null);
            holder.txt_date = (TextView)convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        //判断最后一个
        if(position == mList.size()-1){
            holder.txt_date.setText("");
            // The last position is the more button: no number, only the icon.
            holder.txt_date.setBackgroundResource(R.mipmap.icon_more_one);
        }else {
            if(getHasActivity(calendar)){
                // Reference comparison: the same Calendar object bound again, e.g. after scrolling
                // back, keeps its highlight.
                if(isFirst || calendar == firstCalendar){
                    holder.txt_date.setBackgroundResource(R.drawable.shape_blue_circle);
                    holder.txt_date.setTextColor(mActivity.getResources().getColor(R.color.white));
                    firstCalendar = calendar ;
                    lastHolder = holder;
                    isFirst = false;
                }else {
                    holder.txt_date.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                    holder.txt_date.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                }
                holder.txt_date.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                convertView.setEnabled(true);
            }else {
                holder.txt_date.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                holder.txt_date.setTextColor(mActivity.getResources().getColor(R.color.des_color));
                holder.txt_date.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                // Cells with no activity are disabled, so the view does not run their click
                // handler.
                convertView.setEnabled(false);
            }
        }


        // Set on every bind so the handler captures this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position != mList.size()-1) {
                    lastHolder.txt_date.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                    lastHolder.txt_date.setTextColor(mActivity.getResources().getColor(R.color.main_color));
                    // The tag is the ViewHolder stored when the cell was inflated.
                    ViewHolder currentHolder = (ViewHolder)v.getTag();
                    lastHolder = currentHolder;
                    currentHolder.txt_date.setBackgroundResource(R.drawable.shape_blue_circle);
                    currentHolder.txt_date.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    Intent intent = new Intent(mActivity, CalendarListActivity.class);
                    // Both lists go through Serializable casts, so their runtime list types and
                    // their elements must be serializable for the extras to be passed.
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("mList", (Serializable) mList);
                    mActivity.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    private class ViewHolder{
        TextView txt_date;

    }


    /**
     * Converts an epoch millisecond value to its day of month in the default time zone, e.g. a
     * timestamp on the 5th gives "5".
     */
    private String getDayOfMonth(long timesTamp){
        final Date date = new Date(timesTamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int day = cal.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(day);

    }


    /**
     * Same inclusive range test as CalendarListAdapter.getHasActivity, run against this adapter's
     * activity list; false when that list is empty.
     */
    public  Boolean getHasActivity(Calendar calendar) {
        String today = XUtil.transferLongToDate(calendar.getTime().getTime());
        for (MyActivityInfo activityInfo :list){
            String start = XUtil.transferLongToDate(Long.parseLong(activityInfo.getStartTime()));
            String end = XUtil.transferLongToDate(Long.parseLong(activityInfo.getEndTime()));

            if((today.compareTo(start)>0 || today.compareTo(start)==0) && (today.compareTo(end)<0 || today.compareTo(end)==0)){
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every activity whose date range covers the day, not only those starting on it.
     */
    public List<MyActivityInfo> getHasActivityList(Calendar calendar) {
        List<MyActivityInfo> temMyActivityInfo = new ArrayList<>();
        String today = XUtil.transferLongToDate(calendar.getTime().getTime());
        for (MyActivityInfo activityInfo :list){
            String start = XUtil.transferLongToDate(Long.parseLong(activityInfo.getStartTime()));
            String end = XUtil.transferLongToDate(Long.parseLong(activityInfo.getEndTime()));

            if((today.compareTo(start)>0 || today.compareTo(start)==0) && (today.compareTo(end)<0 || today.compareTo(end)==0)){
                temMyActivityInfo.add(activityInfo);
            }
        }
        return temMyActivityInfo;
    }

    public Calendar getCalendarByPosition(int position) {
        return mList.get(position);
    }

}
