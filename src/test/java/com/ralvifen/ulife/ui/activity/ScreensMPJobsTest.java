package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.PropertyPayListAdapter;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

/**
 * Jobs of the screens M-P against the back-end stand-in: the open-door router (D1), the D-Power
 * door (D2), the Miaodou door (D4), filing a work order (R1), parking-lot renewal (K1), ZeroOne month-card parking (K2), BD
 * parking renewal (K3), the
 * property bill (P1), its checkout (P3), the prepayment (P2) and the order list (M2).
 */
public class ScreensMPJobsTest extends JobsTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        // a member who has logged in has agreed to the privacy policy: the SDKs are set up
        super.setUp();
        UserInfo.getInstance().setUser(MEMBER_T1);
        bindArea("DPOWER");
    }

    private static void bindArea(String doorSupplier) {
        BindCurrentArea area = JSON.parseObject("{\"statusCode\":\"AUDITED\",\"communityPkno\":\"C0001\",\"communityName\":\"示例花园\","
                + "\"partsPkno\":\"P0001\",\"partsName\":\"一区\",\"buildingPkno\":\"B0001\",\"buildingName\":\"1栋\",\"housePkno\":\"H0001\",\"houseNo\":\"101\","
                + "\"ownermemPkno\":\"OM0001\",\"isauditFlag\":\"Y\",\"officeHour\":\"8:00-18:00\",\"houseAddress\":\"1栋101\"}", BindCurrentArea.class);
        area.setDoorSupplier(doorSupplier);
        BindCommunityManager.getInstance().setBindCurrentArea(area);
    }

    // D1: the door screen's 添加到桌面 pins the home shortcut; it opens the router, which opens the door
    // screen of the community's supplier (the shortcut now there, the screen offers it no more)
    @Test
    public void openDoorRoutesToTheSuppliersScreen() throws Exception {
        Activity door = open(OpenDoorDPowerActivity.class, new Intent(app, OpenDoorDPowerActivity.class));
        door.findViewById(R.id.tv_shortcut).performClick();
        java.util.List<android.content.pm.ShortcutInfo> pinned = app.getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent shortcut = new Intent(pinned.get(0).getIntent()).putExtra("source", "shortcut");
        Activity router = Robolectric.buildActivity(OpenDoorActivity.class, shortcut).setup().get();
        assertTrue(router.isFinishing());
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(OpenDoorDPowerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shortcut", next.getStringExtra("source"));
        assertEquals(View.GONE, open(OpenDoorDPowerActivity.class, next).findViewById(R.id.tv_shortcut).getVisibility());
    }

    @Test
    public void openDoorRefusesACommunityWithoutDoors() {
        bindArea(null);
        Activity router = Robolectric.buildActivity(OpenDoorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenDoorActivity.class)).setup().get();
        assertTrue(router.isFinishing());
        assertEquals(null, shadowOf(router).getNextStartedActivity());
        assertEquals("当前小区不支持开门功能", ShadowToast.getTextOfLatestToast());
    }

    // D2: the D-Power screen lists the member's locks, opens them and reports the result
    @Test
    public void dpowerOpensTheLocksAndReportsTheOpening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, OpenDoorDPowerActivity.class);
        intent.putExtra("source", "home");
        OpenDoorDPowerActivity door = Robolectric.buildActivity(OpenDoorDPowerActivity.class, intent).setup().get();
        waitReplies();
        assertEquals(1, calls("/app/door/deviceList.do"));

        door.findViewById(R.id.ll_open_door).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the lock answers
        waitReplies();
        assertEquals("开门成功", ((TextView) door.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals("1栋单元门", ((TextView) door.findViewById(R.id.tv_lock_info)).getText().toString());
        BackEnd.Call report = last("/app/door/submitRecord.do");
        assertNotNull(report);
        assertEquals("DP:01:02:03:04:05", report.param("deviceCode"));
        // both locks in range are listed for a retry of one door
        assertEquals(2, ((ViewGroup) door.findViewById(R.id.ll_door_list)).getChildCount());
    }

    // R1: a work order filed on the repair screen, with a part of the house picked, is listed first in
    // my orders; each row opens its own order
    @Test
    public void repairOrderFiledIsListed() throws Exception {
        PropertyRepairActivity repair = Robolectric.buildActivity(PropertyRepairActivity.class).setup().get();
        waitReplies();
        ViewGroup tags = repair.findViewById(R.id.fl_tabs);
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(0).performClick();
        ((EditText) repair.findViewById(R.id.repair_content)).setText("厨房水管漏水");
        ((EditText) repair.findViewById(R.id.contact_tv)).setText("张三");
        ((EditText) repair.findViewById(R.id.phone_tv)).setText("13800000001");
        // the house has parts to pick: the part row shows and opens the house's own parts
        assertEquals(View.VISIBLE, repair.findViewById(R.id.oiv_region).getVisibility());
        repair.findViewById(R.id.oiv_region).performClick();
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        RepairRegionActivity picker = open(RepairRegionActivity.class, pick);
        RecyclerView parts = findRecycler(picker.getWindow().getDecorView());
        assertEquals(4, parts.getAdapter().getItemCount()); // the house's three parts, the load-more row
        parts.getLayoutManager().findViewByPosition(1).performClick();
        shadowOf(repair).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        repair.findViewById(R.id.id_save).performClick();
        waitReplies();
        BackEnd.Call create = last("/app/matter/api/create");
        assertEquals("T01", create.param("tagId"));
        assertEquals("PRIVATE", create.param("orderType"));
        assertEquals("H0001", create.param("housePkno"));
        assertEquals("RP02", create.param("positionProblemRecordId"));
        assertTrue(repair.isFinishing());
        Intent next = shadowOf(repair).getNextStartedActivity();
        assertEquals(PropertyRepairListActivity.class.getName(), next.getComponent().getClassName());

        PropertyRepairListActivity list = Robolectric.buildActivity(PropertyRepairListActivity.class, next).setup().get();
        waitReplies();
        RecyclerView orders = findRecycler(list.getWindow().getDecorView());
        assertEquals(7, orders.getAdapter().getItemCount());
        orders.getLayoutManager().findViewByPosition(0).performClick();
        Intent first = shadowOf(list).getNextStartedActivity();
        assertEquals(MixtureDetailActivity.class.getName(), first.getComponent().getClassName());
        MixtureDetailActivity detail = open(MixtureDetailActivity.class, first);
        assertEquals("厨房水管漏水", ((TextView) detail.findViewById(R.id.tv_repair_content)).getText().toString());
        orders.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("R0001", shadowOf(list).getNextStartedActivity().getStringExtra("repairPk"));
    }

    @Test
    public void repairOrderNeedsAPart() throws Exception {
        PropertyRepairActivity repair = Robolectric.buildActivity(PropertyRepairActivity.class).setup().get();
        waitReplies();
        ((EditText) repair.findViewById(R.id.repair_content)).setText("厨房水管漏水");
        repair.findViewById(R.id.id_save).performClick();
        waitReplies();
        assertEquals("请选择部品部位!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/app/matter/api/create"));
        assertTrue(repair.findViewById(R.id.id_save).isEnabled());
    }

    @Test
    public void repairListWithoutServerClosesItsDialog() throws Exception {
        backEnd.stop();
        PropertyRepairListActivity list = Robolectric.buildActivity(PropertyRepairListActivity.class).setup().get();
        waitReplies();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.llNoData).getVisibility());
    }

    // P1: the property bill of the bound house, with its months to pay; its records list them, then
    // the months paid earlier; the older bill page, as a fee message opens it, asks for the same bill
    @Test
    public void propertyPayShowsTheBill() throws Exception {
        PropertyPayActivity pay = Robolectric.buildActivity(PropertyPayActivity.class).setup().get();
        waitReplies();
        assertEquals("OM0001", last("/app/ralviFenPropertyPayment/getPropertyPaymentMsg.do").param("ownermemPkno"));
        RecyclerView months = findRecycler(pay.getWindow().getDecorView());
        assertEquals(2, months.getAdapter().getItemCount());
        pay.findViewById(R.id.btn_history).performClick();
        PropertyPayListActivity records = Robolectric.buildActivity(PropertyPayListActivity.class, started(pay, PropertyPayListActivity.class)).setup().get();
        waitReplies();
        PropertyPayListAdapter rows = (PropertyPayListAdapter) ((RecyclerView) records.findViewById(R.id.message_list_recycler)).getAdapter();
        assertEquals(4, rows.getItemCount());
        assertEquals("N", rows.get(1).getPaystatus());
        assertEquals("OWE0001", rows.get(3).getOweItemId());

        PropertyPaysActivity pays = Robolectric.buildActivity(PropertyPaysActivity.class).setup().get();
        waitReplies();
        assertEquals("2026年10月,2026年11月", ((TextView) pays.findViewById(R.id.select_time_tv)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // P3: the months of the bill go to the checkout; with Alipay their order is made and handed to the
    // pay SDK, which answers cancelled; with WeChat (not installed) nothing is sent
    @Test
    public void propertyCheckoutOrdersTheMonths() throws Exception {
        PropertyPayActivity pay = Robolectric.buildActivity(PropertyPayActivity.class).setup().get();
        waitReplies();
        pay.findViewById(R.id.btn_pay).performClick();
        CheckOutCountActivity checkout = Robolectric.buildActivity(CheckOutCountActivity.class, started(pay, CheckOutCountActivity.class)).setup().get();
        assertEquals("￥300.00", ((TextView) checkout.findViewById(R.id.pay_count)).getText().toString());
        checkout.findViewById(R.id.ll_ali).performClick();
        checkout.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast())));
        BackEnd.Call order = last("/app/ralviFenPropertyPayment/gotoPay.do");
        assertEquals("ALIPAY", order.param("payType"));
        assertEquals(2, JSON.parseObject(order.param("extraData")).getJSONArray("oweDetail").size());
        // WeChat, not installed: the order is made, nothing is sent
        checkout.findViewById(R.id.ll_weixin).performClick();
        checkout.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
    }

    // K2: a month-card car bound from the ZeroOne parking screen is listed there afterwards
    @Test
    public void zeroOneParkingBindsAMonthCardCar() throws Exception {
        ParkingZeroOneActivity parking = Robolectric.buildActivity(ParkingZeroOneActivity.class).setup().get();
        waitReplies();
        assertEquals("2027-01-31", ((TextView) parking.findViewById(R.id.tv_expire_value)).getText().toString());

        parking.onBind();
        Intent add = shadowOf(parking).getNextStartedActivityForResult().intent;
        ParkingCarAddActivity car = Robolectric.buildActivity(ParkingCarAddActivity.class, add).setup().get();
        EditText plate = (EditText) ((ViewGroup) car.findViewById(R.id.bcv_view)).getChildAt(1);
        plate.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        plate.setText("粤B12345");
        car.findViewById(R.id.btn_confirm).performClick();
        waitReplies();
        assertTrue(car.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(car).getResultCode());

        shadowOf(parking).receiveResult(add, Activity.RESULT_OK, null);
        waitReplies();
        parking.onPageSelected(1);
        assertEquals("2027-03-31", ((TextView) parking.findViewById(R.id.tv_expire_value)).getText().toString());

        // its renewal by 3 months at the estate's ￥200 goes to the checkout, whose order the pay SDK cancels
        parking.findViewById(R.id.ll_payment).performClick();
        ParkingPaymentActivity renew = Robolectric.buildActivity(ParkingPaymentActivity.class, started(parking, ParkingPaymentActivity.class)).setup().get();
        waitReplies();
        ((android.widget.SeekBar) renew.findViewById(R.id.seek_bar)).setProgress(3);
        assertEquals("￥600.00", ((TextView) renew.findViewById(R.id.tv_renewal_money)).getText().toString());
        renew.findViewById(R.id.btn_confirm).performClick();
        CheckOutCountActivity checkout = Robolectric.buildActivity(CheckOutCountActivity.class, started(renew, CheckOutCountActivity.class)).setup().get();
        checkout.findViewById(R.id.ll_ali).performClick();
        checkout.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("粤B12345", last("/app/lingyi/api/addPlOrderForlingyi").param("carNo"));
    }

    @Test
    public void zeroOneParkingRefusesAPlateWithoutMonthCard() throws Exception {
        ParkingCarAddActivity car = Robolectric.buildActivity(ParkingCarAddActivity.class).setup().get();
        EditText plate = (EditText) ((ViewGroup) car.findViewById(R.id.bcv_view)).getChildAt(1);
        plate.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        plate.setText("粤B99999");
        car.findViewById(R.id.btn_confirm).performClick();
        waitReplies();
        assertFalse(car.isFinishing());
        assertEquals("该车牌没有月卡", ShadowToast.getTextOfLatestToast());
    }

    // P2: from the bill, the prepayment screen shows the house's prepaid balance and its history
    @Test
    public void prepaymentShowsBalanceAndHistory() throws Exception {
        PropertyPayActivity pay = Robolectric.buildActivity(PropertyPayActivity.class).setup().get();
        waitReplies();
        pay.findViewById(R.id.btn_prepay).performClick();
        Intent prepay = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PrepayFeeActivity.class.getName(), prepay.getComponent().getClassName());
        PrepayFeeActivity fee = Robolectric.buildActivity(PrepayFeeActivity.class, prepay).setup().get();
        assertEquals("300.0元", ((com.ralvifen.ulife.view.OptionItemView) fee.findViewById(R.id.oiv_count)).getContent());

        fee.findViewById(R.id.btn_right).performClick();
        Intent history = shadowOf(fee).getNextStartedActivity();
        PrepayHistoryActivity list = Robolectric.buildActivity(PrepayHistoryActivity.class, history).setup().get();
        waitReplies();
        assertEquals("H0001", last("/app/propertyPayment/getPrestoreData").param("housePkno"));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_prepay_recycler)).getAdapter().getItemCount());
    }

    // M2: the order list shows the orders HttpRequestOrder hands it (the project's own local list)
    @Test
    public void orderListShowsTheOrders() {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals(3, ((RecyclerView) orders.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    // K1: the parking-lot card that ended two months ago: its arrears at the card's monthly price,
    // months picked on the seek bar on top of them (from the month the arrears pay up to), the
    // checkout with payBy=ParkingLot; the arrears bill
    @Test
    public void parkingLotRenewsTheCardByMonths() throws Exception {
        ParkingLotActivity parking = Robolectric.buildActivity(ParkingLotActivity.class).setup().get();
        waitReplies();
        parking.onPageSelected(0);
        parking.findViewById(R.id.ll_payment).performClick();
        waitReplies();
        assertEquals("PK01", last("/app/parkingLot/selectTypeList.do").param("parkCode"));
        assertEquals("￥600.0", ((TextView) parking.findViewById(R.id.owe_total)).getText().toString());

        ((android.widget.SeekBar) parking.findViewById(R.id.seek_bar)).setProgress(3);
        assertEquals("￥900.0", ((TextView) parking.findViewById(R.id.renewal_money)).getText().toString());
        parking.findViewById(R.id.fl_confirm).performClick();
        Intent checkout = started(parking, CheckOutCountActivity.class);
        assertEquals("ParkingLot", checkout.getStringExtra("payBy"));
        java.util.Map<?, ?> pay = (java.util.Map<?, ?>) checkout.getSerializableExtra("payParam");
        assertEquals("3", pay.get("month"));
        assertEquals("1500.0", pay.get("payMoney"));
        assertEquals(java.time.YearMonth.now().atEndOfMonth().plusMonths(3).toString(), pay.get("effectiveToDate"));

        parking.findViewById(R.id.ll_bill).performClick();
        Activity bill = Robolectric.buildActivity(ParkingLotOweBIllActivity.class, started(parking, ParkingLotOweBIllActivity.class)).setup().get();
        waitReplies();
        assertEquals(2, ((com.ralvifen.ulife.adapter.ParkingLotOweBillAdapter) ((RecyclerView) bill.findViewById(R.id.recycler_view))
                .getAdapter()).getAdapterItemCount());
    }

    // D4: the Miaodou door screen from the home grid loads the member's keys and opens the door in range
    // (the opening recorded); a visitor's key is made and shared
    @Test
    public void miaodouOpensTheDoorWithTheMembersKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, OpenDoorMiaodouActivity.class);
        intent.putExtra("source", "常用功能区");
        OpenDoorMiaodouActivity door = Robolectric.buildActivity(OpenDoorMiaodouActivity.class, intent).setup().get();
        waitReplies();
        assertEquals("M0001", last("/app/miaodou/getEntranceGuardAndKeys.do").param("memPkno"));

        door.findViewById(R.id.ll_open_door).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the lock answers
        waitReplies();
        assertEquals("门已打开", ((TextView) door.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals("EGK0001", last("/app/miaodou/saveOpenDoorRecord.do").param("entranceGuardKeyPkno"));

        // 访客授权: a visitor's key for the member's doors, shared by a link whose page lists them
        while (shadowOf(door).getNextStartedActivity() != null) ; // the prompts and the result page
        door.findViewById(R.id.visitor_authorization).performClick();
        Activity visitor = open(AddVisitorInfoActivity.class, started(door, AddVisitorInfoActivity.class));
        ((EditText) visitor.findViewById(R.id.visitor_name)).setText("钱九");
        ((EditText) visitor.findViewById(R.id.ed_phone)).setText("13500000009");
        visitor.findViewById(R.id.btn_create).performClick();
        ShareLockKeyActivity share = open(ShareLockKeyActivity.class, started(visitor, ShareLockKeyActivity.class));
        assertTrue(share.shareUrl.startsWith(backEnd.url()));
        try (java.io.InputStream page = new java.net.URL(share.shareUrl).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("钱九的临时钥匙</h3><p>南门、北门"));
        }
    }

    // K3: BD parking: the member's card, its detail, the renewal by months to the quick pay with payBy=ParkingBD
    @Test
    public void bdParkingRenewsTheCard() throws Exception {
        ParkingBangDaoActivity cards = Robolectric.buildActivity(ParkingBangDaoActivity.class).setup().get();
        waitReplies();
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(cards).getNextStartedActivity();
        ParkingBDCarDetailActivity car = Robolectric.buildActivity(ParkingBDCarDetailActivity.class, detail).setup().get();
        car.findViewById(R.id.btn_pay).performClick();
        Intent fee = shadowOf(car).getNextStartedActivity();

        ParkingMonthFeeActivity renew = Robolectric.buildActivity(ParkingMonthFeeActivity.class, fee).setup().get();
        waitReplies();
        assertEquals("BD0001", last("/app/parking/getRenewData").param("id"));
        ((android.widget.SeekBar) renew.findViewById(R.id.seek_bar)).setProgress(2);
        assertEquals("￥560", ((TextView) renew.findViewById(R.id.tv_money)).getText().toString());
        renew.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(renew).getNextStartedActivityForResult().intent;
        assertEquals(QuickPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("ParkingBD", pay.getStringExtra("payBy"));
        java.util.Map<?, ?> params = (java.util.Map<?, ?>) pay.getSerializableExtra("payParam");
        assertEquals("2027-02-01", params.get("parkingStartTime"));
        assertEquals("2027-03-31", params.get("parkingEndTime"));

        // the card's renewal (no house) is ordered, and the channel's cashier page opens with it
        QuickPayActivity quick = Robolectric.buildActivity(QuickPayActivity.class, pay).setup().get();
        quick.findViewById(R.id.rb_ali_btn).performClick();
        quick.findViewById(R.id.btn_confirm).performClick();
        assertTrue(started(quick, ServiceActivity.class).getStringExtra("target").contains("/front/pay/cashier?orderNum="));
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
