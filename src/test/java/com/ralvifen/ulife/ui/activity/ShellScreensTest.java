package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.utils.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackEnd;

/**
 * The small screens other screens open: the help list (H2), the message centre (H2) and the
 * picture viewer over the picked pictures (H7).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShellScreensTest {

    private BackEnd backEnd;

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts an activity as its caller would; tearDown closes it (the main screen unregisters then). */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Before
    public void setUp() throws Exception {
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        backEnd.stop();
        Constants.DEBUG_URL = "";
        Bimp.tempSelectBitmap.clear();
    }

    @Test
    public void helpListShowsTheBackEndsHelps() throws Exception {
        HelpListActivity help = open(HelpListActivity.class, null);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        RecyclerView list = help.findViewById(R.id.help_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void messageKindOpensItsList() {
        MessageActivity messages = open(MessageActivity.class, null);
        messages.findViewById(R.id.msg_item_mch).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MCH", next.getStringExtra("msgType"));
    }

    @Test
    public void galleryDeletesThePickedPictureShown() {
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            Bimp.tempSelectBitmap.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putExtra("position", "1");
        intent.putExtra("ID", 1);
        GalleryActivity gallery = open(GalleryActivity.class, intent);
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.gallery_index)).getText().toString());
        gallery.findViewById(R.id.gallery_del).performClick();
        assertEquals(2, Bimp.tempSelectBitmap.size());
        assertEquals("/sdcard/c.jpg", Bimp.tempSelectBitmap.get(1).getImagePath());
    }
}
