/*
 * Opens screens one at a time with Robolectric, each against a BackEnd server started for the test
 * and with member M0001 logged in. Each test checks what a screen shows and which screen it starts
 * next. A screen that follows is built by hand from the intent the previous one started, and
 * for-result screens return through receiveResult. The main looper is paused and replies come over
 * the network, so checks poll with waitFor. Some tests first prepare shared state the screen
 * reads, such as the bound area in BindCommunityManager, granted location permissions with a last
 * known fix, or a registered media provider.
 */
package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralvifen.ulife.JobsTestBase.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BDInvoiceParams;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.InvoiceDetail;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;


import server.BackEnd;

/** Screens A-L opened as their callers open them, against the back-end stand-in (member M0001). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public class ScreensALTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; its url is stored in
     * Constants.DEBUG_URL, and the app's requests go there.
     */
    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server must be up before its url is copied into DEBUG_URL, or the app would be given
        // a url for nothing.
        backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        SharePreferenceUtil.getInstance().setAppContext(app);
        // Cleared before being set, so no member from an earlier test remains in the shared
        // UserInfo.
        UserInfo.getInstance().clear();
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\"}");
        // Fresco must be initialized before any layout with Fresco image views is inflated, and
        // each test builds such screens.
        Fresco.initialize(app);
    }

    @After
    public void tearDown() {
        backEnd.stop();
        // Emptied so a later step does not reach the stopped server. UserInfo is not touched here;
        // the next setUp clears it.
        Constants.DEBUG_URL = "";
    }


    /** The next activity of that class that a started, if one comes. */
    private static Intent started(Activity a, Class<?> type) throws InterruptedException {
        // A one-slot array lets the lambda store the match, since a lambda may capture only
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every intent started so far and drops the ones of other classes. If
            // several match, the last one is kept, because found[0] is overwritten on each match.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Null when waitFor gives up without a match; callers assert on the intent or build from
        // it.
        return found[0];
    }

    /**
     * Lays the list out at 1080 by 1920 first, since a RecyclerView binds no view holders before
     * layout.
     */
    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition is null for a row that is not bound, and that null
        // makes this line throw NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // -1 stands for no adapter yet; it never equals a polled count, so waitFor keeps polling
        // until the adapter is set.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** B1: the member's houses are listed; another is made the default and the screen closes. */
    @Test
    public void bindHouseListsHousesAndSetsTheDefault() throws Exception {
        Activity houses = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        // M0001 has three houses on record; the list is ready once the adapter holds all three.
        assertTrue(waitFor(() -> count(houses, R.id.house_recycler) == 3));
        // Tapping row 1's check makes that house the default, and the screen closes on the reply.
        row(houses, R.id.house_recycler, 1).findViewById(R.id.ll_check).performClick();
        assertTrue(waitFor(houses::isFinishing));

        // A second screen reloads from the back end, so the radio icons show the stored default:
        // row 1 on and row 0 off.
        Activity again = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> count(again, R.id.house_recycler) == 3));
        android.widget.ImageView second = row(again, R.id.house_recycler, 1).findViewById(R.id.im_check);
        android.widget.ImageView first = row(again, R.id.house_recycler, 0).findViewById(R.id.im_check);
        assertEquals(R.mipmap.radio_on, shadowOf(second.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.radio_off, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    /** B1: a deleted house leaves the list after the confirm dialog. */
    @Test
    public void bindHouseDeletesAHouse() throws Exception {
        BindHouseActivity houses = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> count(houses, R.id.house_recycler) == 3));
        // Tapping delete on row 0 brings up the confirm dialog before anything is sent.
        row(houses, R.id.house_recycler, 0).findViewById(R.id.txt_delete).performClick();
        // Instead of tapping the dialog, the test calls onDialogClick directly with a bare view
        // that carries the confirm id.
        View confirm = new View(houses);
        confirm.setId(R.id.confirm);
        houses.onDialogClick(confirm);
        // The list drops from three rows to two once the delete reply is handled.
        assertTrue(waitFor(() -> count(houses, R.id.house_recycler) == 2));
    }

    /** B1: a house found by the community's name is bound as its owner; it lists first, not yet audited. */
    @Test
    public void aHouseBoundIsListedNotYetAudited() throws Exception {
        // A second member with its own record is used, so the new house is counted on a separate
        // list; afterwards that list has two rows.
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0002\",\"loginName\":\"13800000002\",\"phone\":\"13800000002\",\"realName\":\"李四\"}");
        // the phone is at the estate and the app may locate it: the form's area is matched
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted and a last known GPS fix is set before the form is built.
        // The form can then read the position without a prompt and fill in its area.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5340);
        here.setLongitude(113.9310);
        shadowOf(app.getSystemService(android.location.LocationManager.class)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        Activity form = Robolectric.buildActivity(AddBindHouseActivity.class).setup().get();
        TextView area = form.findViewById(R.id.txt_current_address);
        assertTrue(waitFor(() -> "广东省 深圳市 南山区".equals(area.getText().toString())));
        form.findViewById(R.id.tv_search).performClick();
        // The search screen is built from the intent the form started for it.
        Activity search = Robolectric.buildActivity(AddSearchHouseActivity.class, started(form, AddSearchHouseActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("示例");
        search.findViewById(R.id.btn_search).performClick();
        android.widget.ListView communities = search.findViewById(R.id.lv_search_result);
        assertTrue(waitFor(() -> communities.getCount() == 1));
        // performItemClick with a null view still runs the list's item listener, here for position
        // 0, the single community found.
        communities.performItemClick(null, 0, 0);
        android.widget.ListView houses = search.findViewById(R.id.lv_house);
        assertTrue(waitFor(() -> houses.getCount() == 2));
        // Position 1 of the two houses is chosen, and the search screen's result intent is handed
        // to the form by hand with RESULT_OK.
        houses.performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(new Intent(form, AddSearchHouseActivity.class), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("示例花园 二区 5栋 502", ((TextView) form.findViewById(R.id.txt_building)).getText().toString());
        // Committing binds the house, and the form closes after the reply.
        form.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitFor(form::isFinishing));

        Activity houseList = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> count(houseList, R.id.house_recycler) == 2));
        // Row 0 holds the new house, listed first and marked with the auditing icon.
        android.widget.ImageView status = row(houseList, R.id.house_recycler, 0).findViewById(R.id.iv_status);
        assertEquals(R.mipmap.ic_auditing, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals("二区-5栋-502", ((TextView) row(houseList, R.id.house_recycler, 0).findViewById(R.id.txt_building)).getText().toString());
    }

    /** B1 error path: a member with no houses on record gets the empty view. */
    @Test
    public void bindHouseShowsTheEmptyViewWhenTheListFails() throws Exception {
        // M9999 has no houses on record, so the list comes back without rows and no_data is shown.
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M9999\",\"loginName\":\"13800000009\"}");
        Activity houses = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        assertTrue(waitFor(() -> houses.findViewById(R.id.no_data).getVisibility() == View.VISIBLE));
    }

    /** B3: the butler of the default house is shown (Navigate ZHAOGUANJIA starts it without extras). */
    @Test
    public void findButlerShowsTheButler() throws Exception {
        // Built without extras; the name is polled until the reply fills it.
        Activity butler = Robolectric.buildActivity(FindButlerActivity.class).setup().get();
        assertTrue(waitFor(() -> "李管家".equals(((TextView) butler.findViewById(R.id.tv_name)).getText().toString())));
    }

    /** S6: the agreement ticked, the SMS code, the account closed; back from the result logs out. */
    @Test
    public void closingTheAccountNeedsTheSmsCodeAndLogsOut() throws Exception {
        Activity logoff = Robolectric.buildActivity(LogoffActivity.class).setup().get();
        // With the agreement unticked, the first tap is refused with a toast.
        logoff.findViewById(R.id.btn_login).performClick();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        logoff.findViewById(R.id.iv_check).performClick();
        logoff.findViewById(R.id.btn_login).performClick();
        // data_params carries the account's phone number to the confirm screen.
        Intent next = started(logoff, LogoffConfirmActivity.class);
        assertEquals("13800000001", next.getStringExtra("data_params"));

        Activity confirm = Robolectric.buildActivity(LogoffConfirmActivity.class, next).setup().get();
        TextView send = confirm.findViewById(R.id.btn_getMessage);
        send.performClick();
        // The send button turns disabled after the tap, which shows the code request has gone out.
        assertTrue(waitFor(() -> !send.isEnabled()));
        ((EditText) confirm.findViewById(R.id.et_sms)).setText("000000");
        confirm.findViewById(R.id.id_btn_login).performClick();
        // A wrong code is refused only after the back end replies, so the toast is polled.
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) confirm.findViewById(R.id.et_sms)).setText(receivedSmsCode("13800000001"));
        confirm.findViewById(R.id.id_btn_login).performClick();
        // A correct code closes the account and starts the result screen.
        next = started(confirm, LogoffResultActivity.class);

        Activity result = Robolectric.buildActivity(LogoffResultActivity.class, next).setup().get();
        // On success the note on the result screen stays invisible.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_note).getVisibility());
        result.findViewById(R.id.btn_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // Logout shows as an empty UserInfo after back leads to the login screen.
        assertEquals(null, UserInfo.getInstance().getUser());
    }

    /** The code of the SMS the phone receives: the back end sends a new one, as a second tap would. */
    private String receivedSmsCode(String phone) throws Exception {
        // Posts to the same SMS path the app uses, on the same server.
        HttpURLConnection c = (HttpURLConnection) new URL(backEnd.url() + "/app/aliBabaSms/sendSmsByAliBaba.do").openConnection();
        // setDoOutput turns the request into a POST, whose form body carries the phone.
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The code is read from data.result.number; a missing object on that path throws
        // NullPointerException.
        return JSON.parseObject(body).getJSONObject("data").getJSONObject("result").getString("number");
    }

    /** S4: WeChat sign-in on a phone without WeChat says so. */
    @Test
    public void weChatSignInReportsWeChatNotInstalled() {
        // The privacy pop-up is marked as answered and no member is set, so the login screen opens
        // as logged out and without its prompt.
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        UserInfo.getInstance().clear();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_check).performClick();
        login.findViewById(R.id.ll_weixin).performClick();
        // No waitFor here: the check needs no reply, so idling the paused main looper once is
        // enough for the toast to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /** H2: the calendar's "more" cell opens the list of the coming days' activities, one row a day. */
    @Test
    public void calendarListsTheComingDaysActivities() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarListActivity.class);
        // Both extras are empty lists, so the two rows come only from the back end's reply.
        intent.putExtra("list", (Serializable) new ArrayList<>());
        intent.putExtra("mList", (Serializable) new ArrayList<>());
        Activity calendar = Robolectric.buildActivity(CalendarListActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> count(calendar, R.id.calender_list_recycler) == 2));
        assertEquals("社区亲子运动会", ((TextView) row(calendar, R.id.calender_list_recycler, 0).findViewById(R.id.txt_content)).getText().toString());
    }

    /** H4: points become U-coins; a second exchange beyond the points left fails. */
    @Test
    public void pointsAreExchangedForUCoins() throws Exception {
        // Example: 12 coins from 1250 points succeed, and a further 1 fails. total_price is 1250
        // both times, so the refusal rests on the points left on the back end.
        assertEquals("兑换成功", exchange("1250", "12"));
        assertEquals("兑换失败", exchange("1250", "1"));
        // the U-coins page has them (200 before), first in its history
        Activity ubit = Robolectric.buildActivity(MyUbitActivity.class).setup().get();
        // 200 coins before plus the 12 exchanged gives 212; the newest record, +12, is listed
        // first.
        assertTrue(waitFor(() -> "212".equals(((TextView) ubit.findViewById(R.id.txt_my_ubit)).getText().toString())));
        assertEquals("+12", ((TextView) row(ubit, R.id.ll_integral_list_recycler, 0).findViewById(R.id.tv_count)).getText().toString());
    }

    /**
     * The toast is read only after the screen finishes, so success and failure both close it.
     */
    private static String exchange(String points, String coins) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class);
        intent.putExtra("total_price", points);
        Activity exchange = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
        ((EditText) exchange.findViewById(R.id.et_exchange_value)).setText(coins);
        exchange.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitFor(exchange::isFinishing));
        return ShadowToast.getTextOfLatestToast();
    }

    /** D5: the lift of the bound house is called; another's house is refused. */
    @Test
    public void theLiftIsCalledForTheBoundHouse() throws Exception {
        assertEquals("呼叫电梯成功", callLift("H0001"));
        assertEquals("呼叫电梯失败，请重试", callLift("H0099"));
    }

    private static String callLift(String house) throws InterruptedException {
        // The house is put in the shared BindCommunityManager before the screen is built, since
        // the call is made for the current bound area.
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"housePkno\":\"" + house + "\"}", BindCurrentArea.class));
        Activity lift = Robolectric.buildActivity(ElevatorActivity.class).setup().get();
        lift.findViewById(R.id.iv_up).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView desc = dialog.findViewById(R.id.tv_desc);
        // Success and failure texts share the prefix, so the wait covers both replies; its result
        // is not asserted and the caller's equality check decides.
        waitFor(() -> desc.getText().toString().startsWith("呼叫电梯"));
        return desc.getText().toString();
    }

    /** P4: a month paid earlier opens its e-invoice form from its detail; once applied for, the detail opens the invoice. */
    @Test
    public void propertyInvoiceIsAppliedForFromThePaidMonth() throws Exception {
        Activity detail = paidMonthDetail("可申请开票");
        // The invoice item of a month not yet invoiced opens the application form.
        detail.findViewById(R.id.ll_invoices).performClick();
        ApplyInvoiceActivity apply = Robolectric.buildActivity(ApplyInvoiceActivity.class, started(detail, ApplyInvoiceActivity.class)).setup().get();
        // The amount shown is the month's 150.00, written as ￥150.0.
        assertEquals("￥150.0", ((TextView) apply.findViewById(R.id.tv_invoice_money)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_email)).setText("zhangsan@example.com");
        apply.findViewById(R.id.btn_submit).performClick();
        View confirm = new View(apply);
        confirm.setId(R.id.confirm);
        // The confirm dialog's click is stood in for by calling onDialogClick with a view that
        // carries the confirm id.
        apply.onDialogClick(confirm);
        Intent result = started(apply, ApplyInvoiceResultActivity.class);
        assertEquals(1, ((InvoiceDetail) result.getSerializableExtra("data_extra")).getInvoiceStatus());

        // Reopening the detail shows the application made: the same item now starts
        // InvoiceDetailActivity instead of the form.
        Activity again = paidMonthDetail("已提交申请，请稍后邮箱查收");
        again.findViewById(R.id.ll_invoices).performClick();
        assertTrue(started(again, InvoiceDetailActivity.class) != null);
    }

    /** The detail of 2026-09 (paid) as the bill's records open it, once its invoice's state is in. */
    private static Activity paidMonthDetail(String invoiceState) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyPayDetailActivity.class);
        // The bound area and the pay record go in as extras parsed with fastjson into the model
        // types the detail reads.
        intent.putExtra("__current_bind_area__", JSON.parseObject("{\"housePkno\":\"H0001\"}", BindCurrentArea.class));
        intent.putExtra("mPayListInfo", JSON.parseObject("{\"oweItemId\":\"OWE0001\",\"paystatus\":\"Y\",\"oweyears\":\"2026\","
                + "\"owemonth\":\"09\",\"oweymoney\":\"150.00\"}", com.ralvifen.ulife.model.PayHistoryListInfo.class));
        Activity detail = Robolectric.buildActivity(PropertyPayDetailActivity.class, intent).setup().get();
        com.ralvifen.ulife.view.OptionItemView invoice = detail.findViewById(R.id.oiv_invoice);
        // The invoice state comes from a request made after opening, so getContent is polled until
        // it matches.
        assertTrue(waitFor(() -> invoiceState.equals(invoice.getContent())));
        return detail;
    }

    /** M2: an order opened from the after-sale list is cancelled; the list shows it cancelled. */
    @Test
    public void afterSaleOrderIsCancelledFromItsDetail() throws Exception {
        Activity list = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        assertTrue(waitFor(() -> count(list, R.id.recycler_view) >= 2));
        // Row 0 is opened here and later checked as cancelled.
        row(list, R.id.recycler_view, 0).performClick();
        Intent next = started(list, AfterSaleDetailActivity.class);

        Activity detail = Robolectric.buildActivity(AfterSaleDetailActivity.class, next).setup().get();
        TextView status = detail.findViewById(R.id.order_status);
        assertTrue(waitFor(() -> "待审核".equals(status.getText().toString())));
        detail.findViewById(R.id.cancel_btn).performClick();
        // Cancelling asks for confirmation first, and the dialog's confirm button sends the
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // After the cancel the detail starts the after-sale list again, and that intent builds the
        // refreshed list.
        next = started(detail, AfterSaleActivity.class);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());

        Activity again = Robolectric.buildActivity(AfterSaleActivity.class, next).setup().get();
        assertTrue(waitFor(() -> count(again, R.id.recycler_view) >= 2));
        assertEquals("已撤销", ((TextView) row(again, R.id.recycler_view, 0).findViewById(R.id.order_status)).getText().toString());
    }

    /** H6: the estates on promotion are shown as cards; a card opens its page. */
    @Test
    public void estatesOnPromotionOpenTheirPages() throws Exception {
        Activity estates = Robolectric.buildActivity(HouseActivity.class).setup().get();
        android.widget.LinearLayout cards = estates.findViewById(R.id.ll_contain);
        // The cards are added as children of ll_contain once the reply arrives, two for the
        // estates on promotion.
        assertTrue(waitFor(() -> cards.getChildCount() == 2));
        assertEquals("云山府", ((TextView) cards.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        // Card 0 opens a web page screen; its target starts with the estate's page address and
        // carries a query after it.
        cards.getChildAt(0).performClick();
        Intent page = started(estates, ServiceActivity.class);
        assertTrue(page.getStringExtra("target").startsWith("http://127.0.0.1/estate/E0001.html?"));
        assertEquals("海景壹号", page.getStringExtra("title"));
    }

    /** P4: one company e-invoice for two parking payments, less their paper-only part; the payments take no second one. */
    @Test
    public void parkingInvoiceCoversThePaymentsOnce() throws Exception {
        // The first application returns status 1 in the result's params. The second, for the same
        // two records, starts no result screen and toasts instead, so applyParkingInvoice returns
        // null, which is ignored here.
        assertEquals(1, applyParkingInvoice().getInvoiceStatus());
        applyParkingInvoice();
        assertTrue(waitFor(() -> "所选记录已开具发票".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static BDInvoiceParams applyParkingInvoice() throws InterruptedException {
        BDInvoiceParams params = new BDInvoiceParams();
        // The two payment records are passed as one comma-joined id string.
        params.setIdParams("PR0001,PR0002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyBDInvoiceActivity.class);
        intent.putExtra("data_extra", params);
        ApplyBDInvoiceActivity apply = Robolectric.buildActivity(ApplyBDInvoiceActivity.class, intent).setup().get();
        TextView money = apply.findViewById(R.id.tv_invoice_money);
        // The amount is polled before typing, so the form has loaded its data before its fields
        // are filled.
        assertTrue(waitFor(() -> "￥50.00".equals(money.getText().toString())));
        ((com.ralvifen.ulife.view.InputItemView) apply.findViewById(R.id.iiv_title)).setText("深圳某某科技有限公司");
        ((com.ralvifen.ulife.view.InputItemView) apply.findViewById(R.id.iiv_code)).setText("91440300MA5XXXXXXX");
        ((com.ralvifen.ulife.view.InputItemView) apply.findViewById(R.id.iiv_email)).setText("finance@example.com");
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting first shows a dialog; the submission goes on only after onDialogClick.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        apply.onDialogClick(new View(apply));
        Intent result = started(apply, ApplyBDInvoiceResultActivity.class);
        // Null when no result screen came, which is the path the second application in the test
        // takes.
        return result == null ? null : (BDInvoiceParams) result.getSerializableExtra("data_extra");
    }

    /** V1: the visitor car is invited to the bound house's car park; the dialog shows the car and visitor. */
    @Test
    public void visitorCarIsInvited() throws Exception {
        // The house and its community are set before the screen is built, and the address is
        // filled from them.
        BindCommunityManager.getInstance().setBindCurrentArea(JSON.parseObject("{\"housePkno\":\"H0001\",\"communityPkno\":\"C0001\"}", BindCurrentArea.class));
        Activity visit = Robolectric.buildActivity(CarVisitActivity.class).setup().get();
        TextView address = visit.findViewById(R.id.tv_address_value);
        assertTrue(waitFor(() -> "示例花园 一区 1栋 101".equals(address.getText().toString())));
        ((TextView) visit.findViewById(R.id.tv_car_prefix)).setText("粤");
        ((EditText) visit.findViewById(R.id.et_car_info)).setText("B12345");
        ((EditText) visit.findViewById(R.id.et_visit_value)).setText("李四");
        ((EditText) visit.findViewById(R.id.et_phone_value)).setText("13900000002");
        visit.findViewById(R.id.btn_visit).performClick();
        // While polling, the dialog may be absent or not yet this one, so each step is
        // null-checked. The car shown joins the prefix and number typed.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_visit_car) != null
                && "粤B12345".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_visit_car)).getText().toString())));
        // A successful invite empties the visitor's name field.
        assertEquals("", ((EditText) visit.findViewById(R.id.et_visit_value)).getText().toString());
    }

    /** V1: the record tab lists the member's car visits; the car in the car park has its fee, and its order stays unpaid. */
    @Test
    public void visitorCarInTheCarParkIsBilled() throws Exception {
        Activity record = Robolectric.buildActivity(CarVisitRecordActivity.class).setup().get();
        RecyclerView visits = record.findViewById(R.id.recyclerview_visit);
        // Unlike count, this does not check for a null adapter, so the list must have one from the
        // moment it is built.
        assertTrue(waitFor(() -> visits.getAdapter().getItemCount() >= 1));
        View payButton = row(record, R.id.recyclerview_visit, 0).findViewById(R.id.tv_pay_btn);
        // The first record is a car still in the car park, so its pay button shows.
        assertEquals(View.VISIBLE, payButton.getVisibility());
        payButton.performClick();
        Activity bill = Robolectric.buildActivity(CarVisitBillActivity.class, started(record, CarVisitBillActivity.class)).setup().get();
        TextView total = bill.findViewById(R.id.tv_pay_total);
        assertTrue(waitFor(() -> "15.00元".equals(total.getText().toString())));
        bill.findViewById(R.id.btn_pay).performClick();
        // The checkout screen is built from the intent the bill started when pay was tapped.
        Activity checkout = Robolectric.buildActivity(CheckOutCountActivity.class, started(bill, CheckOutCountActivity.class)).setup().get();
        checkout.findViewById(R.id.ll_ali).performClick();
        checkout.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast())));
        // A cancelled payment keeps the checkout open, so the order stays unpaid.
        assertTrue(!checkout.isFinishing());
    }

    /** H7: the phone's picture folders are listed; a folder opens its pictures to pick from. */
    @Test
    public void albumListsThePhonesFoldersAndOpensOne() throws Exception {
        // Three pictures in two folders, Camera with two and WeiXin with one, so the album lists
        // two rows.
        android.database.MatrixCursor pictures = new android.database.MatrixCursor(new String[]{
                android.provider.MediaStore.Images.Media.DATA, android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        pictures.addRow(new Object[]{"/sdcard/DCIM/Camera/1.jpg", "Camera"});
        pictures.addRow(new Object[]{"/sdcard/DCIM/Camera/2.jpg", "Camera"});
        pictures.addRow(new Object[]{"/sdcard/Pictures/WeiXin/3.jpg", "WeiXin"});
        // Registered under the media authority, so the album's MediaStore queries are answered by
        // PhoneGallery.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new PhoneGallery(pictures));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("count", 3);
        Activity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> count(album, R.id.id_recyclerview_album) == 2));
        // Row 0 may be either folder, so the expected size depends on the name passed: 2 for
        // Camera, otherwise 1.
        row(album, R.id.id_recyclerview_album, 0).performClick();
        Intent photos = started(album, PhotoActivity.class);
        assertEquals(3, photos.getIntExtra("count", 0));
        assertEquals(1, photos.getIntExtra("type", 0));
        String folder = photos.getStringExtra("name");
        assertEquals("Camera".equals(folder) ? 2 : 1, ((java.util.List<?>) photos.getSerializableExtra("list")).size());
    }

    /** The phone's media store as the album reads it: the given pictures. */
    private static final class PhoneGallery extends android.content.ContentProvider {
        /**
         * Each query returns this same cursor object, position included, so a second query starts
         * where the first one left off.
         */
        private final android.database.Cursor pictures;

        PhoneGallery(android.database.Cursor pictures) {
            this.pictures = pictures;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and sort order are all ignored.
            return pictures;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as ready, so it can be registered and queried.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** K1 checkout: the card's renewal is ordered and handed to Alipay; cancelled there, it stays to be paid. */
    @Test
    public void parkingCheckoutCancelledInAlipayStaysOpen() throws Exception {
        // The card's renewal is passed as a map of strings; payMoney is the amount that checkout
        // shows with a ￥ prefix.
        java.util.HashMap<String, String> pay = new java.util.HashMap<>();
        pay.put("cardId", "CARD01");
        pay.put("carNo", "粤B12345");
        pay.put("month", "1");
        pay.put("payMoney", "300.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutCountActivity.class);
        intent.putExtra("payParam", pay);
        // payBy names the kind of order this checkout is for, here a parking card renewal.
        intent.putExtra("payBy", "ParkingLot");
        Activity checkout = Robolectric.buildActivity(CheckOutCountActivity.class, intent).setup().get();
        assertEquals("￥300.00", ((TextView) checkout.findViewById(R.id.pay_count)).getText().toString());
        checkout.findViewById(R.id.ll_ali).performClick();
        View confirm = checkout.findViewById(R.id.btn_confirm);
        confirm.performClick();
        // The payment outcome arrives later, so the cancel toast is polled.
        assertTrue(waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast())));
        // The confirm button is enabled again after the cancel, so another attempt can be made.
        assertTrue(confirm.isEnabled());
        assertTrue(!checkout.isFinishing());
    }
}
