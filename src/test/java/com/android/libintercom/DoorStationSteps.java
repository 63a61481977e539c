package com.android.libintercom;

import org.pjsip.pjsua2.DoorStation;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import server.BackEnd;

/**
 * For the host runner's steps (i3-i4.txt): a door station of the estate (its SIP user, e.g.
 * 1001) calls this phone, and afterwards uploads its log of that call to the D-Power cloud.
 *   call com.android.libintercom.DoorStationSteps.ring 1001
 */
public final class DoorStationSteps {
    private static final Map<String, Integer> lastCall = new HashMap<>();

    private DoorStationSteps() {
    }

    /** The door station calls the phone's registered SIP account; the call's id. */
    public static int ring(String door) throws InterruptedException {
        int id = DoorStation.call(door);
        for (int i = 0; i < 60 && id < 0; i++) {
            Thread.sleep(50);
            id = DoorStation.call(door);
        }
        lastCall.put(door, id);
        return id;
    }

    /** The door station's log of its last call: when it was placed, answered and ended. */
    public static void doorLog(String door) throws Exception {
        long[] t = DoorStation.times(lastCall.get(door));
        HttpURLConnection c = (HttpURLConnection) new URL(BackEnd.get().url() + "/app/sidewalk/door/callLog").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("sipAccount=" + door + "&start=" + t[0] + "&answer=" + t[1] + "&end=" + t[2])
                .getBytes(StandardCharsets.UTF_8));
        System.out.println("door log: " + new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
