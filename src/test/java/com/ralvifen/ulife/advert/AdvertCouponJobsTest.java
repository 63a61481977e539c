package com.ralvifen.ulife.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.ui.activity.MyIntegralActivity;
import com.ralvifen.ulife.ui.activity.OpenDoorResultActivity;
import com.ralvifen.ulife.ui.activity.PaySuccessActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.dialog.CouponDialog;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * M4: the page adverts (AdvertManager, AdvertListView) and the coupons a behaviour earns
 * (CouponManager, CouponDialog), on the pay-success page the checkout opens; then the rules they
 * rest on: a behaviour earns once a day, a guest reports nothing, the door page's prepared advert.
 */
public class AdvertCouponJobsTest extends JobsTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        UserInfo.getInstance().setUser(MEMBER);
    }

    @After
    @Override
    public void tearDown() {
        super.tearDown();
        AdvertManager.getInst().release();
    }

    /** The pay-success page as the checkout opens it after the property bill was paid. */
    private PaySuccessActivity paidPropertyBill() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // CheckOutCountActivity.onCreate: the success page's adverts are of the payment type
        AdvertManager.getInst().prepare(app, AdvertManager.AD_TYPE_PAYMENT, false);
        Intent intent = new Intent(app, PaySuccessActivity.class);
        intent.putExtra("payBy", "Property");
        intent.putExtra("payMoney", "120.00");
        return open(PaySuccessActivity.class, intent);
    }

    // M4: paying the bill shows the payment advert and the coupon and points the payment earned
    @Test
    public void paySuccessShowsItsAdvertAndTheEarnedCoupons() throws Exception {
        PaySuccessActivity page = paidPropertyBill();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_advert_layout).getVisibility());
        ViewGroup adverts = page.findViewById(R.id.alv_advertising);
        assertEquals(1, adverts.getChildCount());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponDialog && dialog.isShowing());
        // the property coupon and one row for the 20 points
        assertEquals("2张优惠券已存入您的账户", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.tv_point_value)).getText().toString());
        View coupon = ((ViewGroup) dialog.findViewById(R.id.content_layout)).getChildAt(1);
        assertEquals("满减券", ((TextView) coupon.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("满99可用", ((TextView) coupon.findViewById(R.id.tv_threshold)).getText().toString());
        dialog.findViewById(R.id.ib_close_btn).performClick();

        adverts.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backEnd.url() + "/front/ads/pay-gift.html", next.getStringExtra("target"));
    }

    @Test
    public void aBehaviourEarnsOnceADayAndAGuestReportsNothing() throws Exception {
        paidPropertyBill();
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        // the same payment again today: the back end issues nothing, no dialog
        Activity second = paidPropertyBill();
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(2, calls("/app/api/v2/coupon/issueCoupon.do"));

        UserInfo.getInstance().clear();
        CouponManager.getInst().reportBehavior(second, "SHARE_SUCCESS", null);
        waitReplies();
        assertEquals(2, calls("/app/api/v2/coupon/issueCoupon.do"));
    }

    // H4/M4: what a behaviour earns is credited to the member: the points list holds the payment's 20
    @Test
    public void theEarnedPointsAreCreditedToTheMember() throws Exception {
        paidPropertyBill();
        ShadowDialog.getLatestDialog().dismiss();
        MyIntegralActivity points = open(MyIntegralActivity.class, new Intent());
        assertTrue(waitFor(() -> "1270".equals(((TextView) points.findViewById(R.id.txt_my_integral)).getText().toString())));
    }

    @Test
    public void aDiscountCouponShowsItsRatio() throws Exception {
        Activity page = open(Activity.class, new Intent());
        CouponManager.getInst().reportBehavior(page, "PLOTFEE_PAY_SUCCESS", null);
        waitReplies();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponDialog && dialog.isShowing());
        assertEquals("1张优惠券已存入您的账户", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("折扣券", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("8.5", ((TextView) dialog.findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("(商家)", ((TextView) dialog.findViewById(R.id.tv_beyond)).getText().toString());
        // 查看 opens the member's coupons in the mall
        dialog.findViewById(R.id.ib_btn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("target").contains("#coupons?memberPk=M0001&certificate=1"));
    }

    @Test
    public void theDoorPagesPreparedAdvertShowsOnTheResultPage() throws Exception {
        // OpenDoor*Activity.initData prepares the advert; the result page opens only when one came
        AdvertManager.getInst().prepare(RuntimeEnvironment.getApplication(), AdvertManager.AD_TYPE_OPEN_DOOR, true);
        waitReplies();
        assertTrue(AdvertManager.getInst().query(AdvertManager.AD_TYPE_OPEN_DOOR));
        ActivityController<OpenDoorResultActivity> page = Robolectric.buildActivity(OpenDoorResultActivity.class, new Intent()).setup();
        waitReplies();
        OpenDoorResultActivity result = page.get();
        assertEquals(1, calls("/app/advertising/getAdvertisingByType.do"));
        assertEquals(1, ((LinearLayout) result.findViewById(R.id.alv_advertising)).getChildCount());

        // back on the door page, which is not made again: its advert is ready for the next door
        page.pause().stop().destroy();
        waitReplies();
        assertTrue(AdvertManager.getInst().query(AdvertManager.AD_TYPE_OPEN_DOOR));

        // a type without adverts leaves nothing to show
        AdvertManager.getInst().prepare(RuntimeEnvironment.getApplication(), "UNKNOWN_PAGE", true);
        waitReplies();
        assertFalse(AdvertManager.getInst().query("UNKNOWN_PAGE"));
        assertNotNull(result);
    }
}
