/*
 * Tests the lift call: the floor comes from the current house's call number, and a tap on "up"
 * sends a request. CommunityTesting.start sets the house; toCallElevator starts the screen from a
 * plain host, and open builds it from the recorded intent. The test waits for the call dialog to
 * leave state 0. It then checks the dialog state and the parameters of the recorded callElevator
 * request.
 */
package com.telvozo.community;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvozo.community.home.callelevator.view.activity.CallElevatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;

/** T5: the lift is called from the floor in the house's call number, up or down. */
@RunWith(RobolectricTestRunner.class)
public class CallElevatorTest {

    @Test
    public void callingUpSendsTheHouseFloorAndShowsSuccess() throws Exception {
        // Also sets the current house with call number 01010101, which the floor below is derived
        // from.
        BackEnd server = CommunityTesting.start();
        android.app.Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toCallElevator(host);
        CallElevatorActivity activity = CommunityTesting.open(host, CallElevatorActivity.class);
        // call number 01010101: digits 5 and 6 are the floor
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_floor_num)).getText().toString());

        activity.findViewById(R.id.iv_call_elevator_up).performClick();
        // State 0 means no result yet; the test waits for the reply to change it.
        CommunityTesting.waitFor(() -> activity.callDialog != null && activity.callDialog.state != 0);

        // 1 is the state expected after a successful call.
        assertEquals(1, activity.callDialog.state);
        // get throws if the request was never sent, which fails the test.
        BackEnd.Call call = server.calls.stream().filter(c -> c.path.equals("/api/house/callElevator")).findFirst().get();
        JSONObject params = call.json().getJSONObject("params");
        // Floor 1 is the value read from digits 5 and 6, "01", of the call number.
        assertEquals(1, params.getIntValue("startFloor"));
        // Direction 1 goes with the up button that was clicked.
        assertEquals(1, params.getIntValue("direction"));
    }
}
