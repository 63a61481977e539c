package com.mx01.control;

import server.SmartHomeTcp;

/** For the host runner's steps (x1.txt): the world of the smart-home controller. */
public final class SmartHomeHostSteps {
    private SmartHomeHostSteps() {
    }

    /** The controller restarts and forgets the phones registered with it. */
    public static void controllerRestarts() {
        SmartHomeTcp.get().forget();
    }
}
