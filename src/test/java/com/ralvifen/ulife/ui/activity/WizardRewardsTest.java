package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.ui.dialog.IntegralDialog;
import com.ralvifen.ulife.ui.dialog.RewardDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * H4: the daily sign-in and its points, the points list, the door-open red packet, the U-coin
 * recharge and the U-coin list.
 */
public class WizardRewardsTest extends WizardTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // H4: "我的积分" opens the sign-in page, which signs today in (day 3 of the run: 10 points) and
    // shows the run; the points list then holds them
    @Test
    public void signingInAddsTheDaysPoints() throws Exception {
        MyIntegralActivity mine = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        assertTrue(waitFor(() -> "1250".equals(text(mine, R.id.txt_my_integral))));
        mine.findViewById(R.id.ll_sign).performClick();

        WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class, started(mine, WelfareActivity.class)).setup().get();
        assertTrue(waitFor(() -> "现已连续签到3天".equals(text(welfare, R.id.sign_day))));
        assertEquals(View.VISIBLE, welfare.findViewById(R.id.gift_root).getVisibility());
        Dialog points = ShadowDialog.getLatestDialog();
        assertTrue(points instanceof IntegralDialog && points.isShowing());

        MyIntegralActivity after = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        assertTrue(waitFor(() -> "1260".equals(text(after, R.id.txt_my_integral))));
        assertEquals("+10", ((TextView) row(after, R.id.ll_integral_list_recycler, 0).findViewById(R.id.tv_count)).getText().toString());
    }

    // a second visit the same day signs nothing more
    @Test
    public void aDayIsSignedOnce() throws Exception {
        WelfareActivity first = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        assertTrue(waitFor(() -> "现已连续签到3天".equals(text(first, R.id.sign_day))));
        WelfareActivity second = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        assertTrue(waitFor(() -> "现已连续签到3天".equals(text(second, R.id.sign_day))));
        assertEquals(1, calls("/app/sign/day.do"));
        assertEquals(View.VISIBLE, second.findViewById(R.id.gift_root).getVisibility());
    }

    // without the sign-in rules the page shows no data
    @Test
    public void noRulesShowNoData() throws Exception {
        backEnd.stop();
        WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        assertTrue(waitFor(() -> welfare.findViewById(R.id.gift_root).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, welfare.findViewById(R.id.no_data).getVisibility());
    }

    // H4: after the Miaodou door opens, the day's red packet is offered; opened, it gives points and
    // a U-coin; the next opening that day offers none
    @Test
    public void theDoorsRedPacketIsOpenedOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, OpenDoorMiaodouActivity.class).putExtra("source", "常用功能区");
        OpenDoorMiaodouActivity door = Robolectric.buildActivity(OpenDoorMiaodouActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> calls("/app/miaodou/getEntranceGuardAndKeys.do") == 1));
        waitReplies();
        door.findViewById(R.id.ll_open_door).performClick();
        // the red packet's answer comes in before the lock (a Bluetooth device) answers
        assertTrue(waitFor(() -> calls("/app//reward/checkOpenDoorAward2.do") == 1));
        waitReplies();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the coupon earned by the opening may show too
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof RewardDialog) shown = d;
        assertNotNull(shown);
        Dialog packet = shown;
        assertEquals("开门有礼，今日红包待领取", ((TextView) packet.findViewById(R.id.reward_tips)).getText().toString());
        packet.findViewById(R.id.open_btn).performClick();
        assertTrue(waitFor(() -> "10".equals(((TextView) packet.findViewById(R.id.reward_point_num)).getText().toString())));
        assertEquals("1", ((TextView) packet.findViewById(R.id.reward_you_num)).getText().toString());
        packet.dismiss();

        Activity coins = Robolectric.buildActivity(MyUbitActivity.class).setup().get();
        assertTrue(waitFor(() -> "201".equals(text(coins, R.id.txt_my_ubit))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        door.findViewById(R.id.ll_open_door).performClick();
        assertTrue(waitFor(() -> calls("/app//reward/checkOpenDoorAward2.do") == 2));
        waitReplies();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("门已打开", text(door, R.id.txt_msg));
        assertFalse(packet.isShowing());
    }

    // H4: the recharge page shows the balance; 50 by Alipay orders 50 U-coins, which the pay
    // stand-in leaves unpaid; WeChat is not installed; the list link opens the U-coin list
    @Test
    public void rechargeOrdersCoinsThatStayUnpaid() throws Exception {
        Activity recharge = Robolectric.buildActivity(RechargeCurrencyActivity.class).setup().get();
        assertTrue(waitFor(() -> "200优币".equals(text(recharge, R.id.total_price_tv))));
        recharge.findViewById(R.id.rb_recharge_50).performClick();
        recharge.findViewById(R.id.rl_zhifubao).performClick();
        recharge.findViewById(R.id.btn_Pay).performClick();
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("50", last("/app/ubit/gotoBuyUbit.do").param("amount"));
        assertEquals("ALIPAY", last("/app/ubit/gotoBuyUbit.do").param("payType"));
        assertFalse(recharge.isFinishing());

        recharge.findViewById(R.id.rl_weixin).performClick();
        recharge.findViewById(R.id.btn_Pay).performClick();
        assertTrue(waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));

        recharge.findViewById(R.id.txt_list).performClick();
        Activity coins = Robolectric.buildActivity(MyUbitActivity.class, started(recharge, MyUbitActivity.class)).setup().get();
        assertTrue(waitFor(() -> count(coins, R.id.ll_integral_list_recycler) == 2));
        assertEquals("200", text(coins, R.id.txt_my_ubit));
    }

    // an amount typed empty orders nothing
    @Test
    public void noAmountOrdersNothing() throws Exception {
        Activity recharge = Robolectric.buildActivity(RechargeCurrencyActivity.class).setup().get();
        EditText price = recharge.findViewById(R.id.ed_price);
        price.requestFocus();
        price.setText("");
        recharge.findViewById(R.id.btn_Pay).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/app/ubit/gotoBuyUbit.do"));
        assertNotNull(recharge);
    }
}
