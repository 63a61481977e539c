/*
 * Renders an activity group: a header with an image and title from the item's info, followed by
 * one inflated row per entry in the item's info list, appended to itemsContainer. initView must
 * run first to cache the views; initData then binds the header, clears the container and rebuilds
 * the rows, so binding the same card again doesn't stack old rows. Header and row clicks open
 * their own attach URLs in a web page when VerifyUtil.isUrl accepts them and report a click event;
 * row events also carry the group's id and title.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * 活动卡片（活动组）
 */

public class ActivityGrpCard implements IHomeCard {
    private View rootView;
    private Context mContext;

    RelativeLayout groupLayout;
    SimpleDraweeView bigGoodsPic;
    TextView tvGrpTitle;
    LinearLayout itemsContainer;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_activity_group, parent, false);
        groupLayout = (RelativeLayout) rootView.findViewById(R.id.group_layout);
        bigGoodsPic = (SimpleDraweeView) rootView.findViewById(R.id.big_goods_pic);
        tvGrpTitle = (TextView) rootView.findViewById(R.id.tv_grp_title);
        itemsContainer = (LinearLayout) rootView.findViewById(R.id.items_container);
        return rootView;
    }

    @Override
    public void initData(final Object object) {
        final HomeCard.CardItem msg = (HomeCard.CardItem) object;

        // A null info logs and returns before the container is cleared, so rows from an earlier
        // bind stay on screen.
        if (msg.getInfo() == null) {
            Log.e("ActivityGrpCard", "info empty");
            return;
        }

        /**
         * 头卡片
         */
        bigGoodsPic.setImageURI(msg.getInfo().getFullImgUrl()); // 图片
        tvGrpTitle.setText(msg.getInfo().getTitle());   // 标题
        groupLayout.setOnClickListener(new View.OnClickListener() { // 点击跳转
            @Override
            public void onClick(View view) {
                // 跳转
                if (msg.getInfo().getAttachUrl() != null && VerifyUtil.isUrl(msg.getInfo().getAttachUrl())) {
                    XUtil.startWebActivity(mContext, msg.getInfo().getAttachUrl(), msg.getInfo().getTitle(), true);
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

        /**
         * ⚠️确保子卡片内容列表容器为空
         */
        itemsContainer.removeAllViews();

        // Null and empty lists both end here with the container already emptied above, so the card
        // shows only its header.
        if (msg.getInfoList() == null || msg.getInfoList().size() == 0) {
            Log.e("ActivityGrpCard", "item list empty");
            return;
        } else {
            initItem(msg);  // 注入子卡片
        }
    }


    /**
     * Inflates one row per info into itemsContainer, binding image and title, wiring a click
     * listener, then hides the divider of the last row added.
     */
    private void initItem(final HomeCard.CardItem msg) {
        // Declared outside the loop so that after it ends it still points at the last row's
        // holder.
        ViewHolder holer = null;
        // Each iteration's final info is captured by its own listener, so every row opens its own
        // URL rather than the last row's.
        for (final HomeCard.CardInfo info : msg.getInfoList()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_activity_item, itemsContainer, false);
            holer = new ViewHolder(view);

            holer.itemGoodsPic.setImageURI(info.getFullImgUrl());   // 图片
            holer.txtTitle.setText(info.getTitle());    // 标题
            itemsContainer.addView(view);   // 添加子view

            /**
             * 添加点击事件⚠️ 注意click的info引用
             */
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转
                    if (info.getAttachUrl() != null && VerifyUtil.isUrl(info.getAttachUrl())) {
                        XUtil.startWebActivity(mContext, info.getAttachUrl(), info.getTitle(), true);
                        Map<String, String> data = new HashMap<String, String>(4);
                        // Group id and title come from the outer msg, so every row's event reports
                        // them alongside the row's own id and title.
                        data.put("activityid", msg.getInfo().getReferenceId());
                        data.put("activityname", msg.getInfo().getTitle());
                        data.put("activityson1", info.getReferenceId());
                        data.put("activityson2", info.getTitle());
                        // 点击活动组
                        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_ACTIVITY, data);
                    }
                }
            });
        }
        // 最后一项不显示分割线
        if (holer != null) {
            // Only the final row loses its divider; with a single row, that row shows none.
            holer.itemLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getType() {
        return 12;
    }

    /**
     * Looks up the three row views once per inflated row; it is not stored on the view, so it only
     * lives for one loop pass.
     */
    static class ViewHolder {
        // item描述信息
        SimpleDraweeView itemGoodsPic;
        TextView txtTitle;
        View itemLine;

        ViewHolder(View view) {
            itemGoodsPic = (SimpleDraweeView) view.findViewById(R.id.item_goods_pic);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            itemLine = view.findViewById(R.id.item_line);
        }
    }
}
