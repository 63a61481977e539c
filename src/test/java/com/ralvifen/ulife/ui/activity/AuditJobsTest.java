/*
 * Tests five groups of jobs end to end in Robolectric with a paused main looper: WeChat sign-in
 * with phone binding, the WeChat pay answer at a parking checkout, house listings for rent and
 * sale, the sale notice page, and web pages with their bridge and PDF viewer. Each test starts a
 * fresh BackEnd, points Constants.DEBUG_URL at it and signs in a member, then drives screens by
 * clicks and typed text. It checks what the app sent through backEnd.calls, and checks toasts and
 * the intents each screen starts. Static state the app keeps between screens (user, bound
 * community, WeChat pay answer) is reset in tearDown.
 */
package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralvifen.ulife.JobsTestBase.started;
import static com.ralvifen.ulife.JobsTestBase.waitFor;
import static com.ralvifen.ulife.JobsTestBase.waitReplies;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseWebFragment;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.BackEnd;

/**
 * Jobs checked end to end in session 2 (branch audit): the WeChat sign-in's phone binding (S4), the
 * WeChat pay answer at the checkout (P3), houses for rent or sale (H6), web pages and their PDF
 * files (H3), each opened the way its caller opens it, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuditJobsTest {

    /**
     * Member M0001, signed in by setUp for every test; tests that need nobody signed in clear it
     * first.
     */
    private static final String MEMBER = "{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\",\"nickName\":\"张三\"}";
    /**
     * Started anew for each test; its calls list records every request the app made, with path and
     * parameters.
     */
    private BackEnd backEnd;
    /** Screens opened that register with EventBus; destroyed after each test. */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Runs before each test, so every test begins with a new back end and a signed-in member.
     */
    @Before
    public void setUp() throws Exception {
        backEnd = BackEnd.start();
        // Makes the app's requests go to this test's back end; tearDown empties it again.
        Constants.DEBUG_URL = backEnd.url();
        // Gives the preference helper the test application, which weChatSignsIn needs for its
        // popup_privacy preference.
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().setUser(MEMBER);
    }

    @After
    public void tearDown() {
        // Only screens opened through open() are paused, stopped and destroyed here; screens built
        // straight with Robolectric.buildActivity are left as they are.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        backEnd.stop();
        // These values are static and would otherwise carry into the next test.
        Constants.DEBUG_URL = "";
        UserInfo.getInstance().clear();
        com.ralvifen.ulife.manager.BindCommunityManager.getInstance().clear();
        // isOn and resCode are where a WeChat pay answer waits for the checkout (see
        // answerFromWeChat); -1 is also the value isOn holds once a checkout has taken an answer,
        // as the paid-checkout test checks.
        WXPayEntryActivity.isOn = -1;
        WXPayEntryActivity.resCode = -1000;
    }

    // S4: WeChat's answer on the login page: an unbound account opens the binding page
    // (verifyUnionid), the code sent to the phone binds it and the main screen opens; signed in
    // again, the bound account opens the main screen at once, as the same member.
    @Test
    public void weChatSignInBindsThePhoneAndOpensMain() throws Exception {
        // Starts signed out so that it is WeChat's answer that signs the member in.
        UserInfo.getInstance().clear();
        // UNION001 is not yet bound, so the login page goes to the binding page instead of the
        // main screen.
        Intent toBind = started(weChatSignsIn(), WxLoginSmsActivity.class);
        WxLoginSmsActivity bind = open(WxLoginSmsActivity.class, toBind);
        type(bind, R.id.id_et_loginname, "13800000001");
        bind.findViewById(R.id.btn_getMessage).performClick();
        // Waits until the code request has been recorded and the get-code button has turned
        // disabled after sending it.
        assertTrue(waitFor(() -> lastCode("/app/wxLogin/getVerifyCode.do") && !bind.findViewById(R.id.btn_getMessage).isEnabled()));
        // Types the code the server recorded for this page's access token, as the phone would
        // receive it.
        type(bind, R.id.id_et_pwd, sentCode(bind));
        bind.findViewById(R.id.id_btn_login).performClick();
        assertNotNull(started(bind, MainActivity.class));
        assertTrue(bind.isFinishing());
        assertEquals("M0001", UserInfo.getInstance().getUser().getMembersPkno());
        // findFirst().get() throws if no bindUnionid.do call was made, so this also checks that
        // the binding was sent.
        assertEquals("Y", backEnd.calls.stream().filter(c -> c.path.endsWith("bindUnionid.do")).findFirst().get().param("isUnified"));

        // Signed out again, the same union id is now bound, so the login page opens the main
        // screen without the binding step.
        UserInfo.getInstance().clear();
        assertNotNull(started(weChatSignsIn(), MainActivity.class));
        assertEquals("M0001", UserInfo.getInstance().getUser().getMembersPkno());
    }

    // S4: a wrong code is refused with the server's message; nobody is signed in, the page stays.
    @Test
    public void weChatBindingRefusesAWrongCode() throws Exception {
        UserInfo.getInstance().clear();
        // Built without open(), so tearDown does not destroy this screen.
        WxLoginSmsActivity bind = openWxBinding();
        type(bind, R.id.id_et_loginname, "13800000009");
        bind.findViewById(R.id.btn_getMessage).performClick();
        assertTrue(waitFor(() -> lastCode("/app/wxLogin/getVerifyCode.do")));
        // Picks a code that cannot match: if the sent code is 000000 it types 111111, otherwise
        // 000000.
        String wrong = sentCode(bind).equals("000000") ? "111111" : "000000";
        type(bind, R.id.id_et_pwd, wrong);
        bind.findViewById(R.id.id_btn_login).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // No started intent means the page opened no screen after the refusal.
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertFalse(bind.isFinishing());
        assertNull(UserInfo.getInstance().getUser());
    }

    // S4: a bad number never asks for a code.
    @Test
    public void weChatBindingNeedsAPhoneNumber() throws Exception {
        WxLoginSmsActivity bind = openWxBinding();
        type(bind, R.id.id_et_loginname, "12345");
        // 12345 is not a valid phone number, so the get-code button stays disabled; the login
        // click below still checks the number and shows the toast.
        assertFalse(bind.findViewById(R.id.btn_getMessage).isEnabled());
        type(bind, R.id.id_et_pwd, "123456");
        bind.findViewById(R.id.id_btn_login).performClick();
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        // Nothing under /app/wxLogin/ was sent, neither a code request nor a binding.
        assertTrue(backEnd.calls.stream().noneMatch(c -> c.path.startsWith("/app/wxLogin/")));
    }

    // P3: the parking checkout pays by WeChat; WeChat's answer comes to WXPayEntryActivity and, back
    // on the checkout, the payment is reported paid and the success page opens.
    @Test
    public void weChatPayAnswerPaysTheCheckout() throws Exception {
        // The checkout has already sent a WXPAY order and had its reply handled before the answer
        // arrives.
        ActivityController<CheckOutCountActivity> checkout = weChatCheckout();
        answerFromWeChat(0);
        // Pausing and resuming stands for coming back from WeChat; the checkout picks up the
        // answer left in WXPayEntryActivity's static fields on resume.
        checkout.pause().resume();
        Intent next = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ParkingLot", next.getStringExtra("payBy"));
        assertTrue(checkout.get().isFinishing());
        // Taking the answer resets isOn from 1 (set by answerFromWeChat) back to -1.
        assertEquals(-1, WXPayEntryActivity.isOn);
    }

    // P3: cancelled in WeChat, the checkout says so and stays open for another try.
    @Test
    public void weChatPayCancelledKeepsTheCheckoutOpen() throws Exception {
        ActivityController<CheckOutCountActivity> checkout = weChatCheckout();
        answerFromWeChat(-2);
        // errCode -2 is the cancelled answer; the checkout shows 用户取消 and keeps its confirm button
        // usable.
        checkout.pause().resume();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertFalse(checkout.get().isFinishing());
        assertTrue(checkout.get().findViewById(R.id.btn_confirm).isEnabled());
    }

    // P3: FusedPay's return page closes itself; the cashier learns the result by asking for the order.
    @Test
    public void quickPayReturnPageCloses() {
        // setup() runs the whole start of the screen; the return page finishes itself on its own.
        Activity back = Robolectric.buildActivity(QuickPayResultActivity.class).setup().get();
        assertTrue(back.isFinishing());
    }

    // H6: houses for rent are listed, the sale tab lists the houses for sale, and one opens its detail.
    @Test
    public void housesForRentAndSaleAreListedAndOpen() throws Exception {
        // The page lists houses for rent when it opens.
        Activity houses = Robolectric.buildActivity(HouseRentActivity.class).setup().get();
        assertTrue(waitFor(() -> find(houses.getWindow().getDecorView(), "示例花园两房出租") != null));
        // Switching to the sale tab replaces the rent list, so the rent title is no longer shown,
        // which find checks through isShown.
        houses.findViewById(R.id.house_rent_sell).performClick();
        assertTrue(waitFor(() -> find(houses.getWindow().getDecorView(), "示例花园三房出售") != null));
        assertNull(find(houses.getWindow().getDecorView(), "示例花园两房出租"));
        // The title text has no click listener itself; clickable climbs to the row that has one.
        clickable(find(houses.getWindow().getDecorView(), "示例花园三房出售")).performClick();
        Intent detail = shadowOf(houses).getNextStartedActivity();
        assertEquals(HouseRentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries mType "sell" because the listing came from the sale tab.
        assertEquals("sell", detail.getStringExtra("mType"));

        // The detail page is built from the intent the list started and shows the price and
        // contact number from the back end.
        Activity page = Robolectric.buildActivity(HouseRentDetailActivity.class, detail).setup().get();
        assertNotNull(find(page.getWindow().getDecorView(), "1800000"));
        assertNotNull(find(page.getWindow().getDecorView(), "13800000003"));
    }

    // H6: a member of an audited house posts a listing for rent with a picture from the album; back
    // on the listings it is listed first.
    @Test
    public void listingIsPostedWithAPictureAndListed() throws Exception {
        // A bound community with status AUDITED is set on the manager singleton before the list
        // opens; tearDown clears it.
        com.ralvifen.ulife.model.BindCurrentArea area = new com.ralvifen.ulife.model.BindCurrentArea();
        area.setStatusCode("AUDITED");
        com.ralvifen.ulife.manager.BindCommunityManager.getInstance().setBindCurrentArea(area);
        Activity houses = Robolectric.buildActivity(HouseRentActivity.class).setup().get();
        assertTrue(waitFor(() -> find(houses.getWindow().getDecorView(), "示例花园两房出租") != null));
        houses.findViewById(R.id.house_rent_share).performClick();
        // The share button starts the form for a result, so the list can be handed the form's
        // result later.
        org.robolectric.shadows.ShadowActivity.IntentForResult toForm = shadowOf(houses).getNextStartedActivityForResult();
        assertEquals(ShareHouseRentActivity.class.getName(), toForm.intent.getComponent().getClassName());

        ShareHouseRentActivity form = Robolectric.buildActivity(ShareHouseRentActivity.class, toForm.intent).setup().get();
        android.widget.Spinner community = form.findViewById(R.id.house_rent_choose_area);
        // Waits for the community list to load; the second entry is chosen further down.
        assertTrue(waitFor(() -> community.getAdapter().getCount() == 2));
        RecyclerView pictures = form.findViewById(R.id.house_rent_recyler);
        // Idling the main looper lets the picture list lay out its children, and getChildAt(0)
        // needs them.
        shadowOf(Looper.getMainLooper()).idle();
        // The first tile opens the choose dialog, whose photo choice starts the album for a
        // result.
        pictures.getChildAt(0).performClick();
        ((com.ralvifen.ulife.ui.dialog.ChooseDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getPhoto().performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toAlbum = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), toAlbum.intent.getComponent().getClassName());
        // The album hands back picked paths under the "result" key, here a single temporary PNG.
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.List.of(photo().getPath()));
        // Delivers the album's answer to the form as if the album had returned RESULT_OK.
        shadowOf(form).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        // Two items: the chosen picture and one more tile.
        assertTrue(waitFor(() -> pictures.getAdapter().getItemCount() == 2));

        community.setSelection(1);
        ((android.widget.Spinner) form.findViewById(R.id.house_rent_choose_direction)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(R.id.house_rent_choose_renovation)).setSelection(1);
        type(form, R.id.house_rent_money, "3200");
        type(form, R.id.house_rent_type_ceng, "2");
        type(form, R.id.house_rent_type_ting, "1");
        type(form, R.id.house_rent_type_wei, "1");
        type(form, R.id.house_rent_measure_of_area, "78");
        type(form, R.id.house_rent_floor_ceng, "5");
        type(form, R.id.house_rent_floor_all_ceng, "18");
        type(form, R.id.house_rent_title_edit, "示例花园两房一厅新上");
        type(form, R.id.house_rent_describe, "家电齐全");
        type(form, R.id.house_rent_phone, "13800000001");
        form.findViewById(R.id.id_save_share_house).performClick();
        // Saving goes through the back end, so the form finishes only after the reply.
        assertTrue(waitFor(form::isFinishing));
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());

        // Passes the form's result code and intent back to the list, which then shows the new
        // listing.
        shadowOf(houses).receiveResult(toForm.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(waitFor(() -> find(houses.getWindow().getDecorView(), "示例花园两房一厅新上") != null));
    }

    // H6: a listing without a picture is refused before anything is sent.
    @Test
    public void listingNeedsAPicture() throws Exception {
        // Built without an intent and left empty, so the picture check fails first and no
        // saveHouse.do is sent.
        ShareHouseRentActivity form = Robolectric.buildActivity(ShareHouseRentActivity.class).setup().get();
        form.findViewById(R.id.id_save_share_house).performClick();
        assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());
        assertTrue(backEnd.calls.stream().noneMatch(c -> c.path.endsWith("saveHouse.do")));
    }

    // H6: 出售 listens for touches, not clicks: a finger on it turns the form to a sale.
    @Test
    public void saleIsChosenByATouch() {
        ShareHouseRentActivity form = Robolectric.buildActivity(ShareHouseRentActivity.class).setup().get();
        // A single ACTION_DOWN at (5, 5) with no ACTION_UP is enough, because the view reacts to
        // touches and not to clicks.
        long t = android.os.SystemClock.uptimeMillis();
        form.findViewById(R.id.public_facilities).dispatchTouchEvent(
                android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // After the touch the form asks for a sale price: label 售价 and hint 元/套.
        assertEquals("售价", ((TextView) form.findViewById(R.id.house_rent_money_tv)).getText().toString());
        assertEquals("元/套", ((EditText) form.findViewById(R.id.house_rent_money)).getHint().toString());
    }

    /** A picture on the phone (what the album hands back). */
    private static java.io.File photo() throws Exception {
        // A temporary file removed when the JVM exits; a 40 by 30 bitmap is written to it as PNG,
        // where the quality value 100 is ignored.
        java.io.File file = java.io.File.createTempFile("house", ".png");
        file.deleteOnExit();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    // H6: the home grid's sale/rent page posts a notice and dials the sales phone it was given.
    @Test
    public void saleNoticeIsPostedAndTheSalesPhoneDialled() throws Exception {
        // The page asks for the customer service phone as soon as it opens.
        Activity sale = Robolectric.buildActivity(SaleAndRentalActivity.class).setup().get();
        assertTrue(waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.endsWith("getCustomerServicePhone.do"))));
        // Lets the phone reply be applied, so the call button dials 4008001234 and not an empty
        // number.
        waitReplies(); // the phone the call button dials
        type(sale, R.id.ed_content, "出租示例花园1栋101，两房一厅");
        sale.findViewById(R.id.btn_save_rental).performClick();
        assertTrue(waitFor(() -> "信息发布成功".equals(ShadowToast.getTextOfLatestToast())));
        // A successful release empties the text box.
        assertEquals("", ((EditText) sale.findViewById(R.id.ed_content)).getText().toString());
        assertTrue(backEnd.calls.stream().anyMatch(c -> c.path.endsWith("release.do")
                && "出租示例花园1栋101，两房一厅".equals(c.param("content"))));

        sale.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(sale).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getData().toString());
    }

    // H6: an empty notice is not sent.
    @Test
    public void emptySaleNoticeIsNotSent() {
        Activity sale = Robolectric.buildActivity(SaleAndRentalActivity.class).setup().get();
        sale.findViewById(R.id.btn_save_rental).performClick();
        assertEquals("租售信息输入不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(sale.findViewById(R.id.btn_save_rental).isEnabled());
        assertTrue(backEnd.calls.stream().noneMatch(c -> c.path.endsWith("release.do")));
    }

    // H3: a web page opened on its target gets the member from the page bridge, opens a new tab
    // and a PDF tab; the PDF is fetched and shown.
    @Test
    public void webPageBridgeOpensTabsAndThePdfIsShown() throws Exception {
        // The page must load exactly this target, as asserted below.
        String target = "https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class).putExtra("target", target);
        ServiceActivity page = open(ServiceActivity.class, intent);
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(target, shadowOf(web).getLastLoadedUrl());
        BaseWebFragment.JavaScriptInterface bridge = (BaseWebFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("NativeEnv");
        // The bridge's getUserInfo returns the signed-in member as JSON, so M0001 from setUp.
        assertEquals("M0001", JSON.parseObject(bridge.getUserInfo()).getString("membersPkno"));

        // openNewTab starts another ServiceActivity with the new link as its target.
        bridge.openNewTab("https://app.example/front/notice.html", true);
        Intent tab = shadowOf(page).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("https://app.example/front/notice.html", tab.getStringExtra("target"));

        // gotoProfile finishes the page; the bridge is still used after that for the PDF tab.
        bridge.gotoProfile();
        assertTrue(page.isFinishing());

        // openPdfTab starts PdfActivity; the viewer then fetches the file from the back end.
        bridge.openPdfTab(backEnd.url() + "/front/files/contract.pdf");
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        PdfActivity viewer = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get();
        // Matched on the exact path, so only the contract file counts.
        assertTrue(waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.equals("/front/files/contract.pdf"))));
        // Lets the download reply arrive; a good file leaves the viewer open, while a missing one
        // closes it.
        waitReplies();
        assertFalse(viewer.isFinishing());
        assertNotNull(viewer.findViewById(R.id.pdfView));
    }

    // H3: the page's share button offers WeChat; with no WeChat on the phone the member is told so.
    @Test
    public void sharingAPageSaysWeChatIsMissing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)
                .putExtra("target", "https://app.example/front/notice.html").putExtra("isShare", true);
        ServiceActivity page = open(ServiceActivity.class, intent);
        page.findViewById(R.id.btn_right).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.GridView ways = share.findViewById(R.id.share_grid);
        // The grid lays out its share choices only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // The first choice is WeChat; with no WeChat installed the toast shows and the dialog
        // closes.
        ways.getChildAt(0).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    // H3: a page's own share (the bridge's share) offers its link; with no WeChat the member is told so.
    @Test
    public void pageShareOffersItsLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)
                .putExtra("target", "https://app.example/front/notice.html");
        ServiceActivity page = open(ServiceActivity.class, intent);
        BaseWebFragment.JavaScriptInterface bridge = (BaseWebFragment.JavaScriptInterface)
                shadowOf(findWebView(page.getWindow().getDecorView())).getJavascriptInterface("NativeEnv");
        // The poster here is not picture data, and the ShareDialogExt still opens.
        bridge.share("{\"url\":\"https://app.example/front/notice.html\",\"title\":\"停水通知\",\"desc\":\"周六停水\",\"poster\":\"not-a-picture\"}");
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof com.ralvifen.ulife.ui.dialog.ShareDialogExt);
        share.findViewById(R.id.ll_url_friend).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    // H3: an estate's page shows the estate, loads its description from the server and dials its adviser.
    @Test
    public void estatePageShowsItsDescriptionAndDials() throws Exception {
        // The estate goes in the intent as mHouseInfo; its address shows in the header as 楼盘地址:
        // followed by the address.
        com.ralvifen.ulife.model.HouseInfo estate = new com.ralvifen.ulife.model.HouseInfo();
        estate.setHousePkno("E0001");
        estate.setHouseName("海景壹号");
        estate.setHouseAddress("深圳市南山区海景路1号");
        estate.setMobileNum("075512345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollServiceActivity.class)
                .putExtra("target", "http://127.0.0.1/estate/E0001.html").putExtra("mHouseInfo", estate).putExtra("hasTitle", true);
        ScrollServiceActivity page = Robolectric.buildActivity(ScrollServiceActivity.class, intent).setup().get();
        assertNotNull(find(page.getWindow().getDecorView(), "楼盘地址:深圳市南山区海景路1号"));
        WebView web = findWebView(page.getWindow().getDecorView());
        // The description arrives after a server reply and is shown through loadData, so the test
        // waits for it.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadData() != null));
        assertTrue(shadowOf(web).getLastLoadData().data.contains("地铁口现房"));
        page.findViewById(R.id.im_phone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075512345678", dial.getData().toString());
    }

    // H3: the estate page's links call the app: the member's page, a number to dial (asked first), closing.
    @Test
    public void estatePageLinksCallTheApp() throws Exception {
        com.ralvifen.ulife.model.HouseInfo estate = new com.ralvifen.ulife.model.HouseInfo();
        estate.setHousePkno("E0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollServiceActivity.class)
                .putExtra("target", "http://127.0.0.1/estate/E0001.html").putExtra("mHouseInfo", estate);
        ScrollServiceActivity page = Robolectric.buildActivity(ScrollServiceActivity.class, intent).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        // The page sets its WebViewClient during start-up; the test waits for it before calling it
        // directly.
        assertTrue(waitFor(() -> shadowOf(web).getWebViewClient() != null));
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // Each handled link returns true: members/list.do opens MeSettingActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app.example/front/members/list.do"));
        assertEquals(MeSettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A tel: link first shows a dialog asking to dial and starts nothing yet.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:075512345678"));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A link ending in appBackup finishes the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app.example/front/appBackup"));
        assertTrue(page.isFinishing());
    }

    // H3: an estate the server does not know shows no description.
    @Test
    public void unknownEstateLoadsNoDescription() throws Exception {
        com.ralvifen.ulife.model.HouseInfo estate = new com.ralvifen.ulife.model.HouseInfo();
        estate.setHousePkno("E9999");
        estate.setHouseName("无此楼盘");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScrollServiceActivity.class)
                .putExtra("target", "http://127.0.0.1/estate/E9999.html").putExtra("mHouseInfo", estate);
        ScrollServiceActivity page = Robolectric.buildActivity(ScrollServiceActivity.class, intent).setup().get();
        // Waits for the description request to E9999, then for its reply to be handled.
        assertTrue(waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.endsWith("houseAdvertising/load.do"))));
        waitReplies();
        WebView web = findWebView(page.getWindow().getDecorView());
        // For an unknown estate neither loadData nor loadUrl runs, so even the target URL is not
        // loaded.
        assertNull(shadowOf(web).getLastLoadData());
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    // H3: a PDF that is not there closes the viewer with a message.
    @Test
    public void missingPdfClosesTheViewer() throws Exception {
        // missing.pdf is not on the back end, so the download fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("target", backEnd.url() + "/front/files/missing.pdf");
        PdfActivity viewer = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // The viewer closes itself after the failed download, which takes a round trip, hence the
        // wait.
        assertTrue(waitFor(viewer::isFinishing));
        assertEquals("加载PDF失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a screen through its whole start-up and records its controller so that tearDown
     * destroys it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** WeChat (UNION001) signs the person in from the login page's 微信登录. */
    private LoginActivity weChatSignsIn() {
        // popup_privacy is stored as true before the login page is created.
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Clicks iv_check and then ll_weixin, as a person would before WeChat answers.
        login.findViewById(R.id.iv_check).performClick();
        login.findViewById(R.id.ll_weixin).performClick();
        // Hands the login page the WeChat user info for UNION001 through onWxCallBack, with openid
        // "O" followed by the union id.
        AuditHostSteps.weChatSignsIn(login, "UNION001");
        return login;
    }

    private WxLoginSmsActivity openWxBinding() {
        // WXAT001 is the access token that sentCode looks the sent code up by.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WxLoginSmsActivity.class)
                .putExtra("isAccept", true).putExtra("accessToken", "WXAT001");
        return Robolectric.buildActivity(WxLoginSmsActivity.class, intent).setup().get();
    }

    /**
     * Builds a parking checkout of 300.00 for one month and has it send a WXPAY order; payBy
     * ParkingLot is passed on to the success page.
     */
    private ActivityController<CheckOutCountActivity> weChatCheckout() throws Exception {
        HashMap<String, String> pay = new HashMap<>();
        pay.put("cardId", "CARD01");
        pay.put("carNo", "粤B12345");
        pay.put("month", "1");
        pay.put("payMoney", "300.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutCountActivity.class)
                .putExtra("payParam", pay).putExtra("payBy", "ParkingLot");
        ActivityController<CheckOutCountActivity> checkout = Robolectric.buildActivity(CheckOutCountActivity.class, intent).setup();
        // Chooses WeChat first, so the confirm click sends paymentMethod WXPAY.
        checkout.get().findViewById(R.id.ll_weixin).performClick();
        checkout.get().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.endsWith("addPlOrder.do")
                && "WXPAY".equals(c.param("paymentMethod")))));
        // Lets the order reply be handled before a WeChat answer is delivered.
        waitReplies();
        return checkout;
    }

    /** WeChat hands its pay answer to the app's pay entry page, which closes. */
    private void answerFromWeChat(int errCode) {
        // A fresh pay entry page; onResp stores the answer in static fields and finishes the page.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // isOn 1 marks an answer waiting for the checkout, and resCode holds its errCode.
        assertEquals(1, WXPayEntryActivity.isOn);
        assertEquals(errCode, WXPayEntryActivity.resCode);
    }

    /**
     * True as soon as any recorded call's path equals path exactly, not just ends with it.
     */
    private boolean lastCode(String path) {
        return backEnd.calls.stream().anyMatch(c -> c.path.equals(path));
    }

    /** The code the server sent for the binding page's WeChat token (what the phone would show). */
    private static String sentCode(WxLoginSmsActivity bind) throws Exception {
        // Reads the static wxCodes map by reflection: the key is the access token and element 1 of
        // the value is the code sent.
        java.lang.reflect.Field f = Class.forName("server.AuditRoutes").getDeclaredField("wxCodes");
        f.setAccessible(true);
        // If no code was sent for this token the lookup gives null and indexing it throws, which
        // fails the test.
        return ((java.util.Map<String, String[]>) f.get(null)).get(bind.getIntent().getStringExtra("accessToken"))[1];
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search for the first shown TextView whose text contains text; hidden views never
     * match.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Walks up from v to the first view with a click listener; gives null if none is found.
     */
    private static View clickable(View v) {
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search that returns the first WebView under v, or null.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }


}
