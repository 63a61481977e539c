/*
 * Stand-in for linphone's core (the SIP stack inside the talkback SDK). A call from a door station
 * arrives through incomingCall and is accepted with video (the talkback SDK shows the door's video
 * before the resident answers); DTMF the app sends ('0' answer, '#' open, '*' lower rate) and the
 * hang-up go to the door station through the SDK's server; its DTMF and hang-up come back through
 * remoteDtmf/remoteHangup. Listeners hear every state on the main thread.
 */
package org.linphone.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oecommunity.core.helper.ThreadUtils;
import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.network.APIConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinphoneCore {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LinphoneCall> calls = new CopyOnWriteArrayList<>();
    private final List<LinphoneCoreListenerBase> listeners = new CopyOnWriteArrayList<>();
    private boolean speaker;
    private boolean micMuted;
    private Object videoWindow;
    private Object previewWindow;
    private String para;

    public LinphoneCore(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setVideoWindow(Object window) {
        videoWindow = window;
    }

    public void setPreviewWindow(Object window) {
        previewWindow = window;
    }

    public Object getVideoWindow() {
        return videoWindow;
    }

    public int getCallsNb() {
        return calls.size();
    }

    public LinphoneCall getCurrentCall() {
        return calls.isEmpty() ? null : calls.get(0);
    }

    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }

    public boolean isSpeakerEnabled() {
        return speaker;
    }

    public void muteMic(boolean mute) {
        micMuted = mute;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /** The phone number a hang-up transfers the door's call to. */
    public void setPara(String para) {
        this.para = para;
    }

    public void addListener(LinphoneCoreListenerBase listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(LinphoneCoreListenerBase listener) {
        listeners.remove(listener);
    }

    public void sendDtmf(char digit) {
        LinphoneCall call = getCurrentCall();
        if (call == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("callId", call.getCallId());
        params.put("digit", String.valueOf(digit));
        send("talkback/dtmf", params);
    }

    public void terminateAllCalls() {
        List<LinphoneCall> ended = new ArrayList<>(calls);
        calls.clear();
        for (LinphoneCall call : ended) {
            Map<String, Object> params = new HashMap<>();
            params.put("callId", call.getCallId());
            if (para != null) params.put("transfer", para);
            send("talkback/hangup", params);
            setState(call, LinphoneCall.State.CallEnd);
            setState(call, LinphoneCall.State.CallReleased);
        }
        para = null;
    }

    public void updateCall(LinphoneCall call, LinphoneCallParams params) {
        if (call == null || !calls.contains(call)) return;
        call.params = new LinphoneCallParams(params.getVideoEnabled());
        Map<String, Object> p = new HashMap<>();
        p.put("callId", call.getCallId());
        p.put("video", String.valueOf(params.getVideoEnabled()));
        send("talkback/update", p);
        setState(call, LinphoneCall.State.StreamsRunning);
    }

    /** A door station calls: the call is accepted and its streams run. */
    public LinphoneCall incomingCall(String callId, String from) {
        LinphoneCall call = new LinphoneCall(callId, from);
        call.params = new LinphoneCallParams(true);
        calls.add(call);
        setState(call, LinphoneCall.State.IncomingReceived);
        setState(call, LinphoneCall.State.Connected);
        setState(call, LinphoneCall.State.StreamsRunning);
        return call;
    }

    /** The door station sent a DTMF tone. */
    public void remoteDtmf(String callId, final int dtmf) {
        for (final LinphoneCall call : calls) {
            if (call.getCallId().equals(callId)) {
                main.post(() -> {
                    for (LinphoneCoreListenerBase l : listeners) l.dtmfReceived(this, call, dtmf);
                });
            }
        }
    }

    /** The door station hung up. */
    public void remoteHangup(String callId) {
        for (LinphoneCall call : calls) {
            if (call.getCallId().equals(callId)) {
                calls.remove(call);
                setState(call, LinphoneCall.State.CallEnd);
                setState(call, LinphoneCall.State.CallReleased);
            }
        }
    }

    private void setState(final LinphoneCall call, final LinphoneCall.State state) {
        call.state = state;
        main.post(() -> {
            for (LinphoneCoreListenerBase l : listeners) l.callState(this, call, state, state.name());
        });
    }

    private void send(final String path, final Map<String, Object> params) {
        params.put("xid", CacheManager.getInstance(context).getXid());
        ThreadUtils.executeThread(() -> APIConnection.request(context, true, path, params));
    }
}
