package com.android.libintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libsip.callback.SipCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the intercom modules' requests as ulife's service/DPowerService does (same requests as
 * its http/HttpHumanAccess, same replies into IntercomObserver), while ulife is not in the build.
 * Requests run on a background thread and their results come back on the main thread, as Volley's.
 */
public class DPowerDriver implements SipCallback, IntercomObserver.OutSideCallback {
    private static final String BASE = "/app/sidewalk/app2saas";
    private final Context context;
    private final String url;
    private final String houseId;
    private final String memberPkno;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int pageSize = 10;
    private MonitorDevice mCurrentDevice;

    public DPowerDriver(Context context, String url, String houseId, String memberPkno) {
        this.context = context;
        this.url = url;
        this.houseId = houseId;
        this.memberPkno = memberPkno;
    }

    public void start() {
        IntercomObserver.getIns().registerSipCallback(this);
        IntercomObserver.getIns().registerOutsideCallback(this);
    }

    public void stop() {
        IntercomObserver.getIns().unregisterSipCallback(this);
        IntercomObserver.getIns().unregisterOutsideCallback(this);
    }

    @Override
    public void onSetDevices() {
        post(9026, "/open/devices", params());
    }

    @Override
    public void onSetMonitorDevices() {
        post(9027, "/monitor/ipcs", params());
    }

    @Override
    public void onSetRecords(int pageNo) {
        Map<String, String> p = params();
        p.put("count", String.valueOf(pageSize));
        p.put("page", String.valueOf(pageNo));
        post(9028, "/call/records", p);
    }

    @Override
    public void onGetPullUrl(MonitorDevice monitorDevice) {
        stream(monitorDevice);
    }

    @Override
    public void onGetRemoteDevice(String remoteAccount) {
        Map<String, String> p = params();
        p.put("sipAccount", remoteAccount);
        post(9032, "/getSipCallerDevice", p);
    }

    @Override
    public void onClickMonitorDevice(MonitorDevice monitorDevice) {
        mCurrentDevice = monitorDevice;
        stream(monitorDevice);
    }

    @Override
    public void onClickUnlock(String remoteAccount, boolean isElevator) {
        String type = "10";
        if (isElevator) type = "11";
        Map<String, String> p = params();
        p.put("type", type);
        p.put("iotDeviceId", remoteAccount);
        post(9031, "/open", p);
    }

    @Override
    public void onMonitorFinish(int rtpCode, String msg) {
    }

    private void stream(MonitorDevice d) {
        Map<String, String> p = params();
        p.put("iotDeviceId", String.valueOf(d.getIotDeviceId()));
        p.put("iotProjectId", String.valueOf(d.getIotProjectId()));
        post(9029, "/monitor/cymeTix", p);
    }

    private Map<String, String> params() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("source", "OWNER");
        p.put("memberPkno", memberPkno);
        p.put("houseId", houseId);
        return p;
    }

    /** DPowerService.onSuccess after HttpHumanAccess.onSuccess's parsing. */
    @SuppressWarnings("unchecked")
    private void onSuccess(int type, JSONObject data) {
        if (type == 9026) {
            List<Device> list = JSON.parseArray(data.getJSONArray("devices").toJSONString(), Device.class);
            if (list == null || list.isEmpty()) {
                IntercomObserver.getIns().notifyDeviceView("服务器没有返回数据，请联系管理员!");
                return;
            }
            IntercomObserver.getIns().updateDeviceView(list);
        } else if (type == 9027) {
            List<MonitorDevice> list = JSON.parseArray(data.getJSONArray("devices").toJSONString(), MonitorDevice.class);
            if (list == null || list.isEmpty()) {
                IntercomObserver.getIns().notifyMonitorDeviceView("服务器没有返回数据，请联系管理员!");
                return;
            }
            IntercomObserver.getIns().updateMonitorDeviceView(list);
        } else if (type == 9028) {
            List<Record> list = JSON.parseArray(data.getJSONArray("records").toJSONString(), Record.class);
            if (list == null || list.isEmpty()) {
                IntercomObserver.getIns().notifyRecordView("服务器没有返回数据，请联系管理员!");
                return;
            }
            IntercomObserver.getIns().updateRecordView(list, list.size() < pageSize);
        } else if (type == 9029) {
            String url = data.getJSONObject("sdkParam").getString("pullUrl");
            if (TextUtils.isEmpty(url)) {
                IntercomObserver.getIns().notifyMonitorDeviceView("服务器没有返回数据，请联系管理员!");
                return;
            }
            if (mCurrentDevice != null) {
                IntercomObserver.getIns().startMonitorView(mCurrentDevice, url);
                mCurrentDevice = null;
            }
        } else if (type == 9032) {
            IntercomObserver.getIns().updateRingingView(
                    JSON.parseObject(data.getJSONObject("sdkParam").toJSONString(), Device.class));
        } else if (type == 9031) {
            Toast.makeText(context, "开锁成功", Toast.LENGTH_LONG).show();
        }
    }

    /** DPowerService.onFail. */
    private void onFail(int type, String msg) {
        if (type == 9026) {
            IntercomObserver.getIns().notifyDeviceView(msg);
        } else if (type == 9027 || type == 9029) {
            IntercomObserver.getIns().notifyMonitorDeviceView(msg);
        } else if (type == 9028) {
            IntercomObserver.getIns().notifyRecordView(msg);
        } else if (type == 9031 || type == 9032) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    private void post(final int type, final String path, final Map<String, String> params) {
        new Thread(() -> {
            JSONObject reply;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(url + BASE + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                reply = new JSONObject();
                reply.put("success", false);
                reply.put("message", "网络异常");
            }
            final JSONObject r = reply;
            main.post(() -> {
                if (r.getBooleanValue("success")) onSuccess(type, r.getJSONObject("data"));
                else onFail(type, r.getString("message"));
            });
        }, "driver-" + type).start();
    }

    /** The last login state the SIP layer reported (DPowerService ignores it; tests wait on it). */
    public volatile boolean online;

    @Override
    public void onLoginState(boolean isLogined, String msg) {
        online = isLogined;
    }

    @Override
    public void onNewCallIn(String remoteAccount, int callId) {
    }

    @Override
    public void onCallState(String message) {
    }

    @Override
    public void onCallStart() {
    }

    @Override
    public void onCallEnd(int reason, String remoteAccount) {
    }

    @Override
    public void onMessage(String remoteAccount, String message) {
    }

    @Override
    public void onRequest(String remoteAccount, int callId, String message) {
    }
}
