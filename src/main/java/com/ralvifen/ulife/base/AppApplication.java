/*
 * Process-wide Application that holds shared static state and starts the app's SDKs in two stages.
 * onCreate gives the preference helpers the app context, stores the singleton, sets up Fresco and
 * only pre-initializes Umeng. The remaining SDKs start in initThirdSDK, which runs here when the
 * stored privacy-consent flag is true and is also called from BaseActivity.onCreate. Until
 * initThirdSDK has run, getClientID returns null and enableSipSpeak does nothing, because both
 * depend on objects created there.
 */
package com.ralvifen.ulife.base;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.libintercom.utils.IntercomObserver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.manager.LeelinManager;
import com.ralvifen.ulife.model.GuardAndKeysInfo;
import com.ralvifen.ulife.push.UmengPush;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.service.DPowerService;
import com.ralvifen.ulife.utils.ConfigConstants;
import com.ralvifen.ulife.utils.MiaodouUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static AppApplication Instance;

    /**
     * 门禁广告图片切换集合
     */
    public static HashMap<String, Bitmap> advertBitmapMap = new HashMap<String, Bitmap>();

    /**
     * 开门信息
     */
    public static List<GuardAndKeysInfo.KeysInfo> mLookDoorInfoList = new ArrayList<GuardAndKeysInfo.KeysInfo>();
    public static int noticeCount = 0;
    /**
     * 妙兜开门工具，由开门页首次进入时创建，供钥匙列表等共用
     */
    public static MiaodouUtil mMiaodouUtil;
    /**
     * Created only in initThirdSDK; while it is null, enableSipSpeak ignores every call.
     */
    private DPowerService service;
    private UmengPush mUmengPush;
    /**
     * Makes initThirdSDK run its setup at most once per process; it is read and written only
     * inside that synchronized method.
     */
    private boolean isInit;

    @Override
    public void onCreate() {
        super.onCreate();
        SharePreferenceUtil.getInstance().setAppContext(this);
        UserPreferenceUtil.getInstance().setAppContext(this);
        Instance = this;
        MultiDex.install(AppApplication.this);
        initFresco();
        // Only pre-initializes here; the full UMConfigure.init waits for initThirdSDK.
        UMConfigure.preInit(this, "UMENG_APP_KEY_PLACEHOLDER", XUtil.getMetaValue(this, "UMENG_CHANNEL"));
        // The flag defaults to false, so on a first launch with nothing stored this branch is
        // skipped and setup waits for the next initThirdSDK call.
        boolean popPrivacy = (boolean) SharePreferenceUtil.getInstance().get("popup_privacy", false);
        if (popPrivacy) {
            //用户同意隐私政策后才初始化第三方SDK
            initThirdSDK();
        }
    }

    public static AppApplication getInstance() {
        return Instance;
    }

    /**
     * 初始化第三方SDK
     */
    public synchronized void initThirdSDK() {
        if (isInit) return;
        isInit = true;
        mUmengPush = new UmengPush(this);
        UMConfigure.submitPolicyGrantResult(this, true);//用户同意隐私政策的逻辑代码
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", XUtil.getMetaValue(this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "UMENG_PUSH_SECRET_PLACEHOLDER");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setLogEnabled(true);
        mUmengPush.initPush();
        BehaviorDataReport.init(Instance);
        // An exception from this init is caught and printed, so the intercom observer and the
        // service below are still set up.
        try {
            LeelinManager.getInstance().init(AppApplication.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntercomObserver.getIns().init(getApplicationContext(), true, false);
        service = new DPowerService(this);
        Log.e("deviceToken", "initThirdSDK");
    }

    private void initFresco() {
        Fresco.initialize(this, new ConfigConstants().getImagePipelineConfig(this));
    }

    /**
     * Returns null until initThirdSDK has created the push helper.
     */
    public String getClientID() {
        if (mUmengPush != null) {
            return mUmengPush.getClientID();
        }
        return null;
    }

    /**
     * true starts the service and false stops it; both are ignored until initThirdSDK has created
     * it.
     */
    public void enableSipSpeak(boolean isEnable) {
        if (service != null) {
            if (isEnable) {
                service.start();
            } else {
                service.stop();
            }
        }
    }
}
