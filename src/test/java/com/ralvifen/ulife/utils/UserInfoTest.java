/*
 * Checks how UserInfo keeps the member in the shared preferences and caches it. Each test first
 * binds the preference store to the Robolectric application and clears UserInfo, so no cached user
 * carries over from another test. The first test reads a stored user and token, shows the cached
 * object outlives a preference change that getLocalUser does see, then clears both. The second
 * shows an empty setUser leaves no login user and a new singleton.
 */
package com.ralvifen.ulife.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UserInfo keeps the member in the preferences (user_info, access_token) and caches it once read. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private SharePreferenceUtil prefs;

    @Before
    public void setUp() {
        prefs = SharePreferenceUtil.getInstance();
        // The store needs the application context before any put or get in these tests.
        prefs.setAppContext(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().clear();
    }

    @Test
    public void storedUserComesBackWithItsTokenAndStaysCachedUntilCleared() {
        prefs.put("user_info", "{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\"}");
        prefs.put("access_token", "T1");
        User user = UserInfo.getInstance().getUser();
        assertEquals("M0001", user.getMembersPkno());
        assertEquals("T1", user.getAccessToken());

        // read once: later preference changes go unseen until setUser or clear
        prefs.put("user_info", "{\"membersPkno\":\"M0002\"}");
        assertSame(user, UserInfo.getInstance().getUser());
        assertEquals("M0002", UserInfo.getInstance().getLocalUser().getMembersPkno());

        UserInfo.getInstance().clear();
        assertNull(UserInfo.getInstance().getUser());
        assertEquals("", prefs.get("access_token", ""));
    }

    @Test
    public void emptySetUserDropsTheInstance() {
        UserInfo first = UserInfo.getInstance();
        first.setUser("{\"membersPkno\":\"M0001\"}");
        assertEquals("M0001", first.getLoginUser().getMembersPkno());
        first.setUser("");
        assertNull(UserInfo.getInstance().getLoginUser());
        // Identity is compared on purpose: after the empty setUser, getInstance returns a
        // different object, so a reference kept from before is no longer the singleton.
        assertFalse(first == UserInfo.getInstance());
    }
}
