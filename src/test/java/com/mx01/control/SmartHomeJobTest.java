/*
 * Covers the smart-home job from the home grid. Navigate.work opens the service-auth screen, which
 * either starts SceneActivity or shows a retry button, and the test then drives scenes, leave-home
 * mode and the air conditioner. BackEnd answers the HTTP side and SmartHomeTcp plays the
 * controller, recording registrations and commands. Every screen is opened through start so
 * tearDown can destroy it. tearDown then closes TcpClient, waits for the TCP connections to drop
 * and drains the main looper before stopping both servers. Waiting uses a static waitFor that
 * idles the main looper until a condition holds or 15 s pass.
 */
package com.mx01.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mx01.control.net.TcpClient;
import com.mx01.control.view.activity.SceneActivity;
import com.mx01.control.view.activity.ServiceAuthActivity;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.Navigate;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackEnd;
import server.SmartHomeTcp;

/** Job X1: the home grid's 智能家居 (InitData.init), service auth, scenes, home/away mode, air conditioner. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmartHomeJobTest {
    /**
     * Controllers of every screen opened, including the host activity, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * A plain activity that Navigate.work starts from, so the auth intent is read from its shadow.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        home = start(Robolectric.buildActivity(Activity.class));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Closing the client first is what lets the connection count below fall to zero.
        TcpClient.getInstacne().close();
        // let the link's last EventBus posts reach the main looper before it is reset for the next
        // test (a post dropped by the reset would stop EventBus's main-thread delivery for good)
        waitFor(() -> SmartHomeTcp.get().connections() == 0);
        // Ten rounds of sleeping and idling let the link's late posts reach the main looper before
        // the next test starts.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BackEnd.get().stop();
        SmartHomeTcp.get().stop();
    }

    private <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of wall time. Each round idles the main looper, checks the
        // condition and sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The home grid's 智能家居 (Navigate) for the member and its house, then the screens it leads to. */
    private SceneActivity openScenes(String phone) throws Exception {
        SharePreferenceUtil.getInstance().setAppContext(home.getApplicationContext());
        // The phone number decides whether the back end grants the service. The shown tests use
        // 13800000001 to be let in and 13900000009 to be refused.
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"phone\":\"" + phone + "\",\"accessToken\":\"token-1\"}");
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject(
                "{\"statusCode\":\"AUDITED\",\"housePkno\":\"H0001\",\"externalHouseId\":\"H0001\"}", BindCurrentArea.class));
        Navigate.work(home, "智能家居", "ZHINENGJIAJU");
        Intent auth = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceAuthActivity.class.getName(), auth.getComponent().getClassName());
        ServiceAuthActivity authActivity = start(Robolectric.buildActivity(ServiceAuthActivity.class, auth));
        waitFor(() -> shadowOf(authActivity).peekNextStartedActivity() != null || authActivity.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        Intent scenes = shadowOf(authActivity).getNextStartedActivity();
        // A null return means the auth screen refused the user and showed its retry button instead
        // of opening scenes.
        if (scenes == null) return null;
        return start(Robolectric.buildActivity(SceneActivity.class, scenes));
    }

    private static JSONObject part(String code) {
        // Returns the part with the given code from the first house of the smarthome.json seed, or
        // null when no part has that code.
        for (Object o : BackEnd.seed("smarthome.json").getJSONArray("houses").getJSONObject(0).getJSONArray("parts")) {
            if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        }
        return null;
    }

    /**
     * Counts the commands SmartHomeTcp received whose command object has n equal to code and key
     * equal to value. Entries without a command object are skipped. For example, sentParts("AC01",
     * "m", "02") counts the commands to AC01 that carry m as "02".
     */
    private static int sentParts(String code, String key, String value) {
        int n = 0;
        for (JSONObject c : SmartHomeTcp.get().commands) {
            JSONObject cmd = c.getJSONObject("command");
            if (cmd != null && code.equals(cmd.getString("n")) && value.equals(cmd.getString(key))) n++;
        }
        return n;
    }

    @Test
    public void x1_scenesModeAndAirConditioner() throws Exception {
        SceneActivity scene = openScenes("13800000001");
        assertNotNull(scene);
        RecyclerView scenes = scene.findViewById(R.id.rv_scenes);
        ViewPager parts = scene.findViewById(R.id.vp_smart_part);
        // Waits for the scene list, a part pager of three pages, and exactly one controller
        // registration for CTRL-H0001.
        waitFor(() -> scenes.getAdapter() != null && parts.getAdapter() != null && parts.getAdapter().getCount() == 3
                && SmartHomeTcp.get().registered("CTRL-H0001") == 1);
        assertEquals(2, scenes.getAdapter().getItemCount());
        assertEquals("客厅", ((TextView) scene.findViewById(R.id.tv_scene_name)).getText().toString());

        // leave home: the controller confirms, the buttons change
        scene.findViewById(R.id.rl_leave_home_model).performClick();
        TextView leave = scene.findViewById(R.id.tv_leave_home_model);
        // The leave-home text turns white only once the controller confirms the mode.
        waitFor(() -> leave.getCurrentTextColor() == Color.WHITE);

        // the living-room air conditioner (first page): heat, then high wind
        View page = parts.getChildAt(0);
        // Choosing heat in the mode dialog changes the mode text once the command goes through.
        page.findViewById(R.id.imv_model).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imv_heat).performClick();
        TextView model = page.findViewById(R.id.tv_model);
        waitFor(() -> model.getText().toString().contains("制热"));
        page.findViewById(R.id.imv_wind_speed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imv_high_wind).performClick();
        TextView speed = page.findViewById(R.id.tv_wind_speed);
        waitFor(() -> speed.getText().toString().equals("高风"));
        // Exactly one command to AC01 carries m as "02".
        assertEquals(1, sentParts("AC01", "m", "02"));

        // the state is kept: the part list asked again shows the new mode and speed
        scenes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second scene has two parts. Switching to it and back makes the screen ask for the
        // first scene's parts again.
        waitFor(() -> ((TextView) scene.findViewById(R.id.tv_scene_name)).getText().toString().equals("主卧")
                && parts.getAdapter().getCount() == 2);
        scenes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The rebuilt first page must show high wind and heat, so the changed state came back from
        // the controller's side.
        waitFor(() -> parts.getAdapter().getCount() == 3 && parts.getChildCount() > 0
                && ((TextView) parts.getChildAt(0).findViewById(R.id.tv_wind_speed)).getText().toString().equals("高风"));
        assertTrue(((TextView) parts.getChildAt(0).findViewById(R.id.tv_model)).getText().toString().contains("制热"));
        // the parts' state pushes leave the mode as it was
        assertEquals(Color.WHITE, leave.getCurrentTextColor());
    }

    @Test
    public void unknownUserIsRefusedAndMayRetry() throws Exception {
        // openScenes returns null for a user without the service, and the refusal is shown as a
        // toast.
        assertEquals(null, openScenes("13900000009"));
        assertEquals("用户未开通智能家居服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commandAfterControllerRestartFailsThenReregisters() throws Exception {
        SceneActivity scene = openScenes("13800000001");
        waitFor(() -> SmartHomeTcp.get().registered("CTRL-H0001") == 1 && ((ViewPager) scene.findViewById(R.id.vp_smart_part)).getAdapter() != null);
        // forget makes the controller drop its registrations, so the next command must fail with
        // the send-failure toast.
        SmartHomeTcp.get().forget();
        scene.findViewById(R.id.rl_leave_home_model).performClick();
        waitFor(() -> scene.getString(R.string.send_cmd_fail_tip).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the app registers with the controller again. A repeated leave-home
        // command then succeeds and turns the text white.
        waitFor(() -> SmartHomeTcp.get().registered("CTRL-H0001") == 1);
        scene.findViewById(R.id.rl_leave_home_model).performClick();
        TextView leave = scene.findViewById(R.id.tv_leave_home_model);
        waitFor(() -> leave.getCurrentTextColor() == Color.WHITE);
    }
}
