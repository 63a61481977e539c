package com.telvozo.community;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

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

/** T3 and T4: from the door-station list, the call records and the snapshot album (snapshots are named by their time). */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndAlbumTest {

    private MonitorListActivity doorList() {
        Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toIntercomUnlock(host);
        return CommunityTesting.open(host, MonitorListActivity.class);
    }

    @Test
    public void callRecordsOfTheHouseAreListedNewestFirst() throws Exception {
        CommunityTesting.start();
        MonitorListActivity list = doorList();
        list.findViewById(R.id.tv_intercom_record).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        BralaTraListActivity records = Robolectric.buildActivity(BralaTraListActivity.class, intent).setup().get();
        CommunityTesting.waitFor(() -> !records.records.isEmpty());

        assertEquals(2, records.records.size());
        assertEquals(3, records.records.get(0).getRecordId());
    }

    @Test
    public void albumShowsTheAccountsSnapshots() throws Exception {
        CommunityTesting.start();
        File dir = new File(CommunitySdk.getInstance().getUserImgDir());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1765900000000.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        MonitorListActivity list = doorList();
        list.findViewById(R.id.tv_snap_picture).performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        CommunityTesting.waitFor(() -> album.adapter != null && album.adapter.items.size() == 1);

        assertEquals(new File(dir, "1765900000000.jpg").getPath(), album.adapter.items.get(0).getPath());
    }
}
