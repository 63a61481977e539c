/* Stand-in for the door SDK's (com.oecommunity.core) cached user. */
package com.oecommunity.core.network.bean;

public class User {
    private final String userId;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
