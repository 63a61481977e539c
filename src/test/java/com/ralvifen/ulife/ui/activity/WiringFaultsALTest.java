/*
 * Checks, one case each, how single screens and request handlers react to failures and picks:
 * request handlers' onFail callbacks, the car-visit fallback address, the activity stack, the
 * advert screen with no picture, and the region picker after a search. It runs with AppApplication
 * as the application, a paused main looper and a local BackEnd. setUp points DEBUG_URL at the back
 * end, stores a member in UserInfo and initialises Fresco before any screen is built; tearDown
 * stops the back end and clears the user. Most cases call a handler's onFail or a screen's click
 * themselves rather than waiting for a real reply, then read the latest toast, a view or a
 * reflected field.
 */
package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralvifen.ulife.JobsTestBase.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.http.Calls;
import com.ralvifen.ulife.http.HttpParkingRequest;
import com.ralvifen.ulife.http.HttpRequestSms;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.CityBaseInfo;
import com.ralvifen.ulife.model.CityInfo;
import com.ralvifen.ulife.model.CommunityInfo;
import com.ralvifen.ulife.ui.popwindow.AreaPopWindow;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import server.BackEnd;

/** Wiring faults of the survey act_AL.md mended in place: each case fails without its mend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public class WiringFaultsALTest {
    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        SharePreferenceUtil.getInstance().setAppContext(app);
        UserInfo.getInstance().clear();
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\"}");
        // Fresco is initialised before any activity is built, for the screens that use it.
        Fresco.initialize(app);
    }

    @After
    public void tearDown() {
        backEnd.stop();
        Constants.DEBUG_URL = "";
        UserInfo.getInstance().clear();
    }


    /** A refused invitation (6010) is reported once, not twice. */
    @Test
    public void refusedInvitationIsReportedOnce() {
        // Calls collects in heard what the handler reports; onFail is called directly with code
        // 6010, so exactly one entry shows the refusal reached the caller once.
        Calls calls = new Calls();
        new HttpVisitorInvite(RuntimeEnvironment.getApplication(), calls).onFail(6010, 500, "车位已满");
        assertEquals(1, calls.heard.size());
    }

    /** The account-closing screen hears a failed SMS request (HttpRequestSms fails in the two-argument form). */
    @Test
    public void logoffConfirmShowsTheSmsFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoffConfirmActivity.class).putExtra("data_params", "13800000001");
        LogoffConfirmActivity confirm = Robolectric.buildActivity(LogoffConfirmActivity.class, intent).setup().get();
        // The screen acts as both context and callback, so the message passed to onFail must show
        // up as the latest toast.
        new HttpRequestSms(confirm, confirm).onFail(32, 500, "发送过于频繁");
        assertEquals("发送过于频繁", ShadowToast.getTextOfLatestToast());
    }

    /** The checkout hears a ZeroOne order refused with a code (HttpParkingRequest fails in the three-argument form). */
    @Test
    public void checkoutHearsTheRefusedZeroOneOrder() {
        HashMap<String, String> pay = new HashMap<>();
        pay.put("carNo", "粤B12345");
        pay.put("payMoney", "300.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutCountActivity.class)
                .putExtra("payParam", pay).putExtra("payBy", "ParkingLot");
        CheckOutCountActivity checkout = Robolectric.buildActivity(CheckOutCountActivity.class, intent).setup().get();
        // The confirm button is disabled beforehand so the final check shows that the failure
        // enables it again.
        checkout.findViewById(R.id.btn_confirm).setEnabled(false);
        new HttpParkingRequest(checkout, checkout).onFail(6015, 500, "停车场系统繁忙");
        assertEquals("停车场系统繁忙", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.findViewById(R.id.btn_confirm).isEnabled());
    }

    /** With no car park of the bound community, the first one is shown as community, part, building, house. */
    @Test
    public void carVisitFallbackShowsThePartName() throws Exception {
        // The bound community C9999 has no car park on the back end, so the screen falls back to
        // the first house and fills the address after a reply, hence the wait.
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"housePkno\":\"H0001\",\"communityPkno\":\"C9999\"}", BindCurrentArea.class));
        Activity visit = Robolectric.buildActivity(CarVisitActivity.class).setup().get();
        TextView address = visit.findViewById(R.id.tv_address_value);
        assertTrue(waitFor(() -> address.getText().length() > 0));
        assertEquals("示例花园 一区 1栋 101", address.getText().toString());
    }

    /** The sign-in screen leaves the app's activity stack when it is destroyed. */
    @Test
    public void loginLeavesTheActivityStack() {
        // The stack size is taken first because other tests may leave entries behind: setup must
        // add exactly one entry and destroy must remove it again.
        int before = ActivityUiManager.getInstance().getStackSize();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(before + 1, ActivityUiManager.getInstance().getStackSize());
        login.pause().stop().destroy();
        assertEquals(before, ActivityUiManager.getInstance().getStackSize());
    }

    /** Without a cached advert the splash opens the next screen and closes, so its countdown cannot open it again. */
    @Test
    public void advertWithoutImageClosesAtOnce() {
        UserInfo.getInstance().clear();
        // Only create() runs: with no cached advert the screen finishes during onCreate, and
        // because the user was cleared, the screen it starts is the login screen.
        Activity advert = Robolectric.buildActivity(AdvertisementActivity.class).create().get();
        assertTrue(advert.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
    }

    /** A region picked after a search result is the one shown (the picker fills in the screen's current object). */
    @Test
    public void regionPickedAfterSearchIsShown() throws Exception {
        AddBindHouseActivity add = Robolectric.buildActivity(AddBindHouseActivity.class).setup().get();
        // Opens the area picker, then the search; the search result is fed back below through
        // receiveResult on the intent that search started.
        add.findViewById(R.id.rl_area).performClick();
        add.findViewById(R.id.tv_search).performClick();
        // The result carries a CityBaseInfo under data_extra and a CommunityInfo under
        // data_params, as the search screen returns them.
        Intent found = new Intent()
                .putExtra("data_extra", JSON.parseObject("{\"provincesName\":\"广东省\",\"cityName\":\"深圳市\",\"areaName\":\"南山区\",\"areaPkno\":\"A1\"}", CityBaseInfo.class))
                .putExtra("data_params", JSON.parseObject("{\"communityName\":\"示例花园\",\"buildingInfo\":{\"partName\":\"一区\",\"buildingName\":\"1栋\"},"
                        + "\"housesInfo\":{\"houseNo\":\"101\"}}", CommunityInfo.class));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, found);
        // The picker is opened again and read from the private mAreaPopWindow field, so the test
        // can drive its item click directly.
        add.findViewById(R.id.rl_area).performClick();
        Field held = AddBindHouseActivity.class.getDeclaredField("mAreaPopWindow");
        held.setAccessible(true);
        View city = new View(add);
        // The picker reads the picked city from the clicked view's tag: province, city and one
        // district.
        city.setTag(JSON.parseObject("{\"provinceName\":\"广东省\",\"cityName\":\"广州市\",\"areas\":[{\"areaName\":\"天河区\",\"areaPkno\":\"A2\"}]}", CityInfo.class));
        ((AreaPopWindow) held.get(add)).onItemClick(city, 1);
        View tagged = new View(add);
        tagged.setTag("1");
        // The screen's own dialog click, with a view tagged "1", applies the pick to the screen.
        add.onDialogClick(tagged, 1);
        // The expected text keeps the province, takes the picked city and keeps the search's
        // district, so the pick changed only the city of the object the search had filled in.
        assertEquals("广东省 广州市 南山区", ((TextView) add.findViewById(R.id.txt_current_address)).getText().toString());
    }
}
