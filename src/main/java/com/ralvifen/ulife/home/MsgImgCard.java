package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders an image message card showing a picture, a title and a send time, all read from the
 * CardItem's info. initView must run first to find the views that initData fills. A tap opens the
 * attached URL in a web activity only when it passes VerifyUtil.isUrl. On such a tap the card
 * reports a notice event with the notice id and name, then a common card event tagged as the image
 * message card.
 */
public class MsgImgCard implements IHomeCard {
    private Context mContext;
    private View rootView;
    SimpleDraweeView ivImage;
    TextView txtTitle;
    TextView txtDate;

    public MsgImgCard() {
    }

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_image_msg, parent, false);
        ivImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtDate = (TextView) rootView.findViewById(R.id.txt_date);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        // There is no null check here, so data and its info must both be non-null or the next line
        // throws.
        final HomeCard.CardItem msg = (HomeCard.CardItem) data;
        ivImage.setImageURI(msg.getInfo().getFullImgUrl());
        txtTitle.setText(msg.getInfo().getTitle());
        txtDate.setText(msg.getInfo().getSendDatetime());
        // Each bind replaces the root view's listener, so a recycled card responds only to the
        // message bound last.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null test runs before isUrl, so isUrl never receives null. A missing or
                // invalid URL makes the tap do nothing and report nothing.
                if (msg.getInfo().getAttachUrl() != null && VerifyUtil.isUrl(msg.getInfo().getAttachUrl())) {
                    XUtil.startWebActivity(mContext, msg.getInfo().getAttachUrl(), msg.getInfo().getTitle(), true);
                    Map<String, String> attr = new HashMap<>(4);
                    attr.put("noticeid", msg.getInfo().getReferenceId());
                    attr.put("noticename", msg.getInfo().getTitle());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_NOTICE, attr);
                    // The same map is reused: clearing it leaves only "part" in the second event,
                    // without the notice id and name.
                    attr.clear();
                    attr.put("part", "消息卡片(有图)");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, attr);
                }

            }
        });
    }

    @Override
    public int getType() {
        // Type 12 is also returned by MsgTextCard and SubjectCard.
        return 12;
    }
}
