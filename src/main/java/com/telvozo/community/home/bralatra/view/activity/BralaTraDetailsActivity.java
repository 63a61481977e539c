/*
 * Shows one intercom call record that arrives through the launch intent. It looks up the stored
 * snapshot paths for the record's call id and the current account, feeds them to a banner with a
 * row of indicator dots built here, and fills four labelled lines: caller, time, answer state and
 * unlock state. onCreate expects the record extra that launch writes. Each labelled line is a
 * fixed prefix with a value appended, and only the value is coloured.
 */
package com.telvozo.community.home.bralatra.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.BaseLitePalSupport;
import com.telvozo.community.home.entity.CallPhotoBean;
import com.telvozo.community.home.entity.BralaTraBean;
import com.telvozo.community.home.entity.BralaTraSnapshotBean;
import bralatra.image.BannerImageLoader;
import bralatra.indicator.IndicatorPageChangeListener;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.CollectionUtils;
import com.telvozo.core.utils.DateUtils;
import com.telvozo.core.utils.StringFormatUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

/**
 * 对讲记录详情 activity
 */

public class BralaTraDetailsActivity extends BaseAppActivity {

    public Banner banner;
    public LinearLayout indicatorLayout;
    public TextView callText;
    public TextView timeText;
    public TextView detailsText;
    public TextView unlockText;

    /**
     * Read from the intent in onCreate; every text line on this screen is derived from it.
     */
    public BralaTraBean record;

    /**
     * 未选中 indicator 背景
     */
    public int indicatorNormalRes = R.drawable.shape_intercom_banner_indicator0;
    /**
     * 选中 indicator 背景
     */
    public int indicatorSelectedRes = R.drawable.shape_intercom_banner_indicator1;

    /**
     * 启动 activity
     *
     * @param activity 当前 activity
     * @param record   记录信息
     */
    public static void launch(Activity activity, BralaTraBean record) {
        // The record goes in as a Serializable extra under the key that onCreate reads back, so
        // the two keys must stay identical.
        Intent intent = new Intent(activity, BralaTraDetailsActivity.class);
        intent.putExtra("BralaTraBean", record);
        activity.startActivity(intent);
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_intercom_record_details;
    }

    @Override
    public BaseContract.BasePresenter createPresenter() {
        // There is no presenter: the data comes from the intent and a local LitePal query.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banner = (Banner) findViewById(R.id.banner);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        callText = (TextView) findViewById(R.id.tv_call);
        timeText = (TextView) findViewById(R.id.tv_time);
        detailsText = (TextView) findViewById(R.id.tv_details);
        unlockText = (TextView) findViewById(R.id.tv_unlock);
        record = (BralaTraBean) getIntent().getSerializableExtra("BralaTraBean");
        setTitleText(R.string.record_details);
        ArrayList<String> bannerPhotos = new ArrayList<>();  // 来电图片路径
        String callId = record.getCallId();
        // Stays empty when the call id is empty or no stored photo row matches, which sends the
        // banner into the placeholder branch below.
        String snapshotPath = "";
        if (!TextUtils.isEmpty(callId)) {
            // The query filters on both the signed-in account and the call id, so rows saved under
            // another account for the same call id do not match; findFirst gives null when no row
            // matches.
            CallPhotoBean callPhotoBean = LitePal
                    .where(BaseLitePalSupport.USER_NAME + " = ? and " + CallPhotoBean.CALL_ID + " = ? ", CommunitySdk.getInstance().getAccount(), callId)
                    .findFirst(CallPhotoBean.class);
            if (callPhotoBean != null) {
                snapshotPath = callPhotoBean.getPath();
            }
        }

        // 解析来电图片存储路径，按逗号切割成 ArrayList
        if (!TextUtils.isEmpty(snapshotPath)) {
            // A stored value such as "a.jpg,b.jpg" becomes two banner entries; String.split drops
            // trailing empty strings, so "a.jpg," gives one.
            List<String> paths = Arrays.asList(snapshotPath.split(","));
            if (!CollectionUtils.isEmpty(paths)) {
                bannerPhotos.addAll(paths);
            }
        }

        // With no paths, an empty string is added to bannerPhotos so the indicator loop below
        // still makes exactly one dot for the single placeholder drawable the banner shows.
        if (CollectionUtils.isEmpty(bannerPhotos)) {
            bannerPhotos.add("");
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ic_big_camera);
            // 轮播图片绑定
            banner.setImages(list);
        } else {
            List<BralaTraSnapshotBean> list = new ArrayList<>();
            for (String path : bannerPhotos) {
                // Each path is wrapped together with the same camera drawable id, so every page
                // carries both values.
                BralaTraSnapshotBean bannerImage = new BralaTraSnapshotBean(path, R.drawable.ic_big_camera);
                list.add(bannerImage);
            }
            // 轮播图片绑定
            banner.setImages(list);
        }
        List<ImageView> indicatorImages = new ArrayList<>();
        // One dot per banner entry, so the dots line up with the banner pages the page-change
        // listener switches between.
        for (int i = 0; i < bannerPhotos.size(); i++) {
            // 动态创建 indicator 图片并添加到 indicator 图片父容器 ll_indicator 中
            ImageView indicator = new ImageView(mContext);//创建图片对象
            indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);//创建布局params
            // Same horizontal margin on both sides of each dot, which gives twice that gap between
            // neighbours.
            params.leftMargin = (int) getResources().getDimension(R.dimen.layout_margin_5);
            params.rightMargin = (int) getResources().getDimension(R.dimen.layout_margin_5);
            // The first dot starts selected because the banner opens on its first page.
            if (i == 0) {
                indicator.setImageResource(indicatorSelectedRes);
            } else {
                indicator.setImageResource(indicatorNormalRes);
            }
            indicatorImages.add(indicator);//添加到集合
            indicatorLayout.addView(indicator, params);//添加到ll_indicator中
        }
        // 设置 banner ViewPager 监听，当 indicator 图片发生改变时，改变 indicator 图片背景
        banner.setOnPageChangeListener(new IndicatorPageChangeListener(this, indicatorImages));
        // 加载图片
        banner.setImageLoader(new BannerImageLoader())
                .setBannerStyle(0)// 取消原本的 indicator 图片，不采用下面 banner 自带的 indicator 图片，而使用自定义的 indicator 图片
                .start();
        // StringFormatUtil gets the full text and the value part separately, so only the device
        // name is coloured black, not the prefix.
        String call = getString(R.string.intercom_incoming_call);
        String deviceName = record.getDeviceName();
        StringFormatUtil callFormat = new StringFormatUtil(mContext, call+deviceName, deviceName, R.color.color_black).fillColor();
        callText.setText(callFormat.getResult());
        String time = getString(R.string.intercom_time);
        // The record's talk time is turned into display text by DateUtils.getDetailsTime before it
        // is appended.
        String times = DateUtils.getDetailsTime(record.getTalkTime());
        StringFormatUtil timeFormat = new StringFormatUtil(mContext, time+times, times, R.color.color_black).fillColor();
        timeText.setText(timeFormat.getResult());
        String details;
        // Only 1 counts as answered; any other value is shown as not answered. An answered call
        // reads as answered on this phone only when its authorized id is non-empty and equals the
        // current non-empty account; otherwise it reads as answered on another phone.
        if (record.getIsAnswer() == 1) {
            // 已接听
            if (!TextUtils.isEmpty(record.getAuthorizedId()) && !TextUtils.isEmpty(CommunitySdk.getInstance().getAccount()) && record.getAuthorizedId().equals(CommunitySdk.getInstance().getAccount())) {
                // 本地接听
                details = getString(R.string.has_been_answered);
            } else {
                // 其他手机接听
                details = getString(R.string.other_answer);
            }
        } else {
            // 未接听
            details = getString(R.string.not_answer);
        }
        String detailsFor = getString(R.string.intercom_details);
        StringFormatUtil detailsFormat = new StringFormatUtil(mContext, detailsFor+details, details, R.color.color_black).fillColor();
        detailsText.setText(detailsFormat.getResult());
        String unlock = getString(R.string.intercom_unlock);
        String unlockedText;
        // Only 1 shows yes; every other value, including 0, shows no.
        if(record.getIsUnlock() == 1){
            unlockedText = getString(R.string.yes);
        }else {
            unlockedText = getString(R.string.no);
        }
        StringFormatUtil unlockFormat = new StringFormatUtil(mContext, unlock+unlockedText, unlockedText, R.color.color_black).fillColor();
        unlockText.setText(unlockFormat.getResult());
    }
}
