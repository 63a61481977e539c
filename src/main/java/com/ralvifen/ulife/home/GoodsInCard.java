/*
 * Shows one recommended good with its discounted and original prices, taken from the first element
 * of a JSON card's goodsList. initView looks up the card's views. initData fills the title, image
 * and both prices, then makes the whole card clickable. A click whose URL is non-null and passes
 * VerifyUtil.isUrl opens a web page. It then reports a goods click followed by a common card
 * click.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.Map;

public class GoodsInCard implements IHomeCard {

    private Context mContext;
    private View rootView;

    ImageView flagIcon;
    TextView txtMainTitle;

    ImageView right;
    LinearLayout llRight;
    TextView txtTitle;
    TextView txtPrice;
    TextView txtPrice2;
    SimpleDraweeView imGoods;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_good_recommend2, parent, false);
        flagIcon = (ImageView) rootView.findViewById(R.id.flag_icon);
        txtMainTitle = (TextView) rootView.findViewById(R.id.txt_main_title);

        right = (ImageView) rootView.findViewById(R.id.right);
        llRight = (LinearLayout) rootView.findViewById(R.id.ll_right);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtPrice = (TextView) rootView.findViewById(R.id.txt_price);
        txtPrice2 = (TextView) rootView.findViewById(R.id.txt_price2);
        imGoods = (SimpleDraweeView) rootView.findViewById(R.id.im_goods);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        // The data must be a fastjson JSONObject. A missing or empty goodsList returns silently,
        // leaving the previous content and click listener in place.
        JSONObject jobj = (JSONObject) data;
        JSONArray jsonArray = jobj.getJSONArray("goodsList");
        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }
        // Only the first good is parsed; any later elements are ignored.
        final HomeInfo.GoodsItem item = JSON.parseObject(jsonArray.get(0).toString(), HomeInfo.GoodsItem.class);
        txtPrice.setText("¥" + item.getDiscountPrice());
        txtPrice2.setText("¥" + item.getGoodPrice());
        // Strikes through the original price; setFlags replaces any other paint flags with these
        // two.
        txtPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        txtTitle.setText(item.getGoodName());
        imGoods.setImageURI(item.getImg());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getGoodsDetailUrl() != null && VerifyUtil.isUrl(item.getGoodsDetailUrl())) {
                    XUtil.startWebActivity(mContext, item.getGoodsDetailUrl(), item.getGoodName(), false);
                    Map<String, String> params = new HashMap<>(4);
                    params.put("goodsid", item.getGoodPkno());
                    params.put("goodsname", item.getGoodName());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_GOODS_INFO, params);
                    // Clearing the shared map means the second event carries only the part field.
                    params.clear();
                    params.put("part", "推荐卡片");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, params);
                }
            }
        });
    }

    @Override
    public int getType() {
        return 5;
    }

}
