/*
 * Opens a door over Bluetooth through the shared MiaodouUtil, using a list of door keys read from
 * the preference cache or fetched from the server. onCreate binds the views, registers for
 * EventBus and requests location and Bluetooth permissions; initView then either fetches the
 * current bound area and chains into the key fetch, or fetches keys only when the cache is empty.
 * A tap on the door button checks location services, then openDoor checks keys, audit status and
 * Bluetooth before starting the ripple, querying a bonus and handing the keys to MiaodouUtil. Door
 * results come back in onOpenSuccess or onOpenFailure, which reset the screen after five seconds,
 * while network replies arrive in onSuccess and onFail and are told apart by request type.
 */
package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.bonus.BonusListener;
import com.ralvifen.ulife.bonus.BonusManager;
import com.ralvifen.ulife.bonus.entities.Bonus;
import com.ralvifen.ulife.bonus.entities.BonusQuery;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EvenCouponMessage;
import com.ralvifen.ulife.http.HttpReport;
import com.ralvifen.ulife.http.HttpRequestBindAreaLockList;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.EventTrack;
import com.ralvifen.ulife.model.GuardAndKeysInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.report.OpenDoorReport;
import com.ralvifen.ulife.shortcut.ShortcutUtils;
import com.ralvifen.ulife.ui.dialog.BindAreaDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.OpenDoorDialog;
import com.ralvifen.ulife.ui.dialog.RewardDialog;
import com.ralvifen.ulife.utils.MiaodouUtil;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click handler, door-result listener and bonus listener, so each callback
 * branches on the view or request type it receives.
 */
public class OpenDoorMiaodouActivity extends BaseActivity implements View.OnClickListener, MiaodouUtil.MiaodouResultListener, BonusListener {
    /**
     * These views are assigned by the generated ViewBinder during ButterKnife.bind and are null
     * before that call and after unbind.
     */
    RelativeLayout mBack;
    RelativeLayout mIntroduceRl;
    RelativeLayout ll_kai;
    RippleView mRippleView;
    TextView txt_msg;
    TextView txt_tip;
    ImageView im_lock;
    TextView create_shortcut;
    TextView visitor_authorization;
    private RewardDialog rewardDialog;
    private BonusQuery mBonusQuery;

    private static final int PERMS_BLUE_LOCATION_STATE = 20001;
    private static final int REQUEST_LOCATION_PERMISSION = 20002;

    /**
     * Taken from the auto extra; onResume clears it before simulating the tap, so coming back to
     * this page does not open the door again.
     */
    private boolean mAuto = false;
    /**
     * Becomes true the first time getLockKeyList runs and is never set back to false, so
     * onOpenFailure starts at most one key refresh on its own.
     */
    private boolean isUpdate = false;
    // 钥匙列表是否更新成功，随开门失败日志上报
    private boolean updateState = false;
    private HttpReport httpEvent = new HttpReport(this, this);
    private LoadingDialog mLoadingDialog;
    /**
     * May be replaced by null when the cache holds nothing, so the code checks both null and empty
     * before indexing it.
     */
    private List<GuardAndKeysInfo.KeysInfo> mKeysList = new ArrayList<>();
    // 启动快捷方式的包名类名
    private String mShortcutName = OpenDoorActivity.class.getCanonicalName(); // the shortcut opens the router (addShortCutCompact)
    private ShortcutUtils mShortcutUtils;
    private HttpRequestHome httpRequestHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door);

        mAuto = getIntent().getBooleanExtra("auto", false);
        mPageName = "手机开门";
        // The preference store needs the application context before initView reads the cached key
        // list from it.
        SharePreferenceUtil.getInstance().setAppContext(AppApplication.getInstance());
        mShortcutUtils = new ShortcutUtils(this);

        // Has to come before initView, which dereferences the bound views straight away.
        ButterKnife.bind(this);

        // Paired with the unregister call in onDestroy; coupon events are delivered on the main
        // thread to HandleCouponMessage.
        EventBus.getDefault().register(this);

        initView();
        checkPermissions();

        // Uses the same key that onOpenSuccess passes to query when it decides whether to show the
        // result screen.
        AdvertManager.getInst().prepare(this, "OPEN_DOOR_SUCCESS", true);
    }

    @Override
    public void initView() {
        super.initView();

        mBack.setOnClickListener(this);
        ll_kai.setOnClickListener(this);
        mIntroduceRl.setOnClickListener(this);

        mRippleView.setRoundSize(XUtil.dip2px(mContext, 180));
        mRippleView.setMaxRoundAddRadius(XUtil.dip2px(mContext, 30));

        mLoadingDialog = new LoadingDialog(mContext, "加载钥匙中", false);

        // The MiaodouUtil instance lives in a static field on the application and is created only
        // once, which is why both door-result callbacks remove this activity as listener.
        if (AppApplication.mMiaodouUtil == null) {
            AppApplication.mMiaodouUtil = new MiaodouUtil(this);
            AppApplication.mMiaodouUtil.initMiaoDou();
        }

        // When no user is stored, the login screen opens, this activity finishes and the rest of
        // setup is skipped.
        if (!checkLogin()) {
            return;
        }

        // 优先检测缓存
        mKeysList = SharePreferenceUtil.getInstance().getObject("mLookDoorInfoList", List.class);

        // If the audit check fails, the current bound area is requested first; a non-null reply in
        // onSuccess then calls getLockKeyList.
        if (!BindCommunityManager.getInstance().checkAuditStatus(this, false)) {
            mLoadingDialog.show();
            httpRequestHome = new HttpRequestHome(this, this);
            httpRequestHome.getBindAreaCurrent();
        } else {
            if (mKeysList == null || mKeysList.size() == 0) {
                // 获取钥匙
                mLoadingDialog.show();
                getLockKeyList();
            } else {
                // Only the first key decides whether visitor authorization is offered; the other
                // keys are not consulted.
                if (mKeysList.get(0).getIsVisitorOpened()) {
                    visitor_authorization.setVisibility(View.VISIBLE);
                } else {
                    visitor_authorization.setVisibility(View.GONE);
                }
            }
        }

        rewardDialog = new RewardDialog(this);

        // 检测是否已经存在快捷方式
        if (mShortcutUtils.checkShortcutIsExists(null, mShortcutName)) {
            create_shortcut.setVisibility(View.GONE);
        } else {
            create_shortcut.setVisibility(View.VISIBLE);
        }
        create_shortcut.setOnClickListener(this);
        visitor_authorization.setOnClickListener(this);

        // Paired with removeBonusListener in onDestroy; this is how openDoor's queryBonus result
        // reaches onBonusQuery.
        BonusManager.getInst().setBonusListener(this);
    }

    /**
     * Returns false after starting login with isOpenDoor set and finishing, so a caller must stop
     * as soon as it gets false.
     */
    private boolean checkLogin() {
        if (UserInfo.getInstance().getUser() == null) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("isOpenDoor", true);
            startActivity(loginIntent);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Counts location as on when either the GPS or the network provider is enabled.
     */
    public static boolean isLocationOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Below Android 6.0 no check is made; otherwise, with location off, it opens the location
     * settings and returns false, and onActivityResult calls openDoor for
     * REQUEST_LOCATION_PERMISSION whatever the user chose there.
     */
    private boolean checkLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // 判断是否打开位置信息GPS
        if (isLocationOpen(getApplicationContext())) {
            return true;
        } else {
            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(locationIntent, REQUEST_LOCATION_PERMISSION);
            return false;
        }
    }

    /**
     * All four permissions are requested together as soon as any single one is not granted.
     */
    private void checkPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    },
                    PERMS_BLUE_LOCATION_STATE);
        }
    }

    /**
     * Records that a refresh was attempted, then asks for the logged-in member's keys; the reply
     * is handled under TYPE_OF_GET_LOCK_DOOR_KEY_LIST, and a user must be present because getUser
     * is dereferenced directly.
     */
    private void getLockKeyList() {
        isUpdate = true;

        HttpRequestBindAreaLockList httpRequestBindAreaLockList = new HttpRequestBindAreaLockList(this, this);
        httpRequestBindAreaLockList.requestLockDoorListStart(UserInfo.getInstance().getUser().getMembersPkno());
    }

    @Override
    public void onResume() {
        super.onResume();

        // 带auto参数进入时，直接开门
        if (mAuto) {
            mAuto = false;
            ll_kai.performClick();
        }

        // Every resume reports a page view carrying the launching intent's source extra, which may
        // be null.
        Map<String, String> attributes = new HashMap<>(4);
        attributes.put("source", getIntent().getStringExtra("source"));
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_OPEN_DOOR_PAGE, attributes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCouponMessage(EvenCouponMessage message) {
        // Skipped once the activity is finishing, so no coupon is shown on a closing screen.
        if (isFinishing()) {
            return;
        }
        CouponManager.getInst().showCoupon(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BonusManager.getInst().removeBonusListener(this);

        EventBus.getDefault().unregister(this);
    }

    /**
     * The checks run in order (keys present, audit passed, Bluetooth available), and only when all
     * pass is the button locked and the open started.
     */
    private void openDoor() {
        Map<String, String> attributes = new HashMap<>(4);
        attributes.put("source", getIntent().getStringExtra("source"));
        // The click is reported before any check, so attempts that are blocked are counted as
        // well.
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_OPEN_DOOR, attributes);

        if (mKeysList == null || mKeysList.size() == 0) {
            Toaster.showLong(mContext, "您好，请与优管家确认是否已开通手机开门权限！");
            return;
        }

        // 判断是否认证
        if (!BindCommunityManager.getInstance().checkAuditStatus(OpenDoorMiaodouActivity.this)) {
            new BindAreaDialog(mContext).showDialog();
            return;
        }

        // 设置苗豆开门钥匙
        MiaodouUtil.mLookDoorInfoList = mKeysList;

        // 校验蓝牙
        if (AppApplication.mMiaodouUtil.isBluetoothAvailable(false)) {
            AppApplication.mMiaodouUtil.setOpenDoorType(1);
            // Cleared so a bonus from an earlier attempt is not shown; onBonusQuery refills it,
            // and onOpenSuccess uses it only if it has arrived by then.
            mBonusQuery = null;
            // Stays disabled until the five-second reset in onOpenSuccess or onOpenFailure.
            ll_kai.setEnabled(false);  //禁用
            mRippleView.startRipple();
            txt_msg.setText("正在开门...");

            // 开门红包
            BonusManager.getInst().queryBonus(OpenDoorMiaodouActivity.this);

            // 开始开门流程
            AppApplication.mMiaodouUtil.setMiaodouSuccessListener(this);
            AppApplication.mMiaodouUtil.openDoor(mKeysList);
        } else {
            // 打开系统蓝牙设置对话框
            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 matches the Bluetooth branch of onActivityResult, which reinitialises
            // MiaodouUtil but does not open the door, so the user has to tap again.
            startActivityForResult(enableBluetooth, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached after the location settings screen whether or not location was turned on.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            openDoor();
        } else if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
            }
            // After Bluetooth is enabled, MiaodouUtil is initialised again while a tips dialog is
            // shown.
            if (resultCode == RESULT_OK) {
                showBluetoothInitTips("蓝牙初始化中...");
                AppApplication.mMiaodouUtil.initMiaoDou();
            }
        }
    }

    /**
     * The dialog closes itself after 5 * 1000 = 5000 ms through a Handler on the calling thread's
     * looper; exceptions thrown while showing it are only printed.
     */
    private void showBluetoothInitTips(String tips) {
        final OpenDoorDialog mOpenDoorDialog = new OpenDoorDialog(this, tips, false);
        try {
            mOpenDoorDialog.showDialog();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOpenDoorDialog.closeDialog();
                }
            }, 5 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Checked apart from the chain below, but mBack is never one of the later views, so at
        // most one branch runs per click.
        if (v == mBack) {
            backToMain();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        if (v == ll_kai) {
            // With location off, the settings screen opens and openDoor runs later from
            // onActivityResult instead of here.
            if (checkLocation()) {
                openDoor();
            }
        } else if (v == visitor_authorization) {
            if (mKeysList != null && mKeysList.size() > 0) {
                Intent intent = new Intent(mContext, AddVisitorInfoActivity.class);
                startActivity(intent);
            } else {
                Toaster.showLong(mContext, "您好，请与优管家确认是否已开通手机开门权限！");
            }
        } else if (v == mIntroduceRl) {
            Intent introduceIntent = new Intent(this, ServiceActivity.class);
            introduceIntent.putExtra("title", "手机开门帮助");
            introduceIntent.putExtra("target", "https://app.example/front//help/gotoHelpsDetailPage.do?helpPkno=shoujikaimen");
            startActivity(introduceIntent);

            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_OPEN_DOOR_HELP);
        } else if (v == create_shortcut) {
            createShortcutDialog();
        }
    }

    /**
     * 回到主页
     */
    private void backToMain() {
        // Starts the main screen only when the managed stack holds fewer than two activities, so
        // going back from this page does not leave the app empty.
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (ActivityUiManager.getInstance().getStackSize() < 2) {
            startActivity(mainIntent);
        }
    }

    private void createShortcutDialog() {
        try {
            // Targets OpenDoorActivity, the same class that mShortcutName uses for the existence
            // check in initView; a failure is printed and the event is still reported.
            ShortcutUtils.addShortCutCompact(this, OpenDoorActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上报创建快捷方式事件
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CREATE_SHORTCUT);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        // Key replies update the list and cache, bound-area replies store or clear the binding,
        // and open-record replies are only logged.
        if (type == BlkConstant.TYPE_OF_GET_LOCK_DOOR_KEY_LIST) {
            updateState = true;

            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.closeDialog();
            }

            if (obj != null) {
                List<GuardAndKeysInfo.KeysInfo> keysList = (List<GuardAndKeysInfo.KeysInfo>) obj;

                if (keysList.size() > 0) {
                    // An empty reply keeps the previous list; only a non-empty list replaces both
                    // mKeysList and the application-wide copy.
                    mKeysList = keysList;

                    AppApplication.mLookDoorInfoList = mKeysList;
                    if (mKeysList.get(0).getIsVisitorOpened()) {
                        visitor_authorization.setVisibility(View.VISIBLE);
                    } else {
                        visitor_authorization.setVisibility(View.GONE);
                    }
                }
            }

            // The value written is the application-wide list, which equals mKeysList only when
            // this reply was non-empty.
            SharePreferenceUtil.getInstance().setObject("mLookDoorInfoList", AppApplication.mLookDoorInfoList);
            if (mKeysList == null || mKeysList.size() == 0) {
                Toaster.showLong(mContext, "您好，请与优管家确认是否已开通手机开门权限！");
            }
        } else if (type == BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT) {
            // A null area means there is no binding, so the three stored binding keys and the
            // manager's area are cleared and no key fetch follows.
            if (obj == null) {
                SharePreferenceUtil.getInstance().remove("communityPkno");
                SharePreferenceUtil.getInstance().remove("bind_house_pk_no");
                SharePreferenceUtil.getInstance().remove("__current_bind_area__");
                // 置空该全局遍变量
                BindCommunityManager.getInstance().setBindCurrentArea(null);

                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.closeDialog();
                }
            } else {
                BindCurrentArea bindCurrentArea = (BindCurrentArea) obj;
                // Stores the area as JSON, which onFail later parses back as its fallback,
                // together with its community and house numbers, and then fetches keys for it.
                SharePreferenceUtil.getInstance().put("__current_bind_area__", JSON.toJSON(bindCurrentArea));
                SharePreferenceUtil.getInstance().put("communityPkno", bindCurrentArea.getCommunityPkno());
                SharePreferenceUtil.getInstance().put("bind_house_pk_no", bindCurrentArea.getHousePkno());
                BindCommunityManager.getInstance().setBindCurrentArea(bindCurrentArea);

                getLockKeyList();
            }
        } else if (type == BlkConstant.TYPE_OF_OPEN_DOOR_RECORD) {
            Log.e("OPEN_DOOR_RECORD", "success");
        }
    }

    @Override
    public void onFail(int type, Object obj) {
        // The loading dialog is closed for every failure type before branching.
        mLoadingDialog.closeDialog();

        if (type == BlkConstant.TYPE_OF_GET_LOCK_DOOR_KEY_LIST) {
            updateState = false;
        } else if (type == 5 || type == BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT) {
            BindCurrentArea bindCurrentArea = null;

            // Falls back to the area cached by an earlier successful reply; if it has a non-empty
            // community name, keys are fetched anyway.
            String bindAreaStr = (String) SharePreferenceUtil.getInstance().get("__current_bind_area__", "");
            if (!TextUtils.isEmpty(bindAreaStr)) {
                Log.e("MainActivity", bindAreaStr);

                bindCurrentArea = JSON.parseObject(bindAreaStr, BindCurrentArea.class);
            }

            if (bindCurrentArea != null && !TextUtils.isEmpty(bindCurrentArea.getCommunityName())) {
                // 获取钥匙
                getLockKeyList();
            } else {
                mLoadingDialog.dismiss();
            }
        } else if (type == BlkConstant.TYPE_OF_OPEN_DOOR_RECORD) {
            Log.e("OPEN_DOOR_RECORD", "failure");
        }
    }

    @Override
    public void onOpenFailure(int tag) {
        Logger.e("resultCode:" + tag);

        // 移除监听器
        AppApplication.mMiaodouUtil.removeMiaodouSuccessListener(this);

        if (isFinishing()) {
            return;
        }

        if (isUpdate || tag != -1000) {
            if (!isUpdate) {
                getLockKeyList();
            }

            txt_tip.setText("开门没有成功，错误码：" + tag);
        } else {
            getLockKeyList();

            mLoadingDialog.show();
            Toaster.showShort(this, "钥匙错误，请加载后重试");
        }
        txt_tip.setVisibility(View.VISIBLE);

        // After 5000 ms the idle state comes back unless the activity is finishing, and this is
        // what enables the door button again after openDoor disabled it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    txt_msg.setText("点击开门");
                    im_lock.setImageResource(R.mipmap.icon_lock);
                    ll_kai.setEnabled(true);   //恢复点击
                    txt_tip.setVisibility(View.GONE);

                    mRippleView.setRipplePaintColor(R.color.open_door_main_color);
                    mRippleView.stopRipple();
                    mRippleView.invalidate();
                }
            }
        }, 5 * 1000);

        // 上报开门失败日志
        reportOpenFailure(tag);
    }

    @Override
    public void onOpenSuccess() {
        if (AdvertManager.getInst().query("OPEN_DOOR_SUCCESS")) {
            startActivity(new Intent(this, OpenDoorResultActivity.class));
        }

        // 移除监听器
        AppApplication.mMiaodouUtil.removeMiaodouSuccessListener(this);

        if (isFinishing()) {
            return;
        }

        txt_msg.setText("门已打开");

        httpEvent.reportTracks(new EventTrack());

        // 开门成功，上报优惠券行为
        CouponManager.getInst().reportBehavior(this, "OPEN_DOOR_SUCCESS", null);

        mRippleView.setRipplePaintColor(R.color.open_door_second_color);
        im_lock.setImageResource(R.mipmap.icon_locked);

        // The reward is shown only if onBonusQuery answered before the door opened and its message
        // code is non-zero.
        if (mBonusQuery != null && mBonusQuery.getMsgCode() != 0) {
            rewardDialog.show(mBonusQuery.getRedPacketTips());
        }

        // Same 5000 ms reset as on failure, which enables the button again and stops the ripple.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    txt_msg.setText("点击开门");
                    im_lock.setImageResource(R.mipmap.icon_lock);
                    ll_kai.setEnabled(true);
                    txt_tip.setVisibility(View.GONE);

                    mRippleView.setRipplePaintColor(R.color.open_door_main_color);
                    mRippleView.stopRipple();
                    mRippleView.invalidate();
                }
            }
        }, 5 * 1000);
    }

    @Override
    public void onBonusQuery(BonusQuery bonusQuery) {
        mBonusQuery = bonusQuery;
    }

    @Override
    public void onBonusUpdate(Bonus bonus) {

    }

    /**
     * 开门失败，上报服务器，包含失败原因
     *
     * @param resultCode 失败错误码
     */
    private void reportOpenFailure(int resultCode) {
        // 30 is only the initial capacity; the 33 entries below simply make the map grow.
        HashMap<Integer, String> errMap = new HashMap<>(30);
        errMap.put(0, "ERR_UNKNOWN");
        errMap.put(-1000, "ERR_APP_KEY_MISS");
        errMap.put(-2001, "ERR_DEVICE_ADDRESS_EMPTY");
        errMap.put(-2002, "ERR_BLUETOOTH_DISABLE");
        errMap.put(-2003, "ERR_DEVICE_INVALID");
        errMap.put(-2004, "ERR_DEVICE_CONNECT_FAIL");
        errMap.put(-2005, "ERR_DEVICE_OPEN_FAIL");
        errMap.put(-2006, "ERR_DEVICE_DISCONNECT");
        errMap.put(-2007, "ERR_DEVICE_PARSE_RESPONSE_FAIL");
        errMap.put(-2008, "ERR_APP_ID_MISMATCH");
        errMap.put(-2009, "ERR_NO_AVAILABLE_DEVICES");
        errMap.put(-2010, "ERR_DEVICE_SCAN_TIMEOUT");
        errMap.put(-2011, "ERR_DEVICE_CONNECT_TIMEOUT");
        errMap.put(-2012, "ERR_KEY_STRING_PARSE_FAIL");
        errMap.put(-2013, "ERR_SHAKE_KEY");
        errMap.put(-2014, "ERR_OPEN_PARAMETER_WRONG");
        errMap.put(-2015, "ERR_BLE_SERVICE_FOUND_FAILURE");
        errMap.put(-2016, "ERR_BLE_CHARACTER_FOUND_FAILURE");
        errMap.put(-2017, "ERR_BLE_UPDATE_VALUE_FAILURE");
        errMap.put(-2018, "ERR_ANOPEN_THREAD_ALLREADYRUN");
        errMap.put(-2019, "ERR_NO_BLUETOOTH");
        errMap.put(-2020, "ERR_BLUETOOTH_WRONG");
        errMap.put(-2021, "ERR_PHONE_INVALID");
        errMap.put(-2022, "ERR_DEVICE_CALLBACK_TIMEOUT");
        errMap.put(-2023, "ERR_BLE_SERVICE_NOT_REG");
        errMap.put(-2024, "ERR_BLE_NOTWORK");
        errMap.put(-2027, "ERR_BLE_WRITEFAILED");
        errMap.put(-3001, "ERR_NETWORK_ERROR");
        errMap.put(-3002, "ERR_AUTHORIZE_INVALID");
        errMap.put(-3003, "ERR_USER_NON_EXIST");
        errMap.put(-3004, "ERR_NO_NEW_KEY");
        errMap.put(-3005, "ERR_NO_USEFUL_KEY");
        errMap.put(-4001, "ERR_JAR_PROGUARDED");

        OpenDoorReport openDoorReport = new OpenDoorReport();
        openDoorReport.setErrCode(resultCode);
        openDoorReport.setErrMsg(errMap.get(resultCode));
        openDoorReport.setKeysInfo(mKeysList);

        BindCurrentArea bindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        if (bindCurrentArea != null) {
            openDoorReport.setCommunityPkno(bindCurrentArea.getCommunityPkno());
            openDoorReport.setCommunityName(bindCurrentArea.getCommunityName());
        }

        if (UserInfo.getInstance().getUser() != null) {
            openDoorReport.setMemPkno(UserInfo.getInstance().getUser().getMembersPkno());
            openDoorReport.setUsername(UserInfo.getInstance().getUser().getLoginName());
        }

        openDoorReport.setUdpateStaue(updateState);
        // Produces text shaped like "BRAND: x RELEASE y MODEL z".
        openDoorReport.setDeviceInfo("BRAND: " + Build.BRAND
                + " RELEASE " + Build.VERSION.RELEASE
                + " MODEL " + Build.MODEL);

        String data = JSON.toJSONString(openDoorReport);

        // Results come back through onSuccess and onFail.
        HttpReport httpReport = new HttpReport(this, this);
        httpReport.reportResult(data);
    }
}
