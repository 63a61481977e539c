/*
 * Holds one SIP account's pjsua2 AccountConfig with its buddy configs, and moves them to and from
 * a pjsua2 ContainerNode. The layout is an "Account" container holding the account fields and a
 * "buddies" array with one entry per buddy in list order.
 */
package com.android.libsip.sip;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.ContainerNode;

import java.util.ArrayList;

/**
 * 账号配置及其好友配置，可写入/读出配置文件中 accounts 数组的一项
 */
public class MyAccountConfig {
    public AccountConfig accCfg = new AccountConfig();
    public ArrayList<BuddyConfig> buddyCfgs = new ArrayList<BuddyConfig>();

    public void readObject(ContainerNode node) {
        // Any read error is swallowed, leaving whatever was loaded before the failure.
        try {
            ContainerNode accNode = node.readContainer("Account");
            accCfg.readObject(accNode);
            ContainerNode buddiesNode = accNode.readArray("buddies");
            // Clearing first means a second read replaces the buddies instead of appending to
            // them.
            buddyCfgs.clear();
            // Reads entries until the array is exhausted. An empty array leaves the list empty.
            while (buddiesNode.hasUnread()) {
                BuddyConfig budCfg = new BuddyConfig();
                budCfg.readObject(buddiesNode);
                buddyCfgs.add(budCfg);
            }
        } catch (Exception e) {
        }
    }

    public void writeObject(ContainerNode node) {
        try {
            ContainerNode accNode = node.writeNewContainer("Account");
            accCfg.writeObject(accNode);
            ContainerNode buddiesNode = accNode.writeNewArray("buddies");
            for (int j = 0; j < buddyCfgs.size(); j++) {
                buddyCfgs.get(j).writeObject(buddiesNode);
            }
        } catch (Exception e) {
            // Write errors, unlike read errors, surface as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
