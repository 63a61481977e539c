/*
 * Tests two screens reached from the door-station list: call records and the snapshot album. The
 * records test first uploads a door-unit log the way a door would. It opens the records through
 * tv_intercom_record and checks the count and the newest entry. It then fires the pull-to-refresh
 * listener by reflection. The album test writes a jpg into the user image directory, opens the
 * album through tv_snap_picture and checks that the adapter lists that file.
 */
package com.telvozo.community;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;

import com.telvozo.community.home.album.view.activity.AlbumActivity;
import com.telvozo.community.home.bralatra.view.activity.BralaTraListActivity;
import com.telvozo.community.home.monitor.view.activity.MonitorListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackEnd;

/**
 * T3 and T4: from the door-station list, the call records (a call the door unit logged is the
 * newest; a refresh keeps the list) and the snapshot album (snapshots are named by their time).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndAlbumTest {

    /**
     * Opens MonitorListActivity the way toIntercomUnlock does, so both tests start from the
     * door-station list.
     */
    private MonitorListActivity doorList() {
        Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toIntercomUnlock(host);
        return CommunityTesting.open(host, MonitorListActivity.class);
    }

    @Test
    public void callRecordsOfTheHouseAreListedNewestFirst() throws Exception {
        BackEnd server = CommunityTesting.start();
        // the unit door's log of a call answered on this phone, the door opened
        JSONObject log = new JSONObject().fluentPut("sn", "SN-DOOR-0001").fluentPut("dstNo", "01010101")
                .fluentPut("talkTime", System.currentTimeMillis()).fluentPut("isAnswer", 1).fluentPut("talkLength", 20)
                .fluentPut("isUnlock", 1).fluentPut("authorizedId", CommunityTesting.PHONE);
        // The upload goes straight to the server over HTTP, before any screen is opened.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/telecom/uploadTelecomRecord").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject().fluentPut("params", log).toJSONString().getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request; code 0 in the reply means the record was
        // stored.
        assertEquals(0, JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("code"));

        MonitorListActivity list = doorList();
        list.findViewById(R.id.tv_intercom_record).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        BralaTraListActivity records = Robolectric.buildActivity(BralaTraListActivity.class, intent).setup().get();
        CommunityTesting.waitFor(() -> !records.records.isEmpty());

        // The list holds three records, and the one just uploaded is first, with record id 4 and
        // the unit-door station's name.
        assertEquals(3, records.records.size());
        assertEquals(4, records.records.get(0).getRecordId());
        assertEquals("1栋单元门口机", records.records.get(0).getDeviceName());

        // a pull to refresh asks from the newest record and keeps the list
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read and called directly.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(records.refreshLayout)).onRefresh();
        // The refresh must send a second getTelecomRecords request and then clear the refreshing
        // indicator.
        CommunityTesting.waitFor(() -> server.calls.stream().filter(x -> x.path.equals("/api/telecom/getTelecomRecords")).count() == 2
                && !records.refreshLayout.isRefreshing());
        // Still three records after the refresh: the refresh neither dropped nor duplicated
        // entries.
        assertEquals(3, records.records.size());
    }

    @Test
    public void albumShowsTheAccountsSnapshots() throws Exception {
        CommunityTesting.start();
        // The image directory belongs to the account set in CommunityTesting.start.
        File dir = new File(CommunitySdk.getInstance().getUserImgDir());
        // The file name is a millisecond time, the form snapshot names take.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1765900000000.jpg"))) {
            // Only a JPEG start marker (FF D8) and end marker (FF D9), enough for the file to
            // count as a jpg.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        MonitorListActivity list = doorList();
        list.findViewById(R.id.tv_snap_picture).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // The album loads its adapter asynchronously, so the test waits until the adapter exists
        // and holds one item.
        CommunityTesting.waitFor(() -> album.adapter != null && album.adapter.items.size() == 1);

        // The single item's path must be that of the file written above.
        assertEquals(new File(dir, "1765900000000.jpg").getPath(), album.adapter.items.get(0).getPath());
    }
}
