package com.ralvifen.ulife.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.home.MainAdapter;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.ui.activity.MainActivity;
import com.ralvifen.ulife.ui.activity.NewFieldActivity;
import com.ralvifen.ulife.ui.activity.NoticeActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.dialog.AdvertDialog;
import com.ralvifen.ulife.utils.Navigate;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * H1: the home page (MainActivity's first tab, MainFragment) loads its entries, banners and cards
 * from the back end, and an entry of its function grid opens its screen through Navigate; then the
 * rules the home page rests on (Navigate's login/audit gate, the pop-up advert shown once).
 */
public class HomeJobsTest extends JobsTestBase {

    private ActivityController<MainActivity> main;

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        SharePreferenceUtil.getInstance().put("is_first_install", false);
        UserInfo.getInstance().clear();
        System.setProperty("oecommunity.host", backEnd.url());
    }

    @After
    @Override
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        BindCommunityManager.getInstance().setBindCurrentArea(null);
        super.tearDown();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The entry cell holding a name (the cell, not its label, takes the tap). */
    private static View entryCell(View root, String name) {
        View label = withText(root, name);
        assertNotNull(name, label);
        return (View) label.getParent();
    }

    private void logIn() {
        UserInfo.getInstance().setUser(MEMBER);
    }

    // H1: the stored member opens the main screen; the home tab shows the back end's grid, banners
    // and cards, and the grid's 新天地 opens the park page through Navigate
    @Test
    public void homeLoadsItsCardsAndTheGridOpensItsScreen() throws Exception {
        logIn();
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitReplies();
        RecyclerView list = main.get().findViewById(R.id.recycler_view);
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        int[] rows = new int[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = adapter.getItemViewType(i);
        assertEquals("[1, 2, 3, 4, 5, 17]", java.util.Arrays.toString(rows));
        assertEquals("示例花园", ((TextView) main.get().findViewById(R.id.tv_bind)).getText().toString());
        // four entries of the back end and the 全部 the card adds
        assertNotNull(withText(list, "全部"));
        entryCell(list, "新天地").performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewFieldActivity.class.getName(), next.getComponent().getClassName());
        // the life card further down: its item opens the same page
        list.scrollToPosition(4);
        ShadowLooper.idleMainLooper();
        View life = list.findViewHolderForAdapterPosition(4).itemView;
        assertNotNull(withText(life, "周末亲子市集"));
        life.performClick();
        next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewFieldActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void navigateOpensNothingForAGuestOrAnUnauditedHouse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a guest is sent to log in
        Navigate.work(activity, "社区公告", "SHEQUGONGGAO");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertFalse(next != null && NoticeActivity.class.getName().equals(next.getComponent().getClassName()));

        logIn();
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"statusCode\":\"NOTAUDIT\"}", BindCurrentArea.class));
        Navigate.work(activity, "社区公告", "SHEQUGONGGAO");
        assertNull(shadowOf(activity).getNextStartedActivity());

        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"statusCode\":\"AUDITED\"}", BindCurrentArea.class));
        Navigate.work(activity, "社区公告", "SHEQUGONGGAO");
        assertEquals(NoticeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a code the app does not know yet
        Navigate.work(activity, "新功能", "XINGONGNENG");
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popUpAdvertShowsOnceAndOpensItsPage() {
        String image = "http://127.0.0.1/home/popup.png";
        assertTrue(XUtil.displayAdvert(image));
        assertFalse(XUtil.displayAdvert(image));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertDialog dialog = new AdvertDialog(activity, image, "http://127.0.0.1/home/popup.html");
        dialog.show();
        dialog.findViewById(R.id.sdv_ad).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/home/popup.html", next.getStringExtra("target"));
    }
}
