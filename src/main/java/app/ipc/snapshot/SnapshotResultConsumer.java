/*
 * Reports a snapshot outcome with a toast: a non-null bitmap shows the success string and a null
 * one shows the failure string.
 */
package app.ipc.snapshot;

import android.graphics.Bitmap;

import com.telvozo.community.R;
import com.telvozo.community.home.ipc.view.activity.CymeTixActivity;

import io.reactivex.functions.Consumer;

public class SnapshotResultConsumer implements Consumer<Bitmap> {

    public final CymeTixActivity activity;

    public SnapshotResultConsumer(CymeTixActivity activity){
        this.activity = activity;
    }

    @Override
    public void accept(Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            // The bitmap is recycled here, so no later step may draw or read it after this
            // consumer runs.
            bitmap.recycle();
            activity.showToast(R.string.snapimage_success);
        } else {
            activity.showToast(R.string.snapimage_failed);
        }
    }
}
