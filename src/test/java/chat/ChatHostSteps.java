package chat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.utils.UserInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * For the host runner's chat steps (src/test/resources/host/chat.txt): the state a log-in leaves
 * (the member stored as UserInfo keeps it, the bound house, image loading set up as the application does), for
 * starting the chat screens the way their callers do.
 *   call chat.ChatHostSteps.logIn M0001
 */
public final class ChatHostSteps {
    private ChatHostSteps() {
    }

    public static void logIn(String membersPkno) {
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().setUser("{\"membersPkno\":\"" + membersPkno + "\",\"loginName\":\"13800000001\",\"nickName\":\"张三\"}");
        // the member's house, bound and audited (what binding a house leaves): the chat asks for it
        SharePreferenceUtil.getInstance().put("bind_area",
                "{\"statusCode\":\"AUDITED\",\"buildingName\":\"1栋\",\"housePkno\":\"H0001\"}");
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }
}
