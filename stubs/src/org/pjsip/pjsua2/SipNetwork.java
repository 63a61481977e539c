/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in's core: the started endpoint, the accounts, the call legs and the far ends (a
 * registrar that accepts an account whose credential names its own user, door stations that
 * answer a call at once). Callbacks reach the app on one worker thread, as pjsua2's own thread.
 */
final class SipNetwork {
    static Endpoint endpoint;
    static final List<Account> accounts = new ArrayList<>();
    static final Map<Integer, Leg> legs = new LinkedHashMap<>();
    static final List<String[]> messages = new ArrayList<>();
    static int nextCallId;
    private static ScheduledExecutorService worker;

    private SipNetwork() {
    }

    static void post(Runnable task) {
        later(0, task);
    }

    /** Runs a task on the worker thread after a delay (the far end's network round trip). */
    static synchronized void later(long millis, Runnable task) {
        if (worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "pjsua-worker");
                t.setDaemon(true);
                return t;
            });
        }
        worker.schedule(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                log("callback failed: " + t);
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    /** Waits until the callbacks posted so far have run (not on the worker thread itself). */
    static void drain() {
        if (Thread.currentThread().getName().equals("pjsua-worker")) return;
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        post(done::countDown);
        try {
            done.await(2, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void log(String msg) {
        Endpoint ep = endpoint;
        if (ep != null && ep.writer != null) {
            LogEntry entry = new LogEntry();
            entry.setLevel(4);
            entry.setMsg(msg);
            entry.setThreadName(Thread.currentThread().getName());
            ep.writer.write(entry);
        }
    }

    static synchronized Leg bind(Call call, Account acc, int id) {
        Leg leg = legs.get(id);
        if (leg == null || leg.deleted) {
            leg = new Leg(id, acc);
            legs.put(id, leg);
        }
        leg.call = call;
        nextCallId = Math.max(nextCallId, id + 1);
        return leg;
    }

    static synchronized Account registeredAccount() {
        for (Account a : accounts) {
            if (a.regActive) return a;
        }
        return null;
    }

    /** "user" of sip:user@host, <sip:user@host;...> or "Name" <sip:user@host>. */
    static String user(String uri) {
        if (uri == null) return "";
        int s = uri.indexOf("sip:");
        String u = s >= 0 ? uri.substring(s + 4) : uri;
        int at = u.indexOf('@');
        return at >= 0 ? u.substring(0, at) : "";
    }

    static String host(String uri) {
        if (uri == null) return "";
        int at = uri.indexOf('@');
        String h = at >= 0 ? uri.substring(at + 1) : uri.replace("sip:", "");
        for (char c : new char[]{';', '>'}) {
            int i = h.indexOf(c);
            if (i >= 0) h = h.substring(0, i);
        }
        return h;
    }

    static synchronized void reset() {
        for (Leg leg : new ArrayList<>(legs.values())) leg.deleted = true;
        legs.clear();
        accounts.clear();
        endpoint = null;
    }

    /** One call as the stack keeps it. */
    static final class Leg {
        final int id;
        final Account account;
        final CallInfo info = new CallInfo();
        final AudioMedia audio;
        Call call;
        boolean deleted;
        /** When the call was placed, answered (0: never) and ended (0: not yet), in ms. */
        final long placedAt = System.currentTimeMillis();
        volatile long answeredAt, endedAt;

        Leg(int id, Account account) {
            this.id = id;
            this.account = account;
            this.audio = new AudioMedia(id + 1);
            info.setId(id);
        }

        synchronized boolean live() {
            return !deleted && info.getState() != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
        }

        /** Moves to a state and tells the call object on the worker thread. */
        synchronized void state(pjsip_inv_state state, pjsip_status_code code, String reason) {
            info.setState(state);
            if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) answeredAt = System.currentTimeMillis();
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) endedAt = System.currentTimeMillis();
            info.setStateText(state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED ? "DISCONNCTD"
                    : state.name().substring("PJSIP_INV_STATE_".length()));
            if (code != null) {
                info.setLastStatusCode(code);
                info.setLastReason(reason != null ? reason : code.text);
            }
            log("Call " + id + " state " + info.getStateText() + (code != null ? " (" + code.swigValue() + " " + info.getLastReason() + ")" : ""));
            post(() -> {
                Call c = call;
                if (!deleted && c != null) c.onCallState(new OnCallStateParam());
            });
        }

        /** Media up: one audio stream, and a video stream with its window when asked for. */
        synchronized void media(long videoCount) {
            CallMediaInfoVector media = new CallMediaInfoVector();
            CallMediaInfo a = new CallMediaInfo();
            a.setIndex(0);
            a.setType(pjmedia_type.PJMEDIA_TYPE_AUDIO);
            a.setStatus(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE);
            media.add(a);
            if (videoCount > 0) {
                CallMediaInfo v = new CallMediaInfo();
                v.setIndex(1);
                v.setType(pjmedia_type.PJMEDIA_TYPE_VIDEO);
                v.setStatus(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE);
                v.setVideoIncomingWindowId(id);
                media.add(v);
            }
            info.setMedia(media);
            post(() -> {
                Call c = call;
                if (!deleted && c != null) c.onCallMediaState(new OnCallMediaStateParam());
            });
        }

        /** Ends the call from either side: a talk ends normally, a call not yet up with the code given. */
        synchronized void end(pjsip_status_code unanswered) {
            if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                state(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_OK, "Normal call clearing");
            } else {
                state(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, unanswered, null);
            }
        }
    }
}
