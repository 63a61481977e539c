/*
 * Connects the intercom library's views to the HTTP backend. After start() registers it with the
 * IntercomObserver singleton, view requests arrive as callbacks: device lists, monitor lists,
 * call-history pages, stream URLs, callee lookups and unlocks. Each is forwarded to
 * HttpHumanAccess. Its replies return through onSuccess/onFail, keyed by request type, and are
 * pushed back to the observer's update or notify methods or shown as toasts. stop() removes both
 * registrations and should pair with start().
 */
package com.ralvifen.ulife.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libsip.callback.SipCallback;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpHumanAccess;

import java.util.List;

public class DPowerService implements HttpResultCallBack, SipCallback, IntercomObserver.OutSideCallback {

    protected final String TAG = "DPowrService";

    private HttpHumanAccess httpHumanAccess;
    private Context mContext;
    private int callId;

    /**
     * The monitor device the user clicked, held until the next stream-URL reply starts its monitor
     * view and then cleared.
     */
    private MonitorDevice mCurrentDevice;

    /**
     * Number of entries asked for in each history request; onSuccess also uses it to decide
     * whether a page is the last.
     */
    private final int pageSize = 10;


    public DPowerService(Context context) {
        this.mContext = context;
        // HttpHumanAccess reports back to this object, so replies to requests made here arrive in
        // this class's onSuccess and onFail.
        httpHumanAccess = new HttpHumanAccess(context, this);
    }


    public void start() {
        //注册Sip与Outside
        IntercomObserver.getIns().registerSipCallback(this);
        IntercomObserver.getIns().registerOutsideCallback(this);
    }

    public void stop() {
        //取消Sip与Outside注册
        IntercomObserver.getIns().unregisterSipCallback(this);
        IntercomObserver.getIns().unregisterOutsideCallback(this);
    }

    /**
     * 设置门禁列表
     */
    @Override
    public void onSetDevices() {
        httpHumanAccess.getAccessList();
    }

    /**
     * 设置监视器列表
     */
    @Override
    public void onSetMonitorDevices() {
        httpHumanAccess.getMonitorList();
    }

    /**
     * 设置历史记录
     */
    @Override
    public void onSetRecords(int pageNo) {
        // pageNo is passed through unchanged; each request asks for pageSize (10) entries.
        httpHumanAccess.getSpeakHistories(pageNo, pageSize);
    }

    /**
     * 根据门禁获取推拉流地址
     */
    @Override
    public void onGetPullUrl(MonitorDevice monitorDevice) {
        // Unlike onClickMonitorDevice, this does not set mCurrentDevice. The returned URL
        // therefore starts a monitor view only if a clicked device is still pending.
        httpHumanAccess.getMonitorStream(String.valueOf(monitorDevice.getIotDeviceId())
                , String.valueOf(monitorDevice.getIotProjectId()));
    }

    /**
     * 查询被叫设备相关信息
     */
    @Override
    public void onGetRemoteDevice(String remoteAccount) {
        httpHumanAccess.queryCalleeInfo(remoteAccount);
    }

    /**
     * 点击监视设备，获取推拉流地址
     */
    @Override
    public void onClickMonitorDevice(MonitorDevice monitorDevice) {
        // Stored before the request so the asynchronous stream reply knows which device to start.
        // A second click before the reply arrives replaces it.
        mCurrentDevice = monitorDevice;
        httpHumanAccess.getMonitorStream(String.valueOf(monitorDevice.getIotDeviceId())
                , String.valueOf(monitorDevice.getIotProjectId()));
    }

    /**
     * 远程开锁
     */
    @Override
    public void onClickUnlock(String remoteAccount, boolean isElevator) {
        // 正常开门模式
        String type = "10";
        if (isElevator)
            // 电梯模式
            type = "11";
        httpHumanAccess.requestUnlockDoor(remoteAccount, type);
    }

    @Override
    public void onNewCallIn(String remoteAccount, int callId) {
        Log.e(TAG, "onNewCallIn remoteAccount=" + remoteAccount + " callId=" + callId);
    }

    @Override
    public void onCallStart() {

    }

    @Override
    public void onCallEnd(int reason, String remoteAccount) {

    }

    @Override
    public void onMonitorFinish(int rtpCode, String msg) {

    }

    @Override
    public void onLoginState(boolean isLogined, String msg) {

    }

    @Override
    public void onCallState(String message) {

    }

    @Override
    public void onRequest(String remoteAccount, int callId, String message) {
    }

    @Override
    public void onMessage(String remoteAccount, String message) {
    }

    @Override
    public void onFail(int type, Object errorMsg) {
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_ACCESS_LIST) {
            // Unchecked cast of the reply to a list of Device. A list that checkListIsZero flags
            // is reported to the view as a no-data message instead of an update.
            List<Device> list = (List<Device>) jsonObject;
            if (CheckParamsUtils.checkListIsZero(list)) {
                IntercomObserver.getIns().notifyDeviceView("服务器没有返回数据，请联系管理员!");
                return;
            }
            IntercomObserver.getIns().updateDeviceView(list);
        } else if (type == BlkConstant.TYPE_OF_GET_MONITOR_LIST) {
            List<MonitorDevice> list = (List<MonitorDevice>) jsonObject;
            if (CheckParamsUtils.checkListIsZero(list)) {
                IntercomObserver.getIns().notifyMonitorDeviceView("服务器没有返回数据，请联系管理员!");
                return;
            }
            IntercomObserver.getIns().updateMonitorDeviceView(list);
        } else if (type == BlkConstant.TYPE_OF_GET_SPEAK_HISTORIES) {
            List list = (List) jsonObject;
            if (CheckParamsUtils.checkListIsZero(list)) {
                IntercomObserver.getIns().notifyRecordView("服务器没有返回数据，请联系管理员!");
                return;
            }
            // The second argument marks the last page. For example, 7 entries with pageSize 10
            // gives true; exactly 10 gives false, so another page can still be requested.
            IntercomObserver.getIns().updateRecordView(list, list.size() < pageSize);
        } else if (type == BlkConstant.TYPE_OF_GET_MONITOR_STREAM) {
            String url = (String) jsonObject;
            if (TextUtils.isEmpty(url)) {
                IntercomObserver.getIns().notifyMonitorDeviceView("服务器没有返回数据，请联系管理员!");
                return;
            }
            // A URL that arrives with no pending clicked device is dropped. Clearing
            // mCurrentDevice afterwards makes each click start at most one monitor view.
            if (mCurrentDevice != null) {
                IntercomObserver.getIns().startMonitorView(mCurrentDevice, url);
                mCurrentDevice = null;
            }
        } else if (type == BlkConstant.TYPE_OF_QUERY_CALLEE_INFO) {
            Device device = (Device) jsonObject;
            // The callee reply goes straight to the ringing view.
            IntercomObserver.getIns().updateRingingView(device);
        } else if (type == BlkConstant.TYPE_OF_START_UNLOCK_DOOR) {
            // Only a success toast is shown for unlock; the view is not notified.
            Toaster.showLong(mContext, "开锁成功");
        }
    }

    @Override
    public void onFail(int type, int retactCode, Object errorMsg) {

        // Failures follow the same routing as successes. List and stream failures go to the
        // matching view, while unlock and callee errors become toasts. errorMsg is cast to String,
        // and retactCode is not read.
        if (type == BlkConstant.TYPE_OF_GET_ACCESS_LIST) {
            IntercomObserver.getIns().notifyDeviceView((String) errorMsg);
        } else if (type == BlkConstant.TYPE_OF_GET_MONITOR_LIST) {
            IntercomObserver.getIns().notifyMonitorDeviceView((String) errorMsg);
        } else if (type == BlkConstant.TYPE_OF_GET_SPEAK_HISTORIES) {
            IntercomObserver.getIns().notifyRecordView((String) errorMsg);
        } else if (type == BlkConstant.TYPE_OF_GET_MONITOR_STREAM) {
            IntercomObserver.getIns().notifyMonitorDeviceView((String) errorMsg);
        } else if (type == BlkConstant.TYPE_OF_START_UNLOCK_DOOR) {
            Toaster.showLong(mContext, (String) errorMsg);
        } else if (type == BlkConstant.TYPE_OF_QUERY_CALLEE_INFO) {
            Toaster.showLong(mContext, (String) errorMsg);
        }
    }
}
