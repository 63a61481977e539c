/*
 * Joins the host app and the library's screens through one shared object. init sets up the toast
 * helper and the SIP layer with the application context, and login, logout, timeouts and SIP
 * callbacks are passed straight to SipInstance. The start* methods open the device, monitor-device
 * and monitor screens using the context read back from SipInstance. Two listener lists carry
 * traffic in opposite directions: get*, click* and monitorFinish send a request out to every
 * OutSideCallback so the host can supply data or act. update* and notify* send data or an action
 * string to every InSideCallback so registered screens can refresh.
 */
package com.android.libintercom.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.libintercom.activity.DeviceActivity;
import com.android.libintercom.activity.MonitorActivity;
import com.android.libintercom.activity.MonitorDeviceActivity;
import com.android.libintercom.activity.MonitorPadActivity;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.android.libsip.callback.SipCallback;
import com.android.libsip.service.SipInstance;
import com.android.libsip.utils.LogTools;
import com.android.libsip.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class IntercomObserver {

    private static final String TAG = IntercomObserver.class.getSimpleName();

    /**
     * Static, so every instance reports the same value; it is false until init sets it, which
     * selects the phone monitor screen.
     */
    private static boolean bIsPad = false;

    //外部回调接口
    private ArrayList<OutSideCallback> mOutSideCallbacks;
    //内部回调接口
    private ArrayList<InSideCallback> mInSideCallbacks;

    /**
     * 内部回调接口
     */
    public interface InSideCallback {
        void onUpdateDeviceView(List<Device> deviceList);
        void onNotifyDeviceView(String action);

        void onUpdateMonitorDeviceView(List<MonitorDevice> deviceList);
        void onNotifyMonitorDeviceView(String action);

        /**
         * removeRange receives updateRecordView's reset flag unchanged.
         */
        void onUpdateRecordView(List<Record> recordList, boolean removeRange);
        void onNotifyRecordView(String action);

        /**
         * The intercom and ringing callbacks have no list-update pair; they get only an action
         * string or a single device.
         */
        void onNotifyIntercomView(String action);
        void onUpdateRingingView(Device device);
        void onMonitorFinish();
    }

    /**
     * 外部回调接口
     */
    public interface OutSideCallback {
        //设置单元门口机数据
        void onSetDevices();

        //设置业务分机数据
        void onSetMonitorDevices();

        //设置抓拍记录数据
        void onSetRecords(int recordType);

        //获取设备拉流地址
        void onGetPullUrl(MonitorDevice monitorDevice);

        //根据设备编号获取设备
        void onGetRemoteDevice(String iotDeviceId);

        //监视某个设备事件
        void onClickMonitorDevice(MonitorDevice monitorDevice);

        //解锁，iotDeviceId：设备编号，isMonitor：是否是业务分机解锁
        void onClickUnlock(String iotDeviceId, boolean isMonitor);

        //监视页面退出事件
        void onMonitorFinish(int tag, String msg);
    }

    /**
     * Lazily creates one shared instance on the first call. Code that uses the public constructor
     * instead gets its own callback lists but shares the static pad flag.
     */
    public static IntercomObserver getIns() {
        if(mInstance == null) {
            mInstance = new IntercomObserver();
        }
        return mInstance;
    }
    private static IntercomObserver mInstance;

    public IntercomObserver() {
        mOutSideCallbacks = new ArrayList<>();
        mInSideCallbacks = new ArrayList<>();
    }

    public boolean isPad() {
        return bIsPad;
    }

    /**
     * 库初始化
     * @param context
     * @param isDebug
     */
    public void init(Context context, boolean isDebug, boolean isPad) {
        // ToastUtils 工具类初始化
        ToastTools.initContext(context.getApplicationContext());

        //sip初始化
        SipInstance.getIns().init(context.getApplicationContext(), isDebug);

        IntercomObserver.bIsPad = isPad;
    }

    /**
     * 库反初始化
     */
    public void deinit() {
        // Only the SIP layer is torn down; registered listeners and the pad flag keep their
        // current state.
        SipInstance.getIns().deinit();
    }

    public boolean isLogin() {
        return SipInstance.getIns().isLogin();
    }

    public void login(String userName, String serverIp, int serverPort) {
        // Selector 1 takes no password. The address is joined as host:port, so serverIp "host"
        // with serverPort 5060 becomes "host:5060".
        SipInstance.getIns().login(1, userName, serverIp + ":" + serverPort);
    }

    public void login(String userName, String password, String serverIp, int serverPort) {
        // Same address format as the password-less login, with selector 2 and the password passed
        // before the address.
        SipInstance.getIns().login(2, userName, password, serverIp + ":" + serverPort);
    }

    public void logout() {
        SipInstance.getIns().logout();
    }

    public void reLogin() {
        SipInstance.getIns().relogin();
    }

    /**
     * SIP callbacks are held by SipInstance and are separate from the two listener lists kept
     * here.
     */
    public void registerSipCallback(SipCallback sipCallback) {
        SipInstance.getIns().registerCallback(sipCallback);
    }

    public void unregisterSipCallback(SipCallback sipCallback) {
        SipInstance.getIns().unregisterCallback(sipCallback);
    }

    /**
     * 注册外部回调接口
     * @param outSideCallback
     */
    public void registerOutsideCallback(OutSideCallback outSideCallback) {
        if(mOutSideCallbacks == null) {
            return;
        }

        // contains compares with equals, so registering the same listener twice leaves one entry,
        // and that listener is called once per event.
        if(!mOutSideCallbacks.contains(outSideCallback)) {
            mOutSideCallbacks.add(outSideCallback);
            LogTools.print(TAG, "registerOutsideCallback size="+mOutSideCallbacks.size());
        }
    }

    /**
     * 注销外部回调接口
     * @param outSideCallback
     */
    public void unregisterOutsideCallback(OutSideCallback outSideCallback) {
        if(mOutSideCallbacks == null) {
            return;
        }

        // Removing a listener that was never registered changes nothing but still logs the current
        // size.
        mOutSideCallbacks.remove(outSideCallback);
        LogTools.print(TAG, "unregisterOutsideCallback size="+mOutSideCallbacks.size());
    }

    /**
     * 注册内部回调接口
     * @param inSideCallback
     */
    public void registerInsideCallback(InSideCallback inSideCallback) {
        if(mInSideCallbacks == null) {
            return;
        }

        // Same duplicate rule as for outside callbacks: one entry per equal listener.
        if(!mInSideCallbacks.contains(inSideCallback)) {
            mInSideCallbacks.add(inSideCallback);
            LogTools.print(TAG, "registerInsideCallback size="+mInSideCallbacks.size());
        }
    }

    /**
     * 注销内部回调接口
     * @param inSideCallback
     */
    public void unregisterInsideCallback(InSideCallback inSideCallback) {
        if(mInSideCallbacks == null) {
            return;
        }

        mInSideCallbacks.remove(inSideCallback);
        LogTools.print(TAG, "unregisterInsideCallback size="+mInSideCallbacks.size());
    }

    /* 对外方法··················································开始 */

    public void startDeviceView() {
        // The context comes from SipInstance, which init gave the application context. Starting an
        // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the screen
        // opens in its own task.
        Context context = SipInstance.getIns().getContext();
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startMonitorDeviceView() {
        Context context = SipInstance.getIns().getContext();
        Intent intent = new Intent(context, MonitorDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * monitorDevice must be non-null, since its getters are called directly. The extras hold its
     * name, its int iotDeviceId and its iotProjectId under those key names, next to the pullUrl
     * the caller passes in.
     */
    public void startMonitorView(MonitorDevice monitorDevice, String pullUrl) {
        Context context = SipInstance.getIns().getContext();
        Bundle bundle = new Bundle();
        bundle.putString("name", monitorDevice.getDeviceName());
        bundle.putInt("iotDeviceId", monitorDevice.getIotDeviceId());
        bundle.putString("iotProjectId", monitorDevice.getIotProjectId());
        bundle.putString("pullUrl", pullUrl);
        Intent intent;
        // Pad mode, set in init, picks MonitorPadActivity; otherwise, including before init,
        // MonitorActivity opens.
        if(!IntercomObserver.getIns().isPad()) {
            intent = new Intent(context, MonitorActivity.class);
        } else {
            intent = new Intent(context, MonitorPadActivity.class);
        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /* 对外方法··················································结束 */

    /* 触发外部回调list的事件·······································开始 */

    public void getDevices() {
        // Each get*, click* and monitorFinish method calls the matching OutSideCallback method on
        // every registered listener, in registration order and on the caller's thread. These
        // methods return nothing themselves, and with no listener registered the request has no
        // effect beyond the loop. A listener that registers or unregisters while being called
        // changes the list under the for-each loop, which then throws
        // ConcurrentModificationException.
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                LogTools.print(TAG, "callback.onSetDevices()");
                outSideCallback.onSetDevices();
            }
        } else {
            LogTools.print(Log.INFO, TAG, "getDevices mOutSideCallbacks is null");
        }
    }

    public void getMonitorDevices() {
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                outSideCallback.onSetMonitorDevices();
            }
        } else {
            LogTools.print(Log.INFO, TAG, "getMonitorDevices mOutSideCallbacks is null");
        }
    }

    public void getRecords(int recordType) {
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                outSideCallback.onSetRecords(recordType);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "getRecords mOutSideCallbacks is null");
        }
    }

    /**
     * Asks listeners for this device's stream address; startMonitorView takes such an address as
     * its pullUrl argument.
     */
    public void getPullUrl(MonitorDevice monitorDevice) {
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                outSideCallback.onGetPullUrl(monitorDevice);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "getPullUrl mOutSideCallbacks is null");
        }
    }

    /**
     * The id is passed through as the String it arrives in, without parsing.
     */
    public void getRemoteDevice(String iotDeviceId) {
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                outSideCallback.onGetRemoteDevice(iotDeviceId);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "getRemoteDevice mOutSideCallbacks is null");
        }
    }

    public void clickMonitorDevice(MonitorDevice monitorDevice) {
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                outSideCallback.onClickMonitorDevice(monitorDevice);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "clickMonitorDevice mOutSideCallbacks is null");
        }
    }

    /**
     * Both arguments go to listeners unchanged; isMonitor tells them which of the two unlock paths
     * raised the click.
     */
    public void clickUnlock(String iotDeviceId, boolean isMonitor) {
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                outSideCallback.onClickUnlock(iotDeviceId, isMonitor);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "clickUnlock mOutSideCallbacks is null");
        }
    }

    /**
     * tag and msg reach outside listeners only; InSideCallback's onMonitorFinish is not called
     * from this method.
     */
    public void monitorFinish(int tag, String msg) {
        if(mOutSideCallbacks != null) {
            for (OutSideCallback outSideCallback : mOutSideCallbacks) {
                outSideCallback.onMonitorFinish(tag, msg);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "monitorFinish mOutSideCallbacks is null");
        }
    }

    /* 触发外部回调list的事件·······································结束 */

    /**
     * 设置超时时间
     * @param timeoutSec
     */
    public void setTimeoutSec(long timeoutSec) {
        // Pass-through with no range check here; SipInstance decides what values it accepts.
        SipInstance.getIns().setTimeoutSec(timeoutSec);
    }

    public long getTimeoutSec() {
        return SipInstance.getIns().getTimeoutSec();
    }

    /**
     * 设置重连间隔时间
     * @param retryIntervalSec
     */
    public void setRetryIntervalSec(long retryIntervalSec) {
        // Also a plain pass-through; the value is not validated at this layer.
        SipInstance.getIns().setRetryIntervalSec(retryIntervalSec);
    }

    public long getRetryIntervalSec() {
        return SipInstance.getIns().getRetryIntervalSec();
    }

    //更新设备View
    public void updateDeviceView(List<Device> devices) {
        // Each update* and notify* method pushes to every registered InSideCallback, in
        // registration order and on the caller's thread. When that thread is not the main thread,
        // listeners that touch views must post the work to it themselves. The same for-each rule
        // applies: listeners must not register or unregister during dispatch.
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onUpdateDeviceView(devices);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "updateDeviceView mInSideCallbacks is null");
        }
    }

    /**
     * 需要界面处理的通知
     * @param action
     */
    public void notifyDeviceView(String action) {
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onNotifyDeviceView(action);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "notifyDeviceView mInSideCallbacks is null");
        }
    }

    public void updateMonitorDeviceView(List<MonitorDevice> devices) {
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onUpdateMonitorDeviceView(devices);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "updateMonitorDeviceView mInSideCallbacks is null");
        }
    }

    public void notifyMonitorDeviceView(String action) {
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onNotifyMonitorDeviceView(action);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "notifyMonitorDeviceView mInSideCallbacks is null");
        }
    }

    /**
     * The list is handed over by reference, not copied here, so every listener sees the same
     * instance the caller passed.
     */
    public void updateRecordView(List<Record> records, boolean reset) {
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onUpdateRecordView(records, reset);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "updateRecordView mInSideCallbacks is null");
        }
    }

    /**
     * 需要界面处理的通知
     * @param action
     */
    public void notifyRecordView(String action) {
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onNotifyRecordView(action);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "notifyRecordView mInSideCallbacks is null");
        }
    }

    /**
     * The action string goes to listeners unchanged; its meaning is agreed between the caller and
     * the listeners.
     */
    public void notifyIntercomView(String action) {
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onNotifyIntercomView(action);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "notifyIntercomView mInSideCallbacks is null");
        }
    }

    //更新响铃页面信息
    public void updateRingingView(Device device) {
        // Carries one device rather than a list, for the ringing screen's details.
        if(mInSideCallbacks != null) {
            for (InSideCallback inSideCallback : mInSideCallbacks) {
                inSideCallback.onUpdateRingingView(device);
            }
        } else {
            LogTools.print(Log.INFO, TAG, "updateRingingView mInSideCallbacks is null");
        }
    }

}
