package com.telvozo.community;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackEnd;

/** Host runner steps for the community SDK (community.txt): what LeelinManager sets up, and Navigate's calls. */
public final class CommunityHostSteps {
    private CommunityHostSteps() {
    }

    /** CommunitySdk.init against the back-end stand-in, then the logged-in user and the current house. */
    public static void logIn(String phone) {
        CommunitySdk sdk = CommunitySdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), true, false, "1.0.0", BackEnd.get().url() + "/");
        sdk.setUserInfo(phone, "token-1");
        sdk.setCurHouse("N100", "01010101", "1栋1单元101");
    }

    /** Calls CommunitySdk.toX (toIntercomUnlock, toPublicMonitor, toCallElevator, toQrCodeOpenDoor, toGuestInvitation) from an app screen. */
    public static void to(String page) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommunitySdk.class.getMethod(page, android.content.Context.class).invoke(CommunitySdk.getInstance(), caller);
    }
}
