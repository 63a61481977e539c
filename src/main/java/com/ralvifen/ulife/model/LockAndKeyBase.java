/*
 * Stores a lock's identifiers, a user-defined name and a nickname as Strings, and implements
 * Serializable so it can travel inside LockAndKeyInfo. Fields sit between accessors in no fixed
 * order, which changes nothing at runtime.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class LockAndKeyBase implements Serializable {
    private String lockPkno;
    private String myDefineName;
    /**
     * pid：门锁pid
     */
    private String pid;


    public String getUserDefinePkno() {
        return userDefinePkno;
    }

    public void setUserDefinePkno(String userDefinePkno) {
        this.userDefinePkno = userDefinePkno;
    }

    private String userDefinePkno;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLockNickName() {
        return LockNickName;
    }

    /**
     * The parameter differs from the field LockNickName only in case, so the assignment needs no
     * this prefix; by JavaBeans naming the property is still lockNickName.
     */
    public void setLockNickName(String lockNickName) {
        LockNickName = lockNickName;
    }

    /**
     * 门锁昵称
     */
    private String LockNickName;

    public String getLockPkno() {
        return lockPkno;
    }

    public void setLockPkno(String lockPkno) {
        this.lockPkno = lockPkno;
    }

    public String getMyDefineName() {
        return myDefineName;
    }

    public void setMyDefineName(String myDefineName) {
        this.myDefineName = myDefineName;
    }
}
