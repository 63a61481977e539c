/*
 * Handles the album delete confirmation. Cancel closes the dialog, while confirm closes it,
 * deletes from disk the file of every checked item, removes those items from the adapter's list
 * and refreshes the grid.
 */
package album.dialog;

import android.view.View;

import album.adapter.AlbumAdapter;
import com.telvozo.community.home.album.view.activity.AlbumActivity;
import com.telvozo.community.home.entity.ImageItem;
import com.telvozo.core.widget.ConfirmDialog;

import java.io.File;
import java.util.Iterator;

public class AlbumDeleteListener implements ConfirmDialog.OnDialogConfirmListener {

    public final AlbumActivity activity;

    public AlbumDeleteListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        AlbumActivity.getConfirmDialog(activity).cancel();
    }

    @Override
    public void onOk() {
        AlbumActivity.confirmDialogOf(activity).cancel();
        AlbumAdapter adapter = activity.adapter;
        // Removal goes through the iterator so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        for (Iterator<ImageItem> iterator = adapter.items.iterator(); iterator.hasNext(); ) {
            ImageItem item = iterator.next();
            if (item.getChecked()) {
                File f = new File(item.getPath());
                f.delete();
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        // Shows the empty layout only when the activity's image list has no entries left.
        if (activity.emptyLayout != null)
            activity.emptyLayout.setVisibility(activity.images.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
