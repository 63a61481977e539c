/*
 * Renders a text message card showing a title, a content body and an optional send time from a
 * CardItem's info. initView must be called before initData, which fills the views it finds. A tap
 * opens the attached URL in a web activity, but only if the URL is valid. It then reports two
 * events: a notice click with id and name, and a common card click labelled as the message card.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

public class MsgTextCard implements IHomeCard {
    private Context mContext;
    private View rootView;
    ImageView flagIcon;
    ImageView right;
    LinearLayout llRight;
    TextView txtMsgTitle;
    TextView txtDetail;
    TextView txtTime;

    public MsgTextCard() {
    }

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_text_message, parent, false);
        flagIcon = (ImageView) rootView.findViewById(R.id.flag_icon);
        right = (ImageView) rootView.findViewById(R.id.right);
        llRight = (LinearLayout) rootView.findViewById(R.id.ll_right);
        txtMsgTitle = (TextView) rootView.findViewById(R.id.txt_msg_title);
        txtDetail = (TextView) rootView.findViewById(R.id.txt_detail);
        txtTime = (TextView) rootView.findViewById(R.id.txt_time);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        final HomeCard.CardItem msg = (HomeCard.CardItem) data;
        // A null item or null info makes the whole bind a no-op. Text and click listener from any
        // earlier bind then stay on the recycled view.
        if (msg != null && msg.getInfo() != null) {
            txtMsgTitle.setText(msg.getInfo().getTitle());
            txtDetail.setText(msg.getInfo().getContent());
            // A null or empty send time clears txtTime.
            if (msg.getInfo().getSendDatetime() != null && !"".equals(msg.getInfo().getSendDatetime())) {
                txtTime.setText(msg.getInfo().getSendDatetime());
            } else {
                txtTime.setText("");
            }
            // The listener captures msg and reads its info when the tap happens, not when the card
            // is bound.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An attach URL that is null or fails VerifyUtil.isUrl turns the tap into a
                    // no-op with no report.
                    if (msg.getInfo().getAttachUrl() != null && VerifyUtil.isUrl(msg.getInfo().getAttachUrl())) {
                        XUtil.startWebActivity(mContext, msg.getInfo().getAttachUrl(), msg.getInfo().getTitle(), true);

                        Map<String, String> attr = new HashMap<>(4);
                        attr.put("noticeid", msg.getInfo().getReferenceId());
                        attr.put("noticename", msg.getInfo().getTitle());
                        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_NOTICE, attr);
                        // Clearing the reused map keeps the notice id and name out of the common
                        // event, which carries only "part".
                        attr.clear();
                        attr.put("part", "消息卡片");
                        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, attr);
                    }
                }
            });
        }
    }

    @Override
    public int getType() {
        // Shares type 12 with MsgImgCard and SubjectCard.
        return 12;
    }
}
