// Stand-in for the Miaodou door SDK (com.hzblzx.miaodou.sdk), which no registry serves: what the
// SDK reports while scanning for and opening doors.
package com.hzblzx.miaodou.sdk.core.bluetooth;

import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.List;

public interface MDActionListener {
    void scaningDevices();

    void findAvaliableKey(MDVirtualKey key);

    void onComplete(int type, MDVirtualKey key);

    void onDisconnect();

    void onOpendoorGetSurpirsed(List<BigSurprise> list);

    void onError(int type, int code);

    void onError(int type, int code, MDVirtualKey key);
}
