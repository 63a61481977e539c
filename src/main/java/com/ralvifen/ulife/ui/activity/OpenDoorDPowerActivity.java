/*
 * Drives the Bluetooth door-unlock page. It loads the list of openable locks from a preference
 * cache and then from HttpRequestLock. A tap on the round button checks runtime permissions,
 * location service and Bluetooth, then hands every lock's device code to DPBleManager. The result
 * arrives in unlockCallback, or an 8-second timeout fires first; both paths report the outcome to
 * the server, update the status text and re-enable the button 3 seconds later. Locks the scan
 * found are listed below as rows that retry one device, and a success with an advert ready opens
 * OpenDoorResultActivity.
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
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.dpower.blelib.DPBleManager;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EvenCouponMessage;
import com.ralvifen.ulife.http.HttpRequestLock;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.LockInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.ShortcutUtils;
import com.ralvifen.ulife.ui.dialog.OpenDoorDialog;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * D-Power 蓝牙门禁开门页
 */
public class OpenDoorDPowerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the Bluetooth-enable and location-settings results apart in
     * onActivityResult; REQUEST_LOCATION_PERMISSION is used for every runtime permission request,
     * whichever permissions it asks for.
     */
    private static final int REQUEST_BLUETOOTH_OPENED = 30001;
    private static final int REQUEST_LOCATION_OPENED = 30002;
    private static final int REQUEST_LOCATION_PERMISSION = 30003;

    private HttpRequestLock httpRequestLock;
    private DPBleManager mDPBleManager;
    private ShortcutUtils mShortcutUtils;
    /**
     * 快捷方式名称
     */
    private final String mShortcutName = OpenDoorActivity.class.getCanonicalName(); // the shortcut opens the router (addShortCutCompact)

    /***
     * auto 自动执行开门
     */
    private boolean mAuto = false;

    /**
     * 返回按钮
     */
    RelativeLayout mBack;
    TextView btnHelp;
    TextView btnFeedback;
    /***
     * 当前房屋
     */
    TextView tvCurrentHouse;

    /***
     * 开门按钮动画
     */
    RippleView rvOpenDoor;
    /***
     * 锁图片
     */
    ImageView imLock;
    /***
     * 操作引导文字
     */
    TextView txtMsg;
    /***
     * 当前开门的门禁名称
     */
    TextView tvStatus;
    RelativeLayout rlOpenDoor;
    /***
     * 创建快捷方式
     */
    TextView createShortcut;
    TextView tvListDesc;
    LinearLayout llDoorList;

    /**
     * Locks the user may open; filled from the cached JSON in initData and replaced by each
     * successful query in onSuccess, and null until either supplies it.
     */
    private List<LockInfo> lockList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtil.getInstance().setAppContext(AppApplication.getInstance());
        setContentView(R.layout.activity_unlock_dpower);
        XUtil.setActionBar(this, true);


        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        btnHelp = (TextView) findViewById(R.id.btn_help);
        btnFeedback = (TextView) findViewById(R.id.btn_feedback);
        tvCurrentHouse = (TextView) findViewById(R.id.tv_current_house);
        rvOpenDoor = (RippleView) findViewById(R.id.rv_open_door);
        imLock = (ImageView) findViewById(R.id.im_lock);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
        tvStatus = (TextView) findViewById(R.id.tv_lock_info);
        rlOpenDoor = (RelativeLayout) findViewById(R.id.ll_open_door);
        createShortcut = (TextView) findViewById(R.id.tv_shortcut);
        tvListDesc = (TextView) findViewById(R.id.tv_list_desc);
        llDoorList = (LinearLayout) findViewById(R.id.ll_door_list);

        // Set by the caller's "auto" extra; onResume uses it to press the open button once without
        // a tap.
        mAuto = getIntent().getBooleanExtra("auto", false);
        mPageName = "手机开门";

        EventBus.getDefault().register(this);

        mShortcutUtils = new ShortcutUtils(this);
        mDPBleManager = new DPBleManager(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Ripple base size 180dp and growth 30dp, converted to pixels for this screen's density.
        rvOpenDoor.setRoundSize(XUtil.dip2px(mContext, 180.0F));
        rvOpenDoor.setMaxRoundAddRadius(XUtil.dip2px(mContext, 30.0F));

        mBack.setOnClickListener(this);
        rlOpenDoor.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        createShortcut.setOnClickListener(this);

        // 已存在快捷方式时隐藏创建按钮
        if (mShortcutUtils.checkShortcutIsExists(null, mShortcutName)) {
            createShortcut.setVisibility(View.GONE);
        } else {
            createShortcut.setVisibility(View.VISIBLE);
        }
        tvCurrentHouse.setText(BindCommunityManager.getInstance().getHouseText());
    }

    @Override
    public void initData() {
        mDPBleManager = new DPBleManager(this);
        httpRequestLock = new HttpRequestLock(this, this);
        // The cached lock list lets a door be opened before the query answers; the loading dialog
        // only covers the case with nothing cached, and queryPerms runs either way so the list is
        // refreshed, with its reply landing in onSuccess or onFail.
        String lockStr = (String) SharePreferenceUtil.getInstance().get("_dpower_lock_info", "");
        if (!TextUtils.isEmpty(lockStr)) {
            lockList = JSON.parseArray(lockStr, LockInfo.class);
        }
        if (CheckParamsUtils.checkListIsZero(lockList)) {
            showLoadingDialog();
        }
        httpRequestLock.queryPerms();

        // Prepares the advert under the same key that handleMessage queries after a successful
        // unlock.
        AdvertManager.getInst().prepare(this, "OPEN_DOOR_SUCCESS", true);
    }

    @Override
    public void onClick(View v) {
        // Back also finishes the page; backToMain first starts the main screen when this page
        // would otherwise leave nothing behind.
        if (v == mBack) {
            backToMain();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == btnHelp) {
            Intent intent = new Intent(OpenDoorDPowerActivity.this, ServiceActivity.class);
            intent.putExtra("title", "手机开门帮助");
            intent.putExtra("target", "https://help.example/front/help/gotoHelpsDetailPage.do?helpPkno=shoujikaimen");
            startActivity(intent);

            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_OPEN_DOOR_HELP);
        } else if (v == btnFeedback) {
            Intent intent = new Intent(OpenDoorDPowerActivity.this, SuggestionActivity.class);
            intent.putExtra("data_params", "openDoor");
            startActivity(intent);
        } else if (v == rlOpenDoor) {
            // A tap on the big button passes no lock, so every listed lock is tried.
            openDoor(null);
        } else if (v == createShortcut) {
            createShortcutDialog();
        }
    }

    /**
     * Starts MainActivity only when the tracked activity stack holds fewer than two entries, for
     * example just this page, so finishing it does not leave the app; with two or more the page
     * below is shown instead.
     */
    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (ActivityUiManager.getInstance().getStackSize() < 2) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-open waits for granted permissions and a non-empty lock list. mAuto is cleared when
        // the click actually fires or when the permission dialog is denied, so a later resume after
        // a grant tries again.
        if (mAuto && requestPermissions()) {
            if (!CheckParamsUtils.checkListIsZero(lockList)) {
                mAuto = false;
                rlOpenDoor.performClick();
            }
        }

        // Reported on every resume, not only on creation, with the caller's "source" extra, which
        // is null when the intent has none.
        Map<String, String> eventInfo = new HashMap(4);
        eventInfo.put("source", getIntent().getStringExtra("source"));
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_OPEN_DOOR_PAGE, eventInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register in onCreate so coupon events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    private void createShortcutDialog() {
        try {
            //创建快捷方式
            ShortcutUtils.addShortCutCompact(this, OpenDoorActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click is reported whether or not adding the shortcut threw; a failure is only
        // logged.
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CREATE_SHORTCUT);
    }

    private void openDoor(LockInfo mockLock) {
        // Each check launches its own system prompt and returns false, so the user taps again
        // after answering it; permissions come first because on API 31 and up the Bluetooth enable
        // prompt needs BLUETOOTH_CONNECT, which requestPermissions asks for.
        if (!requestPermissions()) return;
        if (!requestOpenLocation()) return;
        if (!requestOpenBluetooth()) return;
        // With no specific lock there must be listed locks to try; a row click supplies its own
        // lock and skips this check.
        if (CheckParamsUtils.checkObjectIsNull(mockLock) && CheckParamsUtils.checkListIsZero(lockList)) {
            Toaster.showLong(this, "可开门列表为空，请刷新重试");
            return;
        }
        // Codes to unlock: three listed locks give three codes for one unlock call, while a row
        // click gives just its own code and shows its name in tvStatus.
        List<String> datas = new ArrayList<>(5);
        if (CheckParamsUtils.checkObjectIsNull(mockLock)) {
            for (LockInfo info : lockList) {
                datas.add(info.getDeviceCode());
            }
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(mockLock.getShowName());
            datas.add(mockLock.getDeviceCode());
        }

        // The button stays disabled until the 3-second reset in updateOpenStatus, which runs after
        // either the callback or the timeout below.
        rvOpenDoor.startRipple();
        rlOpenDoor.setEnabled(false);
        txtMsg.setText("开门中");
        // If no callback arrives within 8 seconds, mCancelRunnable reports a scan timeout;
        // handleMessage removes it when a result comes first.
        txtMsg.postDelayed(mCancelRunnable, 8000);
        mDPBleManager.unlockWithDevices(datas, unlockCallback);

        Map<String, String> eventInfo = new HashMap(4);
        eventInfo.put("source", getIntent().getStringExtra("source"));
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_OPEN_DOOR, eventInfo);
    }

    /***
     * 8秒取消超时
     */
    private final Runnable mCancelRunnable = () -> {
        // An empty target hides the lock name, and a null device is sent with the report because
        // no device answered.
        updateOpenStatus("", DPBleManager.Res.unlockErrorScanTimeout);
        reportOpenResult(DPBleManager.Res.unlockErrorScanTimeout,null);
    };

    private final DPBleManager.DPBleCallback unlockCallback = new DPBleManager.DPBleCallback() {

        @Override
        public <T> void handleMessage(DPBleManager.Res res, T data, String target) {
            // Cancels the pending timeout before anything else, so a result that arrives in time
            // is not followed by a timeout report.
            if (txtMsg != null)
                txtMsg.removeCallbacks(mCancelRunnable);
            // Once the page is closing, the result is neither reported nor shown.
            if (isFinishing()) return;
            try {
                reportOpenResult(res, target);
                updateOpenStatus(target, res);

                @SuppressWarnings("unchecked")
                List<String> lockListTemp = (List<String>) data;
                if (CheckParamsUtils.checkListIsZero(lockListTemp) || CheckParamsUtils.checkListIsZero(lockList)) {
                    llDoorList.removeAllViews();
                    tvListDesc.setVisibility(View.GONE);
                    llDoorList.setVisibility(View.GONE);
                } else {
                    tvListDesc.setVisibility(View.VISIBLE);
                    llDoorList.setVisibility(View.VISIBLE);
                    showLock(lockListTemp);
                }

                // The result page opens only for a success and only when the advert manager
                // answers true for the prepared key.
                if (res == DPBleManager.Res.unlockSuccess && AdvertManager.getInst().query("OPEN_DOOR_SUCCESS")) {
                    Intent intent = new Intent(OpenDoorDPowerActivity.this, OpenDoorResultActivity.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * target is the device code that answered; matching ignores case, and if several locks match,
     * the last one's name is shown.
     */
    private void updateOpenStatus(String target, DPBleManager.Res res) {
        try {
            if (TextUtils.isEmpty(target)) {
                //未成功。也不知道是哪把
                tvStatus.setVisibility(View.GONE);
            } else {
                for (LockInfo info : lockList) {
                    if (target.equalsIgnoreCase(info.getDeviceCode())) {
                        tvStatus.setText(info.getShowName());
                        tvStatus.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Success vibrates, switches the ripple colour and shows the open-lock image; any
            // other result picks a label and toast per result, and a result not named below keeps
            // the generic failure label with no toast.
            if (res == DPBleManager.Res.unlockSuccess) {
                vibrator();
                txtMsg.setText("开门成功");
                rvOpenDoor.setRipplePaintColor(R.color.open_door_second_color);
                imLock.setImageResource(R.mipmap.ic_lock_o);
            } else {
                String text = "开门失败";
                if (res == DPBleManager.Res.unlockFailed) {
                    text = "开锁失败";
                    Toaster.showLong(this, "请检查权限和信号后重试或查看使用帮助");
                } else if (res == DPBleManager.Res.unlockErrorNoDeviceParams) {
                    text = "没有权限";
                    Toaster.showLong(this, "请检查应用权限后重试或查看使用帮助");
                } else if (res == DPBleManager.Res.unlockErrorScanTimeout) {
                    text = "扫描超时";
                    Toaster.showLong(this, "请在距离门禁2米范围内重新尝试开门");
                } else if (res == DPBleManager.Res.unlockErrorNoUsableDevices) {
                    text = "无可用设备";
                    Toaster.showLong(this, "请检查权限和信号后重试或查看使用帮助");
                } else if (res == DPBleManager.Res.unlockErrorConnectFailed) {
                    text = "连接设备失败";
                    Toaster.showLong(this, "请检查权限和信号后重试或查看使用帮助");
                }
                txtMsg.setText(text);
            }

            // Schedules the reset 3 seconds later, restoring the prompt, closed-lock image and
            // main ripple colour and re-enabling the button; it is skipped if the page is
            // finishing by then.
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    txtMsg.setText("点击开门");
                    imLock.setImageResource(R.mipmap.ic_lock_c);
                    //3秒后恢复开门按钮
                    rlOpenDoor.setEnabled(true);
                    tvStatus.setVisibility(View.GONE);
                    rvOpenDoor.setRipplePaintColor(R.color.open_door_main_color);
                    rvOpenDoor.stopRipple();
                    rvOpenDoor.invalidate();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void vibrator() {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern in milliseconds alternates wait and vibrate: wait 0, vibrate 200, pause 300,
        // vibrate 400; -1 plays it once without repeating.
        long[] pattern = {0, 200, 300, 400};
        vib.vibrate(pattern, -1);
    }

    /**
     * Rows follow lockList order, not scan order: with lockList [A, B] and data ["b", "a"] the
     * rows are A then B. Codes match ignoring case, a code repeated in data adds its lock twice,
     * and codes with no matching lock are dropped.
     */
    public void showLock(List<String> data) {
        llDoorList.removeAllViews();
        List<LockInfo> doorList = new ArrayList<>(5);
        for (LockInfo lockInfo : lockList) {
            for (String str : data) {
                if (str.equalsIgnoreCase(lockInfo.getDeviceCode())) {
                    doorList.add(lockInfo);
                }
            }
        }
        for (LockInfo info : doorList) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.list_item_door, llDoorList, false);
            TextView name = itemView.findViewById(R.id.tv_name);
            name.setText(info.getShowName());
            // Each row retries only its own lock through openDoor, passing the same permission,
            // location and Bluetooth checks.
            itemView.setOnClickListener(v -> openDoor(info));
            llDoorList.addView(itemView);
        }
    }

    /**
     * Maps each result to the code and message sent by reportRecord: success 0, then 1001 to 1005
     * for failed, no permission, scan timeout, no usable devices and connect failure; any other
     * result is sent as 0 with the success message. macAddress receives the callback's target, or
     * null from the timeout.
     */
    private void reportOpenResult(DPBleManager.Res res,String macAddress) {
        String msg;
        String rcode;
        if (res == DPBleManager.Res.unlockSuccess) {
            msg = "开锁成功";
            rcode = "0";
        } else {
            if (res == DPBleManager.Res.unlockFailed) {
                rcode = "1001";
                msg = "开锁失败";
            } else if (res == DPBleManager.Res.unlockErrorNoDeviceParams) {
                msg = "没有设置开锁权限";
                rcode = "1002";
            } else if (res == DPBleManager.Res.unlockErrorScanTimeout) {
                msg = "扫描超时";
                rcode = "1003";
            } else if (res == DPBleManager.Res.unlockErrorNoUsableDevices) {
                msg = "无可用设备";
                rcode = "1004";
            } else if (res == DPBleManager.Res.unlockErrorConnectFailed) {
                msg = "连接设备失败";
                rcode = "1005";
            } else {
                rcode = "0";
                msg = "开锁成功";
            }
        }
        httpRequestLock.reportRecord(macAddress, rcode, msg);
    }

    /***
     * 接收优惠券 开门页接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCouponMessage(EvenCouponMessage msg) {
        Log.i("EvenCouponMessage", "rev" + msg.getMsgType());
        if (!this.isFinishing()) {
            CouponManager.getInst().showCoupon(this);
        }
    }

    /*****************************************供其他调用*************************************/


    public boolean isBluetoothAvailable() {
        // A null adapter means the device has no Bluetooth, which counts as unavailable.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) return false;
        return bluetoothAdapter.isEnabled();
    }

    /**
     * True when either the GPS or the network location provider is on.
     */
    public static boolean isLocationOpen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /*****************************************自体处理*****************************************/

    private boolean requestOpenBluetooth() {
        // Returns false whether or not the enable prompt is shown, so the user taps again once
        // Bluetooth is on. On API 31 and up, without BLUETOOTH_CONNECT granted, no prompt appears.
        if (!isBluetoothAvailable()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                return false;
            startActivityForResult(enableIntent, REQUEST_BLUETOOTH_OPENED);
            return false;
        }
        return true;
    }

    private boolean requestOpenLocation() {
        //API 23~30 需开启定位服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!isLocationOpen(getApplicationContext())) {
                Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(enableLocationIntent, REQUEST_LOCATION_OPENED); // 设置完成后返回到原来的界面
                return false;
            }
        }
        return true;
    }

    private boolean requestPermissions() {
        // Returns true only when every permission for this API level is granted; otherwise it
        // requests the whole set and returns false, and the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_LOCATION_PERMISSION);
                return false;
            }
            return true;
        }
        // Below API 31, both location permissions plus the legacy Bluetooth permissions are
        // required.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, REQUEST_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request stops auto-open, so onResume does not ask again.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // One denial is enough, for example scan granted but connect denied; an empty result
            // array leaves mAuto set.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    mAuto = false;
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth-enable and location-settings codes are handled: OK shows a 5-second
        // initialising tip, cancel shows a toast, and other result codes do nothing.
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            if (requestCode == REQUEST_BLUETOOTH_OPENED) {
                if (resultCode == RESULT_OK)
                    showBluetoothInitTips("蓝牙初始化中...");
                else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_LOCATION_OPENED) {
                if (resultCode == RESULT_OK)
                    showBluetoothInitTips("GPS初始化中...");
                else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "不允许GPS开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void showBluetoothInitTips(String str) {
        OpenDoorDialog msg = new OpenDoorDialog(OpenDoorDPowerActivity.this, str, false);
        try {
            msg.showDialog();
            // Closes the tip after 5 seconds; a failure to show it is only logged.
            new Handler().postDelayed(msg::closeDialog, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int requestCode, Object message) {
        dismissLoadingDialog();
        try {
            // The message is expected to be a String; if the cast throws, the generic failure text
            // is shown instead.
            Toaster.showInFailRequest(this, (String) message);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showInFailRequest(this, "操作失败");
        }

    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        dismissLoadingDialog();
        if (requestCode == BlkConstant.TYPE_OF_QUERY_PERMS) {
            // Every reply replaces the in-memory list, but the cache is written only for a
            // non-empty reply, so an empty reply leaves the old cache for the next launch.
            lockList = (List<LockInfo>) data;
            if (!CheckParamsUtils.checkListIsZero(lockList)) {
                SharePreferenceUtil.getInstance().put("_dpower_lock_info", JSON.toJSONString(lockList));
            }
        }
    }
}
