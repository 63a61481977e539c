/*
 * Switches call audio between loudspeaker and earpiece from the hands-free checkbox and updates
 * the checkbox icon.
 */
package app.intercom.listener;

import android.media.AudioManager;
import android.os.Build;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.telvozo.community.R;
import com.telvozo.community.home.intercom.view.activity.IntercomCallActivity;

/**
 * 扬声器按钮监听
 *
 */
public class IntercomCallSpeakerListener implements CompoundButton.OnCheckedChangeListener {

    public final IntercomCallActivity activity;

    public IntercomCallSpeakerListener(IntercomCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The speaker state is the inverse of the box: checked turns the speakerphone off, and
        // unchecked turns it on.
        activity.audioManager.setSpeakerphoneOn(!isChecked);
        if (isChecked) {
            activity.handsFreeCheckBox.setBackground(ContextCompat.getDrawable(activity.getApplication(), R.drawable.ic_hf_volume));
            // When checked, audio is routed to the earpiece and the volume keys control the
            // voice-call stream. The mode is set to in-communication on Lollipop and newer, or to
            // in-call before that.
            activity.audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        } else {
            // Unchecking only swaps the icon; routing, volume stream and mode stay as last set.
            activity.handsFreeCheckBox.setBackground(ContextCompat.getDrawable(activity.getApplication(), R.drawable.ic_volume_on));
        }
    }
}
