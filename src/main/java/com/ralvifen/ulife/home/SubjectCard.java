package com.ralvifen.ulife.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders a topic card from a fastjson JSONObject, reading keys "image", "name", "subName" and
 * "url". It shows an image, a title and an optional sub-description. A tap on a valid URL opens it
 * in a web activity, then reports a topic click with the topic name and a common card click.
 * initView must run first; initData depends on its views and context.
 */
public class SubjectCard implements IHomeCard {
    private Context mContext;
    private View rootView;
    SimpleDraweeView imSubject;
    TextView txtTitle;
    TextView txtDesc;

    public SubjectCard() {
    }

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_good_subject, parent, false);
        imSubject = (SimpleDraweeView) rootView.findViewById(R.id.im_subject);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtDesc = (TextView) rootView.findViewById(R.id.txt_desc);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        final JSONObject subject = (JSONObject) data;
        // Null data logs and returns before any view changes. An earlier bind's image, text and
        // listener then remain.
        if (subject == null) {
            Log.e("SubjectGrpCard", "info empty");
            return;
        }

        imSubject.setImageURI(subject.getString("image"));
        txtTitle.setText(subject.getString("name"));
        if (TextUtils.isEmpty(subject.getString("subName"))) {
            txtDesc.setVisibility(View.GONE); // 未给出描述则不显示描述内容
        } else {
            // This is made visible again on purpose: a recycled card may have had the description
            // set to GONE on an earlier bind.
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(subject.getString("subName"));
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the JSONObject when the tap happens. A missing key gives
                // null, and the tap does nothing.
                if (subject.getString("url") != null && VerifyUtil.isUrl(subject.getString("url"))) {
                    XUtil.startWebActivity(mContext, subject.getString("url"), subject.getString("name"), false);
                    Map<String, String> attr = new HashMap<>(4);
                    attr.put("specialname", subject.getString("name"));
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_HOME_SUBJECT, attr);
                    attr.clear();
                    // The map is cleared and refilled, so the common event carries only this one
                    // entry and not the topic name.
                    attr.put("首页_点击消息卡片","专题卡片");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, attr);
                }
            }
        });
    }

    @Override
    public int getType() {
        // Shares type 12 with both message cards.
        return 12;
    }
}
