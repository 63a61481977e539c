/*
 * Asks for confirmation before deleting the photo currently shown in the detail screen. The dialog
 * is built on the first click, stored in the activity's field and reused on later clicks;
 * confirming deletes the file at the activity's current position, sets RESULT_OK and finishes the
 * activity.
 */
package album.dialog;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvozo.community.R;
import com.telvozo.community.home.album.view.activity.PhotoDetailActivity;
import com.telvozo.core.widget.ConfirmDialog;

import java.io.File;

public class PhotoDeleteClickListener implements View.OnClickListener {

    public final PhotoDetailActivity activity;

    public PhotoDeleteClickListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds the dialog only when the activity has none yet, so repeated clicks share one
        // instance and one listener.
        if (PhotoDetailActivity.getConfirmDialog(activity) == null) {
            activity.mConfirmDialog = new ConfirmDialog(activity.mContext);
            activity.mConfirmDialog.setTitleVisible(true)
                    .setTitleText(R.string.str_delete_img)
                    .setMessageText(R.string.str_confirm_delete_img)
                    .setCancelTextColor(ContextCompat.getColorStateList
                            (activity.mContext, R.color.color_4a))
                    .setOkTextColor(ContextCompat.getColorStateList
                            (activity.mContext, R.color.hf_blue_2597ea))
                    .setListener(new ConfirmDialog.OnDialogConfirmListener() {
                        @Override
                        public void onCancel() {
                            PhotoDetailActivity.confirmDialogOf(activity).cancel();
                        }

                        @Override
                        public void onOk() {
                            PhotoDetailActivity.dialogOf(activity).cancel();
                            File imgFile = new File(activity.images.get(activity.currentPosition).getPath());
                            // The existence check skips the delete call for a file that is already
                            // gone; RESULT_OK is set either way.
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();

                        }
                    });
        }
        // Skips show when the dialog is already on screen, so a double tap does not show it twice.
        if (!activity.mConfirmDialog.isShowing())
            activity.mConfirmDialog.show();
    }
}
