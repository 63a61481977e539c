/*
 * Named as the callback scheme id in QuickPayActivity's fused pay request, this page closes itself
 * as soon as it is created, and onResponse toasts the SDK's result status and message before
 * closing.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvifen.common.utils.Toaster;
import com.kuaiqian.fusedpay.entity.FusedPayResult;
import com.kuaiqian.fusedpay.sdk.IFusedPayEventHandler;

/**
 * 聚合支付结果回调页面
 */
public class QuickPayResultActivity extends AppCompatActivity implements IFusedPayEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    public void onResponse(FusedPayResult paramResp) {
        Toaster.showLong(this, "code: " + paramResp.getResultStatus() + " msg 222: " + paramResp.getResultMessage());
        finish();
    }
}
