/*
 * Checks the shared UI rules that signing, paying and parking screens rely on: the SMS and alert
 * dialogs, the Alipay and WeChat pay helpers, the month list adapter, the plate keyboard, the
 * month seek bar, Fresco-backed image views, the rating bar and the picture viewer. Each test gets
 * a fresh bare activity as context and window. Listener calls are gathered in the two lists in
 * call order, so index n is the nth callback of that test, and assertions read them after each
 * tap.
 */
package com.ralvifen.ulife.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.PayMonthAdapter;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.PayingParamInfo;
import com.ralvifen.ulife.model.PropertyPaymentInfo;
import com.ralvifen.ulife.ui.dialog.AlertDialog;
import com.ralvifen.ulife.ui.dialog.VerifySmsDialog;
import com.ralvifen.ulife.utils.AiliPayUtil;
import com.ralvifen.ulife.utils.CarSoftInput;
import com.ralvifen.ulife.utils.WxPayUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The rules of the shared UI layer that the signing, paying and parking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsRulesTest {

    private Activity activity;
    /**
     * Arguments of each dialog listener call, in call order.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    /**
     * View ids of listener calls; the month adapter test stores tapped positions here instead.
     */
    private final List<Integer> clickIds = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void smsDialogHandsOnTheTrimmedCodeAndCancelWithoutOne() {
        VerifySmsDialog dialog = new VerifySmsDialog(activity, (v, args) -> {
            clickIds.add(v.getId());
            clicks.add(args);
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(" 1234 ");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.id.btn_confirm, (int) clickIds.get(0));
        // The spaces around the typed code are gone by the time it reaches the listener as its
        // first argument.
        assertEquals("1234", clicks.get(0)[0]);

        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(R.id.btn_cancel, (int) clickIds.get(1));
        // Cancel still reaches the listener, with an empty argument array.
        assertEquals(0, clicks.get(1).length);

        // an empty code: the listener is told, the dialog stays for another try
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(" ");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isShowing());
        // A code of blanks trims to the empty string, the third recorded call.
        assertEquals("", clicks.get(2)[0]);
    }

    @Test
    public void alertDialogOnlyConfirmReachesTheListener() {
        AlertDialog dialog = new AlertDialog(activity, (v, args) -> clickIds.add(v.getId()));
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes this dialog without calling the listener at all.
        assertTrue(clickIds.isEmpty());
        dialog.show();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(R.id.btn_confirm, (int) clickIds.get(0));
    }

    @Test
    public void alipayThroughThePaySdkEndsCancelledNeverPaid() {
        final String[] code = {null};
        AiliPayUtil pay = new AiliPayUtil();
        pay.setOnCallBackListener(c -> code[0] = c);
        pay.showPay("order");          // not initialised: nothing happens
        // The callback is delivered through the main looper, so it is idled before each check.
        ShadowLooper.idleMainLooper();
        assertNull(code[0]);
        pay.initAiliPay(activity);
        pay.showPay("app_id=1&biz_content=x&sign=y");
        ShadowLooper.idleMainLooper();
        // With an order string in the SDK's form, the only result the test environment yields is
        // the cancelled code.
        assertEquals(AiliPayUtil.CODE_CANCELLED, code[0]);
    }

    @Test
    public void wechatPayWithoutWeChatSendsNothing() {
        WxPayUtil pay = new WxPayUtil();
        assertFalse(pay.showPay(new PayingParamInfo()));   // before initWX
        pay.initWX(activity, "wx0000000000000000");
        PayingParamInfo info = JSON.parseObject("{\"appid\":\"wx0000000000000000\",\"partnerid\":\"1\","
                + "\"prepayid\":\"p1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", PayingParamInfo.class);
        // Even a complete order after initWX is not sent, and showPay reports false.
        assertFalse(pay.showPay(info));
    }

    @Test
    public void payMonthTapTurnsTheCheckOverAndTellsTheScreen() {
        List<PropertyPaymentInfo> months = JSON.parseArray("[{\"oweyears\":\"2024\",\"owemonth\":\"1\",\"owemoney\":\"120.50\"},"
                + "{\"oweyears\":\"2024\",\"owemonth\":\"2\",\"owemoney\":\"80.25\"}]", PropertyPaymentInfo.class);
        PayMonthAdapter adapter = new PayMonthAdapter(activity, months);
        // The listener plays the screen: the view's tag carries the state the tap turns the row
        // to, and it is written back to the month.
        adapter.setOnItemClickListner(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickIds.add(position);
                adapter.get(position).setIsCheck((boolean) view.getTag());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // One holder created and bound by hand avoids a layout pass; binding it to position 1
        // makes every tap address the second month.
        BaseRecyclerHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals(1, (int) clickIds.get(0));
        assertTrue(months.get(1).getIsCheck());
        assertFalse(months.get(0).getIsCheck());
        // A second tap on the same row turns its check back off.
        holder.itemView.performClick();
        assertFalse(months.get(1).getIsCheck());
    }

    @Test
    public void plateKeyboardOffersProvincesFirstThenLettersAndDigits() {
        EditText box = new EditText(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(box);
        CarSoftInput keyboard = new CarSoftInput(activity, box);
        keyboard.hideSoftInputMethod();
        keyboard.showKeyboard();
        assertTrue(keyboard.isShowing());
        // With an empty box the first key is a province.
        assertEquals("京", firstKey(content));
        keyboard.onKey("粤");
        // After a province, the first row starts with digits.
        assertEquals("1", firstKey(content));
        keyboard.onKey("B");
        // Delete removes only the last character, leaving the province.
        keyboard.onKey(CarSoftInput.KEY_DELETE);
        assertEquals("粤", box.getText().toString());
        keyboard.onKey(CarSoftInput.KEY_DELETE);
        // Emptying the box brings the province keys back.
        assertEquals("京", firstKey(content));
        keyboard.onKey(CarSoftInput.KEY_DONE);
        assertFalse(keyboard.isShowing());
    }

    @Test
    public void monthPickerKeepsToTheMonthsItIsGiven() {
        repo.BubbleSeekBar bar = new repo.BubbleSeekBar(activity);
        final List<Integer> seen = new ArrayList<>();
        bar.setOnProgressChangedListener(new repo.BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(repo.BubbleSeekBar b, int progress, float progressFloat, boolean fromUser) {
                seen.add(progress);
            }
        });
        // A range of 0 to 6 in six sections, one step per month.
        bar.getConfigBuilder().min(0).max(6).sectionCount(6).progress(0).build();
        bar.setProgress(9);
        // Nine is out of range and is held to the maximum, and the listener's last report agrees.
        assertEquals(6, bar.getProgress());
        assertEquals(6, (int) seen.get(seen.size() - 1));
    }

    @Test
    public void frescoStartsWithTheAppConfigAndShowsChatPictures() {
        // Drawee views need Fresco initialised first; it is shut down at the end so the next test
        // can initialise it again.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(activity,
                new com.ralvifen.ulife.utils.ConfigConstants().getImagePipelineConfig(activity));
        com.ralvifen.ulife.view.TalkImageView image = new com.ralvifen.ulife.view.TalkImageView(activity);
        image.setLoad(R.drawable.dialogue_left, activity);
        image.setImageUri("/sdcard/a.jpg", null);
        // Giving a path is enough for a controller to be set, without a network or a real file.
        assertTrue(image.getController() != null);
        com.facebook.drawee.backends.pipeline.Fresco.shutDown();
    }

    @Test
    public void ratingTapScoresTheStarAndADisabledBarOnlyShows() {
        com.ralvifen.ulife.view.RatingBar bar = new com.ralvifen.ulife.view.RatingBar(activity);
        final List<Float> scores = new ArrayList<>();
        bar.setOnRatingChangeListener(scores::add);
        // Unspecified specs let the bar take its natural size; each star is then a fifth of the
        // width, e.g. width 200 gives stars 40 wide and a tap at x 100 falls in 80 to 120, the
        // third star.
        bar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        float star = bar.getMeasuredWidth() / 5f;
        tap(bar, star * 2.5f);             // the third star
        assertEquals(3, bar.getStar());
        assertEquals(3f, scores.get(0), 0f);
        bar.setEnabled(false);
        tap(bar, star * 0.5f);
        // Once disabled, a tap on the first star leaves the score and sends no new rating.
        assertEquals(3, bar.getStar());
        assertEquals(1, scores.size());
    }

    @Test
    public void pictureViewerStartsWithinTheListItIsGiven() {
        List<Object> one = new ArrayList<>();
        one.add("/sdcard/only.jpg");
        com.facebook.drawee.backends.pipeline.Fresco.initialize(activity);
        com.ralvifen.ulife.view.imageview.ImageViewShowPopWindow pop =
                new com.ralvifen.ulife.view.imageview.ImageViewShowPopWindow(activity, one, null, 7, null);
        pop.showPop();                      // the chat passes the message's row as position
        assertTrue(pop.isShowing());
        // Position 7 is beyond a one-picture list, yet the viewer opens on index 0.
        assertEquals(0, pop.getCurrentItem());
        pop.dismiss();
        com.facebook.drawee.backends.pipeline.Fresco.shutDown();
    }

    /**
     * A down and an up at the same point 50 ms apart, at height 5.
     */
    private static void tap(View v, float x) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static String firstKey(FrameLayout content) {
        // The keyboard is taken to be the last view added to the content frame; its first row's
        // first button is the key checked.
        LinearLayout keyboard = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        LinearLayout row = (LinearLayout) keyboard.getChildAt(0);
        return ((Button) row.getChildAt(0)).getText().toString();
    }
}
