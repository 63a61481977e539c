/*
 * Takes the arrival date picked in the time picker and records it on the reservation form, both as
 * display text and as a millisecond timestamp.
 */
package app.visitor.listener;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvozo.common.widget.pickerview.listener.OnTimeSelectListener;
import com.telvozo.community.R;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;
import com.telvozo.core.utils.DateUtils;

import java.util.Date;

/**
 * 预约时间选择监听
 */

public class DateSelectListener implements OnTimeSelectListener {

    public final ReserveVisitorActivity reserveActivity;

    public DateSelectListener(ReserveVisitorActivity activity) {
        super();
        this.reserveActivity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // The label shows only the day as formatted by DateUtils, while the stored value keeps the
        // full Date.
        String selectDate = DateUtils.getDateDay(date);
        reserveActivity.arriveTimeView.setText(selectDate);
        reserveActivity.arriveTimeView.setTextColor(ContextCompat.getColor(reserveActivity.mContext, R.color.color_333));
        // selectedDate holds epoch milliseconds from Date.getTime(), including whatever time of
        // day the picker supplied.
        reserveActivity.selectedDate = date.getTime();
    }
}
