package com.android.libsip.sip;

import com.android.libsip.service.SipInstance;
import com.android.libsip.utils.LogTools;

import java.util.ArrayList;
import java.util.Date;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;

public class MyAccount extends Account {

    private static final String TAG = MyAccount.class.getSimpleName();
    public AccountConfig cfg;
    public ArrayList<MyBuddy> buddyList = new ArrayList<MyBuddy>();

    public MyAccount(AccountConfig config) {
        super();
        cfg = config;
    }

    /**
     * Returns null if native creation fails; the half-built buddy is deleted first and never
     * enters buddyList.
     */
    public MyBuddy addBuddy(BuddyConfig bud_cfg) {
        LogTools.print(TAG, "addBuddy .......");
        MyBuddy bud = new MyBuddy(bud_cfg);
        try {
            bud.create(this, bud_cfg);
        } catch (Exception e) {
            bud.delete();
            bud = null;
        }

        if (bud != null) {
            buddyList.add(bud);
            if (bud_cfg.getSubscribe()) {
                try {
                    // A failed presence subscription is ignored, and the buddy stays in the list.
                    bud.subscribePresence(true);
                } catch (Exception e) {
                }
            }
        }
        return bud;

    }

    public void delBuddy(MyBuddy buddy) {
        buddyList.remove(buddy);
        buddy.delete();
    }

    public void delBuddy(int index) {
        // The buddy is fetched before removal so it can still be deleted. A bad index throws
        // IndexOutOfBoundsException.
        MyBuddy buddy = buddyList.get(index);
        buddyList.remove(index);
        buddy.delete();
    }

    /**
     * 删除账号：先删除其好友，再删除账号本身（同时注销）
     */
    public void delacc() {
        for (MyBuddy buddy : buddyList) {
            buddy.delete();
        }
        buddyList.clear();
        delete();
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        MyApp.observer.notifyRegState(prm.getCode(), prm.getReason(),
                prm.getExpiration());
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        LogTools.print(TAG, "======== Incoming call ======== " + prm.getCallId());
        // Wraps the library's call id in a new MyCall; from here the observer decides what to do
        // with the call.
        MyCall call = new MyCall(this, prm.getCallId());
        MyApp.observer.notifyIncomingCall(call);
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        LogTools.print(TAG, "======== Incoming pager ======== ");
        LogTools.print(TAG, "From     : " + prm.getFromUri());
        LogTools.print(TAG, "To       : " + prm.getToUri());
        LogTools.print(TAG, "Contact  : " + prm.getContactUri());
        LogTools.print(TAG, "Mimetype : " + prm.getContentType());
        LogTools.print(TAG, "Body     : " + prm.getMsgBody());
        LogTools.print(TAG, "---------------Now time " + new Date().getTime());
        LogTools.print(TAG, "onInstantMessage body len=" + prm.getMsgBody().length());
        // Messages are only forwarded when a SipInstance exists; otherwise they are just logged.
        if (SipInstance.getIns() != null) {
            SipInstance.getIns().onInstantMessage(prm.getFromUri(), prm.getMsgBody());
        }
    }
}
