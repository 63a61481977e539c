/*
 * Stores chat messages through ChatMessageDao for member M0001 and reads one conversation back,
 * filtered by receiver and by the screen that sent it.
 */
package chat;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import chat.db.ChatMessageDao;
import chat.model.ChatMessage;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat's stored messages: one conversation and screen at a time, oldest first, send state kept. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDaoTest {

    private ChatMessageDao dao;

    @Before
    public void setUp() {
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().clear();
        // The member set here is the one every saved message names as its owner.
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\"}");
        dao = new ChatMessageDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves a text as member M0001 in the sending state; the test's rows are inserted out of time
     * order on purpose.
     */
    private ChatMessage message(String to, String face, long time, String text) {
        ChatMessage m = new ChatMessage();
        m.setOwnNumber("M0001");
        m.setToNumber(to);
        m.setSendFromWhatFace(face);
        m.setMessageTime(time);
        m.setMessageText(text);
        m.setLayoutType(ChatMessage.LayoutType.out_text.ordinal());
        m.setSendType(ChatMessage.SendType.sending.ordinal());
        dao.saveMessage(m);
        return m;
    }

    @Test
    public void conversationComesBackOldestFirstWithItsSendState() {
        message("A0001", "customer", 2000, "second");
        message("A0001", "customer", 1000, "first");
        message("A0002", "customer", 1500, "other assistant");
        message("A0001", "chat", 1700, "other screen");

        ContentValues sent = new ContentValues();
        sent.put("send_status", ChatMessage.SendType.success.ordinal());
        // A message is chosen by receiver and its time as a string, so only the row at time 1000
        // becomes sent.
        dao.updateMessage("A0001", "1000", sent);

        // Offset 0 returns A0001's two customer rows only; the other assistant's row and the chat
        // screen's row at 1700 are left out.
        List<ChatMessage> list = dao.getMessagesList(0, "A0001", "customer");
        assertEquals(2, list.size());
        assertEquals("first", list.get(0).getMessageText());
        assertEquals(ChatMessage.SendType.success.ordinal(), list.get(0).getSendType());
        // anything but sent (still sending, or failed) reads back as failed
        assertEquals("second", list.get(1).getMessageText());
        assertEquals(ChatMessage.SendType.fail.ordinal(), list.get(1).getSendType());
        // the offset skips the newest rows
        assertEquals("first", dao.getMessagesList(1, "A0001", "customer").get(0).getMessageText());
    }
}
