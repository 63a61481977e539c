/*
 * Home card of type 11 that shows a featured image with a list of item rows beneath it. initView
 * inflates the layout and binds the image and container through ButterKnife, so it must run before
 * initData. initData expects a HomeCard.CardItem: it sets the big image, rebuilds one row per
 * CardInfo with prices read from JSON content, and wires clicks that open a web page. Each click
 * also reports behaviour events.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页专题组卡片
 */
public class SubjectGrpCard implements IHomeCard  {

    @Bind(R.id.big_goods_pic)
    SimpleDraweeView bigGoodsPic;
    @Bind(R.id.items_container)
    LinearLayout itemsContainer;

    private Context mContext;
    private View rootView;


    @Override
    public View initView(ViewGroup container) {
        mContext = container.getContext();


        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_good_group,
                container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void initData(Object card) {
        // Any object that is not a CardItem throws here.
        final HomeCard.CardItem msg = (HomeCard.CardItem) card;

        // Without info, nothing is changed: the previous image, rows and click listener all stay
        // in place.
        if (msg.getInfo() == null ){
            Log.e("SubjectGrpCard", "info empty");
            return;
        }


        bigGoodsPic.setImageURI(msg.getInfo().getFullImgUrl());


        // Rows are cleared before the rebuild, so repeated calls don't append duplicates.
        itemsContainer.removeAllViews();

        //子项
        if (msg.getInfoList() == null || msg.getInfoList().size() == 0){
            // With no items, the card keeps only the big image and loses its click handling.
            Log.e("ActivityGrpCard", "item list empty");
            rootView.setOnClickListener(null);
            return;
        }

        List<HomeCard.CardInfo> items = msg.getInfoList();

        initItem(items);




        // The listener captures msg. A click acts only when the attach URL is non-null and passes
        // VerifyUtil.isUrl.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg.getInfo().getAttachUrl() != null && VerifyUtil.isUrl(msg.getInfo().getAttachUrl())) {
                    XUtil.startWebActivity(mContext, msg.getInfo().getAttachUrl(), msg.getInfo().getTitle(), false);

                    Map<String, String> map = new HashMap<String, String>(4);
                    map.put("specialname", msg.getInfo().getTitle());
                    BehaviorDataReport.reportEvent(19, map);
                    // The same map is cleared and reused, so the second event carries only "part".
                    map.clear();
                    map.put("part", "专题组卡片");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, map);
                }
            }
        });

    }


    private void initItem(List<HomeCard.CardInfo> items) {
        for (final HomeCard.CardInfo item : items){
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.main_subject_item, itemsContainer, false);

            ViewHolder hd = new ViewHolder(itemView);

            hd.itemGoodsPic.setImageURI(item.getFullImgUrl());
            hd.txtTitle.setText(item.getTitle());


            if (item.getContent() != null && !"".equals(item.getContent())) {
                // Content is a JSON object. For example, {"nowPrice":"9.9","goodPrice":"19.9"}
                // shows "¥9.9" and a struck-through "¥19.9". Empty content leaves both price views
                // untouched.
                JSONObject jo = JSON.parseObject(item.getContent());
                hd.txtPrice.setText("\u00A5" + jo.getString("nowPrice"));
                hd.txtPrice2.setText("\u00A5" +jo.getString("goodPrice"));
                // setFlags replaces the paint's flags with exactly strike-through plus anti-alias.
                hd.txtPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's own URL and reports the subject-list event with the item
                    // title.
                    if (item.getAttachUrl() != null && VerifyUtil.isUrl(item.getAttachUrl())) {
                        XUtil.startWebActivity(mContext, item.getAttachUrl(), item.getTitle(), false);
                        Map<String, String> map=new HashMap<String, String>(4);
                        map.put("specialname", item.getTitle());
                        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_HOME_SUBJECT_LIST,map);
                    }
                }
            });

            itemsContainer.addView(itemView);

        }
    }

    @Override
    public int getType() {
        // Fixed type id 11 identifies this card kind.
        return 11;
    }


    /**
     * Caches the four views of one inflated item row, bound by ButterKnife in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.item_goods_pic)
        SimpleDraweeView itemGoodsPic;
        @Bind(R.id.txt_title)
        TextView txtTitle;
        @Bind(R.id.txt_price)
        TextView txtPrice;
        @Bind(R.id.txt_price2)
        TextView txtPrice2;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
