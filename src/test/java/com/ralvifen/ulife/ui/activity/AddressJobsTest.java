package com.ralvifen.ulife.ui.activity;

import static com.ralvifen.ulife.JobsTestBase.started;
import static com.ralvifen.ulife.JobsTestBase.waitFor;
import static com.ralvifen.ulife.JobsTestBase.waitReplies;
import static com.ralvifen.ulife.ui.activity.MallTestSupport.find;
import static com.ralvifen.ulife.ui.activity.MallTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.model.AddressInfo;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * M3: the mall's delivery area (AddrSelectActivity with AddressManager, the located area from
 * LocationUtil, the city search AddrSearchActivity) and the chat's shipping address
 * (ReceiverAddressActivity), as the member M0001 uses them against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public class AddressJobsTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    private final MallTestSupport s = new MallTestSupport();
    private Application app;

    @Before
    public void setUp() throws Exception {
        s.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    /** The phone knows where it is: in Shenzhen's Nanshan district. */
    private void locatedInNanshan() {
        shadowOf(app).grantPermissions(LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The phone's geocoder, which names the district of a fix in Nanshan. */
    @Implements(Geocoder.class)
    public static class NanshanGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            return Collections.singletonList(address);
        }
    }

    /**
     * The picker (a showing dialog with 确定) other than before, once it shows, confirmed as it
     * stands; it is looked for among every dialog shown, as a later one (a loading or a prompt) may
     * come over it.
     */
    private static Dialog confirmPicker(Dialog before) throws InterruptedException {
        Dialog[] picker = new Dialog[1];
        assertTrue(waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d != before && d.isShowing() && d.findViewById(R.id.btnSubmit) != null) picker[0] = d;
            }
            return picker[0] != null;
        }));
        picker[0].findViewById(R.id.btnSubmit).performClick();
        return picker[0];
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** M3: from the mall tab, the located district is taken and a street picked; the mall delivers there. */
    @Test
    @Config(shadows = NanshanGeocoder.class)
    public void mallDeliveryAreaIsPickedFromTheLocatedDistrict() throws Exception {
        locatedInNanshan();
        MainActivity main = s.open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
        main.findViewById(R.id.tab_mall).performClick();
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof MyConfirmDialog && d.isShowing()) d.findViewById(R.id.cancel).performClick();
            return main.findViewById(R.id.tv_srv_area) != null;
        }));
        main.findViewById(R.id.tv_srv_area).performClick();
        AddrSelectActivity select = s.open(AddrSelectActivity.class, started(main, AddrSelectActivity.class));

        // the located district is looked up in the regions (the rows take taps once that answer is
        // in); the picker opens on it when tapped
        waitReplies();
        assertTrue(s.backEnd.calls.stream().anyMatch(c -> c.path.endsWith("/areas.do")));
        assertEquals("广东省 深圳市 南山区", text(select, R.id.area_value));
        select.findViewById(R.id.area_layout).performClick();
        Dialog areaPicker = confirmPicker(null);
        assertEquals("广东省 深圳市 南山区", text(select, R.id.area_value));

        select.findViewById(R.id.street_layout).performClick();
        confirmPicker(areaPicker);
        assertTrue(select.isFinishing());

        AddressInfo picked = AddressManager.getInst().getAddressInfo();
        assertEquals("粤海街道", picked.getStreet().getName());
        assertTrue(waitFor(() -> "送至：南山区".equals(text(main, R.id.tv_srv_area))));
        // the mall's pages load again for the new area
        assertTrue(waitFor(() -> s.backEnd.calls.stream().anyMatch(c -> c.path.endsWith("findRecommendGoods.do")
                && "440305".equals(c.param("areaPkno")) && "44030501".equals(c.param("townPkno")))));
    }

    /** Without the location permission the district is not located; a tap picks from the first province. */
    @Test
    public void deniedLocationLeavesTheAreaToPick() throws Exception {
        AddrSelectActivity select = s.open(AddrSelectActivity.class, new Intent(app, AddrSelectActivity.class));
        select.onRequestPermissionsResult(1000, LOCATION, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(select.getString(R.string.address_location_failure_tips), text(select, R.id.area_value));
        // no street before an area
        select.findViewById(R.id.street_layout).performClick();
        assertEquals(0, s.backEnd.calls.stream().filter(c -> c.path.endsWith("getTownsByAreaID.do")).count());

        select.findViewById(R.id.area_layout).performClick();
        confirmPicker(null);
        assertEquals("广东省 深圳市 南山区", text(select, R.id.area_value));
        assertNull(AddressManager.getInst().getAddressInfo());
    }

    /** The city search finds the served cities by name or by initials; the one picked is preselected. */
    @Test
    public void searchedCityIsPreselected() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        AddrSelectActivity select = s.open(AddrSelectActivity.class, new Intent(app, AddrSelectActivity.class));
        select.findViewById(R.id.search_layout).performClick();
        AddrSearchActivity search = s.open(AddrSearchActivity.class, started(select, AddrSearchActivity.class));
        EditText word = search.findViewById(R.id.et_search);
        ListView found = search.findViewById(R.id.lv_search_result);
        word.setText("xg");
        assertTrue(waitFor(() -> s.backEnd.calls.stream().anyMatch(c -> c.path.endsWith("getAllCities.do"))));
        waitReplies(); // the cities searched in
        assertEquals(0, found.getAdapter().getCount());
        word.setText("广");
        assertEquals(1, found.getAdapter().getCount());
        word.setText(" sz ");
        assertEquals("广东省 深圳市", found.getAdapter().getItem(0));

        found.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        Intent back = shadowOf(search).getResultIntent();
        shadowOf(select).receiveResult(new Intent(select, AddrSearchActivity.class), shadowOf(search).getResultCode(), back);
        confirmPicker(null);
        assertEquals("广东省 深圳市 南山区", text(select, R.id.area_value));
    }

    /** M3: the chat's "new address" screen saves a shipping address; the chat gets it back and the member's list has it. */
    @Test
    public void chatShippingAddressIsSaved() throws Exception {
        // ChooseAddressPop's "add" starts it for a result, with no extras
        ReceiverAddressActivity address = s.open(ReceiverAddressActivity.class, new Intent(app, ReceiverAddressActivity.class));
        Spinner province = address.findViewById(R.id.chat_receiver_address_province);
        Spinner area = address.findViewById(R.id.chat_receiver_address_area);
        assertTrue(waitFor(() -> province.getAdapter() != null));
        // the first province, city and district stand (the city's districts are filled too)
        assertTrue(waitFor(() -> {
            find(root(address), "");
            return area.getAdapter() != null && area.getAdapter().getCount() > 0;
        }));
        ((EditText) address.findViewById(R.id.chat_receiver_address_name)).setText("李四");
        ((EditText) address.findViewById(R.id.chat_receiver_address_phone)).setText("1380000");
        ((EditText) address.findViewById(R.id.chat_receiver_address_detail)).setText("建国路1号");
        address.findViewById(R.id.chat_receiver_confirm).performClick();
        assertEquals("请输入正确的手机号码!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((EditText) address.findViewById(R.id.chat_receiver_address_phone)).setText("13800000002");
        address.findViewById(R.id.chat_receiver_confirm).performClick();
        assertTrue(waitFor(address::isFinishing));
        assertEquals("保存成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(address).getResultCode());
        String data = shadowOf(address).getResultIntent().getStringExtra("data");
        assertEquals("广东省广州市天河区建国路1号 李四 13800000002", data);

        try (InputStream in = new URL(s.backEnd.url() + "/app/voiceChat/shippingAddress.do?memberPk=M0001").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(data));
        }
    }
}
