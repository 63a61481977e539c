/*
 * Pins down VerifyUtil's input checks by setting accepted and rejected inputs side by side:
 * addresses, login names, phone numbers, plates, names, emails, integers and the password rules.
 * Most pairs differ in one trait, so a failing assertion points at the rule that changed.
 */
package com.ralvifen.ulife.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class VerifyUtilTest {

    @Test
    public void urlsNeedSchemeAndHost() {
        assertTrue(VerifyUtil.isUrl("https://app.example/front/a.do?x=1"));
        assertTrue(VerifyUtil.isUrl("http://127.0.0.1:8080"));
        // A scheme other than http or https fails, as does a missing scheme below.
        assertFalse(VerifyUtil.isUrl("mapp://open"));
        assertFalse(VerifyUtil.isUrl("app.example/front"));
        // A null address gives false rather than an exception.
        assertFalse(VerifyUtil.isUrl(null));
    }

    @Test
    public void accountsPhonesPlatesAndNames() {
        assertTrue(VerifyUtil.isLoginName("13800000001"));
        // Ten digits against the eleven above: the login name check depends on length.
        assertFalse(VerifyUtil.isLoginName("1380000000"));
        assertTrue(VerifyUtil.isPhoneNumber("15912345678"));
        // Both numbers have eleven digits and differ only in the second, so more than the length
        // and the leading 1 is checked.
        assertFalse(VerifyUtil.isPhoneNumber("12912345678"));
        // plates with and without the province, new-energy plates one longer
        assertTrue(VerifyUtil.isCarNumber("粤B12345"));
        assertTrue(VerifyUtil.isCarNumber("b12345"));
        assertTrue(VerifyUtil.isCarNumber("B123456"));
        // The same characters as a valid plate in another order: the letter has to come first.
        assertFalse(VerifyUtil.isCarNumber("12345B"));
        assertTrue(VerifyUtil.isUserName("张三"));
        assertFalse(VerifyUtil.isUserName("张三1"));
        assertTrue(VerifyUtil.isEmail("a.b@mail.example"));
        // No dot after the @ is enough to fail.
        assertFalse(VerifyUtil.isEmail("a.b@mail"));
        assertTrue(VerifyUtil.isInteger("300"));
        assertFalse(VerifyUtil.isInteger("3.5"));
    }

    @Test
    public void passwordsNeedSixCharactersAndTheSameTwice() {
        EditText a = new EditText(RuntimeEnvironment.getApplication());
        EditText b = new EditText(RuntimeEnvironment.getApplication());
        a.setText("abc12");
        // Five characters fail; the same field with six passes below.
        assertFalse(VerifyUtil.verifyPwdLength(a));
        a.setText("abc123");
        b.setText("abc124");
        assertTrue(VerifyUtil.verifyPwdLength(a));
        assertFalse(VerifyUtil.isPwdEquals(a, b));
        // True as soon as any one argument is empty.
        assertTrue(VerifyUtil.hasEmpty("x", "", "y"));
    }
}
