/*
 * Runs a phone door-opening screen: it sets up TalleNoSDK with a key and secret stored in
 * preferences and sends the open command through DeviceProxy. onCreate binds the views, registers
 * with EventBus, wires the click listeners and a broadcast receiver, starts the SDK refresh and
 * asks for permissions. A tap on the door area must pass the permission, location-service,
 * Bluetooth and SDK-data checks in that order before openDoor starts the ripple and disables the
 * button. HandleUIMessage receives EventOpenDoor events carrying a Notice, shows the outcome and
 * restores the idle screen five seconds later. onDestroy undoes the receiver and EventBus
 * registrations.
 */
package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EvenCouponMessage;
import com.ralvifen.ulife.event.EventOpenDoor;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.model.ZeroKeyInfo;
import com.ralvifen.ulife.receiver.DeviceNoticeReceiver;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.ShortcutUtils;
import com.ralvifen.ulife.ui.dialog.OpenDoorDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainTitleView;
import com.ralvifen.ulife.view.RippleView;
import com.talleno.talkback.visualintercom.VisualIntercomProxy;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.accesscontrol.callback.Notice;
import com.oecommunity.core.TalleNoSDK;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenDoorZeroActivity extends BaseActivity implements View.OnClickListener {
    MainTitleView titleView;
    RippleView rvOpenDoor;
    ImageView imLock;
    TextView txtMsg;
    RelativeLayout llOpenDoor;
    TextView txtTip;

    TextView visitorAuthorization;

    TextView createShortcut;

    /**
     * 用来创建和管理快捷方式
     */
    private ShortcutUtils mShortcutUtils;

    /**
     * The shortcut is both checked in initView and added in createShortcutDialog for
     * OpenDoorActivity, not this class, so the check and the add refer to the same target.
     */
    private final String mShortcutName = OpenDoorActivity.class.getCanonicalName(); // the shortcut opens the router (addShortCutCompact)

    private DeviceNoticeReceiver mReceiver;

    /**
     * Read from the "auto" extra and cleared on the first onResume, so only one automatic tap
     * happens per launch, even if the screen resumes again later.
     */
    private boolean mAuto = false;

    private TalleNoSDK mTallenoSDK = null;
    private DeviceProxy mDeviceProxy = null;

    /**
     * 开启蓝牙结果请求码
     */
    private static final int REQUEST_BLUETOOTH_OPENED = 30001;
    private static final int REQUEST_LOCATION_OPENED = 30002;
    /**
     * Used for both permission sets, the Bluetooth-only pair on API 31+ as well as the location
     * and legacy Bluetooth set below it.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 30003;
    RelativeLayout mBack;

    RelativeLayout mIntroduceRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which reads the key info through the same SharePreferenceUtil
        // instance.
        SharePreferenceUtil.getInstance().setAppContext(AppApplication.getInstance());
        setContentView(R.layout.activity_open_door);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mIntroduceRl = (RelativeLayout) findViewById(R.id.right_rl);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        rvOpenDoor = (RippleView) findViewById(R.id.rv_open_door);
        imLock = (ImageView) findViewById(R.id.im_lock);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
        llOpenDoor = (RelativeLayout) findViewById(R.id.ll_open_door);
        txtTip = (TextView) findViewById(R.id.txt_tip);
        visitorAuthorization = (TextView) findViewById(R.id.visitor_authorization);
        createShortcut = (TextView) findViewById(R.id.create_shortcut);
        XUtil.setActionBar(this, true);
        mAuto = getIntent().getBooleanExtra("auto", false);
        mPageName = "手机开门";
        // Registration is matched by the unregister in onDestroy; the two @Subscribe methods
        // receive events only while this activity is registered.
        EventBus.getDefault().register(this);
        mShortcutUtils = new ShortcutUtils(this);
        mDeviceProxy = DeviceProxy.getInstance(this);

        mTallenoSDK = TalleNoSDK.getInstance(this);

        // Order matters: initView needs mShortcutUtils, and initData needs mTallenoSDK and
        // mDeviceProxy, all of which are assigned above.
        initView();

        initData();

        // Asks for permissions up front; the boolean result is ignored here because onClick checks
        // again before opening.
        requestPermissions();
    }

    @Override
    public void initView() {
        super.initView();
        // 主界面开门动画
        rvOpenDoor.setRoundSize(XUtil.dip2px(mContext, 180.0F));
        // Both sizes are given in dp and converted to pixels, so the ripple keeps the same look on
        // every screen density.
        rvOpenDoor.setMaxRoundAddRadius(XUtil.dip2px(mContext, 30.0F));
        mBack.setOnClickListener(this);
        llOpenDoor.setOnClickListener(this);
        mIntroduceRl.setOnClickListener(this);
        createShortcut.setOnClickListener(this);
        visitorAuthorization.setOnClickListener(this);
        visitorAuthorization.setVisibility(View.VISIBLE);
        //初始化时需要判断是否已经创建快捷方式，并做出相应样式处理，true:已经被创建
        if (mShortcutUtils.checkShortcutIsExists(null, mShortcutName)) {
            createShortcut.setVisibility(View.GONE);
        } else {
            createShortcut.setVisibility(View.VISIBLE);
        }
        mReceiver = new DeviceNoticeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.oecommunity.accesscontrol.NOTICE_RECEIVER");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered here and unregistered in onDestroy; initView must therefore run only once per
        // instance.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void initData() {
        /* 这一步是调试 */
        TalleNoSDK.setDebug(true);
        User user = UserInfo.getInstance().getUser();
        // The key and secret come from the ZeroKeyInfo saved under "door_type", which must already
        // exist when this screen opens.
        ZeroKeyInfo zeroKeyInfo = SharePreferenceUtil.getInstance().getObject("door_type", ZeroKeyInfo.class);
        mTallenoSDK.init(zeroKeyInfo.getKey(), zeroKeyInfo.getSecret(), 40);
        // Refreshes data for the logged-in user's login name; on success an empty list of
        // supported units only shows a toast, and the visual intercom is still initialised.
        mTallenoSDK.refreshInfo(user.getLoginName(), result -> {
            if (result.isSuccess()) {
                if (mDeviceProxy.getSupportUnits().isEmpty()) {
                    Toaster.showShort(this, "该用户未分配任何开门权限");
                }
                // 初始化visual intercom sdk
                VisualIntercomProxy.getInstance(this).initVisualIntercom(this);
            } else {
                Toaster.showShort(this, "更新失败: " + result.getMessage());
            }
        });

        // Prepared here so that the query made on a successful open can decide whether to show
        // OpenDoorResultActivity.
        AdvertManager.getInst().prepare(this, "OPEN_DOOR_SUCCESS", true);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            // backToMain runs before finish so MainActivity can be started while this activity is
            // still on the stack.
            backToMain();
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == mIntroduceRl) {
            Intent intent = new Intent(this, ServiceActivity.class);
            intent.putExtra("title", "手机开门帮助");
            intent.putExtra("target", "https://help.example/front/help/gotoHelpsDetailPage.do?helpPkno=shoujikaimen");
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_OPEN_DOOR_HELP);
        } else if (v == llOpenDoor) {
            //先检查权限
            if (!requestPermissions()) {
                // Each gate returns false after starting its own prompt, so the tap ends here and
                // the user has to tap again once the prompt is answered; onActivityResult never
                // retries the open.
                return;
            }
            if (!requestOpenLocation()) {
                return;
            }
            if (!requestOpenBluetooth()) {
                return;
            }
            if (!mTallenoSDK.isDataInit()) {
                // Returns with no message while the SDK data is not ready, for example before
                // refreshInfo has finished.
                return;
            }
            openDoor();
        } else if (v == createShortcut) {
            createShortcutDialog();
        } else if (v == visitorAuthorization) {
            startActivity(new Intent(this, DoorVisitorZeroActivity.class));
        }
    }

    /**
     * Starts MainActivity only when ActivityUiManager reports fewer than 2 activities, so that
     * finishing this one does not leave the app without a screen.
     */
    private void backToMain() {
        Intent intentMainActivity = new Intent();
        intentMainActivity.setClass(this, MainActivity.class);
        int stackSize = ActivityUiManager.getInstance().getStackSize();
        if (stackSize < 2) {
            startActivity(intentMainActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAuto) {
            mAuto = false;
            // Runs the same tap path, permission and Bluetooth checks included, as a real click on
            // the door area.
            llOpenDoor.performClick();
        }

        Map<String, String> map = new HashMap<>(4);
        // The "source" extra may be absent, which puts a null value in the map.
        map.put("source", getIntent().getStringExtra("source"));

        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_OPEN_DOOR_PAGE, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 创建快捷方式
     */
    private void createShortcutDialog() {
        try {
            // Any exception from adding the shortcut is printed and swallowed, and the click event
            // below is still reported.
            ShortcutUtils.addShortCutCompact(this, OpenDoorActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CREATE_SHORTCUT);
    }

    private void openDoor() {
        rvOpenDoor.startRipple();
        // Stays disabled until the delayed reset in HandleUIMessage turns it back on, which blocks
        // repeated open commands while one is in progress.
        llOpenDoor.setEnabled(false);
        mDeviceProxy.openTheDoor(null);
        Map<String, String> map = new HashMap<>(4);
        map.put("source", getIntent().getStringExtra("source"));
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_OPEN_DOOR, map);
    }

    /**
     * Runs on the main thread and requires msg.getData() to be a non-null Notice. Every case
     * except TRIGGER falls through to the five-second reset; TRIGGER returns early, so the button
     * stays disabled and the ripple keeps running until a later notice arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleUIMessage(EventOpenDoor msg) {
        Notice notice = (Notice) msg.getData();
        switch (notice) {
            case SUCCESS: {
                txtMsg.setText("门已打开");
                rvOpenDoor.setRipplePaintColor(R.color.open_door_second_color);
                // A successful open is reported for coupons, and the result page opens only if the
                // advert prepared in initData is available.
                CouponManager.getInst().reportBehavior(this, "OPEN_DOOR_SUCCESS", null);
                if (AdvertManager.getInst().query("OPEN_DOOR_SUCCESS")) {
                    startActivity(new Intent(this, OpenDoorResultActivity.class));
                }
            }
            break;
            case BLE_ERROR: {
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText("蓝牙出错，建议重启蓝牙");

            }
            break;
            case BE_TOO_FAR_AWAY:
            case PLEASE_RETRY_AFTER_NEAR_THE_DOOR: {
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText("请靠近门禁重试");
            }
            break;
            case NO_FOUND_DEVICE: {
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText("没找到蓝牙设备");
            }
            break;
            case NO_LOGIN:
            case UNAUTHORIZED: {
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText("用户验证有问题");
            }
            break;
            case NO_OPEN_DEVICE: {
                txtTip.setText("没能打开蓝牙设备");
                txtTip.setVisibility(View.VISIBLE);
            }
            break;
            case OPERATE_OVERTIME: {
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText("开门操作超时");
            }
            break;
            case TRIGGER:
                return;
            case LOSE_AREA_UNMATCHED:
            case LOSE_UNAUTHORIZED:
            case NO_HOUSE:
            case EMPTY_CONFIG:
                txtTip.setVisibility(View.VISIBLE);
                txtTip.setText("用户验证有问题");
                break;
            // Notices not listed above show no tip but still schedule the reset.
            default:
                break;
        }
        // Created on the main thread, so the reset runs on the main looper. Each notice posts its
        // own reset; the isFinishing check keeps it from touching views once the activity is
        // closing.
        new Handler().postDelayed(() -> {
            if (isFinishing()) return;
            txtMsg.setText("点击开门");
            imLock.setImageResource(R.mipmap.icon_lock);
            llOpenDoor.setEnabled(true);
            txtTip.setVisibility(View.GONE);
            rvOpenDoor.setRipplePaintColor(R.color.open_door_main_color);
            rvOpenDoor.stopRipple();
            rvOpenDoor.invalidate();
        }, 5000);
    }

    /**
     * Shows the coupon on the main thread, unless the activity is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCouponMessage(EvenCouponMessage msg) {
        if (isFinishing()) return;
        CouponManager.getInst().showCoupon(this);
    }

    /**
     * 判断蓝牙是否可用（支持&&打开）
     *
     * @return true 蓝牙可用 false 不支持或未打开
     */
    public boolean isBluetoothAvailable() {

        //获取蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //检查蓝牙适配器
        if (mBluetoothAdapter == null) {
            // A null default adapter means the device has no Bluetooth at all.
            return false;
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * 判断是否打开了定位
     *
     * @return true 已打开 false 未打开
     */
    public static boolean isLocationOpen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider on its own is enough to count as location being open.
        if (isGpsProvider || isNetWorkProvider) {
            return true;
        }

        return false;
    }


    /**
     * 请求打开蓝牙设备
     *
     * @return true表示蓝牙已经开启，否则没有
     */
    private boolean requestOpenBluetooth() {
        // Returns true only when Bluetooth is already on. Otherwise it returns false, either after
        // launching the system enable prompt or with no prompt at all when BLUETOOTH_CONNECT is
        // missing on API 31+.
        if (!isBluetoothAvailable()) {
            Intent enableBle = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // From API 31, without BLUETOOTH_CONNECT the enable prompt is not launched and the tap just fails.
            // requestPermissions is expected to have obtained it first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            startActivityForResult(enableBle, REQUEST_BLUETOOTH_OPENED);
            return false;
        }
        return true;
    }

    private boolean requestOpenLocation() {
        // Only checks from API 23 up to, but not including, API 31; on newer versions this gate
        // always passes, because the permissions there are BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                && !isLocationOpen(getApplicationContext())) {
            startActivityForResult(new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_OPENED);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when every needed permission is already granted; otherwise it asks for
     * them and returns false.
     */
    private boolean requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //检查蓝牙权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                    + ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            //没授权，开始申请
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_LOCATION_PERMISSION);
            return false;
        }
        //检查定位和蓝牙权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                + ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                + ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                + ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        //没授权，开始申请
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN}, REQUEST_LOCATION_PERMISSION);
        return false;
    }

    /**
     * On RESULT_OK either request shows a five-second tip dialog, on RESULT_CANCELED it shows a
     * toast, and any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_BLUETOOTH_OPENED) {
            if (resultCode == RESULT_OK) {
                showBluetoothInitTips("蓝牙初始化中...");// 蓝牙开启成功
            } else if (resultCode == RESULT_CANCELED) {
                //用户拒绝开启蓝牙
                Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_LOCATION_OPENED) {
            if (resultCode == RESULT_OK) {
                showBluetoothInitTips("GPS初始化中...");// 定位开启成功
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "不允许GPS开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The dialog closes itself after 5000 ms; an exception from showing it is printed and the
     * close is not scheduled.
     */
    private void showBluetoothInitTips(String bluetoothTips) {
        OpenDoorDialog mOpenDoorDialog = new OpenDoorDialog(OpenDoorZeroActivity.this, bluetoothTips, false);
        try {
            mOpenDoorDialog.showDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOpenDoorDialog.closeDialog();
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
