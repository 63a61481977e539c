/*
 * Receives the plate number from the car-number dialog when the dialog collapses. It shows the
 * number in the reservation form's car-number field in color_333.
 */
package app.visitor.listener;

import androidx.core.content.ContextCompat;

import com.telvozo.community.R;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;

import visitor.dialog.CarNumberDialog;

/**
 * 弹窗收起回调
 */

public class CollapseClickListener implements CarNumberDialog.OnCollapseListener {

    public final ReserveVisitorActivity reserveActivity;

    public CollapseClickListener(ReserveVisitorActivity activity) {
        super();
        this.reserveActivity = activity;
    }

    @Override
    public void onCollapseClick(String carNum) {
        reserveActivity.carNumView.setTextColor(ContextCompat.getColor(reserveActivity.mContext, R.color.color_333));
        // The text is not checked, so whatever string arrives, empty or not, replaces the field's
        // content.
        reserveActivity.carNumView.setText(carNum);
    }
}
