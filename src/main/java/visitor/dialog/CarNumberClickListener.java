/*
 * Appends the tapped key to the dialog's plate number, up to 8 characters in new-energy mode and 7
 * otherwise. After the first character it swaps the keyboard from province abbreviations to
 * letters and digits, then redraws through refreshInput(true), which collapses the dialog once the
 * cap is reached.
 */
package visitor.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class CarNumberClickListener implements BaseQuickAdapter.OnItemClickListener {

    //==============================================================================================
    //=====                                  FIELD /CONSTRUCTER                                =====
    //==============================================================================================

    public final CarNumberDialog dialog;

    public CarNumberClickListener(CarNumberDialog dialog) {
        this.dialog = dialog;
    }

    //==============================================================================================
    //=====                                OVERRIDE METHODS                                    =====
    //==============================================================================================

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The length is read before appending, so current == 0 later means the key just added was
        // the first, province, character.
        int current = this.dialog.carNumber.length();

        if (dialog.newEnergy) {
            if (current >= 8) {
                return;
            }
        } else {
            if (current >= 7) {
                return;
            }
        }
        String s = this.dialog.carNumbers.get(position);
        this.dialog.carNumber += s;

        // For example, tapping 京 on an empty number gives "京", and the keyboard switches to
        // letters and digits.
        if (current == 0) {
            this.dialog.carNumbers.clear();
            this.dialog.carNumbers.addAll(this.dialog.keyChars);
            this.dialog.carNumberAdapter.notifyDataSetChanged();
        }

        this.dialog.refreshInput(true);
    }
}
