/*
 * Holds the signed-in user in a lazily created singleton, loading it from the "user_info" JSON
 * kept through SharePreferenceUtil and attaching the separately kept "access_token". getUser
 * caches the parsed user, getLoginUser returns only that cache, and clear or an empty setUser
 * drops both the cached user and the singleton, so the next getInstance builds a fresh one.
 */
package com.ralvifen.ulife.utils;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.User;

public class UserInfo {

    private User mUser;
    private static UserInfo mInstance;

    public static UserInfo getInstance() {

        synchronized (UserInfo.class) {
            if (mInstance == null) {
                mInstance = new UserInfo();
            }
        }
        return mInstance;
    }

    /**
     * Parses storage on every call and never touches the cache; returns null when nothing is
     * stored.
     */
    public User getLocalUser(){
        String json = (String) SharePreferenceUtil.getInstance().get("user_info", "");
        User user = null;
        if (!"".equals(json) && json != null) {
            user = JSON.parseObject(json, User.class);
        }
        if (user != null) {
            user.setAccessToken((String) SharePreferenceUtil.getInstance().get("access_token", ""));
        }
        return user;
    }

    public User getUser() {
        String json;

        // Storage is read only while nothing is cached, so later changes to preferences are not
        // seen until the cache is dropped.
        if (mUser == null) {
            json = (String) SharePreferenceUtil.getInstance().get("user_info", "");
            if (!"".equals(json) && json != null) {
                mUser = JSON.parseObject(json, User.class);
            }
            if (mUser != null) {

                mUser.setAccessToken((String) SharePreferenceUtil.getInstance().get("access_token", ""));

            }
        }

        return mUser;
    }

    public User getLoginUser() {
        return mUser;
    }

    /**
     * Only changes memory; nothing is written to preferences here.
     */
    public void setUser(String jsonObject) {

        if (jsonObject != null && !"".equals(jsonObject)) {

            mUser = JSON.parseObject(jsonObject, User.class);
        } else {
            mUser = null;
            mInstance = null;
        }
    }

    public void clear() {
        mUser = null;
        mInstance = null;
        SharePreferenceUtil.getInstance().remove("user_info");
        SharePreferenceUtil.getInstance().remove("access_token");
    }


}
