/*
 * Drives the app's screens under Robolectric against a local test back end, with one test per
 * flow. Each test builds an activity with the Intent its caller would send, types into its views
 * and clicks. It then checks what is shown, what was sent and which activity is started next.
 * setUp starts the back end, points Constants.DEBUG_URL at it, logs a member in and binds a house,
 * so every screen sees the same user and house; tearDown stops the server and clears the URL. The
 * looper is paused, so answers and posted work are polled with waitFor rather than checked at
 * once.
 */
package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralvifen.ulife.JobsTestBase.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.TenantInfo;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;


import server.BackEnd;

/**
 * The screens Q-Z as their callers open them, with the member M0001 logged in and the house
 * 示例花园一区1栋101 bound: complaints (R3), visitor invitations (V2), tenant audit (B2), replies
 * and ratings of work orders (R2).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreensQZTest {

    /**
     * Test HTTP back end started fresh for each test; its calls list records each request with its
     * path and params, which tests search to prove that something was or was not sent.
     */
    private BackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        backEnd = BackEnd.start();
        // Set right after start so every screen built later in the test sends its requests to this
        // server; tearDown resets it to empty.
        Constants.DEBUG_URL = backEnd.url();
        // The preference store gets the application context before any screen or the settings test
        // reads or writes through it.
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // Member M0001 logged in, given as the JSON text setUser takes; the settings test expects
        // getUser to be null again after logout.
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\",\"nickName\":\"张三\"}");
        // OM0001 is the owner-member key the tenant audit test also passes, and H0001 is the house
        // key that openCashier puts into payParam.
        BindCurrentArea area = new BindCurrentArea();
        area.setCommunityName("示例花园");
        area.setPartsName("一区");
        area.setBuildingName("1栋");
        area.setHouseNo("101");
        area.setOwnermemPkno("OM0001");
        area.setHousePkno("H0001");
        BindCommunityManager.getInstance().setBindCurrentArea(area);
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so the one from this test is stopped here.
        backEnd.stop();
        Constants.DEBUG_URL = "";
    }

    // R3: the home grid opens the complaint form; it is sent and then listed, and its detail shows.
    @Test
    public void complaintIsSentListedAndShown() throws Exception {
        // Built with an explicit Intent, as the home grid starts it; setup() runs create, start
        // and resume before the views are read.
        SuggestionActivity form = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionActivity.class)).setup().get();
        TextView tips = form.findViewById(R.id.tv_tips);
        // Polled with waitFor, as the tips text may be filled in by work still queued on the
        // paused looper.
        assertTrue(waitFor(() -> "工作日内24小时内回复，请留意消息".equals(tips.getText().toString())));
        ((EditText) form.findViewById(R.id.complaint_content)).setText("楼道灯不亮");
        // Sending finishes the form and starts the complaint list; the finish is awaited before
        // the started Intent is read.
        form.findViewById(R.id.id_save_complaint).performClick();
        assertTrue(waitFor(form::isFinishing));
        // Robolectric records started activities without launching them, so the list is built from
        // this Intent to see the screen as the form opened it.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SuggestionListActivity.class.getName(), next.getComponent().getClassName());

        SuggestionListActivity list = Robolectric.buildActivity(SuggestionListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.suggestion_list_recycler);
        // Two rows: FB0001, which the back end already holds, plus the complaint just sent.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        // the new complaint's state is one the list knows: to handle (else it said 处理中)
        assertTrue(hasText(rows, "待处理"));

        // FB0002 is the complaint just sent, since its detail shows the text typed above.
        Intent detailIntent = new Intent(list, SuggestionDetailActivity.class).putExtra("feedbackPkno", "FB0002");
        Activity detail = Robolectric.buildActivity(SuggestionDetailActivity.class, detailIntent).setup().get();
        assertTrue(waitFor(() -> hasText(detail.getWindow().getDecorView(), "楼道灯不亮")));
    }

    // R3, H7: the detail's reply button opens the reply form; the reply, with a picture from the
    // album, is then listed under the housekeeper's with its picture.
    @Test
    public void replyToComplaintIsListedInDetail() throws Exception {
        // FB0001 already has one housekeeper reply, so after this reply its detail counts two.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestionReplyActivity.class).putExtra("feedbackPkno", "FB0001");
        SuggestionReplyActivity reply = Robolectric.buildActivity(SuggestionReplyActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.reply_content)).setText("谢谢，已经好了");
        // Feeds a picture from the album into the reply form before it is sent.
        MallHostSteps.pickPhoto(reply);
        RecyclerView pictures = reply.findViewById(R.id.reply_recycler);
        // Waits until the picture list reaches two items, showing that the picked picture was
        // taken in before sending.
        assertTrue(waitFor(() -> pictures.getAdapter().getItemCount() == 2));
        reply.findViewById(R.id.id_save).performClick();
        assertTrue(waitFor(reply::isFinishing));

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), SuggestionDetailActivity.class).putExtra("feedbackPkno", "FB0001");
        Activity detail = Robolectric.buildActivity(SuggestionDetailActivity.class, detailIntent).setup().get();
        View root = detail.getWindow().getDecorView();
        RecyclerView replies = detail.findViewById(R.id.suggestion_detail_recycler);
        // The replies section is shown only after loading, so the wait covers both the adapter and
        // the holder's visibility.
        assertTrue(waitFor(() -> replies.getAdapter() != null && detail.findViewById(R.id.recycler_holder).isShown()));
        assertEquals(2, replies.getAdapter().getItemCount());
        assertTrue(detail.findViewById(R.id.tv_reply_list_title).isShown());
        // Without a measure and layout a RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null; 1080x1920 gives it room to bind both
        // replies.
        replies.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        replies.layout(0, 0, 1080, 1920);
        // Position 1 is the member's reply, after the housekeeper's at 0; its own picture list
        // must hold the one picture picked.
        RecyclerView replyPictures = replies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_img);
        assertEquals(View.VISIBLE, replyPictures.getVisibility());
        assertEquals(1, replyPictures.getAdapter().getItemCount());
    }

    // R3 rule: an empty complaint is refused on the device and nothing is sent.
    @Test
    public void emptyComplaintIsNotSent() throws Exception {
        // Built without an Intent; the empty-content check needs no extras.
        SuggestionActivity form = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // A condition that never holds makes waitFor use its whole wait; the result is ignored,
        // and only the time given to queued work matters.
        waitFor(() -> false);
        form.findViewById(R.id.id_save_complaint).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        // The back end's call log holds no submitFeedback.do, so the refusal happened before any
        // request.
        assertTrue(backEnd.calls.stream().noneMatch(c -> c.path.endsWith("submitFeedback.do")));
        // The button is not left disabled after the refusal, so the complaint can still be sent
        // once filled in.
        assertTrue(form.findViewById(R.id.id_save_complaint).isEnabled());
    }

    // R3 rule: the complaint holds at most 200 characters, typed at the cap, pasted over a
    // selection or pasted after it.
    @Test
    public void complaintStaysWithinItsLength() {
        SuggestionActivity form = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        EditText content = form.findViewById(R.id.complaint_content);
        // 200 characters fill the cap exactly.
        content.setText("楼".repeat(200));
        // At the cap, so the a is dropped and the text stays 200 long.
        content.getText().append("a");
        // Replacing one character with three frees one place over the 199 left, so only 灯 is kept.
        content.getText().replace(0, 1, "灯不亮");
        // Full again, so nothing is appended, giving 灯 followed by 199 楼.
        content.getText().append("很久了");
        assertEquals("灯" + "楼".repeat(199), content.getText().toString());
    }

    // V2: the visitor invitation (Navigate "VISITOR_INVITE") opens the new invite's detail; the record lists it.
    @Test
    public void visitorIsInvitedAndListed() throws Exception {
        VisitorActivity invite = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.et_name)).setText("陈七");
        ((EditText) invite.findViewById(R.id.et_phone)).setText("13600000005");
        // the box starts as the 燃油车 the page shows: a 7-character plate is complete
        ((EditText) ((ViewGroup) invite.findViewById(R.id.bcv_view)).getChildAt(1)).setText("粤C12345");
        // Submitting starts the new invite's detail only after the back end answers, so the
        // started Intent is polled.
        invite.findViewById(R.id.btn_submit).performClick();
        // One-slot array, because the lambda may only capture effectively final locals, yet it has
        // to hand out the Intent it found.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(invite).getNextStartedActivity()) != null));
        assertEquals(VisitorDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // The detail reads orderId as a long, and 1003 is the id the back end gives this invite;
        // the default 0 would show a missing extra.
        assertEquals(1003L, next[0].getLongExtra("orderId", 0));

        Activity detail = Robolectric.buildActivity(VisitorDetailActivity.class, next[0]).setup().get();
        assertTrue(waitFor(() -> hasText(detail.getWindow().getDecorView(), "陈七")
                && hasText(detail.getWindow().getDecorView(), "粤C12345")));

        // The record lists the new invite for 陈七 beside 李四, one the back end already holds.
        Activity record = Robolectric.buildActivity(VisitorRecordBDActivity.class).setup().get();
        assertTrue(waitFor(() -> hasText(record.getWindow().getDecorView(), "陈七")
                && hasText(record.getWindow().getDecorView(), "李四")));
        // a record tapped opens its invitation (the detail reads the id as a long)
        RecyclerView rows = record.findViewById(R.id.recycler_view);
        // Measured and laid out so the rows are bound and a view holder exists at position 2.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Row 2 is the invite with id 1001 in the order the back end returns them.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1001L, shadowOf(record).getNextStartedActivity().getLongExtra("orderId", -1));
    }

    // V2 rules: a phone number that is not one is refused before anything is sent; a whole plate
    // that is not one is warned of and left out of the invite.
    @Test
    public void inviteWithBadPhoneIsNotSentAndBadPlateIsLeftOut() throws Exception {
        VisitorActivity invite = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.et_name)).setText("陈七");
        ((EditText) invite.findViewById(R.id.et_phone)).setText("12345");
        // With the phone 12345 the click is refused, so no submission should follow.
        invite.findViewById(R.id.btn_submit).performClick();
        // Waits out the full span so that any request the click might send would be in the call
        // log before it is checked.
        waitFor(() -> false);
        assertTrue(backEnd.calls.stream().noneMatch(c -> c.path.endsWith("invite/submit.do")));

        ((EditText) invite.findViewById(R.id.et_phone)).setText("13600000005");
        ((EditText) ((ViewGroup) invite.findViewById(R.id.bcv_view)).getChildAt(1)).setText("1234567");
        invite.findViewById(R.id.btn_submit).performClick();
        // The bad plate only raises a toast, and the invite is still sent.
        assertEquals("汽车牌号格式不对，请检查!", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> backEnd.calls.stream().anyMatch(c -> c.path.endsWith("invite/submit.do"))));
        // The one submission sent carries no carNo, so the bad plate was left out rather than
        // sent.
        assertTrue(backEnd.calls.stream().filter(c -> c.path.endsWith("invite/submit.do")).allMatch(c -> c.param("carNo") == null));
    }

    // B2: BindHouseActivity opens the tenants of the owner's house; approving one lists it audited, a
    // removed one leaves.
    @Test
    public void ownerApprovesTenant() throws Exception {
        // Opened as BindHouseActivity opens it, with the owner key and the display text of the
        // bound house.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantAuditActivity.class)
                .putExtra("ownermemPkno", "OM0001").putExtra("ownermemDisplay", "示例花园-一区-1栋-101");
        TenantAuditActivity audit = Robolectric.buildActivity(TenantAuditActivity.class, intent).setup().get();
        // 王五 is a tenant the back end holds for OM0001; the wait also shows that the list has
        // loaded.
        assertTrue(waitFor(() -> hasText(audit.getWindow().getDecorView(), "王五")));
        // Row clicks are driven through the screen's callbacks with a plain View whose tag carries
        // the tenant.
        View row = new View(audit);
        row.setTag(tenant("TB0001"));
        // Action 1 on TB0001 starts the approval, which onAccessed completes with the expiry date.
        audit.onItemClick(row, 1);
        audit.onAccessed("2027-12-31");
        // The approved row shows its expiry as 有效期至 2027-12-31.
        assertTrue(waitFor(() -> hasText(audit.getWindow().getDecorView(), "有效期至 2027-12-31")));
        // an authorized tenant removed (confirmed) leaves the list
        row.setTag(tenant("TB0002"));
        // Action 0 on TB0002 asks for removal through a confirm dialog.
        audit.onItemClick(row, 0);
        // The confirm button is reached by passing onDialogClick a View that carries the confirm
        // id, as the dialog's button would.
        View confirm = new View(audit);
        confirm.setId(R.id.confirm);
        audit.onDialogClick(confirm);
        // hasText only sees shown TextViews, so this waits until 赵六's row is gone or hidden.
        assertTrue(waitFor(() -> !hasText(audit.getWindow().getDecorView(), "赵六")));
    }

    // R2: my orders open a work order's detail: its trail opens the follow-up, 回复管家 the reply form;
    // the reply is then in the detail and in the order's reply record; its rating button opens the
    // rating, which the detail then shows.
    @Test
    public void replyToWorkOrderIsRecorded() throws Exception {
        // MO0001 is a work order whose detail shows the complaint text 楼道灯不亮, awaited below as the
        // sign that it has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixtureDetailActivity.class).putExtra("orderId", "MO0001");
        MixtureDetailActivity detail = Robolectric.buildActivity(MixtureDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> hasText(detail.getWindow().getDecorView(), "楼道灯不亮")));
        // The trail row starts TaskFollowActivity, which is built from the recorded Intent.
        detail.findViewById(R.id.rl_trace).performClick();
        Intent follow = shadowOf(detail).getNextStartedActivity();
        TaskFollowActivity trail = Robolectric.buildActivity(TaskFollowActivity.class, follow).setup().get();
        RecyclerView trace = trail.findViewById(R.id.lrv_custom_form_follow);
        // Scrolled to the last item so that rows near the end are bound and can be searched for
        // 已派单.
        trace.scrollToPosition(trace.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> hasText(trace, "已派单")));

        // 回复管家 starts the reply form for a result, so its Intent comes from
        // getNextStartedActivityForResult.
        detail.findViewById(R.id.tv_outer_chat).performClick();
        Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReplyContentActivity reply = Robolectric.buildActivity(ReplyContentActivity.class, form).setup().get();
        ((EditText) reply.findViewById(R.id.et)).setText("好的，下午有人在家");
        reply.findViewById(R.id.tv_confirm_sure).performClick();
        assertTrue(waitFor(reply::isFinishing));
        // Results do not travel between activities built apart, so the reply form's result code is
        // handed to the detail by hand, with null data.
        shadowOf(detail).receiveResult(form, shadowOf(reply).getResultCode(), null);
        // The owner-reply section of the detail now shows the text sent.
        assertTrue(waitFor(() -> hasText(detail.findViewById(R.id.ll_owner_replay), "好的，下午有人在家")));

        Intent records = new Intent(RuntimeEnvironment.getApplication(), ReplyRecordActivity.class).putExtra("orderId", "MO0001");
        ReplyRecordActivity record = Robolectric.buildActivity(ReplyRecordActivity.class, records).setup().get();
        RecyclerView rows = record.findViewById(R.id.rv_records);
        // Two records: the reply just sent joins the one already held for MO0001.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));

        // clickText clicks the shown TextView reading exactly 评价 in the button row, and returns
        // false if there is none.
        assertTrue(clickText(detail.findViewById(R.id.btn_layout), "评价"));
        Intent rate = shadowOf(detail).getNextStartedActivityForResult().intent;
        TaskCommentActivity comment = Robolectric.buildActivity(TaskCommentActivity.class, rate).setup().get();
        ((EditText) comment.findViewById(R.id.et)).setText("修得很及时");
        comment.findViewById(R.id.tv_confirm_sure).performClick();
        assertTrue(waitFor(comment::isFinishing));
        // Same hand-off of the result, this time for the rating, so the detail shows it in its
        // evaluation section.
        shadowOf(detail).receiveResult(rate, shadowOf(comment).getResultCode(), null);
        assertTrue(waitFor(() -> hasText(detail.findViewById(R.id.ll_owner_evaluate), "修得很及时")));
    }

    // R2: MixtureActions opens the rating; it is taken once, a second rating is refused.
    @Test
    public void workOrderIsRatedOnce() throws Exception {
        // The rating form opened directly for MO0001, as MixtureActions opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCommentActivity.class).putExtra("orderId", "MO0001");
        TaskCommentActivity first = Robolectric.buildActivity(TaskCommentActivity.class, intent).setup().get();
        ((EditText) first.findViewById(R.id.et)).setText("很满意");
        first.findViewById(R.id.tv_confirm_sure).performClick();
        assertTrue(waitFor(first::isFinishing));
        // The first rating finishes with RESULT_OK, the code the caller receives.
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

        // A second form for the same Intent; its send is refused with 已评价 and the form stays open.
        TaskCommentActivity second = Robolectric.buildActivity(TaskCommentActivity.class, intent).setup().get();
        second.findViewById(R.id.tv_confirm_sure).performClick();
        assertTrue(waitFor(() -> "已评价".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!second.isFinishing());
    }

    // P5: the "我的" tab opens the collection contracts of the bound house (not those of another house).
    @Test
    public void contractsOfTheHouseAreListed() throws Exception {
        SignPayListActivity list = Robolectric.buildActivity(SignPayListActivity.class).setup().get();
        // The loaded contracts are read from the private field signList by reflection.
        java.lang.reflect.Field held = SignPayListActivity.class.getDeclaredField("signList");
        held.setAccessible(true);
        // The field is null until the answer is in, so it is polled; the checked
        // IllegalAccessException is rethrown as a test failure.
        assertTrue(waitFor(() -> {
            try {
                return held.get(list) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        java.util.List<?> shown = (java.util.List<?>) held.get(list);
        // Two contracts, 501 then 601, in the order the list holds them.
        assertEquals(2, shown.size());
        assertEquals("501", ((com.ralvifen.ulife.model.SignContent) shown.get(0)).getId());
        assertEquals("601", ((com.ralvifen.ulife.model.SignContent) shown.get(1)).getId());
    }

    // S7: the settings page (from the "我的" tab) shows the newer version, turns push off and logs out to the login page.
    @Test
    public void settingsShowUpdateSwitchPushAndLogOut() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Polled, since the version 2.1.0 shown comes from the back end's answer.
        assertTrue(waitFor(() -> hasText(setting.getWindow().getDecorView(), "发现新版(2.1.0)")));
        ((android.widget.CompoundButton) setting.findViewById(R.id.sw_push)).setChecked(false);
        // Turning the switch off writes false under push_param at once; the default true passed to
        // get would show if nothing had been written.
        assertEquals(false, SharePreferenceUtil.getInstance().get("push_param", true));

        setting.findViewById(R.id.rl_exit).performClick();
        // Logging out asks first through a dialog, whose confirm button is clicked.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // After logout the stored user is cleared, and the settings page finishes after starting
        // the login page.
        assertEquals(null, UserInfo.getInstance().getUser());
    }

    // H3: the login page's agreement link opens the web page on its target.
    @Test
    public void agreementPageLoadsItsTarget() {
        // The agreement page's address on the test server, passed to the page as its target extra.
        String target = backEnd.url() + "/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi";
        WebViewActivity page = openWebPage(target);
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        // The shadow records the last URL handed to the WebView, so this shows that the target was
        // loaded unchanged.
        assertEquals(target, shadowOf(web).getLastLoadedUrl());
    }

    // H3: a page's file field gets the picture picked from the album (the picker's result is handed to the page).
    @Test
    public void pictureFromTheAlbumGoesToThePage() {
        WebViewActivity page = openWebPage(backEnd.url() + "/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi");
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        // Outer one-slot array, because the callback lambda must store the picked Uri array
        // somewhere final.
        android.net.Uri[][] got = new android.net.Uri[1][];
        // Invokes the file chooser as the page would, with null params.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> got[0] = uris, null);
        // The source dialog's photo button starts the album picker.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        // The picker's answer is handed back by hand with RESULT_OK and the picked content Uri,
        // which must reach the callback as its first entry.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);
    }

    // H3: a phone link asks first; confirmed, and the call permission then granted, the number is
    // called. An address that only holds "tel:" in its query loads as a page.
    @Test
    public void phoneLinkIsCalledOnceConfirmedAndAllowed() {
        String target = backEnd.url() + "/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi";
        WebViewActivity page = openWebPage(target);
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // An http address whose query merely contains tel: returns false, so the WebView loads it
        // as a page.
        assertTrue(!client.shouldOverrideUrlLoading(web, target + "&from=tel:1"));
        // A real tel: address is taken over (true), and a confirm dialog is shown before any call.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:075512345678"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The grant is delivered directly with the page's request code, since no system prompt
        // runs here.
        page.onRequestPermissionsResult(WebViewActivity.PERMS_CALL_PHONE_STATE,
                new String[]{android.Manifest.permission.CALL_PHONE}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075512345678", call.getDataString());
    }

    // H3: a page that asks for the location gets it only when the user allows it.
    @Test
    public void locationGoesToAPageOnlyWhenAllowed() {
        WebViewActivity page = openWebPage(backEnd.url() + "/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi");
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        java.util.List<String> answers = new java.util.ArrayList<>();
        // Each answer is logged as origin plus allow, so a single list compares order and values.
        android.webkit.GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.example", callback);
        // Nothing is answered until a button in the dialog is clicked.
        assertTrue(answers.isEmpty());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://b.example", callback);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Cancel denied a.example, and confirm allowed b.example, in that order.
        assertEquals(java.util.Arrays.asList("https://a.example false", "https://b.example true"), answers);
    }

    /**
     * Opens WebViewActivity on the given address, through the target extra the page reads.
     */
    private static WebViewActivity openWebPage(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("target", target);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search returning the first WebView in child order, or null when the tree holds
     * none.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.webkit.WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    // P3: the property fee page opens the cashier; Alipay opens the channel's page, and back from it
    // the order is asked for: still unpaid, the cashier warns with the order number.
    @Test
    public void cashierOpensAlipayPageAndFindsOrderUnpaid() throws Exception {
        // The controller is kept so the cashier can be paused and resumed, as when coming back
        // from the pay page.
        org.robolectric.android.controller.ActivityController<QuickPayActivity> controller = openCashier();
        QuickPayActivity cashier = controller.get();
        assertTrue(hasText(cashier.getWindow().getDecorView(), "￥120.00"));
        // Chooses Alipay, then confirms, which should open the channel's page.
        cashier.findViewById(R.id.ll_ali).performClick();
        cashier.findViewById(R.id.btn_confirm).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null));
        assertEquals(ServiceActivity.class.getName(), next[0].getComponent().getClassName());
        // The pay page is ServiceActivity on the server's cashier address for order PO100001.
        assertEquals(backEnd.url() + "/front/pay/cashier?orderNum=PO100001", next[0].getStringExtra("target"));

        // Pause then resume, as on returning from the Alipay page, which makes the cashier ask for
        // the order.
        controller.pause().resume();
        // Runs main-looper work due within two seconds on the paused clock, including delayed
        // posts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Still unpaid, the cashier shows a notice with the order number and does not finish.
        assertTrue(waitFor(() -> hasText(cashier.getWindow().getDecorView(), "订单号PO100001")));
        assertTrue(!cashier.isFinishing());
    }

    // P3: a mini program's pay answer without a message is no payment: the cashier stays open.
    @Test
    public void payAnswerWithoutMessageLeavesTheCashierOpen() {
        QuickPayActivity cashier = openCashier().get();
        // WXEntryActivity receives the mini program's answer.
        com.ralvifen.ulife.wxapi.WXEntryActivity answer =
                Robolectric.buildActivity(com.ralvifen.ulife.wxapi.WXEntryActivity.class).setup().get();
        // A fresh Resp carries no message, which counts as no payment.
        answer.onResp(new com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp());
        // Runs the posted work so that the toast and the finishing are in place before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(answer.isFinishing());
        assertTrue(!cashier.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** The cashier of a property bill of ￥120.00, as the property fee page opens it. */
    private static org.robolectric.android.controller.ActivityController<QuickPayActivity> openCashier() {
        // HashMap extra with the fields the property fee page passes; totalMoney 120.00 is shown
        // by the cashier as ￥120.00.
        java.util.HashMap<String, String> payParam = new java.util.HashMap<>();
        payParam.put("housePkno", "H0001");
        payParam.put("memberPkno", "M0001");
        payParam.put("orderType", "1");
        payParam.put("payChannel", "APP");
        payParam.put("totalMoney", "120.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickPayActivity.class)
                .putExtra("payParam", payParam).putExtra("payBy", "Property")
                .putExtra("mBindCurrentArea", BindCommunityManager.getInstance().getBindCurrentArea());
        // Returns the controller after setup, so callers can either take get() or drive further
        // lifecycle steps.
        return Robolectric.buildActivity(QuickPayActivity.class, intent).setup();
    }

    /**
     * A tenant with only its key set, which is all the audit screen's callbacks need to know which
     * tenant is meant.
     */
    private static TenantInfo tenant(String pkno) {
        TenantInfo t = new TenantInfo();
        t.setOwnermemPkno(pkno);
        return t;
    }

    /**
     * Clicks the first shown TextView, in depth-first order, whose text equals the given text
     * exactly, and returns that click's result.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v.performClick();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Substring match, unlike clickText's exact one, on shown TextViews only, so a hidden view
     * never counts as present.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

}
