/*
 * Applies a gender chosen in an action sheet to the reservation form by writing straight into the
 * activity's public view and field.
 */
package app.visitor.listener;

import androidx.core.content.ContextCompat;

import com.telvozo.community.R;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;
import com.telvozo.core.widget.actionsheetdialog.CustomActionSheetDialog;

/**
 * 操作表选项点击监听
 */

public class ActionSheetItemListener implements CustomActionSheetDialog.ItemClickListener {

    public final ReserveVisitorActivity reserveActivity;

    public ActionSheetItemListener(ReserveVisitorActivity activity) {
        super();
        this.reserveActivity = activity;
    }

    @Override
    public void onItemClick(String item, int position) {
        reserveActivity.genderView.setText(item);
        reserveActivity.genderView.setTextColor(ContextCompat.getColor(reserveActivity.mContext, R.color.color_333));
        // The sheet position is zero-based, so the first item is stored as gender 1 and the second
        // as gender 2.
        reserveActivity.gender = position + 1;
    }
}
