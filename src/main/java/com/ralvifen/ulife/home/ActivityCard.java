/*
 * Renders one activity card on the home screen: initView inflates the layout and caches its child
 * views, and initData must be called afterwards to fill them from a HomeCard.CardItem. The item's
 * info supplies the title and image directly, while its content string is parsed as JSON by
 * initContent to show or hide the description, address and time rows. A click opens the info's
 * attach URL in a web page and reports two behavior events, but only when that URL passes
 * VerifyUtil.isUrl.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页活动卡片
 */
public class ActivityCard implements IHomeCard {
    private View rootView;
    /**
     * Set in initView and used later by the click handler and the dp-to-pixel margin conversion,
     * so initView must run before initData.
     */
    private Context mContext;

    SimpleDraweeView imActivity;
    TextView txtTitle;
    TextView txtDesc;
    TextView txtAddress;
    LinearLayout llAddress;
    TextView txtDate;
    LinearLayout llDate;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_my_activity, parent, false);
        imActivity = (SimpleDraweeView) rootView.findViewById(R.id.im_activity);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtDesc = (TextView) rootView.findViewById(R.id.txt_desc);
        txtAddress = (TextView) rootView.findViewById(R.id.txt_address);
        llAddress = (LinearLayout) rootView.findViewById(R.id.ll_address);
        txtDate = (TextView) rootView.findViewById(R.id.txt_date);
        llDate = (LinearLayout) rootView.findViewById(R.id.ll_date);
        return rootView;
    }

    @Override
    public void initData(final Object object) {
        // The cast fails for anything other than a HomeCard.CardItem; a null info returns before
        // any view is touched, leaving whatever an earlier bind put there.
        final HomeCard.CardItem msg = (HomeCard.CardItem) object;
        if (msg.getInfo() == null) {
            return;
        }
        initContent(msg.getInfo().getContent());    // 活动缩略信息
        txtTitle.setText(msg.getInfo().getTitle());
        imActivity.setImageURI(msg.getInfo().getFullImgUrl());

        /**
         * 点击卡片
         */
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转
                if (msg.getInfo().getAttachUrl() != null && VerifyUtil.isUrl(msg.getInfo().getAttachUrl())) {
                    XUtil.startWebActivity(mContext, msg.getInfo().getAttachUrl(), msg.getInfo().getTitle(), true);
                    // Capacity 4 covers the two keys; the same map is cleared and reused for the
                    // second event so the activity entries don't carry over into it.
                    Map<String, String> data = new HashMap<String, String>(4);
                    data.put("activityid", msg.getInfo().getReferenceId());
                    data.put("activityname", msg.getInfo().getTitle());
                    // 点击单个活动入口
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_ACTIVITY, data);

                    data.clear();
                    data.put("part", "活动卡片");
                    // 点击首页可跳转部分
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, data);
                }
            }
        });
    }

    /**
     * Null or empty content returns before parsing, so the description, address and time rows keep
     * whatever visibility they already had.
     */
    private void initContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        JSONObject object = JSON.parseObject(content);
        /**
         * 简介
         */
        // 显示简介
        if(object.containsKey("desc") && !TextUtils.isEmpty(object.getString("desc"))) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(object.getString("desc"));
        } else {
            // 隐藏简介
            txtDesc.setVisibility(View.GONE);
        }

        /**
         * 活动地址
         */
        if(object.containsKey("address")) {
            llAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(object.getString("address"));
        }else {
            // 隐藏地址
            llAddress.setVisibility(View.GONE);
        }
        /**
         * 活动时间
         */
        if(object.containsKey("time")) {
            llDate.setVisibility(View.VISIBLE);
            txtDate.setText(object.getString("time"));
        } else {
            // 隐藏时间
            llDate.setVisibility(View.GONE);
        }
        // 地址没有的时候，简介下边距为8
        if (object.containsKey("desc") && object.containsKey("address")) {
            LinearLayout.LayoutParams tem = (LinearLayout.LayoutParams) txtDesc.getLayoutParams();
            if (tem != null) {
                tem.bottomMargin = 0;
                txtDesc.setLayoutParams(tem);
            }
        } else {
            LinearLayout.LayoutParams tem = (LinearLayout.LayoutParams) txtDesc.getLayoutParams();
            if (tem != null) {
                tem.bottomMargin = XUtil.dip2px(mContext, 8);
                txtDesc.setLayoutParams(tem);
            }
        }
    }

    @Override
    public int getType() {
        // Returns the card type code 12, the same value ActivityGrpCard returns.
        return 12;
    }
}
