// Stand-in for the Kuaiqian FusedPay SDK (com.kuaiqian.fusedpay), which no registry serves. No
// wallet app is installed here, so every payment ends cancelled and unpaid: the caller, when it is
// an IFusedPayEventHandler, hears so on the main thread; nothing is charged.
package com.kuaiqian.fusedpay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.entity.FusedPayResult;

public final class FusedPayApiFactory {
    public static final String STATUS_CANCEL = "cancel";

    private FusedPayApiFactory() {
    }

    public static IFusedPayApi createPayApi(final Context context) {
        return new IFusedPayApi() {
            @Override
            public void pay(FusedPayRequest request) {
                if (!(context instanceof IFusedPayEventHandler)) return;
                final IFusedPayEventHandler handler = (IFusedPayEventHandler) context;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResponse(new FusedPayResult(STATUS_CANCEL, "未安装支付应用，支付已取消"));
                    }
                });
            }
        };
    }
}
