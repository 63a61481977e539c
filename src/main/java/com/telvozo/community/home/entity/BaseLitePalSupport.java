package com.telvozo.community.home.entity;

import org.litepal.crud.LitePalSupport;

/**
 * Description: 本地数据的基类，每条数据属于一个账号
 */
public class BaseLitePalSupport extends LitePalSupport {

    /** Column name of the owning account; must match the userName field. */
    public static String USER_NAME = "userName";

    public String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
