/*
 * Keeps the logged-in account in one process-wide instance. set stores every login field at once
 * and reset clears them, and both are synchronized, but the getters are not. getNeighList hands
 * out the live internal list, so a caller sees later set or reset calls and can change the list
 * itself.
 */
package com.telvozo.cloud.intercom.common;

import java.util.ArrayList;
import java.util.List;

/** The account logged in to the intercom server. */
public class IntercomUser {

    private static final IntercomUser INSTANCE = new IntercomUser();

    private String username;
    private String password;
    private String loginMark;
    private long accountId;
    private final List<String> neighList = new ArrayList<>();

    public static IntercomUser getInstance() {
        return INSTANCE;
    }

    /**
     * The list is cleared first so entries of the previous account never linger; a null neighs
     * leaves it empty.
     */
    public synchronized void set(String username, String password, String loginMark, long accountId, List<String> neighs) {
        this.username = username;
        this.password = password;
        this.loginMark = loginMark;
        this.accountId = accountId;
        neighList.clear();
        if (neighs != null) neighList.addAll(neighs);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLoginMark() {
        return loginMark;
    }

    public long getAccountId() {
        return accountId;
    }

    public List<String> getNeighList() {
        return neighList;
    }

    public synchronized void reset() {
        username = null;
        password = null;
        loginMark = null;
        // The account id goes back to its default of 0, the same value it has before the first
        // set.
        accountId = 0;
        neighList.clear();
    }
}
