package com.telvozo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.telvozo.community.home.access.QrcodeOpenDoorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;

/** T6: the door QR code carries the card number the server issues for this account. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeOpenDoorTest {

    @Test
    public void codeShowsTheIssuedCardNumber() throws Exception {
        BackEnd server = CommunityTesting.start();
        Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toQrCodeOpenDoor(host);
        QrcodeOpenDoorActivity activity = CommunityTesting.open(host, QrcodeOpenDoorActivity.class);
        CommunityTesting.waitFor(() -> !activity.qrCodeContent.startsWith("300000"));

        BackEnd.Call call = server.calls.stream().filter(c -> c.path.equals("/api/outdoor/getQrCodeCardNumber")).findFirst().get();
        assertEquals(CommunityTesting.PHONE, call.json().getJSONObject("params").getString("operatorPhoneNumber"));
        assertEquals(10, activity.qrCodeContent.length());
        assertNotNull(activity.qrcodeBitmap);
    }
}
