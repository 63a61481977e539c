package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;

/**
 * Asks for the SMS code of a signing. Confirm hands the code typed (possibly empty) to the
 * listener and closes it unless the code is empty; cancel closes it and calls the listener with
 * the cancel button only.
 */
public class VerifySmsDialog extends Dialog {

    private EditText etCode;
    private Button btnCancel, btnConfirm;
    private final DialogOnClickListener clickListener;

    public VerifySmsDialog(Context context, DialogOnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_sms);
        etCode = findViewById(R.id.et_sms_code);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(view -> {
            dismiss();
            clickListener.onDialogClick(view);
        });

        btnConfirm.setOnClickListener(view -> {
            String code = etCode.getText().toString().trim();
            if (!code.isEmpty()) dismiss();
            clickListener.onDialogClick(view, code);
        });
    }
}
