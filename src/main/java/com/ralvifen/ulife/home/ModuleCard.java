/*
 * Renders a home-page module header: a title image, a description line and an optional "more"
 * link. initView must run before initData, because initData writes into the views that initView
 * looks up. The link shows only when the module has a more-URL. Tapping it navigates by module
 * name and URL, then reports a click event tagged with the module's theme and name. getType
 * identifies this card as type 2.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.Navigate;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页页面标题卡片
 */
public class ModuleCard implements IHomeCard {
    private Context mContext;
    private View rootView;
    SimpleDraweeView sdvTitle;
    TextView tvDesc;
    TextView tvMore;

    public ModuleCard() {
    }

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_card_title, parent, false);
        sdvTitle = (SimpleDraweeView) rootView.findViewById(R.id.sdv_title);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        tvMore = (TextView) rootView.findViewById(R.id.tv_more);
        return rootView;
    }

    @Override
    public void initData(Object data) {
        // data must be a HomeInfo.CardModule; any other type throws ClassCastException at this
        // cast.
        HomeInfo.CardModule module = (HomeInfo.CardModule) data;
        sdvTitle.setImageURI(module.getModuleImage());
        tvDesc.setText(module.getModuleDescription());
        if (TextUtils.isEmpty(module.getMoreUrl())) {
            // INVISIBLE rather than GONE, so the link still takes up its space and the header
            // layout keeps the same width with or without it.
            tvMore.setVisibility(View.INVISIBLE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens before reporting, so the event is sent only after
                    // navigation returns.
                    Navigate.work(v.getContext(), module.getModuleName(), module.getMoreUrl());
                    Map<String, String> attr = new HashMap<>(4);
                    // The theme value is turned into a string with String.valueOf, so a null theme
                    // is sent as the text "null".
                    attr.put("moduleCode", String.valueOf(module.getModuleTheme()));
                    attr.put("moduleName", module.getModuleName());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_DISCOVER_LIST, attr);
                }
            });
        }

    }

    @Override
    public int getType() {
        return 2;
    }
}
