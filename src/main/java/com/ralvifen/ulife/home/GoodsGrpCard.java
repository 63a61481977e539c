/*
 * Shows a group of goods under one large picture, from a JSON card with image, goodsList, name and
 * url fields. initData sets the big picture, clears the row container, and inflates one row per
 * parsed GoodsItem through initItem. Each row opens its own detail page when clicked, while a
 * click on the rest of the card opens the group's url. Clearing the container first means repeated
 * initData calls replace the rows rather than adding to them.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsGrpCard implements IHomeCard {

    private Context mContext;
    private View rootView;

    LinearLayout itemsContainer;
    SimpleDraweeView bigGoodsPic;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_good_group, parent, false);
        bigGoodsPic = (SimpleDraweeView) rootView.findViewById(R.id.big_goods_pic);
        itemsContainer = (LinearLayout) rootView.findViewById(R.id.items_container);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        final JSONObject jobj = (JSONObject) data;
        bigGoodsPic.setImageURI(jobj.getString("image"));
        itemsContainer.removeAllViews();
        JSONArray jsonArray = jobj.getJSONArray("goodsList");
        // A missing or empty goodsList returns after the picture is set and the rows cleared,
        // before any card click listener is attached.
        if (jsonArray == null || jsonArray.size() == 0) {
            Log.e("ActivityGrpCard", "item list empty");
            return;
        }
        // The array is turned back into JSON text and parsed again into typed GoodsItem objects.
        List<HomeInfo.GoodsItem> items = JSON.parseArray(jsonArray.toJSONString(), HomeInfo.GoodsItem.class);
        initItem(items);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url and name are read at click time from the JSONObject captured when
                // binding. The url must be non-empty and pass VerifyUtil.isUrl before the page
                // opens and the two events are reported.
                String url = jobj.getString("url");
                String name = jobj.getString("name");
                if (!TextUtils.isEmpty(url) && VerifyUtil.isUrl(url)) {
                    XUtil.startWebActivity(mContext, url, name, false);
                    Map<String, String> params = new HashMap<>(4);
                    params.put("specialname", name);
                    BehaviorDataReport.reportEvent(19, params);
                    params.clear();
                    params.put("part", "专题组卡片");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, params);
                }
            }
        });
    }

    private void initItem(List<HomeInfo.GoodsItem> items) {
        for (final HomeInfo.GoodsItem item : items) {
            // Each row is inflated against the container to get its layout params, but not
            // attached; addView below attaches it once.
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_subject_item, itemsContainer, false);
            GoodsGrpCard.ViewHolder viewHolder = new GoodsGrpCard.ViewHolder(view);
            viewHolder.itemGoodsPic.setImageURI(item.getImg());
            viewHolder.txtTitle.setText(item.getGoodName());
            // Shows the discount price and, struck through, the original price: values 8.5 and 12
            // display as ¥8.5 and ¥12.
            viewHolder.txtPrice.setText("¥" + item.getDiscountPrice());
            viewHolder.txtPrice2.setText("¥" + item.getGoodPrice());
            // setFlags replaces all of the paint's existing flags with just strike-through and
            // anti-aliasing.
            viewHolder.txtPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getGoodsDetailUrl() != null && VerifyUtil.isUrl(item.getGoodsDetailUrl())) {
                        XUtil.startWebActivity(mContext, item.getGoodsDetailUrl(), item.getGoodName(), false);
                        Map<String, String> params = new HashMap<>(4);
                        params.put("specialname", item.getGoodName());
                        // A row click is reported as a subject-list event, with the good's name as
                        // specialname.
                        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_HOME_SUBJECT_LIST, params);
                    }
                }
            });

            itemsContainer.addView(view);
        }
    }

    @Override
    public int getType() {
        return 11;
    }

    /**
     * Holds the four views of one row, looked up once when the row is inflated.
     */
    static class ViewHolder {
        SimpleDraweeView itemGoodsPic;
        TextView txtTitle;
        TextView txtPrice;
        TextView txtPrice2;

        ViewHolder(View v) {
            itemGoodsPic = (SimpleDraweeView) v.findViewById(R.id.item_goods_pic);
            txtTitle = (TextView) v.findViewById(R.id.txt_title);
            txtPrice = (TextView) v.findViewById(R.id.txt_price);
            txtPrice2 = (TextView) v.findViewById(R.id.txt_price2);
        }
    }
}
