/*
 * Runs three Robolectric screen tests against a local BackEnd started for each test, with the main
 * looper paused so that asynchronous work is polled through waitFor. setUp gives the preference
 * helper the application context and points Constants.DEBUG_URL at the back end before any screen
 * opens. open records each ActivityController so that tearDown can close them all, stop the back
 * end and reset the static state the tests touch (DEBUG_URL, Bimp.tempSelectBitmap, UserInfo),
 * which would otherwise carry into the next test. The help and message tests read lists filled
 * from back end replies; the gallery test works only on the static picked-picture list.
 */
package com.ralvifen.ulife.ui.activity;

import static com.ralvifen.ulife.JobsTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import server.BackEnd;

/**
 * The small screens other screens open: the help list (H2), the message centre and its lists (H2) and the
 * picture viewer over the picked pictures (H7).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShellScreensTest {

    private BackEnd backEnd;

    /**
     * Controllers of every activity opened through open, in opening order; tearDown walks this
     * list so no activity started here outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts an activity as its caller would; tearDown closes it (the main screen unregisters then). */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so the returned
        // activity is already on screen when the test touches its views.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Before
    public void setUp() throws Exception {
        // The preference helper gets the application context before any screen reads or writes
        // preferences.
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        backEnd = BackEnd.start();
        // Points the app's debug base URL at this test's own back end; tearDown empties it again.
        Constants.DEBUG_URL = backEnd.url();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // Closes in lifecycle order; a controller whose activity the app has already
                // finished throws, and that is swallowed so the remaining controllers still close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        backEnd.stop();
        Constants.DEBUG_URL = "";
        // Static list that galleryDeletesThePickedPictureShown fills; it is cleared so later tests
        // start with no picked pictures.
        Bimp.tempSelectBitmap.clear();
        UserInfo.getInstance().clear();
    }

    @Test
    public void helpListShowsTheBackEndsHelps() throws Exception {
        HelpListActivity help = open(HelpListActivity.class, null);
        RecyclerView list = help.findViewById(R.id.help_list);
        // The list fills after a reply, so waitFor polls until the adapter exists and holds two
        // helps.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    // H2: a message kind lists the member's messages of that kind; the unread bill is read as it
    // opens the bill, and the list opened again keeps it read
    @Test
    public void messageKindListsTheMembersMessagesAndKeepsThemRead() throws Exception {
        // A member is stored first so the message screens have a member whose messages they load.
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\"}");
        MessageActivity messages = open(MessageActivity.class, null);
        messages.findViewById(R.id.msg_item_pm).performClick();
        // Robolectric records started activities without launching them, so the test reads the
        // intent and opens MessageListActivity with it itself.
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals("PM", next.getStringExtra("msgType"));
        RecyclerView rows = open(MessageListActivity.class, next).findViewById(R.id.message_list_recycler);
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        // Row 1 is the unread property bill; row 0 is a message that is never opened in this test.
        assertEquals("物业费账单", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Tapping the bill marks it read and opens the bill screen; that start may follow a reply,
        // so it is polled.
        rows.getChildAt(1).performClick();
        Intent[] bill = new Intent[1];
        // The one-element array lets the lambda keep the intent it got, because each
        // getNextStartedActivity call consumes one recorded intent.
        assertTrue(waitFor(() -> (bill[0] = shadowOf((Activity) rows.getContext()).getNextStartedActivity()) != null));
        assertEquals(PropertyPaysActivity.class.getName(), bill[0].getComponent().getClassName());

        // Reopening with the same intent loads the list afresh, so the read state checked below
        // must come from what the first visit recorded.
        RecyclerView again = open(MessageListActivity.class, next).findViewById(R.id.message_list_recycler);
        assertTrue(waitFor(() -> again.getChildCount() == 2));
        // im_flag hidden on the opened bill but still shown on row 0 shows that reading is tracked
        // per message, not for the whole list.
        assertEquals(View.GONE, again.getChildAt(1).findViewById(R.id.im_flag).getVisibility());
        assertEquals(View.VISIBLE, again.getChildAt(0).findViewById(R.id.im_flag).getVisibility());
    }

    @Test
    public void galleryDeletesThePickedPictureShown() {
        // Three picked pictures a, b and c, at indices 0, 1 and 2.
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            Bimp.tempSelectBitmap.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        // position travels as a string and ID as an int; with position 1 the viewer shows the
        // second of three pictures, hence 2/3.
        intent.putExtra("position", "1");
        intent.putExtra("ID", 1);
        GalleryActivity gallery = open(GalleryActivity.class, intent);
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.gallery_index)).getText().toString());
        // Deleting removes the shown picture b, leaving a and c, so c moves down to index 1.
        gallery.findViewById(R.id.gallery_del).performClick();
        assertEquals(2, Bimp.tempSelectBitmap.size());
        assertEquals("/sdcard/c.jpg", Bimp.tempSelectBitmap.get(1).getImagePath());
    }
}
