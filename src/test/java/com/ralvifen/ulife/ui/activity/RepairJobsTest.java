/*
 * Drives the repair screens of a logged-in member against the BackEnd server that JobsTestBase
 * points the app at. The detail is opened by its repair key, and the flow, rating and bill screens
 * are reached from its buttons. Robolectric only records the intents a screen starts, so each next
 * screen is built by hand from the recorded intent. For-result screens hand their outcome back to
 * the detail through receiveResult. Each step waits for replies before checking text or
 * visibility, so the order open, click, wait, assert matters.
 */
package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * R1 repairs as my orders open them (the extra repairPk): a repair's detail, its rating and its bill.
 */
public class RepairJobsTest extends JobsTestBase {

    /**
     * The base set-up runs first, then MEMBER_T1 is put in place so the screens read that member.
     */
    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        UserInfo.getInstance().setUser(MEMBER_T1);
    }

    /**
     * The repair key goes in the extra repairPk, the only input the detail is given here; open
     * builds it and returns the activity.
     */
    private PropertyRepairDetailActivity detail(String repairPk) throws InterruptedException {
        return open(PropertyRepairDetailActivity.class, new Intent(app, PropertyRepairDetailActivity.class).putExtra("repairPk", repairPk));
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // R1: a paid repair shows its detail and flow; its rating is taken and then shown in the detail
    @Test
    public void paidRepairIsRated() throws Exception {
        // R0003 is a repair that is already paid, so its detail shows the bill number, the amount
        // and the rate button.
        PropertyRepairDetailActivity detail = detail("R0003");
        assertEquals("单号：BX20261120001", text(detail, R.id.repair_num));
        assertEquals("30.00元", text(detail, R.id.account_money));
        detail.findViewById(R.id.ll_status_detail).performClick();
        Intent flow = shadowOf(detail).getNextStartedActivity();
        // The flow screen gets the process steps as one serializable list extra; R0003 has three
        // of them.
        assertEquals(3, ((java.util.List<?>) flow.getSerializableExtra("repairProcess")).size());

        detail.findViewById(R.id.btn_evaluate).performClick();
        // The rating screen is started for a result, so its intent comes from the for-result
        // record rather than getNextStartedActivity.
        Intent rate = shadowOf(detail).getNextStartedActivityForResult().intent;
        PropertyEvaluateActivity evaluate = open(PropertyEvaluateActivity.class, rate);
        ((EditText) evaluate.findViewById(R.id.repair_evaluate_content)).setText("师傅很准时");
        evaluate.findViewById(R.id.id_save_repair_evaluate).performClick();
        // The screen closes only after the save reply, so isFinishing is polled rather than
        // checked once.
        assertTrue(waitFor(evaluate::isFinishing));
        // The result goes back by hand with the rating screen's own code and no data; the detail
        // reloads, the comment block shows and the rate button hides.
        shadowOf(detail).receiveResult(rate, shadowOf(evaluate).getResultCode(), null);
        waitReplies();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.repair_comments).getVisibility());
        assertEquals("师傅很准时", text(detail, R.id.comment_content));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_evaluate).getVisibility());
    }

    // the bill's pay channel cancels: nothing is paid, the repair is still to pay
    @Test
    public void cancelledBillLeavesTheRepairToPay() throws Exception {
        // R0002 is still to be paid, so its detail offers the bill button.
        PropertyRepairDetailActivity detail = detail("R0002");
        detail.findViewById(R.id.btn_bill).performClick();
        Intent bill = shadowOf(detail).getNextStartedActivityForResult().intent;
        PropertyRepairBillActivity pay = open(PropertyRepairBillActivity.class, bill);
        assertEquals("80.00元", text(pay, R.id.total_price_tv));
        // id_tab2 selects the channel whose payType is checked below as ALIPAY.
        pay.findViewById(R.id.id_tab2).performClick();
        pay.findViewById(R.id.btn_Pay).performClick();
        waitReplies();
        assertEquals("ALIPAY", last("/app/repairPayment/gotoPay.do").param("payType"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment keeps the bill screen open.
        assertTrue(!pay.isFinishing());

        // Even a RESULT_OK return leaves the bill button visible after the reload, because the
        // repair is still unpaid on the back end.
        shadowOf(detail).receiveResult(bill, Activity.RESULT_OK, null);
        waitReplies();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_bill).getVisibility());
    }
}
