/*
 * Tests the monitor list in two modes. toIntercomUnlock lists the house's door stations, and a tap
 * on one opens IntercomMonitorActivity. There the test waits for monitoring, switches to talk and
 * unlocks the door, which DoorUnit counts. toPublicMonitor lists cameras, and a tap opens
 * CymeTixActivity. Its presenter must build an rtmp stream URL, and the server must record a join
 * request.
 */
package com.telvozo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.community.home.intercom.view.activity.IntercomMonitorActivity;
import com.telvozo.community.home.ipc.view.activity.CymeTixActivity;
import com.telvozo.community.home.monitor.view.activity.MonitorListActivity;
import com.tutk.IOTC.DoorUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import cymetix.presenter.CymeTixPresenter;
import server.BackEnd;

/** T1 and T2: the house's door stations and cameras are listed; a tap opens the live view (talk, unlock). */
@RunWith(RobolectricTestRunner.class)
public class MonitorListTest {

    /**
     * Measures and lays out the RecyclerView at 1080×1920. Without a layout pass it has no view
     * holders, and findViewHolderForAdapterPosition would return null.
     */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void doorStationsListedAndOneOpensItsLiveView() throws Exception {
        CommunityTesting.start();
        // Resets DoorUnit so that unlocks() counts only this test's unlock.
        DoorUnit.reset();
        // Talk mode needs audio recording permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toIntercomUnlock(host);
        MonitorListActivity list = CommunityTesting.open(host, MonitorListActivity.class);
        CommunityTesting.waitFor(() -> !list.deviceList.isEmpty());

        // The house has two door stations, and the first is the unit-door station.
        assertEquals(2, list.deviceList.size());
        assertEquals("1栋单元门口机", list.deviceList.get(0).getDeviceName());
        tapRow(list.recyclerView, 0);
        Intent live = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(IntercomMonitorActivity.class.getName(), live.getComponent().getClassName());

        // the live view: monitoring, then talk (the door acks the answer) and open the door
        ActivityController<IntercomMonitorActivity> view = Robolectric.buildActivity(IntercomMonitorActivity.class, live).setup();
        IntercomMonitorActivity monitor = view.get();
        TextView state = monitor.findViewById(R.id.tv_connecting);
        // The status label must reach the monitoring text before the talk button is pressed.
        CommunityTesting.waitFor(() -> monitor.getString(R.string.intercom_monitoring).contentEquals(state.getText()));
        monitor.findViewById(R.id.iv_monitor_to_intercom).performClick();
        // The label switches to talking only after the door acknowledges the answer.
        CommunityTesting.waitFor(() -> monitor.getString(R.string.str_talking).contentEquals(state.getText()));
        monitor.unlockBtn.performClick();
        CommunityTesting.waitFor(() -> DoorUnit.unlocks() == 1);
        // Tears the live view down fully so its session does not run on into the next test.
        view.pause().stop().destroy();
    }

    @Test
    public void cameraOpensAndJoinsItsStream() throws Exception {
        BackEnd server = CommunityTesting.start();
        Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toPublicMonitor(host);
        MonitorListActivity list = CommunityTesting.open(host, MonitorListActivity.class);
        CommunityTesting.waitFor(() -> !list.deviceList.isEmpty());
        // The first camera's device id, which must also end the stream URL.
        assertEquals("IPC-2001", list.deviceList.get(0).getDid());

        tapRow(list.recyclerView, 0);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(CymeTixActivity.class.getName(), intent.getComponent().getClassName());
        CymeTixActivity camera = Robolectric.buildActivity(CymeTixActivity.class, intent).setup().get();
        // The presenter field is cast to the concrete class to read streamUrl.
        CymeTixPresenter presenter = (CymeTixPresenter) camera.mPresenter;
        // The URL appears once the join reply has been handled.
        CommunityTesting.waitFor(() -> presenter.streamUrl.startsWith("rtmp://127.0.0.1/live/"));
        assertTrue(presenter.streamUrl.endsWith("IPC-2001"));
        assertTrue(server.calls.stream().anyMatch(c -> c.path.equals("/api/device/joinCymeTix")));
    }
}
