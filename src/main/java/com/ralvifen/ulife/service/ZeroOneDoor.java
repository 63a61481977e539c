/*
 * Opens a door through the access-control SDK in two stages. checkEnv initialises the SDK with the
 * key and secret from ZeroKeyInfo and refreshes the user's data; when that succeeds and the user
 * has supported units, it marks setup done and opens the door itself. openDoor registers this
 * object on EventBus along with a broadcast receiver, then asks DeviceProxy to open. The receiver
 * reposts the SDK's notice as an EventOpenDoor, and HandleUIMessage reports it to the
 * OpenResultListener and unregisters both. setOpenListener must be called before checkEnv.
 */
package com.ralvifen.ulife.service;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.ralvifen.ulife.event.EventOpenDoor;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.model.ZeroKeyInfo;
import com.ralvifen.ulife.receiver.DeviceNoticeReceiver;
import com.ralvifen.ulife.utils.UserInfo;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.accesscontrol.callback.Notice;
import com.oecommunity.core.TalleNoSDK;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 0-1 开门实现方式（public: EventBus 调用其订阅方法）
 */
public class ZeroOneDoor {

    private final static String TAG = "YouLifeService";
    private Context mContext;
    private DeviceProxy mDeviceProxy = null;
    private TalleNoSDK mTallenoSDK = null;
    private DeviceNoticeReceiver mReceiver;
    private OpenResultListener mOpenListener;
    /**
     * Becomes true only after a successful refresh that returns at least one supported unit. Until
     * then, each checkEnv call repeats init and refresh.
     */
    private boolean isSetup = false;

    /**
     * 构造函数
     *
     * @param context
     */
    ZeroOneDoor(Context context) {
        mContext = context;
        mDeviceProxy = DeviceProxy.getInstance(context);
        mTallenoSDK = TalleNoSDK.getInstance(context);
    }

    /**
     * 设置开锁结果监听
     *
     * @param openListener
     */
    void setOpenListener(OpenResultListener openListener) {
        mOpenListener = openListener;
    }


    /**
     * 检测sdk环境和参数
     */
    synchronized boolean checkEnv(ZeroKeyInfo mOpenInfo) {

        // The logged-in user must be non-null here, since its login name drives the refresh.
        User user = UserInfo.getInstance().getUser();
        if (!isSetup) {
            mTallenoSDK.init(mOpenInfo.getKey(), mOpenInfo.getSecret(), 40);
            mTallenoSDK.refreshInfo(user.getLoginName(), new RequestCallback<String>() {
                @Override
                public void onResult(Result<String> result) {
                    if (!result.isSuccess()) {
                        Log.e(TAG, "更新失败");
                        mOpenListener.onOpenFailure(YouLifeService.MSG_SDK_NO_INIT,"sdk init failure");
                    } else if (mDeviceProxy.getSupportUnits().isEmpty()) {
                        //判断所提供的设备是否可以进行开锁（数据更新后才知道）
                        Log.e(TAG, "该用户未分配任何开门权限");
                        mOpenListener.onOpenFailure(YouLifeService.MSG_SDK_NO_INIT,"user no perms");
                    } else {
                        //成功
                        isSetup = true;
                        openDoor();
                    }
                }
            });
            // False tells the caller not to open now; the callback opens the door once setup is
            // done.
            return false;
        }
        return true;
    }


    /**
     * 开门操作
     */
    synchronized void openDoor() {
        // The guard keeps a repeated call from adding a second receiver while an attempt is
        // pending. Both registrations are removed again when a listed notice arrives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            mReceiver = new DeviceNoticeReceiver();
            IntentFilter filter = new IntentFilter("com.oecommunity.accesscontrol.NOTICE_RECEIVER");
            filter.addCategory("android.intent.category.DEFAULT");
            mContext.registerReceiver(mReceiver, filter);
        }
        // The result arrives later as a broadcast notice, not from this call.
        mDeviceProxy.openTheDoor(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleUIMessage(EventOpenDoor event) {
        Notice notice = (Notice) event.getData();
        Log.e(TAG, "response: " + notice.name());
        // Notice values not listed below produce no report and leave both subscriptions in place
        // for a later notice.
        switch (notice) {
            case SUCCESS:
                mOpenListener.onOpenSuccess();
                EventBus.getDefault().unregister(this);
                mContext.unregisterReceiver(mReceiver);
                break;
            case PLEASE_RETRY_AFTER_NEAR_THE_DOOR:  // 离门禁较远，请靠近门禁后重试
            case NO_FOUND_DEVICE:                   // 找不到设备
            case BLE_ERROR:                         // 蓝牙错误
            case UNAUTHORIZED:                      // 没有操作权限
            case NO_LOGIN:                          // 没有登陆
            case NO_OPEN_DEVICE:                    // 找不到可用的门禁设备
            case EMPTY_CONFIG:                      // 缺少必须的配置项
            case BE_TOO_FAR_AWAY:                   // 离门禁太远了
            case LOSE_AREA_UNMATCHED:               // 无边界开锁权限，但不在附近
            case LOSE_UNAUTHORIZED:                 // 无边界开锁权限，但不在授权时间范围
            case NO_HOUSE:                          // 该社区未绑定任何房屋或者房间
            case OPERATE_OVERTIME:                  // 开锁超时
                // Every listed failure collapses into MSG_SDK_ERR_RESP, and the notice name in the
                // text is the only detail passed on.
                mOpenListener.onOpenFailure(YouLifeService.MSG_SDK_ERR_RESP,"sdk inner error: " + notice.name());
                EventBus.getDefault().unregister(this);
                mContext.unregisterReceiver(mReceiver);
                break;
        }
    }


}
