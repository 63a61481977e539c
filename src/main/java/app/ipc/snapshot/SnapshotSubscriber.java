/*
 * Snapshot source: each subscription calls the player's snapShot once and emits its result through
 * onNext.
 */
package app.ipc.snapshot;

import android.graphics.Bitmap;

import com.telvozo.community.home.ipc.view.activity.CymeTixActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SnapshotSubscriber implements ObservableOnSubscribe<Bitmap> {

    public final CymeTixActivity activity;

    public SnapshotSubscriber(CymeTixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
        // No onComplete follows, and an exception from snapShot propagates out of subscribe.
        e.onNext(activity.player.snapShot());
    }
}
