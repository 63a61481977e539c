package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import server.BackEnd;

/** Screens A-L opened as their callers open them, against the back-end stand-in (member M0001). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public class ScreensALTest {
    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        SharePreferenceUtil.getInstance().setAppContext(app);
        UserInfo.getInstance().clear();
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\"}");
        Fresco.initialize(app);
    }

    @After
    public void tearDown() {
        backEnd.stop();
        Constants.DEBUG_URL = "";
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** B1: the member's houses are listed; another is made the default and the screen closes. */
    @Test
    public void bindHouseListsHousesAndSetsTheDefault() throws Exception {
        Activity houses = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> count(houses, R.id.house_recycler) == 2));
        row(houses, R.id.house_recycler, 1).findViewById(R.id.ll_check).performClick();
        assertTrue(waitFor(houses::isFinishing));

        Activity again = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> count(again, R.id.house_recycler) == 2));
        android.widget.ImageView second = row(again, R.id.house_recycler, 1).findViewById(R.id.im_check);
        android.widget.ImageView first = row(again, R.id.house_recycler, 0).findViewById(R.id.im_check);
        assertEquals(R.mipmap.radio_on, shadowOf(second.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.radio_off, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    /** B1: a deleted house leaves the list after the confirm dialog. */
    @Test
    public void bindHouseDeletesAHouse() throws Exception {
        BindHouseActivity houses = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> count(houses, R.id.house_recycler) == 2));
        row(houses, R.id.house_recycler, 0).findViewById(R.id.txt_delete).performClick();
        View confirm = new View(houses);
        confirm.setId(R.id.confirm);
        houses.onDialogClick(confirm);
        assertTrue(waitFor(() -> count(houses, R.id.house_recycler) == 1));
    }

    /** B1 error path: a member with no houses on record gets the empty view. */
    @Test
    public void bindHouseShowsTheEmptyViewWhenTheListFails() throws Exception {
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M9999\",\"loginName\":\"13800000009\"}");
        Activity houses = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> houses.findViewById(R.id.no_data).getVisibility() == View.VISIBLE));
    }

    /** B3: the butler of the default house is shown (Navigate ZHAOGUANJIA starts it without extras). */
    @Test
    public void findButlerShowsTheButler() throws Exception {
        Activity butler = Robolectric.buildActivity(FindButlerActivity.class).setup().get();
        assertTrue(waitFor(() -> "李管家".equals(((TextView) butler.findViewById(R.id.tv_name)).getText().toString())));
    }
}
