/*
 * Shows one life-service item as a home row with a picture, a title, a description line and a
 * participation tip, and opens the item's link on tap. initView inflates the layout and keeps the
 * context. initData then re-parses its payload into HomeInfo.CardItem, fills the views and
 * installs the click handler. MainAdapter creates this card for TYPE_LIFE rows, each of which
 * carries one module item as a JSONObject.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.Navigate;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能模块-生活服务
 */
public class LifeCard implements IHomeCard {

    SimpleDraweeView sdvPic;
    TextView tvTitle;
    TextView tvDesc;
    TextView tvReader;
    LinearLayout llDesc;

    private Context mContext;
    private View rootView;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_card_life, parent, false);
        sdvPic = (SimpleDraweeView) rootView.findViewById(R.id.sdv_pic);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        tvReader = (TextView) rootView.findViewById(R.id.tv_reader);
        llDesc = (LinearLayout) rootView.findViewById(R.id.ll_desc);
        return  rootView;
    }

    @Override
    public void initData(Object object) {
        // The payload is turned into JSON text with toString and parsed back, so any object whose
        // toString yields matching JSON works, not only a JSONObject.
        final HomeInfo.CardItem item = JSON.parseObject(object.toString(), HomeInfo.CardItem.class);
        sdvPic.setImageURI(item.getImage());
        tvTitle.setText(item.getName());
        // A non-empty time tip takes priority and is shown in the content_red colour; otherwise
        // the sub name is shown in the black6666 colour. Both branches set the colour because the
        // view may be recycled from a row that used the other one.
        if (TextUtils.isEmpty(item.getTimeTips())) {
            tvDesc.setText(item.getSubName());
            tvDesc.setTextColor(ContextCompat.getColor(mContext,R.color.black6666));
        }else{
            tvDesc.setText(item.getTimeTips());
            tvDesc.setTextColor(ContextCompat.getColor(mContext,R.color.content_red));
        }
        tvReader.setText(item.getJoinTip());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a URL ignore taps and report nothing.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Navigate.work(v.getContext(), item.getName(), item.getUrl());

                    Map<String, String> event3 = new HashMap<String, String>(4);
                    event3.put("lifeCode",item.getCode());//云平台模块code
                    event3.put("lifeName",item.getName());//云平台模块名称
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_DISCOVER_ITEM,event3);
                }
            }
        });
    }

    @Override
    public int getType() {
        return MainAdapter.TYPE_LIFE;
    }
}
