/*
 * Dismisses the result dialog, then reports a retry to its resultListener, which must already be
 * set.
 */
package visitor.dialog;

import android.view.View;

public class RetryClickListener implements View.OnClickListener{


    public final SubmitResultDialog dialog;

    public RetryClickListener(SubmitResultDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this.dialog.resultListener.onRetryClick();
    }
}
