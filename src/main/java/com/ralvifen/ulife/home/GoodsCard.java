/*
 * Shows a single recommended good from a card's JSON. initData parses the first element of
 * goodsList into a HomeInfo.GoodsItem, shows its image and name, and hides the description. A
 * click opens the good's detail page in a web view only when the URL passes VerifyUtil.isUrl. It
 * then reports a goods click followed by a common card click.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GoodsCard implements IHomeCard {

    private Context mContext;
    private View rootView;

    SimpleDraweeView imSubject;
    TextView txtTitle;
    TextView txtDesc;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_good_recommend3, parent, false);
        imSubject = (SimpleDraweeView) rootView.findViewById(R.id.im_subject);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtDesc = (TextView) rootView.findViewById(R.id.txt_desc);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        // The data must be a fastjson JSONObject; any other type throws ClassCastException here.
        JSONObject jobj = (JSONObject) data;
        JSONArray jsonArray = jobj.getJSONArray("goodsList");
        // Only the first element is used. A missing or empty goodsList gives no item, and the
        // method returns with the views still showing whatever they showed before.
        final HomeInfo.GoodsItem item = (jsonArray == null || jsonArray.isEmpty()) ? null
                : JSON.parseObject(jsonArray.get(0).toString(), HomeInfo.GoodsItem.class);
        if (item == null) {
            Log.e("SubjectGrpCard", "info empty");
            return;
        }
        imSubject.setImageURI(item.getImg());
        txtTitle.setText(item.getGoodName());
        txtDesc.setVisibility(View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VerifyUtil.isUrl(item.getGoodsDetailUrl())) {
                    XUtil.startWebActivity(mContext, item.getGoodsDetailUrl(), item.getGoodName(), false);
                    Map<String, String> params = new HashMap<>(4);
                    params.put("goodsid", item.getGoodPkno());
                    params.put("goodsname", item.getGoodName());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_GOODS_INFO, params);
                    // The same map is cleared and reused, so the second event carries only the
                    // part field.
                    params.clear();
                    params.put("part", "推荐卡片");
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CARD_COMMON, params);
                }
            }
        });
    }

    @Override
    public int getType() {
        return 6;
    }

}
