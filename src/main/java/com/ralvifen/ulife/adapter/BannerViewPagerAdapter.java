package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvifen.ulife.ui.activity.LoginActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.LunchMiniApp;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

/**
 * banner 图适配器
 */
public class BannerViewPagerAdapter extends PagerAdapter {
    /**
     * Page views in display order. When mUrls is set, mUrls.get(i) is the link for mList.get(i).
     */
    private List<View> mList;
    private List<String> mUrls;
    private Context mContext;

    private OnStatisticsEvent onStatisticsEvent;

    public BannerViewPagerAdapter(Context context, List<View> list, List<String> urlStringList) {
        mList = list;
        mUrls = urlStringList;
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ((ViewPager) container).addView(mList.get(position));
        // Without a URL list, pages are added but get no click listener.
        if (mUrls != null) {
            mList.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUrls != null && mUrls.get(position) != null && mUrls.get(position).startsWith("mapp://")) {
                        String[] ss = mUrls.get(position).substring(7).split(";");
                        LunchMiniApp app = new LunchMiniApp();
                        app.initWX((Activity) mContext);
                        app.lunch(ss[0], ss.length > 1 ? ss[1] : "");
                    } else if (mUrls != null && mUrls.get(position) != null && VerifyUtil.isUrl(mUrls.get(position))) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ServiceActivity.class);

                        // URLs containing XUtil.containUrl() get the app's web parameters and
                        // "&memberPk=" plus the user's key. The "?" check decides whether to start
                        // a query string or extend one that already exists.
                        if (mUrls.get(position).contains(XUtil.containUrl())) {
                            String memberPk = UserInfo.getInstance().getUser().getMembersPkno();
                            // Both branches below overwrite this value with the extended URL.
                            intent.putExtra("target", mUrls.get(position));  //原地址
                            if (mUrls.get(position).contains("?")) {
                                intent.putExtra("target", mUrls.get(position) + XUtil.getAppendWebUrlParams(mContext) + "&memberPk=" + memberPk);
                            } else {
                                intent.putExtra("target", mUrls.get(position) + "?" + XUtil.getAppendWebUrlParams(mContext) + "&memberPk=" + memberPk);
                            }
                            // Pages whose URL contains "spring_gift" are also opened with sharing
                            // enabled.
                            if (mUrls.get(position).contains("spring_gift")) {
                                intent.putExtra("isShare", true);
                            }

                        } else if (mUrls.get(position).contains("http://activity.example/CommonTouch/Locale/Shake/sea_app/index.html")) {

                            // For this one fixed activity page, empty XUtil.getYYUrlParams() sends
                            // the user to LoginActivity with no target. Otherwise the page opens
                            // as is.
                            if (TextUtils.isEmpty(XUtil.getYYUrlParams())) {
                                intent.setClass(mContext, LoginActivity.class);
                            } else {
                                intent.putExtra("target", mUrls.get(position));
                            }
                        } else {
                            intent.putExtra("target", mUrls.get(position));
                        }

                        mContext.startActivity(intent);
                    } else if (mUrls.get(position) != null && !"".equals(mUrls.get(position))) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ServiceActivity.class);
                        intent.putExtra("webString", mUrls.get(position));
                        mContext.startActivity(intent);
                    }
                    // Statistics run after any navigation and only when a callback was set.
                    if (onStatisticsEvent == null) {
                        return;
                    }
                    Object tag = v.getTag();
                    if (tag instanceof String) {
                        // Tag "HmTopBanner" reports code 0 and "HmActiveCalendar" reports code 1,
                        // each with the page position. Other tags or non-String tags report
                        // nothing.
                        if ("HmTopBanner".equals("" + tag)) {
                            onStatisticsEvent.onStatistics(0, position);
                        } else if ("HmActiveCalendar".equals("" + tag)) {
                            onStatisticsEvent.onStatistics(1, position);
                        }
                    }
                }
            });
        }

        // The view itself is the page key, matched by identity in isViewFromObject.
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(mList.get(position));
    }

    @Override
    public int getCount() {
        // The page count comes from the view list only.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public void setStatisticsEvent(OnStatisticsEvent onStatisticsEvent) {
        this.onStatisticsEvent = onStatisticsEvent;
    }

    /**
     * Receives the banner code (0 or 1) and the tapped page position.
     */
    public interface OnStatisticsEvent {
        void onStatistics(int code, int position);
    }
}
