/*
 * Reacts to each emitted Long by ignoring its value and setting the activity's requested
 * orientation to SCREEN_ORIENTATION_USER.
 */
package app.ipc.snapshot;

import android.content.pm.ActivityInfo;

import com.telvozo.community.home.ipc.view.activity.CymeTixActivity;

import io.reactivex.functions.Consumer;

public class LandscapeOrientationConsumer implements Consumer<Long> {
    public final CymeTixActivity activity;

    public LandscapeOrientationConsumer(CymeTixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
