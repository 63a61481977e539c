/*
 * Renders a daily sign-in gift panel of seven daily slots plus one grand-prize slot; each slot is
 * filled from a Welfare item whose id selects it. The panel layout is inflated at construction but
 * only attached in onFinishInflate, which also maps the eight slot views in order and tries
 * initViews. initViews needs at least seven items from setGifts and uses the setSignHistory list
 * to find today's slot. During onFinishInflate a missing list throws an exception that is caught
 * and printed, so callers supply the data and call initViews afterwards. Clicks on slots go to a
 * single item-click listener.
 */
package com.ralvifen.ulife.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.SignHistoryInfo;
import com.ralvifen.ulife.model.Welfare;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WelfareGiftLayout extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mGiftRoot;
    /**
     * Slot views in day order: index 0 is day 1 and index 7 is the grand prize.
     */
    private ArrayList<View> mGiftsView = new ArrayList<>(8);
    private List<Welfare> mGifts;
    private List<SignHistoryInfo> mHistoryInfos;
    private RecyclerViewItemClickListener mRecyclerViewItemClickListener;

    public WelfareGiftLayout(Context context) {
        this(context, null);
    }

    public WelfareGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public void setRecyclerViewItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener){
        this.mRecyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    private void init(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // 父容器
        mGiftRoot = mInflater.inflate(R.layout.welfare_gift_layout, this, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mGiftRoot);

        // Cleared first so the list holds exactly these eight entries in order.
        mGiftsView.clear();
        mGiftsView.add(0, mGiftRoot.findViewById(R.id.gift_day1));
        mGiftsView.add(1, mGiftRoot.findViewById(R.id.gift_day2));
        mGiftsView.add(2, mGiftRoot.findViewById(R.id.gift_day3));
        mGiftsView.add(3, mGiftRoot.findViewById(R.id.gift_day4));
        mGiftsView.add(4, mGiftRoot.findViewById(R.id.gift_day5));
        mGiftsView.add(5, mGiftRoot.findViewById(R.id.gift_day6));
        mGiftsView.add(6, mGiftRoot.findViewById(R.id.gift_day7));
        mGiftsView.add(7, mGiftRoot.findViewById(R.id.gift_day8));

        try {
            initViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setGifts(List<Welfare> gifts){
        mGifts = gifts;
    }

    public void setSignHistory(List<SignHistoryInfo> historyInfos){
        mHistoryInfos = historyInfos;
    }

    public void initViews(){
        // Fewer than seven items are rejected; each item id must be 1 to 8, because it selects the
        // slot.
        if (mGifts == null || mGifts.size() < 7)
            throw new RuntimeException("error: mGifts invalid, please check");

        for (Welfare item : mGifts){
            initItemView(Integer.parseInt(item.getId()),item);
        }
    }

    public void initItemView(int day, Welfare item) {
        // day is 1-based, so day 1 maps to list index 0.
        View itemView = mGiftsView.get(day -1);
        Logger.e("itemView:"+itemView.getWidth());
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;

        // checkNum is the day number of today's slot: the history count, plus one when the last
        // record's date is not today. E.g. three records with the last one yesterday give 4, and
        // with the last one today give 3. With no history it stays 0.
        int checkNum = 0;
        if (mHistoryInfos !=null && !mHistoryInfos.isEmpty()){
            checkNum = mHistoryInfos.size();
            // createTime of the last list entry is parsed as epoch milliseconds.
            calendar.setTimeInMillis(Long.parseLong(mHistoryInfos.get(checkNum -1).getCreateTime()));
            int lastCheck = calendar.get(Calendar.DAY_OF_MONTH);
            int lastMonth = calendar.get(Calendar.MONTH)+1;
            if (lastCheck!=today || lastMonth!=month){
                checkNum += 1;
            }
        }

        // Slot 8 is a single TextView rather than a card, so it returns before the date logic.
        if (day == 8){
            TextView tvBigGift = (TextView)itemView;
            String str = item.getWelfareDetail().getDes();
            String ext;
            if (!item.getIsSign()) {
                ext = item.getWelfareDetail().getDes()+"\n"+"连续七天可领取";
            }else {
                ext = item.getWelfareDetail().getDes()+"\n"+"恭喜你已领取此大奖";
            }
            SpannableString span = new SpannableString(ext);
            // The description is drawn at 18dp and the status line after it at 13dp. The span
            // boundary is the description length, so the newline falls into the smaller span.
            span.setSpan(new AbsoluteSizeSpan(XUtil.dip2px(mContext,18)),0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(XUtil.dip2px(mContext,13)), str.length(), ext.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBigGift.setText(span);
            tvBigGift.setOnClickListener(this);
            tvBigGift.setEnabled(false);
            // The big gift is enabled only when checkNum is exactly 8 and it is not yet claimed.
            if (checkNum == 8 && !item.getIsSign()){
                tvBigGift.setEnabled(true);
            }
            return;
        }

        // Reset to now, because the calendar may still hold the last sign-in time.
        calendar.setTime(new Date());
        // 计算领取的日期，转换为锁定日期的item
        if (checkNum ==0 && day >1){
            calendar.add(Calendar.DAY_OF_MONTH, (day-1));
        }else if (checkNum !=0 && day != checkNum){
            calendar.add(Calendar.DAY_OF_MONTH, (day-checkNum));
        }

        int checkDay = calendar.get(Calendar.DAY_OF_MONTH);
        int checkMonth = calendar.get(Calendar.MONTH) + 1;
        TextView dateInfo = (TextView) itemView.findViewById(R.id.date_info);
        TextView dayInfo = (TextView) itemView.findViewById(R.id.day_info);
        TextView pointInfo = (TextView) itemView.findViewById(R.id.point_info);
        TextView statusInfo = (TextView) itemView.findViewById(R.id.txt_status);
        LinearLayout ll_sign = (LinearLayout) itemView.findViewById(R.id.ll_sign);

        dayInfo.setText(item.getWelfareDetail().getTitle());
        pointInfo.setText(item.getWelfareDetail().getDes());
        if (item.getWelfareDetail().getDes() != null){
            // The description must contain 积分; the text before it becomes the click tag, e.g.
            // "10积分" gives the tag "10".
            int index = item.getWelfareDetail().getDes().indexOf("积分");
            ll_sign.setTag(item.getWelfareDetail().getDes().substring(0, index));
        }
        // 设置签到日期，格式为 月-日
        dateInfo.setText(checkMonth + "-" + checkDay);
        statusInfo.setTextColor(mContext.getResources().getColor(R.color.des_color));
        ll_sign.setOnClickListener(this);
        if (item.getIsSign()){
            statusInfo.setText("已领取");
            pointInfo.setTextColor(mContext.getResources().getColor(R.color.des_color));
            dayInfo.setTextColor(mContext.getResources().getColor(R.color.des_color));
            pointInfo.setBackgroundResource(R.mipmap.welfare_disable_bg);
            ll_sign.setBackgroundResource(R.drawable.shape_gray_border);
            ll_sign.setEnabled(false);
        }else {
            ll_sign.setBackgroundResource(R.drawable.shape_blue_border);
            dayInfo.setTextColor(mContext.getResources().getColor(R.color.main_color));
            // Only an unclaimed slot whose computed date is today is clickable; other unclaimed
            // slots show as waiting.
            if (checkDay == today && checkMonth == month){
                ll_sign.setEnabled(true);
                statusInfo.setText("点击领取");
                statusInfo.setTextColor(mContext.getResources().getColor(R.color.main_color));
            }else {
                ll_sign.setEnabled(false);
                statusInfo.setText("待领取");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click reports position 0, so the listener has only the clicked view and its tag to
        // tell slots apart.
        if (mRecyclerViewItemClickListener != null){
            mRecyclerViewItemClickListener.onItemClick(view,0);
        }
    }
}
