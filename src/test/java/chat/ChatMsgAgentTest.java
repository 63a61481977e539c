/*
 * Checks that ChatMsgAgent works through its sends one after another, reporting each through the
 * HttpResultCallBack. Every callback is recorded in heard as [kind, type, message], so the tests
 * can check the order and which message object came back.
 */
package chat;

import static chat.ChatTesting.waitFor;
import static com.ralvifen.ulife.JobsTestBase.waitReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import chat.model.ChatMessage;

import com.ralvifen.common.network.HttpResultCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import server.BackEnd;

/** ChatMsgAgent: one send at a time; a refused send or a failed upload is reported with its message. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatMsgAgentTest {

    private BackEnd backEnd;
    /**
     * One entry per callback, in the order they were heard; the code-carrying onFail records "fail
     * code" so it can be told apart.
     */
    private final List<Object[]> heard = new ArrayList<>();
    private ChatMsgAgent agent;

    @Before
    public void setUp() throws Exception {
        backEnd = ChatTesting.startWithMember();
        Activity activity = Robolectric.setupActivity(Activity.class);
        agent = new ChatMsgAgent(activity, new HttpResultCallBack() {
            @Override
            public void onSuccess(int type, Object o) {
                heard.add(new Object[]{"ok", type, o});
            }

            @Override
            public void onFail(int type, Object o) {
                heard.add(new Object[]{"fail", type, o});
            }

            @Override
            public void onFail(int type, int code, Object o) {
                heard.add(new Object[]{"fail code", type, o});
            }
        });
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    private static ChatMessage message(String to, ChatMessage.LayoutType type, String text) {
        ChatMessage m = new ChatMessage();
        m.setOwnNumber("M0001");
        m.setToNumber(to);
        m.setSendFromWhatFace("chat");
        m.setLayoutType(type.ordinal());
        m.setMessageText(text);
        m.setMessageTime(System.currentTimeMillis());
        return m;
    }

    @Test
    public void refusedSendIsReportedAndTheQueueGoesOn() throws Exception {
        ChatMessage noReceiver = message("", ChatMessage.LayoutType.out_text, "你好");
        ChatMessage next = message("B0001", ChatMessage.LayoutType.out_text, "在吗");
        // Both sends are queued before any reply, so the second runs only after the first is
        // settled.
        agent.uploadMsgFile(null, noReceiver);
        agent.uploadMsgFile(null, next);
        // The refused message with an empty receiver comes back first as "fail", carrying the same
        // object, and the next message is still sent and reported "ok".
        assertTrue(waitFor(() -> heard.size() == 2));
        assertEquals("fail", heard.get(0)[0]);
        assertSame(noReceiver, heard.get(0)[2]);
        assertEquals("ok", heard.get(1)[0]);
        assertSame(next, heard.get(1)[2]);
    }

    @Test
    public void pictureWhoseFileIsGoneFailsItsUploadAndIsNotSent() throws Exception {
        ChatMessage picture = message("B0001", ChatMessage.LayoutType.out_img, "file:///sdcard/none.jpg");
        // Upload of a picture whose file does not exist.
        agent.uploadMsgFile(Robolectric.setupActivity(Activity.class), picture);
        assertTrue(waitFor(() -> heard.size() == 1));
        assertEquals("fail", heard.get(0)[0]);
        // The failure is reported with type 45 and the picture itself.
        assertEquals(45, heard.get(0)[1]);
        assertSame(picture, heard.get(0)[2]);
        // Waits for outstanding replies so the back end's call list is complete before checking
        // that no sendMsg.do request was made.
        waitReplies();
        assertTrue(backEnd.calls.stream().noneMatch(c -> c.path.endsWith("sendMsg.do")));
    }
}
