/*
 * Wraps the Miaodou Bluetooth key SDK to open entrance doors for the logged-in user and report the
 * outcome. Callers build virtual keys from KeysInfo records and hand them to the SDK, then start a
 * scan or a direct open. The SDK calls back through the MDActionListener methods here. A found key
 * is opened at once. A successful open plays a sound, closes the progress dialog, notifies
 * registered listeners and reports to the server, while an error is retried up to twice before it
 * is mapped and passed to listeners. The isOpening and isInit flags are shared by all these paths.
 */
package com.ralvifen.ulife.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.http.HttpRequestLockAndKey;
import com.ralvifen.ulife.model.GuardAndKeysInfo;
import com.ralvifen.ulife.ui.dialog.OpenDoorDialog;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiaodouUtil implements MDActionListener {
    private Activity mContext;

    private SoundPool mSp;// 声明一个SoundPool
    private int soundId;// 定义一个整型用load（）；来设置suondID
    private int shakesoundId;
    private OpenDoorDialog mLoadingDialog;
    private List<MiaodouResultListener> mMiaodouResultListeners;
    /**
     * Shared by all instances; successHttpOpenDoor searches it to map an opened key back to its
     * server-side key record, so it must be filled before a successful open for that open to be
     * reported.
     */
    public static List<GuardAndKeysInfo.KeysInfo> mLookDoorInfoList = new ArrayList<>();
    /**
     * isOpening blocks a second direct open while one is pending and is cleared by each success
     * and error path; isInit records that initMiaoDou registered with the SDK and is cleared by
     * unregisterMiaodouAgent.
     */
    private boolean isOpening = false, isInit = false;
    private int openDoorType = 1;
    /**
     * Retries used for the current open; reset by the list-based openDoor and serviceDoor and
     * incremented in the keyed onError.
     */
    public int currentCount = 0;

    public interface MiaodouResultListener {
        void onOpenFailure(int result);

        void onOpenSuccess();
    }

    public MiaodouUtil(Activity mContext) {
        this.mContext = mContext;
        mMiaodouResultListeners = new CopyOnWriteArrayList<>();
        // Up to 10 simultaneous streams on the music stream; the ring sound loaded next is played
        // on a successful open.
        mSp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundId = mSp.load(mContext, R.raw.ring, 1);
        if (mLoadingDialog == null) {
            // Built on the application context rather than the Activity; shown by the string-based
            // openDoor and closed on both success and error.
            mLoadingDialog = new OpenDoorDialog(AppApplication.getInstance(), "正在开门，请稍后", false);
        }
    }

    public void setMiaodouSuccessListener(MiaodouResultListener listener) {
        synchronized (this) {
            // Duplicate registrations are ignored so a listener is notified once per result.
            if (!mMiaodouResultListeners.contains(listener)) {
                mMiaodouResultListeners.add(listener);
            }
        }
    }

    public void removeMiaodouSuccessListener(MiaodouResultListener listener) {
        synchronized (this) {
            if (mMiaodouResultListeners.contains(listener)) {
                mMiaodouResultListeners.remove(listener);
            }
        }
    }

    public void initMiaoDou() {
        // Does nothing when Bluetooth is off or missing, leaving isInit false, so callers that
        // check isInit afterwards skip or defer their SDK call.
        if (isBluetoothAvailable(false) && !isInit) {
            MiaodouKeyAgent.init(mContext);
            MiaodouKeyAgent.registerBluetooth(mContext);
            MiaodouKeyAgent.setNeedSensor(false);
            // Registers this object so the SDK's scan, found-key, completion and error events
            // arrive in the overridden methods below.
            MiaodouKeyAgent.setMDActionListener(this);
            isInit = true;
        }
    }

    @Override
    public void scaningDevices() {
        Log.e("MiaodouUtil", "scaningDevices");

    }

    @Override
    public void findAvaliableKey(MDVirtualKey key) {
        // A key found during a scan is opened immediately, with no prompt.
        MiaodouKeyAgent.openDoor(key);
        Log.e("MiaodouUtil", "findAvaliableKey " + key.community + "||" + key.name);

    }

    @Override
    public void onComplete(int type, MDVirtualKey key) {
        // 1008: door opened
        if (type == 1008) {
            Log.e("MiaodouUtil", "onComplete:" + key.pid + " community:" + key.community + " name:" + key.name);
            successOpenDoor(key);
        }
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onOpendoorGetSurpirsed(List<BigSurprise> list) {

    }

    @Override
    public void onError(int type, int code) {
        Log.e("MiaodouUtil", "onError code1:" + code);
        onErrorOpen(type, code);
    }

    @Override
    public void onError(int type, int code, MDVirtualKey key) {
        Log.e("MiaodouUtil", "onError code2:" + code);
        // With a key, the same key is retried while currentCount is 0 or 1. After a fresh
        // openDoor(list), the first two errors retry and the third goes to onErrorOpen. Without a
        // key there is nothing to retry.
        if (key != null) {
            Log.e("MiaodouUtil", "pid: " + key.pid);

            if (currentCount < 2) {
                MiaodouKeyAgent.openDoor(key);
                currentCount++;
            } else {
                onErrorOpen(type, code);
            }

        } else {
            onErrorOpen(type, code);
        }
    }

    /**
     * Sound and dialog close come first, then listeners, then the server report; isOpening is
     * cleared so the next direct open is accepted.
     */
    private void successOpenDoor(MDVirtualKey key) {
        playSound();
        isOpening = false;
        mLoadingDialog.closeDialog();
        synchronized (this) {
            if (mMiaodouResultListeners.size() != 0) {
                // The copy-on-write list iterates over a snapshot, so a listener that removes
                // itself here doesn't disturb the loop.
                for (MiaodouResultListener listener : mMiaodouResultListeners) {
                    if (listener != null)
                        listener.onOpenSuccess();
                }
            }

        }
        successHttpOpenDoor(key);
    }

    private void successHttpOpenDoor(MDVirtualKey key) {
        // The callback ignores every result, so a failed report is silent and doesn't affect what
        // listeners were already told.
        HttpRequestLockAndKey lockAndKey = new HttpRequestLockAndKey(mContext, new HttpResultCallBack() {
            @Override
            public void onSuccess(int tag, Object ret) {
            }

            @Override
            public void onFail(int tag, int statuCode, Object turn) {

            }

            @Override
            public void onFail(int tag, Object ret) {

            }
        });
        // Only the first record matching community, entrance name and pid is reported; with no
        // match no request is sent.
        for (GuardAndKeysInfo.KeysInfo info : mLookDoorInfoList) {
            if (key.community.equals(info.getCommunityPkno()) && key.name.equals(info.getEntranceGuardName()) && key.pid.equals(info.getPid())) {
                lockAndKey.successDoor(UserInfo.getInstance().getUser().getMembersPkno(), info.getEntranceGuardKeyPkno());
                break;
            }
        }
    }

    private void playSound() {
        // Full volume on both channels, priority 0, no loop, normal rate.
        mSp.play(this.soundId, 1, 1, 0, 0, 1);

    }

    public void playShakeSound() {
        mSp.play(this.shakesoundId, 1, 1, 0, 0, 1);
    }

    public void onErrorOpen(int timeout, int errCode) {
        Log.e("MiaodouUtil", "errCode3: " + errCode);
        mLoadingDialog.closeDialog();

        // Every branch leaves isOpening false. All codes, unknown ones included, still reach the
        // listeners below with the raw errCode.
        switch (errCode) {
            case -2009:
            case 0:
            case -2007:
            case -2006:
                noAvaliableDevice();
                break;
            case -2005:
            case -2004:
            case -2002:
            case -2001:
                openFailure(true);
                break;
            case -2003:
                noAvaliableDevice();
                break;
            // 下面未知情况操作：
            default:
                isOpening = false;
                break;
        }
        synchronized (this) {
            if (mMiaodouResultListeners != null) {
                for (MiaodouResultListener listener : mMiaodouResultListeners) {
                    if (listener != null)
                        listener.onOpenFailure(errCode);
                }
            }
        }
    }

    public void openFailure(boolean isSecond) {
        isOpening = false;
    }

    private void noAvaliableDevice() {
        isOpening = false;
    }

    public void openDoor(List<GuardAndKeysInfo.KeysInfo> keysInfos) {
        currentCount = 0;
        boolean hasDoor = false;
        List<MDVirtualKey> username = new ArrayList<>();

        // An empty list shows a toast and returns before the SDK is initialised or touched.
        if (keysInfos.size() == 0) {
            Toaster.showLong(mContext.getApplicationContext(), "暂未开放！");
            return;
        }

        if (!isInit) {
            Log.e("MiaodouUtil", "init");
            initMiaoDou();
        }
        // Each record becomes a virtual key tied to the logged-in user's login name.
        for (GuardAndKeysInfo.KeysInfo keysInfo : keysInfos) {
            Log.e("MiaodouUtil", "openDooorList:" + keysInfo.getPid());
            MDVirtualKey key1 = MiaodouKeyAgent.makeVirtualKey(mContext,
                    UserInfo.getInstance().getUser().getLoginName(),
                    keysInfo.getEntranceGuardName(),
                    keysInfo.getCommunityPkno(),
                    keysInfo.getKeyStr());
            username.add(key1);
            hasDoor = true;
        }

        if (hasDoor) {
            Log.e("MiaodouUtil", "hasDoor");
            if (MiaodouKeyAgent.keyList != null) {
                MiaodouKeyAgent.keyList.clear();
            }
            // The SDK's static key list is replaced wholesale, so keys from an earlier call don't
            // stay in it for the scan.
            MiaodouKeyAgent.keyList = username;
            Log.e("MiaodouUtil", "keyList size: " + MiaodouKeyAgent.keyList.size());

            // If initMiaoDou did nothing because Bluetooth is off, no scan starts and the keys
            // stay in keyList until a later scan.
            if (isInit) {
                Log.e("MiaodouUtil", "scanDevices");
                MiaodouKeyAgent.scanDevices();
            }

        } else {
            Toaster.showLong(mContext.getApplicationContext(), "没有可用的门禁，您可用进入智能门禁进行申请！");
        }

    }

    /**
     * Same key setup as the list-based openDoor but silent: no toast, no logging and no
     * initialisation, and it starts a scan whether or not isInit is set.
     */
    public void serviceDoor(List<GuardAndKeysInfo.KeysInfo> keysInfos) {
        currentCount = 0;
        boolean hasDoor = false;
        List<MDVirtualKey> username = new ArrayList<>();

        if (keysInfos.size() == 0) {
            return;
        }
        for (GuardAndKeysInfo.KeysInfo keysInfo : keysInfos) {
            MDVirtualKey key1 = MiaodouKeyAgent.makeVirtualKey(mContext,
                    UserInfo.getInstance().getUser().getLoginName(),
                    keysInfo.getEntranceGuardName(),
                    keysInfo.getCommunityPkno(),
                    keysInfo.getKeyStr());
            username.add(key1);
            hasDoor = true;
        }

        if (hasDoor) {
            if (MiaodouKeyAgent.keyList != null) {
                MiaodouKeyAgent.keyList.clear();
            }
            MiaodouKeyAgent.keyList = username;
            MiaodouKeyAgent.scanDevices();
        }

    }

    public void openDoor(String userId, String entranceName, String communityPkno, String keyStr) {
        // While an open is pending, a further call does not open; it only clears isOpening so the
        // following call can try again.
        if (!isOpening) {
//            \u84dd\u7259\u76f8\u5173\uff1a
            if (isBluetoothAvailable(false)) {
                if (isInit) {
                    mLoadingDialog.showDialog();
                    isOpening = true;
                    MiaodouKeyAgent.openDoor(mContext, userId, entranceName, communityPkno, keyStr);
                } else {
                    Log.e("MiaodouUtil", "未初始化");
                    initMiaoDou();
                    mLoadingDialog.showDialog();
                    isOpening = true;
                    // Right after initialisation the open is delayed by 5 seconds; new Handler()
                    // binds to the calling thread's Looper, so this must run on a Looper thread
                    // such as the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            MiaodouKeyAgent.openDoor(mContext, userId, entranceName, communityPkno, keyStr);
                        }
                    }, 5000);

                }
            } else {
                // With Bluetooth off or absent, the current activity is asked to prompt the user
                // to enable it, with request code 1; no open is attempted and isOpening stays
                // false.
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ActivityUiManager.getInstance().currentActivity().startActivityForResult(i, 1);
            }
        } else {
            isOpening = false;
        }
    }

    /**
     * Same flow as the string-based version, but for a prebuilt key and without the progress
     * dialog.
     */
    public void openDoor(final MDVirtualKey mMDVirtualKey) {
        if (!isOpening) {
//          \u84dd\u7259\u76f8\u5173\uff1a
            if (isBluetoothAvailable(false)) {
                if (isInit) {
                    isOpening = true;
                    MiaodouKeyAgent.openDoor(mMDVirtualKey);
                } else {
                    Log.e("MiaodouUtil", "未初始化");
                    initMiaoDou();
                    isOpening = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            MiaodouKeyAgent.openDoor(mMDVirtualKey);
                        }
                    }, 5000);

                }
            } else {
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ActivityUiManager.getInstance().currentActivity().startActivityForResult(i, 1);
            }
        } else {
            isOpening = false;
        }
    }

    /**
     * 检查硬件设备是否有效
     *
     * @param showTips 如果PAD不支持蓝牙显示Tips提示
     * @return 蓝牙可用且已开启时返回true
     */
    public boolean isBluetoothAvailable(boolean showTips) {
        // bluetooth check.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth; every call in this class
        // passes showTips false, so only the return value matters there.
        if (mBluetoothAdapter == null) {
            if (showTips) {
                Toaster.showLong(mContext, "没有可用的蓝牙模块！");
            }
            return false;
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                if (showTips) {
                    showDoorDialogTips("蓝牙未开启");
                }
                return false;
            }
        }
        return true;
    }

    private void showDoorDialogTips(String tips) {
        // A new dialog is made each time and closed automatically after 2 seconds.
        final OpenDoorDialog mOpenDoorDialog = new OpenDoorDialog(AppApplication.getInstance(), tips, false);
        mOpenDoorDialog.showNoAnimDialog();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                mOpenDoorDialog.closeDialog();
            }
        }, 2000);
    }

    /**
     * isInit is cleared afterwards, so initMiaoDou on this instance will register again.
     */
    public void unregisterMiaodouAgent() {
        MiaodouKeyAgent.unregisterMiaodouAgent();
        isInit = false;
    }

    public int getOpenDoorType() {
        // Only stored and returned here; it defaults to 1 and nothing in this class reads it.
        return openDoorType;
    }

    public void setOpenDoorType(int openDoorType) {
        this.openDoorType = openDoorType;
    }
}
