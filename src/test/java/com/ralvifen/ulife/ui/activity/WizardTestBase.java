package com.ralvifen.ulife.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import server.BackEnd;

/**
 * What the tests of the wizard branch (P5 contracts, H4 sign-in and coins, K3 BD parking) start
 * from: the member M0001 logged in with the audited house H001 bound, the back-end stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public abstract class WizardTestBase {

    protected BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        AppApplication.getInstance().initThirdSDK();
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\","
                + "\"nickName\":\"张三\",\"accessToken\":\"T1\"}");
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"statusCode\":\"AUDITED\",\"communityPkno\":\"C001\","
                + "\"communityName\":\"阳光小区\",\"partsPkno\":\"P001\",\"buildingPkno\":\"B001\",\"housePkno\":\"H001\",\"houseNo\":\"101\","
                + "\"ownermemPkno\":\"OM0001\",\"houseAddress\":\"1栋101\"}", BindCurrentArea.class));
    }

    @After
    public void tearDown() {
        backEnd.stop();
        Constants.DEBUG_URL = "";
        UserInfo.getInstance().clear();
    }

    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets replies on their way come in (without moving the clock). */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity of that class that a started, if one comes. */
    protected static Intent started(Activity a, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static int count(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    protected static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected int calls(String path) {
        int n = 0;
        for (BackEnd.Call call : backEnd.calls) if (call.path.equals(path)) n++;
        return n;
    }

    protected BackEnd.Call last(String path) {
        BackEnd.Call found = null;
        for (BackEnd.Call call : backEnd.calls) if (call.path.equals(path)) found = call;
        return found;
    }
}
