/*
 * Timer task whose run posts work to the activity's UI thread. There it stops the activity's
 * player and then calls startPlayback.
 */
package app.ipc.snapshot;

import com.alivc.player.AliVcMediaPlayer;
import com.telvozo.community.home.ipc.view.activity.CymeTixActivity;

import java.util.TimerTask;

public class PlayerStopTask extends TimerTask {
    public final CymeTixActivity activity;

    public PlayerStopTask(CymeTixActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // TimerTask.run executes on the Timer's background thread, so the player is touched only
        // inside this posted runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CymeTixActivity activity = PlayerStopTask.this.activity;
                AliVcMediaPlayer player = activity.player;
                // The null check runs when the runnable executes, so a player cleared before then
                // is skipped and playback is not restarted.
                if(player != null){
                    player.stop();
                    activity.startPlayback();
                }
            }
        });

    }
}
