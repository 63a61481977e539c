/*
 * Dismisses the result dialog, then reports a close to its resultListener, which must already be
 * set.
 */
package visitor.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener{


    public final SubmitResultDialog dialog;

    public CloseClickListener(SubmitResultDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this.dialog.resultListener.onCloseClick();
    }
}
