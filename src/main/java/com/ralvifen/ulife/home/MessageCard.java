/*
 * Shows the newest one or two notices as headline rows with a relative or formatted send time, and
 * sends every tap on them or on the centre icon to MessageActivity. initView inflates the layout
 * and keeps the context and the two views that initData needs. initData expects a list of
 * HomeInfo.Message with at least one element, which MainAdapter supplies only when its message
 * list passes its check. Messages after the second are not shown.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.MessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageCard implements IHomeCard {

    LinearLayout llMessage;
    ImageView ivCenter;

    private Context mContext;
    private View rootView;
    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_msg_tips, parent, false);
        llMessage = (LinearLayout) rootView.findViewById(R.id.ll_message);
        ivCenter = (ImageView) rootView.findViewById(R.id.iv_center);
        return rootView;
    }

    @Override
    public void initData(Object object) {
        // The layout is read by position: llMessage's first two children are the rows, and each
        // row's first two children are the title and time texts. Reordering the layout breaks
        // these casts.
        List<HomeInfo.Message> arrallInfoList=(List<HomeInfo.Message>) object;
        LinearLayout llMessage1 = (LinearLayout) llMessage.getChildAt(0);
        llMessage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);

                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_NOTIFY_CENTER);
            }
        });
        TextView tvMessage11= (TextView) llMessage1.getChildAt(0);
        TextView tvMessage12= (TextView) llMessage1.getChildAt(1);
        tvMessage11.setText(arrallInfoList.get(0).getTitle());
        String message="刚刚";
        // A send time less than 60,000 ms before now shows the fixed recent label. A send time in
        // the future also shows it, because the difference is then negative. Older messages show
        // getTimeDesc's month-day hour-minute text.
        if ((System.currentTimeMillis()-arrallInfoList.get(0).getSendDatetime()<1000*60)){
            message="刚刚";
        }else {
            message=getTimeDesc(arrallInfoList.get(0).getSendDatetime());
        }
        tvMessage12.setText(message);
        // The second row is shown or hidden explicitly on every bind because the view may be
        // recycled from a list of a different length.
        if (arrallInfoList.size()>1){
            llMessage.getChildAt(1).setVisibility(View.VISIBLE );
            LinearLayout llMessage2 = (LinearLayout) llMessage.getChildAt(1);
            TextView tvMessage21= (TextView) llMessage2.getChildAt(0);
            TextView tvMessage22= (TextView) llMessage2.getChildAt(1);
            tvMessage21.setText(arrallInfoList.get(1).getTitle());
            if ((System.currentTimeMillis()-arrallInfoList.get(1).getSendDatetime()<1000*60)){
                message="刚刚";
            }else {
                message=getTimeDesc(arrallInfoList.get(1).getSendDatetime());
            }
            tvMessage22.setText(message);
            llMessage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, MessageActivity.class);
                    mContext.startActivity(intent);

                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_NOTIFY_CENTER);
                }
            });
        }else {
            llMessage.getChildAt(1).setVisibility(View.GONE);
        }
        // All three click targets do the same thing: open MessageActivity and report the
        // notify-centre click event.
        ivCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_NOTIFY_CENTER);
            }
        });
    }

    /**
     * Formats epoch milliseconds with the pattern MM-dd HH:mm in the device's default time zone,
     * creating a new SimpleDateFormat on each call.
     */
    public   String getTimeDesc(long timestamp) {
        Date curDate = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CANADA);
        return formatter.format(curDate);
    }

    @Override
    public int getType() {
        return MainAdapter.TYPE_MESSAGE;
    }

}
