/*
 * Lets the user call an elevator up or down. Each tap opens an `ElevatorDialog` and sends a call
 * request through `HttpHumanAccess`, with this activity as the listener. The `onSuccess` and
 * `onFail` callbacks then mark the open dialog as succeeded or failed.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpHumanAccess;
import com.ralvifen.ulife.ui.dialog.ElevatorDialog;

public class ElevatorActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivUp;
    private ImageView ivDown;
    private HttpHumanAccess httpHumanAccess;
    private ElevatorDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator);
        ivUp = (ImageView) findViewById(R.id.iv_up);
        ivDown = (ImageView) findViewById(R.id.iv_down);
        ivUp.setOnClickListener(this);
        ivDown.setOnClickListener(this);

        httpHumanAccess = new HttpHumanAccess(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // A new dialog is created on every tap, and the field keeps only the latest one. Responses
        // therefore update the most recently opened dialog.
        dialog = new ElevatorDialog(this);
        dialog.show();
        if (v == ivUp) {
            // The up button sends direction 1 and any other clicked view sends 2. The second
            // argument is the same for both directions.
            httpHumanAccess.startCallElevator(1, "4");
        } else {
            httpHumanAccess.startCallElevator(2, "4");
        }
    }

    @Override
    public void onFail(int type, int httpCode, Object errorMsg) {
        super.onFail(type, httpCode, errorMsg);
        // `dialog` is assigned in `onClick` before the request is sent, so callbacks that follow a
        // request find it set.
        dialog.updateStatus(false);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        super.onSuccess(type, jsonObject);
        dialog.updateStatus(true);
    }

}
