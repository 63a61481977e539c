/*
 * A pjsua2 Buddy that keeps the config it was built from. It forwards each buddy-state callback to
 * the shared MyApp observer.
 */
package com.android.libsip.sip;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;

/**
 * 好友（短消息对象），保存自身配置，状态变化转给 MyApp.observer
 */
public class MyBuddy extends Buddy {
    public BuddyConfig cfg;

    public MyBuddy(BuddyConfig config) {
        super();
        cfg = config;
    }

    @Override
    public void onBuddyState() {
        MyApp.observer.notifyBuddyState(this);
    }
}
