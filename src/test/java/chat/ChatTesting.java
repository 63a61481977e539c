package chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.utils.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.BackEnd;

/** What the chat tests share: the back end and the logged-in member M0001, and waiting for replies. */
final class ChatTesting {
    private ChatTesting() {
    }

    static BackEnd startWithMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackEnd backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        SharePreferenceUtil.getInstance().setAppContext(app);
        UserInfo.getInstance().clear();
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"nickName\":\"张三\"}");
        // the member's house, bound and audited (what binding a house leaves): the chat asks for it
        SharePreferenceUtil.getInstance().put("bind_area",
                "{\"statusCode\":\"AUDITED\",\"buildingName\":\"1栋\",\"housePkno\":\"H0001\"}");
        Fresco.initialize(app);
        return backEnd;
    }

    /** Runs the main looper while replies come in, until the condition holds (or 20 s pass). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** A screen's own field (its list adapter, its recorder), as the screen holds it. */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
