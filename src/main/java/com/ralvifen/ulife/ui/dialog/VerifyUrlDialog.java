/*
 * Shows a cancel/confirm dialog around a text string passed to the constructor. Both buttons
 * dismiss the dialog and then call the listener. Cancel uses the view-only overload of
 * onDialogClick. Confirm uses the overload that also receives the text currently in tvContent.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;

public class VerifyUrlDialog extends Dialog {

    private TextView tvContent;
    private Button btnCancel, btnConfirm;
    private String content;
    private DialogOnClickListener clickListener;

    public VerifyUrlDialog(Context context, String content, DialogOnClickListener clickListener) {
        // The single-argument super constructor uses the default dialog theme, unlike the other
        // dialogs, which pass R.style.dialogs.
        super(context);
        this.clickListener = clickListener;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_verify_url);

        initView();
    }

    private void initView() {

        tvContent = findViewById(R.id.tv_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);

        // The content is applied on each onCreate from the stored field.
        tvContent.setText(content);

        btnCancel.setOnClickListener(view -> {
            dismiss();
            clickListener.onDialogClick(view);
        });

        btnConfirm.setOnClickListener(view -> {
            dismiss();
            // The text is read back from the TextView at click time rather than taken from the
            // content field.
            clickListener.onDialogClick(view, tvContent.getText().toString());
        });

    }
}
