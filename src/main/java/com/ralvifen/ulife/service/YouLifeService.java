/*
 * Exposes door opening to other apps through an AIDL binder. Clients register IYouLifeListener
 * callbacks, then ask whether a user is logged in, for the device id, or for a door to open. Each
 * answer is broadcast to all registered listeners instead of being returned. Opening checks
 * permissions, the Bluetooth adapter, community binding and stored door-type info, then hands off
 * to ZeroOneDoor, whose OpenResultListener callbacks report back here. Door-type info is read from
 * preferences; when it is missing it is fetched over HTTP, so a later attempt finds it cached.
 */
package com.ralvifen.ulife.service;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.aidl.IYouLifeListener;
import com.ralvifen.ulife.aidl.IYouLifeService;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestDoorType;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.ZeroKeyInfo;
import com.ralvifen.ulife.utils.UserInfo;

public class YouLifeService extends Service implements HttpResultCallBack, OpenResultListener {

    public final static String TAG = "YouLifeService";

    // 开门成功
    public final static int MSG_OPEN_SUCCESS = 1;
    // 蓝牙未打开
    public final static int MSG_BLUETOOTH_NO_OPENED = -500;
    // 无蓝牙用户类型
    public final static int MSG_BLUETOOTH_NO_USER = -501;
    // OE-EASY-SDK 参数无效
    public final static int MSG_BLUETOOTH_NO_KEY = -502;
    // SDK未初始化完成
    public final static int MSG_SDK_NO_INIT = -503;
    // SDK返回异常信息
    public final static int MSG_SDK_ERR_RESP = -504;
    // 用户未绑定园区信息
    public final static int MSG_USER_NO_BIND = -505;


    //httpRequest
    private HttpRequestDoorType mHttpRequestDoorType;

    //开门实现
    private ZeroOneDoor zeroOneDoor;

    /**
     * Listeners from bound clients. RemoteCallbackList drops entries whose process dies, and each
     * broadcast must sit between beginBroadcast and finishBroadcast.
     */
    private RemoteCallbackList<IYouLifeListener> mRespListeners;
    /**
     * Door-type info held in memory: set at creation if stored, or by onSuccess when the fetch
     * returns. openDoor reads through getOpenInfo rather than this field.
     */
    private ZeroKeyInfo mOpenInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // The preference helpers need the application context before any read. isLogin and
        // openDoor set it again before their own reads.
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
        UserPreferenceUtil.getInstance().setAppContext(getApplicationContext());

        // Built once per service, so its setup state and SDK subscriptions last across open
        // requests.
        zeroOneDoor = new ZeroOneDoor(getApplicationContext());
        Log.e(TAG, "onCreate service startup");
        mRespListeners = new RemoteCallbackList<>();
        // Must exist before getOpenInfo runs, because a missing cache makes that method use it.
        mHttpRequestDoorType = new HttpRequestDoorType(this, this);
        mOpenInfo = getOpenInfo();
    }

    /**
     * 获取开门对象
     *
     * @return
     */
    public ZeroKeyInfo getOpenInfo() {
        // Returns null when nothing is stored. The request it starts finishes later in onSuccess,
        // so the current caller still sees null and only a later call gets the fetched info.
        ZeroKeyInfo openInfo = SharePreferenceUtil.getInstance().getObject(
                "door_type", ZeroKeyInfo.class);
        if (openInfo != null) {
            return openInfo;
        } else {
            //请求接口，更新门禁信息 onSuccess
            mHttpRequestDoorType.getDoorType();
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        //返回IBinder实例
        return mRemoteServiceImpl;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Binder methods return nothing. Results reach clients through the response methods, which are
     * synchronized so broadcasts do not overlap.
     */
    private IYouLifeService.Stub mRemoteServiceImpl = new IYouLifeService.Stub() {


        @Override
        public void registerListener(IYouLifeListener listener) throws RemoteException {
            mRespListeners.register(listener);
        }

        @Override
        public void removeListener(IYouLifeListener listener) throws RemoteException {
            mRespListeners.unregister(listener);
        }

        @Override
        public void isLogin() throws RemoteException {
            YouLifeService.this.isLogin();
        }

        @Override
        public void openDoor() throws RemoteException {
            Log.e(TAG, "openDoor request");
            YouLifeService.this.openDoor();
        }

        @Override
        public void getWebParams() throws RemoteException {
            YouLifeService.this.getRspParams();
        }
    };

    /**
     * 返回相关参数给第三方(imei)
     */
    private void getRspParams() {
        // Utils.getDeviceId supplies the value that listeners receive as the imei.
        String imei = Utils.getDeviceId(this);

        responseParamsResult(imei);

    }

    /**
     * 回调通知参数
     *
     * @param imei
     */
    private synchronized void responseParamsResult(String imei) {
        //开始轮询
        final int N = mRespListeners.beginBroadcast();
        if (N == 0) return;
        for (int i = 0; i < N; i++) {
            // A RemoteException from one listener is printed, and the loop moves on to the rest.
            try {
                //发送操作
                mRespListeners.getBroadcastItem(i).onParamResponse(imei);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        //停止轮询
        mRespListeners.finishBroadcast();
    }


    /**
     * 回调用户是否登录
     */
    private void isLogin() {
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
        UserPreferenceUtil.getInstance().setAppContext(getApplicationContext());
        // Logged in means a local user record exists; no server check is made.
        boolean isLogin = UserInfo.getInstance().getLocalUser() != null ? true : false;
        responseLoginResult(isLogin);
    }


    /**
     * 回调用户是否登录
     */
    private synchronized void responseLoginResult(boolean isLogin) {
        //开始轮询
        final int N = mRespListeners.beginBroadcast();
        if (N == 0) return;
        for (int i = 0; i < N; i++) {
            try {
                //发送操作
                mRespListeners.getBroadcastItem(i).onLoginResponse(isLogin);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        //停止轮询
        mRespListeners.finishBroadcast();
    }


    private void openDoor() {
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
        UserPreferenceUtil.getInstance().setAppContext(getApplicationContext());
        // 缺少任一定位或蓝牙权限时直接返回
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            // A missing permission is reported with the same code and text as a disabled adapter
            // below.
            responseOpenDoorResult(MSG_BLUETOOTH_NO_OPENED, "please open blue switch ");
            return;
        }
        // 判断蓝牙是否打开
        boolean isBlueOk = this.isBluetoothAvailable();
        if (!isBlueOk) {
            responseOpenDoorResult(MSG_BLUETOOTH_NO_OPENED, "please open blue switch ");
            return;
        }

        // 判断用户是否有园区
        if (!BindCommunityManager.getInstance().checkAuditStatus(this, false)) {
            // A user without an approved community binding gets MSG_USER_NO_BIND, the code also
            // used for the two checks below.
            responseOpenDoorResult(MSG_USER_NO_BIND, "no bind");
            return;
        }
        try {

            // On a first attempt with nothing cached this is null and the attempt fails, while the
            // fetch it starts fills the cache for the next attempt.
            ZeroKeyInfo openInfo = getOpenInfo();
            if (openInfo == null) {
                responseOpenDoorResult(MSG_USER_NO_BIND, "get open info failure");
                return;
            }
            // 判断当前园区是否可以开锁
            boolean hasThisCommunity = false;
            BindCurrentArea area = BindCommunityManager.getInstance().getBindCurrentArea();
            //判断当前园区是否有权限
            for (String pkno : openInfo.getCommunities()) {
                if (pkno.equalsIgnoreCase(area.getCommunityPkno())) {
                    hasThisCommunity = true;
                    break;
                }
            }
            if (!hasThisCommunity) {
                responseOpenDoorResult(MSG_USER_NO_BIND, "community no perms");
                return;
            }

            // Set before checkEnv, because checkEnv's asynchronous setup reports failures through
            // this listener or opens the door itself.
            zeroOneDoor.setOpenListener(this);
            // checkEnv returns true only after an earlier setup succeeded. On first use it returns
            // false and opens the door from its own callback once setup finishes.
            if (zeroOneDoor.checkEnv(openInfo)) {
                zeroOneDoor.openDoor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown during the checks or SDK calls is reported to clients as
            // MSG_SDK_ERR_RESP.
            responseOpenDoorResult(MSG_SDK_ERR_RESP, "exception response");
        }
    }


    public boolean isBluetoothAvailable() {
        // Returns false both when the device has no adapter and when the adapter is switched off.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            // 设备不支持蓝牙
            return false;
        }
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 回调开门结果
     */
    private synchronized void responseOpenDoorResult(int code, String desc) {
        Log.e(TAG, "code: " + code + " desc: " + desc);
        //开始轮询
        final int N = mRespListeners.beginBroadcast();
        if (N == 0) return;
        for (int i = 0; i < N; i++) {
            try {
                //发送操作
                mRespListeners.getBroadcastItem(i).onOpenDoor(code, desc);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        //停止轮询
        mRespListeners.finishBroadcast();
    }

    @Override
    public void onOpenSuccess() {
        // Success maps to MSG_OPEN_SUCCESS, while failures keep the code and text given by
        // ZeroOneDoor.
        responseOpenDoorResult(MSG_OPEN_SUCCESS, "success");
    }

    @Override
    public void onOpenFailure(int resultCode, String desc) {
        responseOpenDoorResult(resultCode, desc);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_DOOR_TYPE) {
            //成功获取门禁信息
            ZeroKeyInfo openInfo = (ZeroKeyInfo) jsonObject;
            // Only a non-null door-type reply replaces the cached info and its stored copy. Other
            // request types are ignored.
            if (openInfo != null) {
                mOpenInfo = openInfo;
                SharePreferenceUtil.getInstance().setObject(
                        "door_type", mOpenInfo);
            }
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {

    }

    @Override
    public void onFail(int type, int retactCode, Object errorMsg) {
    }
}
