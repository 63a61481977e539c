/*
 * Tests the housekeeper chat screen under Robolectric's paused looper, against a BackEnd started
 * with a member before each test and stopped after it. Each test opens the activity with no extras
 * and waits for the housekeeper's name to appear. It then reads the screen's ChatListAdapter
 * through reflection and polls with ChatTesting.waitFor until a condition holds. The tests send a
 * text and a voice recording and find both in the history when the screen is opened again. They
 * also send a picture picked through a content Uri, and check that a housekeeper-chat broadcast
 * rebuilds the history instead of appending to it.
 */
package chat;

import static chat.ChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import chat.adapter.ChatListAdapter;
import chat.model.ChatMessage;
import chat.utils.ChatRecorderHelper;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.receiver.BlkGeTuiReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import server.BackEnd;

/** C1: the housekeeper chat opened from the home grid: history, a text, a voice message and a picture. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HousekeeperChatActivityTest {

    /**
     * Created by setUp for each test and stopped in tearDown, so each test starts from the member
     * seed that startWithMember sets up.
     */
    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        backEnd = ChatTesting.startWithMember();
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    /**
     * The name check is the point at which the tests treat the screen as opened. If the name never
     * appears within waitFor's limit, the assertion fails here rather than in the test body.
     */
    private HousekeeperChatActivity open() throws InterruptedException {
        // as GridViewMainAdapter starts it: no extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousekeeperChatActivity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views exist and its first loads have been started.
        ActivityController<HousekeeperChatActivity> c = Robolectric.buildActivity(HousekeeperChatActivity.class, intent).setup();
        HousekeeperChatActivity activity = c.get();
        TextView name = activity.findViewById(R.id.txt_name);
        assertTrue("housekeeper shown", waitFor(() -> "李管家".equals(name.getText().toString())));
        return activity;
    }

    private static ChatListAdapter list(HousekeeperChatActivity activity) throws Exception {
        // mAdapter is a private field of the activity, so it is read by reflection. Renaming that
        // field makes every test in this class fail at this line.
        return (ChatListAdapter) ChatTesting.field(activity, "mAdapter");
    }

    /**
     * A single-pointer event at (10, 10) with down time and event time both set to now. How long
     * the press lasts depends on the real sleep between the down and up dispatches, not on these
     * timestamps.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    @Test
    public void textAndVoiceAreSentAndComeBackInTheHistory() throws Exception {
        HousekeeperChatActivity activity = open();
        ChatListAdapter adapter = list(activity);
        // The member seed gives the history exactly one message, an incoming text, before anything
        // is sent.
        assertTrue("history loaded", waitFor(() -> adapter.getItemCount() == 1));
        assertEquals(ChatMessage.LayoutType.coming_text.ordinal(), adapter.get(0).getLayoutType());

        ((EditText) activity.findViewById(R.id.chat_edit_text1)).setText("楼道灯坏了");
        // The test reads index 1 straight after the click without waiting, so the send must add
        // the message to the adapter synchronously. Only its send state changes later, to success.
        activity.findViewById(R.id.btn_send).performClick();
        ChatMessage text = adapter.get(1);
        assertEquals("楼道灯坏了", text.getMessageText());
        assertTrue("text sent", waitFor(() -> text.getSendType() == ChatMessage.SendType.success.ordinal()));

        // voice: press the talk button, the microphone fills the file, release after more than a second
        activity.findViewById(R.id.chat_voice).performClick();
        View talk = activity.findViewById(R.id.recoder_btn);
        // ACTION_DOWN starts the recorder, and only then does mRecorderHelper's recorder hold the
        // path that is filled on the next lines.
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        String path = ((ChatRecorderHelper) ChatTesting.field(activity, "mRecorderHelper")).recorder.path;
        // Writes an AMR-headed payload into the recorder's file so the upload that follows has
        // bytes to send.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR\n voice".getBytes());
        }
        // Holding for 1300 ms keeps the press above the one-second minimum named in the comment
        // above before ACTION_UP releases it.
        Thread.sleep(1300);
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ChatMessage voice = adapter.get(2);
        assertEquals(ChatMessage.LayoutType.out_voice.ordinal(), voice.getLayoutType());
        assertTrue("voice uploaded and sent", waitFor(() -> voice.getSendType() == ChatMessage.SendType.success.ordinal()));
        // The voice upload's URL points at the back end's file read endpoint. Later the reopened
        // history carries this same URL as the voice message's text.
        assertTrue(voice.getUploadUrl().startsWith(backEnd.url() + "/app/file/read.do"));

        // opened again: the server's history holds both, oldest first
        ChatListAdapter again = list(open());
        // Reopening builds a new activity whose history is read from the server. Three items are
        // the seeded incoming text followed by the sent text and voice, which now come back as
        // out_text and out_voice.
        assertTrue("history of three", waitFor(() -> again.getItemCount() == 3));
        assertEquals("楼道灯坏了", again.get(1).getMessageText());
        assertEquals(ChatMessage.LayoutType.out_text.ordinal(), again.get(1).getLayoutType());
        assertEquals(ChatMessage.LayoutType.out_voice.ordinal(), again.get(2).getLayoutType());
        assertEquals(voice.getUploadUrl(), again.get(2).getMessageText());
    }

    @Test
    public void pictureFromTheChooserIsSent() throws Exception {
        HousekeeperChatActivity activity = open();
        ChatListAdapter adapter = list(activity);
        assertTrue("history loaded", waitFor(() -> adapter.getItemCount() == 1));
        // 从相册选择 asks the system's chooser, which hands back the picked picture's content: Uri
        activity.toPhoto();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 60 by 60 blank ARGB bitmap compressed to PNG supplies the bytes the content Uri will
        // return.
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier builds a new stream on every call, so the picture can be opened more than
        // once without reading an exhausted stream.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // Both conditions are needed. The picture message appears as soon as the result arrives,
        // but it reaches success only after the upload and the send finish.
        assertTrue("picture uploaded and sent", waitFor(() -> adapter.getItemCount() == 2
                && adapter.get(1).getSendType() == ChatMessage.SendType.success.ordinal()));
        assertEquals(ChatMessage.LayoutType.out_img.ordinal(), adapter.get(1).getLayoutType());
    }

    @Test
    public void aPushReloadsTheHistoryWithoutRepeatingIt() throws Exception {
        HousekeeperChatActivity activity = open();
        ChatListAdapter adapter = list(activity);
        assertTrue("history loaded", waitFor(() -> adapter.getItemCount() == 1));
        // Keeps the object first shown so that a rebuilt list can be told apart from the same list
        // even when the count stays at one.
        ChatMessage shown = adapter.get(0);
        // a housekeeper message pushed while the chat is open reloads the whole history
        activity.sendBroadcast(new Intent(BlkGeTuiReceiver.HOUSE_KEEPER_CHAT_MSG_RECEIVER));
        // Waits until the list either grows or holds a new first object, either of which shows a
        // reload took place. If neither happens before the limit, the test fails here.
        assertTrue("history reloaded", waitFor(() -> adapter.getItemCount() > 1 || adapter.get(0) != shown));
        // After the reload the count is still one, so the reload replaced the history instead of
        // adding the server's copy after the one already shown.
        assertEquals(1, adapter.getItemCount());
    }
}
