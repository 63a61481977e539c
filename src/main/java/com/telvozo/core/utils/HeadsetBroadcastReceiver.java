/*
 * Tracks the current audio output as one of three constants and reports it to the listener.
 * registerReceiver seeds the type from AudioManager's wired-headset state, then registers the
 * receiver it is given, which need not be this instance, for wired plug and Bluetooth headset
 * connection broadcasts. onReceive maps each matching broadcast to a new type, so the last
 * broadcast received decides the value.
 */
package com.telvozo.core.utils;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/** Follows the audio route: speaker (0), wired headset (1) or Bluetooth headset (2). */
public class HeadsetBroadcastReceiver extends BroadcastReceiver {

    public static final int SPEAKER = 0;
    public static final int HEADSET = 1;
    public static final int BLUETOOTH = 2;

    public interface HeadsetPlugListener {
        void onHeadsetPlug(int state);
    }

    private final HeadsetPlugListener listener;
    private int type = SPEAKER;

    public HeadsetBroadcastReceiver(HeadsetPlugListener listener) {
        this.listener = listener;
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only a wired headset is checked at registration; a Bluetooth headset already connected
        // leaves the type at SPEAKER until its next broadcast.
        if (audioManager != null && audioManager.isWiredHeadsetOn()) type = HEADSET;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // The same receiver object must later be passed to unregisterReceiver.
        context.registerReceiver(receiver, filter);
    }

    public int getType() {
        return type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A state extra of 1 means plugged in; any other value, or a missing extra, gives
            // SPEAKER.
            type = intent.getIntExtra("state", 0) == 1 ? HEADSET : SPEAKER;
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Only STATE_CONNECTED gives BLUETOOTH; connecting, disconnecting and disconnected all
            // give SPEAKER, even while a wired headset is still plugged in.
            type = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
                    == BluetoothProfile.STATE_CONNECTED ? BLUETOOTH : SPEAKER;
        } else {
            // Other actions change nothing and call no listener.
            return;
        }
        // The listener hears every matching broadcast, even when the type did not change.
        if (listener != null) listener.onHeadsetPlug(type);
    }
}
