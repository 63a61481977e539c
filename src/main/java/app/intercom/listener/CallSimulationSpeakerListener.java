/*
 * Swaps the hands-free box background when the speaker toggle changes; only the icon changes here,
 * and no audio setting is touched.
 */
package app.intercom.listener;

import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.telvozo.community.R;
import com.telvozo.community.home.intercom.view.activity.CallSimulationActivity;
import com.telvozo.core.utils.LogUtils;

public class CallSimulationSpeakerListener implements CompoundButton.OnCheckedChangeListener {
    public final CallSimulationActivity activity;

    public CallSimulationSpeakerListener(CallSimulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the volume-on icon and unchecked shows the hands-free icon; each branch
        // also logs a fixed marker at error level.
        if (isChecked) {
            LogUtils.e("11");
            activity.handsFreeBox.setBackground(ContextCompat.getDrawable(activity.getApplication(), R.drawable.ic_volume_on));
        } else {
            LogUtils.e("22");
            activity.handsFreeBox.setBackground(ContextCompat.getDrawable(activity.getApplication(), R.drawable.ic_hf_volume));
        }
    }
}
