/*
 * A two-button confirm dialog: the constructor keeps the listener, and onCreate inflates
 * dialog_alert and wires its cancel and confirm buttons.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;

/**
 * Asks the user to confirm an undoable step. Only confirm reaches the listener; cancel just
 * closes the dialog.
 */
public class AlertDialog extends Dialog {

    /**
     * Must not be null, because confirm calls it without a check.
     */
    private final DialogOnClickListener clickListener;

    public AlertDialog(Context context, DialogOnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnConfirm = findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(view -> dismiss());

        btnConfirm.setOnClickListener(view -> {
            // The dialog is dismissed first, and then the listener gets the confirm button as the
            // clicked view.
            dismiss();
            clickListener.onDialogClick(view);
        });
    }
}
