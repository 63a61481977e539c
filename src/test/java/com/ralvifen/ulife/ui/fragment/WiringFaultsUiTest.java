package com.ralvifen.ulife.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.NoticeManagementAdapter;
import com.ralvifen.ulife.ui.activity.NoticeActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** Wiring faults of the ui screens' fragments, mended in place. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WiringFaultsUiTest {

    // An activity of the calendar without an outside address opens its description as "webString"
    // (CalendarListAdapter): the page shows it although no url is given.
    @Test
    public void inlinePageLoadsWithoutUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)
                .putExtra("webString", "<p>中秋游园会</p>");
        ServiceActivity page = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.id_webview);
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        assertNotNull(data);
        assertTrue(data.data.contains("中秋游园会"));
    }

    // The notice list's pull refresh: the list loaded again is the one shown.
    @Test
    public void refreshedNoticesAreShown() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NoticeContentFragment pending = (NoticeContentFragment) notices.getSupportFragmentManager().findFragmentByTag("one");
        NoticeManagementAdapter.Notice first = new NoticeManagementAdapter.Notice();
        pending.onSuccess(2055, Arrays.asList(first));
        pending.onSuccess(2055, Arrays.asList(first, new NoticeManagementAdapter.Notice()));
        RecyclerView rows = notices.findViewById(R.id.id_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
