/*
 * Receives a clicked push notification, splits its JSON body into an action object and a string
 * parameter map, and hands both to PushHandler on the main thread before closing itself. The
 * handlers are created in onCreate, and onMessage depends on them existing.
 */
package com.ralvifen.ulife.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.Map;

/**
 * 推送通知点击的处理类
 */
public class MipushActivity extends UmengNotifyClickActivity {
    private static final String TAG = "com.ralvifen.ulife.push.MipushActivity";

    private Handler mMainHandler;
    private PushHandler mPushHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainHandler = new Handler(getMainLooper());
        mPushHandler = new PushHandler(getApplicationContext());
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        //body : JsonObject
        JSONObject body_b = JSON.parseObject(body);
        // custom arrives as a JSON string inside body.body, so it is parsed a second time: a
        // custom value of {"type":"AUDIT"} becomes an action object whose type is AUDIT.
        JSONObject body_custom = JSON.parseObject(body_b.getJSONObject("body").getString("custom"));
        String paramStr = body_b.getJSONObject("extra").toJSONString();
        // extra is re-serialized and parsed with a TypeReference, so the generic Map<String,
        // String> type survives erasure.
        Map<String, String> param = JSON.parseObject(paramStr, new TypeReference<Map<String, String>>() {
        });
        Log.e(TAG, "body: " + body);
        Log.e(TAG, "action: " + body_custom.toString() + " paramStr: " + paramStr);
        // The activity finishes right after handling, so it closes once the action has been
        // dispatched.
        mMainHandler.post(() -> {
            mPushHandler.handle(body_custom.toJSONString(), param);
            finish();
        });

    }
}
