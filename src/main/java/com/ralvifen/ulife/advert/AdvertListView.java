/*
 * Renders a list of adverts as image views inside this layout and reports exposure and click
 * events for them. setAdverts rebuilds the children, tags each image with its Advert and sends an
 * exposure event about one second later. onClick reads the tag back, opens the advert's URL in
 * ServiceActivity when it passes VerifyUtil.isUrl, and reports a click event. The advert type
 * picks which event names are used.
 */
package com.ralvifen.ulife.advert;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.VerifyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: AdvertListView
 * @Package com.ralvifen.ulife.advert
 * @Description: 广告列表
 */
public class AdvertListView extends LinearLayout implements View.OnClickListener {
    /**
     * Type from the latest setAdverts call; onClick reads it to pick the click event.
     */
    private String mAdType;
    private List<Advert> mAdverts;

    public AdvertListView(Context context) {
        super(context);
    }

    public AdvertListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdverts(String type, List<Advert> adverts) {
        mAdType = type;
        mAdverts = adverts;
        // Final copy captured by the delayed runnables, so each exposure report uses the type
        // passed in this call even if setAdverts runs again within the second.
        final String adType = type;

        // 先清空子视图
        removeAllViews();

        // 遍历已加载的广告，渲染到列表
        for (final Advert ad : adverts) {
            // Inflated with attachToRoot false, so the item layout's params are kept and addView
            // attaches the view; the tag lets onClick recover the advert.
            SimpleDraweeView v = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.advert_layout_item, this, false);
            v.setImageURI(ad.getImagePath());
            v.setOnClickListener(this);
            v.setTag(ad);
            this.addView(v);

            // 上报广告展示记录
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once per advert, about 1000 ms after setAdverts; rebuilding the list
                    // does not cancel runnables that are already posted.
                    Map<String, String> params = new HashMap<String, String>(4);
                    params.put("Adid", ad.getAdvertisingPkno());    // 广告ID
                    params.put("ADname", ad.getLongDesc());         // 广告名字

                    // Types other than the three AdvertManager constants match no case and send no
                    // exposure event.
                    switch (adType){
                        case AdvertManager.AD_TYPE_SIGN_IN:
                            BehaviorDataReport.reportEvent(BehaviorDataReport.SIGNIN_SUC_EXPOSURE, params);
                            break;
                        case AdvertManager.AD_TYPE_OPEN_DOOR:
                            BehaviorDataReport.reportEvent(BehaviorDataReport.OPEN_DOOR_SUC_EXPOSURE, params);
                            break;
                        case AdvertManager.AD_TYPE_PAYMENT:
                            BehaviorDataReport.reportEvent(BehaviorDataReport.PAY_SUC_EXPOSURE, params);
                            break;
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onClick(View v) {
        Advert ad = (Advert) v.getTag();
        if (ad != null && !TextUtils.isEmpty(ad.getUrl())) {
            startWebActivity(ad.getUrl());
        }

        // The click event is reported whether or not a page was opened, for example for an advert
        // with an empty URL.
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("Adid", ad.getAdvertisingPkno());    // 广告ID
        params.put("ADname", ad.getLongDesc());         // 广告名字

        switch (mAdType){
            case AdvertManager.AD_TYPE_SIGN_IN:
                BehaviorDataReport.reportEvent(BehaviorDataReport.SIGNIN_SUC_AD_CLICK, params);
                break;
            case AdvertManager.AD_TYPE_OPEN_DOOR:
                BehaviorDataReport.reportEvent(BehaviorDataReport.OPEN_DOOR_SUC_AD_CLICK, params);
                break;
            case AdvertManager.AD_TYPE_PAYMENT:
                BehaviorDataReport.reportEvent(BehaviorDataReport.PAY_SUC_AD_CLICK, params);
                break;
        }
    }

    /**
     * 打开网页
     */
    private void startWebActivity(String mUrl) {
        // A URL that fails VerifyUtil.isUrl is ignored without notice; a valid one reaches
        // ServiceActivity in the "target" extra.
        if (VerifyUtil.isUrl(mUrl)) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ServiceActivity.class);
            intent.putExtra("target", mUrl);
            getContext().startActivity(intent);
        }
    }
}
