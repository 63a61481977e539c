/*
 * Pins the MD5 helpers' output and the part-by-part numeric version comparison.
 */
package com.ralvifen.common.utils;

import static org.junit.Assert.assertEquals;

import com.ralvifen.common.network.Utils;

import org.junit.Test;

/** The plain rules the requests and the update check rest on. */
public class RulesTest {

    @Test
    public void verifyStrIsTheUpperCaseMd5() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Utils.getUpperVerifyStr("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMd5String("abc", false));
        // MD5Encode with UTF-8 must agree with getMd5String on non-ASCII text.
        assertEquals(MD5Util.MD5Encode("登录", "UTF-8"), Utils.getMd5String("登录", false));
    }

    @Test
    public void compareVersionComparesPartsAsNumbers() {
        // Parts compare as numbers: 10 is greater than 9, though "1.10" sorts before "1.9" as
        // text. The cases behave as if a missing part were 0, so 2.0 is below 2.0.1 and 2.0.0
        // equals 2.0.
        assertEquals(1, BusinessUtils.compareVersion("1.10", "1.9"));
        assertEquals(-1, BusinessUtils.compareVersion("2.0", "2.0.1"));
        assertEquals(0, BusinessUtils.compareVersion("2.0.0", "2.0"));
    }
}
