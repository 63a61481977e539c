package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.RecommendAdapter;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.view.AvgGridLayout;

import java.util.List;

/**
 * Renders a grid of recommended entries. The raw list is converted to HomeInfo.Entry objects and
 * handed to a RecommendAdapter that backs an AvgGridLayout. initView must run before initData,
 * which needs mContext and aglRecommend.
 */
public class RecommendCard implements IHomeCard {
    private Context mContext;
    private View rootView;
    AvgGridLayout aglRecommend;
    private RecommendAdapter recommendAdapter;

    public RecommendCard() {
    }

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_entry_recommend, parent, false);
        aglRecommend = (AvgGridLayout) rootView.findViewById(R.id.agl_recommend);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        // Serialising the list to JSON text and parsing it back lets fastjson turn elements of any
        // JSON-compatible shape, such as JSONObject maps, into Entry instances. data must be a
        // List, or the cast throws.
        List<HomeInfo.Entry> entries = JSON.parseArray(JSON.toJSONString((List) data), HomeInfo.Entry.class);
        // Each bind builds a new adapter; the previous one is dropped.
        recommendAdapter = new RecommendAdapter(mContext, entries);
        aglRecommend.setAdapter(recommendAdapter);
    }

    @Override
    public int getType() {
        // Type 16 identifies the recommend card.
        return 16;
    }
}
