package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.StartAdvertInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.DeviceUtils;
import com.ralvifen.ulife.utils.DownImageUtil;
import com.ralvifen.ulife.utils.LunchMiniApp;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 闪屏页广告
 */
public class AdvertisementActivity extends BaseActivity {
    private Handler handler;
    /**
     * Seconds shown on the skip label. The runnable first runs with no delay, so the label reads 2
     * and then 1, and the screen moves on about two seconds after resuming.
     */
    private int count = 2;
    TextView txt_go;
    ImageView imAdvertisement;

    private Bitmap mBitmap;
    private String mAdvertUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "闪屏广告";
        setContentView(R.layout.advertisement);
        txt_go = (TextView) findViewById(R.id.txt_go);
        imAdvertisement = (ImageView) findViewById(R.id.imAdvertisement);
        mAdvertUrl = getCacheAdvertUrl();
        // An empty URL means no cached advert; when no bitmap comes back, the screen hands over to
        // login or main at once.
        Bitmap bitmap = DownImageUtil.returnBitmap(Uri.parse(mAdvertUrl));
        if (bitmap != null) {
            // The bitmap is kept in an app-wide map keyed by URL and read back below; onDestroy
            // removes and recycles it.
            AppApplication.advertBitmapMap.put(mAdvertUrl, bitmap);
        } else {
            toStartLogin();
            finish();
        }

        mBitmap = AppApplication.advertBitmapMap.get(mAdvertUrl);

        handler = new Handler();
        // A drawing failure is only logged, and the screen carries on without the image.
        try {
            drawAdjustAdvert(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(runnable);
                toStartLogin();
                finish();
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_SKIP_STARTUP_AD);
            }
        });
        imAdvertisement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance();
                // The advert JSON is read again on each tap rather than kept from
                // getCacheAdvertUrl.
                String json = (String) preferenceUtil.get("start_app_advert", "");
                if (json != null) {
                    StartAdvertInfo advertInfo = JSON.parseObject(json, StartAdvertInfo.class);
                    if (advertInfo != null && advertInfo.getUrl() != null) {
                        handler.removeCallbacks(runnable);
                        if (advertInfo.getUrl().startsWith("mapp://")) {
                            // mapp://<name>;<path>
                            String value = advertInfo.getUrl().substring(7);
                            String name = "";
                            String path = "";
                            String[] params = value.split(";");
                            name = params[0];
                            if (params.length > 1) {
                                path = params[1];
                            }
                            LunchMiniApp lunchMiniApp = new LunchMiniApp();
                            lunchMiniApp.initWX(AdvertisementActivity.this);
                            lunchMiniApp.lunch(name, path);
                        } else {
                            Intent intent = new Intent(AdvertisementActivity.this, ServiceActivity.class);
                            // URLs containing the app's own web address get the login parameters
                            // added, straight after an existing query or else after '?', and open
                            // only for a logged-in user.
                            if (advertInfo.getUrl().contains(XUtil.containUrl())) {
                                if (XUtil.checkUserIsLogin(mContext)) {
                                    if (advertInfo.getUrl().contains("?")) {
                                        intent.putExtra("target",
                                                advertInfo.getUrl() + XUtil.getAppendWebUrlParams(mContext));
                                    } else {
                                        intent.putExtra("target",
                                                advertInfo.getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                                    }
                                    startActivity(intent);
                                }
                            } else {
                                intent.putExtra("target", advertInfo.getUrl());
                                startActivity(intent);
                            }
                        }
                        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_STARTUP_AD);
                        MobclickAgent.onEvent(mContext, "Advertisement", "广告点击");
                    }
                }
            }
        });

        super.initView();
    }

    /**
     * A user who is not logged in goes to LoginActivity, and anyone else goes to MainActivity.
     */
    private void toStartLogin() {
        if (UserInfo.getInstance().getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        // Removing the callback stops navigation while the screen is hidden; count is not reset,
        // so the countdown resumes where it stopped.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                Log.e("Runnable:", String.valueOf(count));
                if (txt_go != null) {
                    txt_go.setText("跳过(" + String.valueOf(count) + ")");
                    count--;
                    handler.postDelayed(this, 1000);// 1秒后再运行自己
                }
            } else {
                toStartLogin();
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The view lets go of the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        imAdvertisement.setImageBitmap(null);

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        AppApplication.advertBitmapMap.remove(mAdvertUrl);

        super.onDestroy();
    }

    /**
     * Returns the advert image URL only when the stored JSON has an image and DownImageUtil
     * reports it cached, and "" otherwise.
     */
    private String getCacheAdvertUrl() {
        String url = "";
        SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance();
        String str_advert = (String) preferenceUtil.get("start_app_advert", "");
        if (!TextUtils.isEmpty(str_advert)) {
            StartAdvertInfo advertInfo = JSON.parseObject(str_advert, StartAdvertInfo.class);
            if (advertInfo != null && advertInfo.getImg() != null) {
                if (DownImageUtil.hasCache(advertInfo.getImg())) {
                    url = advertInfo.getImg();
                }
            }
        }

        return url;
    }

    /**
     * Fits the image so it covers an area of screen width by screen height minus 112dp, keeping
     * its aspect ratio, then crops the overflow evenly. Example: a 1000×1000 image on a 1080×1800
     * area has ratios 1 > 0.6, so it is scaled to 1800×1800 and cropped from x = 360 to 1080×1800.
     */
    public void drawAdjustAdvert(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        float scale1 = (float) mBitmap.getWidth() / (float) mBitmap.getHeight();
        int newWidth = DeviceUtils.getScreenWidth(this);
        int newHeight = DeviceUtils.getScreenHeight(this) - XUtil.dip2px(this, 112);
        float scale2 = (float) newWidth / (float) newHeight;
        if (scale1 > scale2) {
            newWidth = (int) (newHeight * scale1);
        } else {
            newHeight = (int) (newWidth / scale1);
        }

        Bitmap resizeBmp = zoomImg(bitmap, newWidth, newHeight);

        int offsetX = 0;
        int offsetY = 0;
        Bitmap adjust = null;
        if (newWidth > DeviceUtils.getScreenWidth(this)) {
            offsetX = (newWidth - DeviceUtils.getScreenWidth(this)) / 2;
            adjust = Bitmap.createBitmap(resizeBmp, offsetX, 0, DeviceUtils.getScreenWidth(this), newHeight);
        } else if (newHeight > (DeviceUtils.getScreenHeight(this) - XUtil.dip2px(this, 112))) {
            offsetY = (newHeight - DeviceUtils.getScreenHeight(this) + XUtil.dip2px(this, 112)) / 2;
            adjust = Bitmap.createBitmap(resizeBmp, 0, offsetY, DeviceUtils.getScreenWidth(this),
                    DeviceUtils.getScreenHeight(this) - XUtil.dip2px(this, 112));
        } else {
            adjust = Bitmap.createBitmap(resizeBmp, 0, 0, DeviceUtils.getScreenWidth(this),
                    DeviceUtils.getScreenHeight(this) - XUtil.dip2px(this, 112));
        }
        imAdvertisement.setImageBitmap(adjust);
    }

    /**
     * Scales x and y separately to exactly newWidth×newHeight; the aspect ratio is kept only
     * because drawAdjustAdvert passes a matching size, with small integer truncation.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 得到图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
