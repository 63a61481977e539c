/*
 * Turns door-access notices, broadcast as a Notice in the "noticeType" extra, into feedback: a
 * vibration on a successful unlock, a sound on trigger, and for each error kind a high-priority
 * notification with its own text. All notifications share one id, so each new one replaces the
 * last.
 */
package com.talleno.cchenglib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.oecommunity.accesscontrol.callback.Notice;

public class DeviceNoticeReceiver extends BroadcastReceiver {

    private static final int NOTIFY_ID = 0x5561;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // The "noticeType" extra must be present: switching on a null enum throws
        // NullPointerException.
        Notice notice = (Notice) intent.getSerializableExtra("noticeType");

        switch (notice) {
            case SUCCESS:
                //开锁成功
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern in ms: start at once, vibrate 200, pause 300, vibrate 400; -1 plays it
                // only once.
                vibrator.vibrate(new long[]{0, 200, 300, 400 }, -1);
                break;
            case TRIGGER:
                //播放提示音
                new SingleAudioPlayer(context).playVideo(R.raw.trigger);
                break;
            case BLE_ERROR:
                showNotification(context, R.string.notice_advise_reopen_ble, null);
                break;
            // These five notices share the notice_user_no_auth text.
            case NO_HOUSE:
            case NO_LOGIN:
            case LOSE_UNAUTHORIZED:
            case EMPTY_CONFIG:
            case LOSE_AREA_UNMATCHED:
                showNotification(context, R.string.notice_user_no_auth, null);
                break;
            case UNAUTHORIZED:
                showNotification(context, R.string.notice_door_no_auth, null);
                break;
            case PLEASE_RETRY_AFTER_NEAR_THE_DOOR:
                // Only this case and the next pass their own sound; the others get the failure
                // sound from showNotification.
                showNotification(context, R.string.notice_open_door_failed, getSoundUri(context, R.raw.no_open_door));
                break;
            case BE_TOO_FAR_AWAY:
                showNotification(context, R.string.notice_approach_door, getSoundUri(context, R.raw.no_approach_door));
                break;
            case NO_OPEN_DEVICE:
                showNotification(context, R.string.notice_no_open_ble, null);
                break;
            default:
                break;
        }
    }

    private Uri getSoundUri(Context context, int resId) {
        return Uri.parse(String.format("android.resource://%1s/%1d", context.getPackageName(), resId));
    }

    /**
     * Opens TallenoDoorActivity when tapped. It plays R.raw.failure when no sound is given.
     */
    private void showNotification(Context context, int stringRes, Uri alarmSound) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, TallenoDoorActivity.class);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PackageManager packageManager = context.getPackageManager();
        String applicationName = context.getApplicationInfo().loadLabel(packageManager).toString();
        Uri alarmUri = alarmSound == null ? getSoundUri(context, R.raw.failure) : alarmSound;
        builder.setSmallIcon(context.getApplicationContext().getApplicationInfo().icon)
                .setContentTitle(applicationName)
                .setContentText(context.getString(stringRes))
                .setTicker(context.getString(stringRes))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setSound(alarmUri);
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling first makes the new notification post fresh under the same id instead of
            // updating the one already shown.
            manager.cancel(NOTIFY_ID);
            manager.notify(NOTIFY_ID, builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
