// Stand-in for the Meizu channel receiver of Umeng push (org.android.agoo.mezu), which no registry
// serves. There is no Meizu push service here, so a broadcast it gets carries nothing to handle.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
