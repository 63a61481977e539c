package com.android.libintercom;

import org.pjsip.pjsua2.DoorStation;

/**
 * For the host runner's D-Power intercom steps (src/test/resources/host/intercom-i3.txt): a door
 * station calls the member's phone (the home page has logged its SIP account in).
 *   call com.android.libintercom.IntercomHostSteps.doorCalls 1001
 */
public final class IntercomHostSteps {
    private IntercomHostSteps() {
    }

    /** The door station with that SIP user calls (it retries while the phone's account is still registering). */
    public static void doorCalls(String door) throws InterruptedException {
        for (int i = 0; i < 60 && DoorStation.call(door) < 0; i++) {
            Thread.sleep(50);
        }
    }
}
