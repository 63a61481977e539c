package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * S5 the password: changed from the settings page (old password, new one twice), and the older
 * forms of the change (with an SMS check) and the reset (SMS check, then a new password).
 */
public class PasswordJobsTest extends JobsTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        UserInfo.getInstance().setUser(MEMBER_T1);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The settings page's 修改密码 opens the form; it is filled in and sent. */
    private ModifyPwdActivity modify(String oldPwd, String newPwd, String again) throws InterruptedException {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_change_pwd).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        ModifyPwdActivity form = Robolectric.buildActivity(ModifyPwdActivity.class, next).setup().get();
        type(form, R.id.id_et_old_pwd, oldPwd);
        type(form, R.id.id_et_pwd, newPwd);
        type(form, R.id.id_et_repwd, again);
        form.findViewById(R.id.id_commit).performClick();
        waitReplies();
        return form;
    }

    // S5: settings -> change the password; the new one is the password from then on
    @Test
    public void passwordChangedFromSettings() throws Exception {
        ModifyPwdActivity form = modify("abc123", "newpw1", "newpw1");
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals("输入的旧密码不正确！", toastOf(modify("abc123", "other1", "other1")));
        assertEquals("修改密码成功！", toastOf(modify("newpw1", "abc123", "abc123")));
    }

    private static String toastOf(Activity a) {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        ModifyPwdActivity form = modify("wrong1", "newpw1", "newpw1");
        assertEquals("输入的旧密码不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    // checked on the device: nothing is sent
    @Test
    public void mismatchedOrShortPasswordIsRefusedOnTheDevice() throws Exception {
        modify("abc123", "newpw1", "newpw2");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        modify("abc123", "new1", "new1");
        assertEquals("密码长度至少6个字符", ShadowToast.getTextOfLatestToast());
        modify("abc123", "", "newpw1");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("/app/AppLogin/modifyPassword.do"));
    }

    // S5 (older form): account, old and new password; the SMS code sent to the phone is checked, then the change is made
    @Test
    public void changeWithSmsCheck() throws Exception {
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.id_et_loginname, "13800000001");
        type(change, R.id.id_et_old_pwd, "abc123");
        type(change, R.id.id_et_new_pwd, "newpw1");
        type(change, R.id.id_et_new_re_pwd, "newpw1");
        change.findViewById(R.id.id_btn_change_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitReplies();
        Intent check = shadowOf(change).getNextStartedActivityForResult().intent;
        assertEquals(SmsCheckActivity.class.getName(), check.getComponent().getClassName());
        Activity sms = Robolectric.buildActivity(SmsCheckActivity.class, check).setup().get();
        type(sms, R.id.sms_check_edit, "000000".equals(check.getStringExtra("sms")) ? "111111" : "000000");
        sms.findViewById(R.id.id_register).performClick();
        assertEquals("校验码输入不正确!", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.sms_check_edit, check.getStringExtra("sms"));
        sms.findViewById(R.id.id_register).performClick();
        assertTrue(sms.isFinishing());
        shadowOf(change).receiveResult(check, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        waitReplies();
        assertEquals("重置密码成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("APP_OWNER_MODIFY", backEnd.calls.stream()
                .filter(c -> c.path.equals("/app/aliBabaSms/sendSmsByAliBaba.do")).findFirst().get().param("template"));
    }

    // S5 reset: the SMS check, then a new password; the account's screen gets it back
    @Test
    public void resetAfterSmsCheck() throws Exception {
        Intent start = new Intent(app, GetPassWordBySmsActivity.class).putExtra("loginName", "13800000001");
        Activity sms = Robolectric.buildActivity(GetPassWordBySmsActivity.class, start).setup().get();
        waitReplies();
        assertEquals("校验码已经发送成功!", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.sms_check_edit, receivedCode(sms));
        sms.findViewById(R.id.id_next).performClick();
        Intent next = shadowOf(sms).getNextStartedActivityForResult().intent;
        assertEquals(GetPasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity reset = Robolectric.buildActivity(GetPasswordActivity.class, next).setup().get();
        type(reset, R.id.id_et_new_pwd, "newpw1");
        type(reset, R.id.id_et_new_re_pwd, "newpw1");
        reset.findViewById(R.id.id_btn_change_confirm).performClick();
        waitReplies();
        assertEquals("重置密码成功!", ShadowToast.getTextOfLatestToast());
        shadowOf(sms).receiveResult(next, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(sms.isFinishing());
        assertEquals("13800000001", shadowOf(sms).getResultIntent().getStringExtra("account"));
        // the old password no longer holds
        assertEquals("输入的旧密码不正确！", toastOf(modify("abc123", "other1", "other1")));
    }

    /** The code the back end sent to the phone (the screen keeps the one of its request's reply). */
    private static String receivedCode(Activity sms) throws Exception {
        java.lang.reflect.Field f = GetPassWordBySmsActivity.class.getDeclaredField("mSmsStr");
        f.setAccessible(true);
        return (String) f.get(sms);
    }
}
