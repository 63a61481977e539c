/*
 * Bridges the access-control SDK's notice broadcast onto EventBus: each received intent's
 * "noticeType" extra is wrapped in an EventOpenDoor built with 4103 and posted, and ZeroOneDoor's
 * subscriber turns it into an open-door result.
 */
package com.ralvifen.ulife.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvifen.ulife.event.EventOpenDoor;
import com.oecommunity.accesscontrol.callback.Notice;

import org.greenrobot.eventbus.EventBus;

public class DeviceNoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Notice notice = (Notice) intent.getSerializableExtra("noticeType");
        EventOpenDoor eventOpenDoor = new EventOpenDoor(4103);
        eventOpenDoor.setData(notice);
        EventBus.getDefault().post(eventOpenDoor);

    }
}
