/*
 * Tests of the collection-contract screens, built on WizardTestBase. signWithBank() goes through
 * both steps of the signing wizard. It uses pick() to confirm each picker dialog and type() to
 * fill each input, and waits on the server's call counts so each step's request is in before the
 * next step starts. listed() reads the contracts a fresh list screen holds, by reflection. The
 * tests rely on the server listing two contracts at first: a new contract appears at index 2. Its
 * status is 0 once submitted, 1 while waiting to be verified and 5 once a stop has been asked for.
 */
package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvifen.common.view.pickview.WheelView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.SignContent;
import com.ralvifen.ulife.ui.dialog.VerifySmsDialog;
import com.ralvifen.ulife.ui.dialog.VerifyUrlDialog;
import com.ralvifen.ulife.view.DescItemView;
import com.ralvifen.ulife.view.InputItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * P5, collection contracts: the two-step signing wizard with the bank's SMS or URL check, a contract
 * to verify taken up from its detail, a signed one stopped.
 */
public class WizardContractsTest extends WizardTestBase {

    /**
     * The dialog confirmed last; pick() waits for a dialog other than this one, since the
     * dismissed picker can stay the latest dialog for a while.
     */
    private static Dialog picked;

    /** Picks the row of the picker now showing (0 the first; not the one picked last) and confirms it. */
    private static void pick(int row) throws InterruptedException {
        // The picker must be newly shown and fully built, with its submit button found, before its
        // wheel is touched.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != picked
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null));
        Dialog picker = ShadowDialog.getLatestDialog();
        picked = picker;
        // Row 0 is the wheel's starting item, so it is confirmed without moving the wheel.
        if (row > 0) ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(row);
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((InputItemView) a.findViewById(id)).setText(text);
    }

    /** The list's "签约" opens the wizard, filled in both steps with the bank of that row, submitted. */
    private SignPayNewActivity signWithBank(int bank) throws InterruptedException {
        // The wizard is reached the way a user reaches it: from the list's button, through the
        // Intent the click started.
        SignPayListActivity list = Robolectric.buildActivity(SignPayListActivity.class).setup().get();
        list.findViewById(R.id.btn_submit).performClick();
        SignPayNewActivity wizard = Robolectric.buildActivity(SignPayNewActivity.class, started(list, SignPayNewActivity.class)).setup().get();
        // getCache must be asked exactly once, and its reply handled, before typing, or the reply
        // would overwrite what is typed.
        assertTrue(waitFor(() -> calls("/app/propertyCollectionContract/getCache") == 1));
        waitReplies(); // the cache's reply fills the form anew
        type(wizard, R.id.iiv_title, "张三");
        wizard.findViewById(R.id.iiv_relation).performClick();
        pick(0);
        wizard.findViewById(R.id.oiv_auth_type).performClick();
        pick(0);
        type(wizard, R.id.iiv_auth_code, "440301199001010011");
        type(wizard, R.id.iiv_phone, "13800000001");
        // The first step ends by saving the cache; step two is only worked once that request has
        // gone out.
        wizard.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> calls("/app/propertyCollectionContract/saveCache") == 1));

        wizard.findViewById(R.id.oiv_area).performClick();
        waitReplies(); // each address level's reply in: one after the confirmation would open the picker again
        // Row 0 of the area picker leads to the province "广东省" sent with the contract.
        pick(0);
        wizard.findViewById(R.id.iiv_bank_name).performClick();
        // The bank row chooses how the contract is checked: row 0 gives bankId 102 and an SMS
        // code, row 1 a page at the bank.
        pick(bank);
        type(wizard, R.id.iiv_bank_account, "6222020000000888");
        wizard.findViewById(R.id.oiv_account_type).performClick();
        pick(0);
        wizard.findViewById(R.id.oiv_stop_expire).performClick();
        pick(0);
        // iv_check is ticked before the final next, which then must send exactly one add request.
        wizard.findViewById(R.id.iv_check).performClick();
        wizard.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> calls("/app/propertyCollectionContract/add") == 1));
        return wizard;
    }

    private List<SignContent> listed() throws Exception {
        // A fresh list screen is built each time, so it loads the contracts as the server now
        // holds them.
        SignPayListActivity list = Robolectric.buildActivity(SignPayListActivity.class).setup().get();
        // signList is private, so it is read by reflection and polled until it is non-null and
        // non-empty.
        java.lang.reflect.Field held = SignPayListActivity.class.getDeclaredField("signList");
        held.setAccessible(true);
        assertTrue(waitFor(() -> get(held, list) != null && !((List<?>) get(held, list)).isEmpty()));
        @SuppressWarnings("unchecked") List<SignContent> shown = (List<SignContent>) get(held, list);
        return shown;
    }

    /**
     * Turns the checked IllegalAccessException into an unchecked one, so the read can be used
     * inside a waitFor lambda.
     */
    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // P5: the wizard signs the property fee to the bank chosen, which sends an SMS code; the code
    // submits the contract, which is then listed as submitted
    @Test
    public void theWizardSignsAContractCheckedBySms() throws Exception {
        SignPayNewActivity wizard = signWithBank(0);
        // Each value is read from the last add request the server received.
        assertEquals("703", last("/app/propertyCollectionContract/add").param("businessType"));
        assertEquals("广东省", last("/app/propertyCollectionContract/add").param("province"));
        assertEquals("102", last("/app/propertyCollectionContract/add").param("bankId"));
        // The SMS check is offered as a VerifySmsDialog once the add reply is in.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifySmsDialog));
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText("246810");
        sms.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(wizard::isFinishing));
        assertEquals("执行成功", ShadowToast.getTextOfLatestToast());

        List<SignContent> shown = listed();
        // Three contracts: the two already held plus the one signed here, listed last with status
        // 0 and the account typed in step two.
        assertEquals(3, shown.size());
        SignContent signed = shown.get(shown.size() - 1);
        assertEquals(0, signed.getStatus());
        assertEquals("6222020000000888", signed.getBankNum());
    }

    // the first step asks for the name before anything is saved
    @Test
    public void theFirstStepNeedsTheName() throws Exception {
        SignPayNewActivity wizard = Robolectric.buildActivity(SignPayNewActivity.class).setup().get();
        assertTrue(waitFor(() -> calls("/app/propertyCollectionContract/getCache") == 1));
        // Pressing next with the name left empty stops at a toast, and saveCache is never called.
        wizard.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入托收人姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/app/propertyCollectionContract/saveCache"));
    }

    // a bank that checks on its own page gets the page opened; the contract waits to be verified
    @Test
    public void aBankPageCheckOpensThePage() throws Exception {
        SignPayNewActivity wizard = signWithBank(1);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifyUrlDialog));
        Dialog url = ShadowDialog.getLatestDialog();
        String page = ((TextView) url.findViewById(R.id.tv_content)).getText().toString();
        // The dialog shows the bank page's address on this test's server; it is kept to compare
        // with what is opened.
        assertTrue(page.startsWith(backEnd.url() + "/front/propertyCollectionContract/authorize?id="));
        url.findViewById(R.id.btn_confirm).performClick();
        // Confirming starts ServiceActivity with that same address as its "target" extra.
        Intent web = started(wizard, ServiceActivity.class);
        assertEquals(page, web.getStringExtra("target"));
        // Until the page check is done, the new contract stays at status 1.
        assertEquals(1, listed().get(2).getStatus());
    }

    // P5: a wrong code leaves the contract to verify; its detail takes the check up again
    @Test
    public void aContractToVerifyIsVerifiedFromItsDetail() throws Exception {
        signWithBank(0);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifySmsDialog));
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText("111111");
        sms.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        SignContent waiting = listed().get(2);
        assertEquals(1, waiting.getStatus());
        // The detail screen is opened with the SignContent itself as the "data_params" extra, as
        // read from the list.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SignPayDetailActivity.class).putExtra("data_params", waiting);
        SignPayDetailActivity detail = Robolectric.buildActivity(SignPayDetailActivity.class, intent).setup().get();
        assertEquals("待验证", ((DescItemView) detail.findViewById(R.id.div_status)).getContent());
        // btn_verify offers the SMS dialog again; the right code now submits the contract and
        // brings it to status 0.
        detail.findViewById(R.id.btn_verify).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_sms_code)).setText("246810");
        again.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(detail::isFinishing));
        assertEquals("托收申请已提交，处理中", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listed().get(2).getStatus());
    }

    // P5: the signed parking contract, opened from the list, is stopped after the confirmation
    @Test
    public void aSignedContractIsStopped() throws Exception {
        SignPayListActivity list = Robolectric.buildActivity(SignPayListActivity.class).setup().get();
        // At least two rows must be shown, since row 1 is the parking contract opened below.
        assertTrue(waitFor(() -> count(list, R.id.rv_list) >= 2));
        row(list, R.id.rv_list, 1).performClick();
        Intent intent = started(list, SignPayDetailActivity.class);
        assertNotNull(intent);
        SignPayDetailActivity detail = Robolectric.buildActivity(SignPayDetailActivity.class, intent).setup().get();
        assertEquals("签约成功", ((DescItemView) detail.findViewById(R.id.div_status)).getContent());
        // Row 1 is a parking contract: its detail shows the garage.
        assertEquals("B1-101", ((DescItemView) detail.findViewById(R.id.div_garage)).getContent());
        detail.findViewById(R.id.btn_submit).performClick();
        // Stopping asks for confirmation first; only the dialog's confirm sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(detail::isFinishing));
        assertEquals("已提交解约申请", ShadowToast.getTextOfLatestToast());
        // The stopped contract stays in the list, at index 1, with status 5.
        assertEquals(5, listed().get(1).getStatus());
    }
}
