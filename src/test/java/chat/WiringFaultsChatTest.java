/*
 * Checks that the open housekeeper chat requests its history again when the housekeeper-chat
 * broadcast arrives. The test counts requests to the back end's voiceChat/history.do path,
 * expecting exactly one after opening and exactly two after the broadcast. A BackEnd started with
 * a member is set up before each test and stopped after it.
 */
package chat;

import static chat.ChatTesting.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.receiver.BlkGeTuiReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import server.BackEnd;

/** Wiring faults of the chat screens, mended in place. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WiringFaultsChatTest {

    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        backEnd = ChatTesting.startWithMember();
    }

    @After
    public void tearDown() {
        backEnd.stop();
    }

    private long historyCalls() {
        // Scans every call the back end recorded on each poll and counts those whose path ends in
        // the history endpoint.
        return backEnd.calls.stream().filter(c -> c.path.endsWith("voiceChat/history.do")).count();
    }

    // C1/C3: a housekeeper message pushed while the chat is open reloads its history.
    @Test
    public void pushedHousekeeperMessageReloadsTheChat() throws Exception {
        HousekeeperChatActivity activity = Robolectric.buildActivity(HousekeeperChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HousekeeperChatActivity.class)).setup().get();
        TextView name = activity.findViewById(R.id.txt_name);
        // Waiting for the first history load as well as the name fixes the baseline at one before
        // the broadcast is sent.
        assertTrue(waitFor(() -> "李管家".equals(name.getText().toString()) && historyCalls() == 1));
        activity.sendBroadcast(new Intent(BlkGeTuiReceiver.HOUSE_KEEPER_CHAT_MSG_RECEIVER));
        // Exactly two calls are expected here. A count that skipped past two would never satisfy
        // this check.
        assertTrue(waitFor(() -> historyCalls() == 2));
    }
}
