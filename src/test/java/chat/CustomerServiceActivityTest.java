/*
 * Runs CustomerServiceActivity against the back end with member M0001 logged in. It reads the
 * screen's private fields by reflection to reach its head agent, pop-ups and list adapter. It
 * picks the second assistant in the contact pop-up, sends a text and then the member's address.
 * Then it checks what was stored and what went to sendMsg.do, and that a broadcast answer appears
 * in the list.
 */
package chat;

import static chat.ChatTesting.field;
import static chat.ChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import chat.adapter.ChatListAdapter;
import chat.db.ChatMessageDao;
import chat.model.ChatMessage;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.receiver.BlkGeTuiReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.BackEnd;

/** C2: customer service: the assistants' heads, one chosen in ChooseContactPop, a text and an address sent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CustomerServiceActivityTest {

    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        backEnd = ChatTesting.startWithMember();
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    /** Lays out the list of a shown pop-up and clicks a view of one row. */
    private static void clickInRow(Object pop, int listId, int position, int viewId) throws Exception {
        View content = ((PopupWindow) field(pop, "mWindow")).getContentView();
        RecyclerView list = content.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void chosenAssistantGetsTheTextAndTheAddress() throws Exception {
        CustomerServiceActivity activity = Robolectric.setupActivity(CustomerServiceActivity.class);
        ChatHeadCustomerAgent heads = (ChatHeadCustomerAgent) field(activity, "mHeadAgent");
        // The screen opens talking to the first of the two assistants, A0001.
        assertTrue("assistants' heads", waitFor(() -> heads.getMemInfos().size() == 2));
        assertEquals("A0001", field(activity, "mToContactMemPk"));

        // the contact pop-up: the estate's service centre, then its two assistants; talk to the second
        activity.findViewById(R.id.right_rl).performClick();
        Object pop = field(activity, "mContactPop");
        // Before the pop-up window or its adapter exists, the lookup throws or hits null; the
        // catch counts that as not ready yet and keeps waiting. Three rows means the service
        // centre plus two assistants.
        assertTrue("contacts listed", waitFor(() -> {
            try {
                return ((RecyclerView) ((PopupWindow) field(pop, "mWindow")).getContentView()
                        .findViewById(R.id.chat_choose_contact_pop_recycler)).getAdapter().getItemCount() == 3;
            } catch (Exception e) {
                return false;
            }
        }));
        // Row 2 is the second assistant; clicking its speak button switches the receiver to A0002.
        clickInRow(pop, R.id.chat_choose_contact_pop_recycler, 2, R.id.chat_choose_contact_pop_content_speak);
        assertEquals("A0002", field(activity, "mToContactMemPk"));

        ((EditText) activity.findViewById(R.id.chat_edit_text1)).setText("快递放哪里了");
        activity.findViewById(R.id.btn_send).performClick();
        ChatListAdapter adapter = (ChatListAdapter) field(activity, "mAdapter");
        // The sent text is the adapter's first item, and the wait holds until the agent marks it
        // sent.
        ChatMessage text = adapter.get(0);
        assertTrue("text sent", waitFor(() -> text.getSendType() == ChatMessage.SendType.success.ordinal()));

        // the more panel's address button: the member's address goes out as a text
        activity.findViewById(R.id.chat_add).performClick();
        activity.findViewById(R.id.chat_address).performClick();
        Object addresses = field(activity, "mAddressPop");
        assertTrue("addresses listed", waitFor(() -> {
            try {
                return ((RecyclerView) ((PopupWindow) field(addresses, "mWindow")).getContentView()
                        .findViewById(R.id.chat_choose_contact_pop_recycler)).getAdapter().getItemCount() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        // The only address row is clicked as a whole, which sends the address as a second text at
        // adapter position 1.
        clickInRow(addresses, R.id.chat_choose_contact_pop_recycler, 0, 0);
        ChatMessage address = adapter.get(1);
        assertTrue(address.getMessageText().startsWith("广东省深圳市南山区"));
        assertTrue("address sent", waitFor(() -> address.getSendType() == ChatMessage.SendType.success.ordinal()));

        // The two messages are stored under A0002 for the customer screen, and the last back-end
        // request is a sendMsg.do naming A0002 as receiver.
        assertEquals(2, new ChatMessageDao(activity).getMessagesList(0, "A0002", CustomerServiceActivity.CUSTOMER).size());
        BackEnd.Call last = backEnd.calls.get(backEnd.calls.size() - 1);
        assertEquals("/app/voiceChat/sendMsg.do", last.path);
        assertEquals("A0002", last.param("receiver"));

        // the assistant's answer, broadcast while the page is open, is shown
        ChatMessage answer = new ChatMessage();
        answer.setToNumber("A0002");
        answer.setMessageText("放在门卫室");
        answer.setLayoutType(ChatMessage.LayoutType.coming_text.ordinal());
        // The answer is addressed to A0002, the assistant now chosen, and reaches the open screen
        // through the receiver's broadcast action as a third list item.
        activity.sendBroadcast(new Intent(BlkGeTuiReceiver.CUSTOMER_MSG_RECEIVER).putExtra("message", answer));
        assertTrue("answer shown", waitFor(() -> adapter.getItemCount() == 3 && "放在门卫室".equals(adapter.get(2).getMessageText())));
    }
}
