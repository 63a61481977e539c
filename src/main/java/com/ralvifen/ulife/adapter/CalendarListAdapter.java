/*
 * Renders one row per calendar day, each listing the activities that start on that day: the first
 * fills the row's fixed header area and every later one is inflated into ll_contain. The activity
 * list is supplied once at construction and filtered per row by getHasActivityList. Days and times
 * are turned into date strings by XUtil.transferLongToDate and compared as strings, so equality
 * and ordering follow that format. Tapping any activity opens ServiceActivity either on the
 * activity's outside URL or on its description text.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.MessageInfo;
import com.ralvifen.ulife.model.MyActivityInfo;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 活动日历列表适配器
 */
public class CalendarListAdapter extends BaseRecylerAdapter{
    /**
     * All activities passed to the constructor; each row picks from this list by date without
     * changing it.
     */
    private List<MyActivityInfo> mMyActivityInfo;

    public CalendarListAdapter(Activity context, Object list,List<MyActivityInfo> myActivityInfo) {
        super(context, list);
        mMyActivityInfo =  myActivityInfo;
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new CalendarListHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_list_item,parent,false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder viewHolder, int position) {
        // Each element of the inherited list must be a Calendar.
        final Calendar calendar = (Calendar) mList.get(position);
        CalendarListHolder holder = (CalendarListHolder)viewHolder;
        holder.time.setText(XUtil.transferLongToDate(calendar.getTime().getTime()));
        final List<MyActivityInfo> temMyActivityInfo = getHasActivityList(calendar,mMyActivityInfo);
        // A recycled row still holds the previous day's extra items, so they are removed before
        // this day's are added; otherwise items would pile up.
        holder.ll_contain.removeAllViews();
        // With no activity, the first slot is blanked and its click handler removed so a recycled
        // row neither shows nor opens an earlier day's activity.
        if(temMyActivityInfo.isEmpty()){
            holder.im_big_activity.setImageURI((Uri) null);
            holder.txt_content.setText("");
            holder.txt_date.setText("");
            holder.ll_first.setOnClickListener(null);
        }
        for (int i=0;i<temMyActivityInfo.size();i++) {
            final MyActivityInfo activityInfo = temMyActivityInfo.get(i);
            if(i==0){
                holder.im_big_activity.setImageURI(Uri.parse(activityInfo.getImagePath()));
                holder.txt_content.setText(activityInfo.getActivityName());
                // Start and end are epoch millisecond values held as strings; a non-numeric value
                // throws NumberFormatException. Equal date strings show one date, otherwise a
                // start~end range.
                String start = XUtil.transferLongToDate(Long.parseLong(activityInfo.getStartTime()));
                String end = XUtil.transferLongToDate(Long.parseLong(activityInfo.getEndTime()));
                if(start.compareTo(end)==0){
                    holder.txt_date.setText(start);
                }else{
                    holder.txt_date.setText(start+"~"+end);
                }
                holder.ll_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWebActivity(activityInfo);
                    }
                });
            }else {

                // Inflated without a parent and then added to ll_contain, so the item's root
                // layout parameters from XML are not applied.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.include_calendar__item,null);
                SimpleDraweeView im_activity = (SimpleDraweeView) inflate.findViewById(R.id.im_activity);
                TextView txt_title1 = (TextView) inflate.findViewById(R.id.txt_title1);
                txt_title1.setText(activityInfo.getActivityName());
                TextView txt_detail_date = (TextView)inflate.findViewById(R.id.txt_detail_date);
                String start = XUtil.transferLongToDate(Long.parseLong(activityInfo.getStartTime()));
                String end = XUtil.transferLongToDate(Long.parseLong(activityInfo.getEndTime()));
                if(start.compareTo(end)==0){
                    txt_detail_date.setText(start);
                }else{
                    txt_detail_date.setText(start+"~"+end);
                }
                TextView txt_address1 = (TextView) inflate.findViewById(R.id.txt_address1);

                txt_address1.setText(activityInfo.getActivityAddress());
                View line = inflate.findViewById(R.id.line);
                // Only the last extra item hides its bottom divider.
                if(i == temMyActivityInfo.size()-1){
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
                holder.ll_contain.addView(inflate);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWebActivity(activityInfo);
                    }
                });
            }

        }

    }

    /**
     * Left empty because taps are handled by the listeners set on each bound view.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * An outside URL containing XUtil.containUrl() gets the app's web parameters appended, with a
     * ? inserted first when the URL has none, so a URL without a query becomes url?params; other
     * outside URLs pass through unchanged as target. With no outside URL, the description is sent
     * as webString instead.
     */
    private void startWebActivity(MyActivityInfo activityInfo) {
        Intent intent = new Intent();
        intent.setClass(mContext, ServiceActivity.class);
        if(activityInfo.getOutUrl() != null && !"".equals(activityInfo.getOutUrl())){
            if(activityInfo.getOutUrl().contains(XUtil.containUrl())){
                if(activityInfo.getOutUrl().contains("?")){
                    intent.putExtra("target",activityInfo.getOutUrl()+ XUtil.getAppendWebUrlParams(mContext));
                }else {
                    intent.putExtra("target",activityInfo.getOutUrl()+"?"+ XUtil.getAppendWebUrlParams(mContext));
                }
            }else {
                intent.putExtra("target",activityInfo.getOutUrl());
            }
            mContext.startActivity(intent);
        }else {
            intent.putExtra("webString",activityInfo.getActivityDesc());
            mContext.startActivity(intent);
        }
    }

    private class CalendarListHolder extends BaseRecyclerHolder{
        private TextView time;
        private TextView txt_date;
        private TextView txt_content;
        private LinearLayout ll_contain;
        private LinearLayout ll_first;
        private SimpleDraweeView im_big_activity;

        public CalendarListHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
            ll_contain = (LinearLayout) itemView.findViewById(R.id.ll_contain);
            ll_first = (LinearLayout) itemView.findViewById(R.id.ll_first);
            im_big_activity = (SimpleDraweeView) itemView.findViewById(R.id.im_big_activity);
        }
    }



    public MessageInfo get(int position){
        return (MessageInfo) mList.get(position);
    }

    /**
     * Unchecked cast: the argument must be a List; no redraw is triggered.
     */
    public void addAll(Object object){
        mList.addAll((List<Object>) object);
    }

    /**
     * True when the day falls inside any activity's inclusive start-to-end date range, e.g. a day
     * equal to the end date still counts; an empty list gives false.
     */
    public static Boolean getHasActivity(Calendar calendar,List<MyActivityInfo> dataList) {
        String today = XUtil.transferLongToDate(calendar.getTime().getTime());
        for (MyActivityInfo activityInfo :dataList){

            String start = XUtil.transferLongToDate(Long.parseLong(activityInfo.getStartTime()));
            String end = XUtil.transferLongToDate(Long.parseLong(activityInfo.getEndTime()));

            if((today.compareTo(start)>0 || today.compareTo(start)==0) && (today.compareTo(end)<0 || today.compareTo(end)==0)){
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike getHasActivity, matches only activities whose start date equals the day, so a
     * multi-day activity is listed under its first day only.
     */
    public List<MyActivityInfo> getHasActivityList(Calendar calendar,List<MyActivityInfo> dataList) {
        List<MyActivityInfo> temMyActivityInfo = new ArrayList<>();
        String today = XUtil.transferLongToDate(calendar.getTime().getTime());
        for (MyActivityInfo activityInfo :dataList){
            String start = XUtil.transferLongToDate(Long.parseLong(activityInfo.getStartTime()));
            if(today.compareTo(start) == 0){
                temMyActivityInfo.add(activityInfo);
            }
        }
        return temMyActivityInfo;
    }
    @Override
    public void clear(){
        // Empties the list without notifying the view.
        mList.clear();
    }



}
