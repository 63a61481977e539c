/*
 * Shows the deregistration outcome from the data_params extra. A missing or empty extra means
 * success: the OK icon shows and the note is hidden. Any text means failure: the failed icon and
 * message show, with the text in the note. Both back controls go through onClickBack, which logs
 * out on success and only closes the screen on failure.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.utils.XUtil;

public class LogoffResultActivity extends BaseActivity {

    /**
     * Kept as a field because onClickBack checks it again to choose between logging out and
     * finishing.
     */
    private String errStr;

    ImageView ivResult;
    TextView tvResult;
    TextView tvNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff_result);
        ivResult = findViewById(R.id.iv_result);
        tvResult = findViewById(R.id.tv_result);
        tvNote = findViewById(R.id.tv_note);
        Button btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view -> onClickBack());
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());
        errStr = getIntent().getStringExtra("data_params");
        if (TextUtils.isEmpty(errStr)) {
            ivResult.setImageResource(R.mipmap.ic_invoice_ok);
            tvNote.setVisibility(View.INVISIBLE);
        } else {
            ivResult.setImageResource(R.mipmap.ic_invoice_failed);
            tvResult.setText("账户注销失败。");
            tvNote.setText(errStr);
            tvNote.setVisibility(View.VISIBLE);
        }

    }

    public void onClickBack() {
        if (TextUtils.isEmpty(errStr)) {
            // After a successful deregistration, leaving goes through XUtil.appLoginOut instead of
            // returning to earlier screens.
            XUtil.appLoginOut(this);
        } else {
            LogoffResultActivity.this.finish();
        }

    }

}
