package com.talleno.cchenglib;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One waiting dialog at a time, opened over a screen and closed from any thread.
 */
public class ProgressDlgHelper {
    private static ProgressDialog sDialog;

    public static synchronized void openDialog(Context context) {
        closeDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(context.getString(R.string.msg_please_wait));
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static synchronized void closeDialog() {
        if (sDialog != null) {
            // Dialog.dismiss posts itself to the dialog's thread when called from another one.
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
