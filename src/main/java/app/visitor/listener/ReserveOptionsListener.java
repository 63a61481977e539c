/*
 * Applies a choice from the options picker to the form's person-count field, showing the chosen
 * list entry and storing its index.
 */
package app.visitor.listener;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvozo.common.widget.pickerview.listener.OnOptionsSelectListener;
import com.telvozo.community.R;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;

import java.util.List;

/**
 * 选项选择器监听
 */

public class ReserveOptionsListener implements OnOptionsSelectListener {

    public final ReserveVisitorActivity reserveActivity;
    /**
     * Raw list whose entries are cast to CharSequence when shown, so each entry must be a
     * CharSequence or the cast fails.
     */
    public final List options;

    public ReserveOptionsListener(ReserveVisitorActivity activity, List list) {
        super();
        this.reserveActivity = activity;
        this.options = list;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        reserveActivity.personNumView.setText((CharSequence) options.get(options1));
        reserveActivity.personNumView.setTextColor(ContextCompat.getColor(reserveActivity.mContext, R.color.color_333));
        // The zero-based index is stored as is, so choosing the first entry stores 0. Only the
        // first wheel's index is used.
        reserveActivity.personCount = options1;
    }
}
