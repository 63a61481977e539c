// Stand-in for Umeng U-Push's notification-click activity (com.umeng.message), which no registry
// serves. A push click opens it with the message JSON in the extra "body"; that intent is handed
// to onMessage once onCreate has returned (and again for each new intent).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deliver(intent);
    }

    private void deliver(final Intent intent) {
        if (intent == null || intent.getStringExtra("body") == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(intent);
            }
        });
    }

    public void onMessage(Intent intent) {
    }
}
