// Stand-in for the Kuaiqian FusedPay SDK (com.kuaiqian.fusedpay), which no registry serves.
package com.kuaiqian.fusedpay.sdk;

import com.kuaiqian.fusedpay.entity.FusedPayResult;

public interface IFusedPayEventHandler {
    void onResponse(FusedPayResult result);
}
