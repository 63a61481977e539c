package com.ralvifen.ulife.utils;

import android.app.Activity;
import android.content.ContextWrapper;

import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.entity.FusedPayResult;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayEventHandler;

/**
 * Alipay through the pay SDK (Kuaiqian FusedPay): showPay hands the signed order string to the
 * SDK, and the listener gets Alipay's result code ("9000" is paid): "6001" when the SDK reports the
 * payment cancelled, "4000" for any other answer.
 */
public class AiliPayUtil {

    public static final String CODE_CANCELLED = "6001";
    public static final String CODE_FAILED = "4000";
    /** FusedPay's platform for Alipay. */
    private static final String PLATFORM_ALIPAY = "2";

    public interface OnCallBackListener {
        void onCallBack(String code);
    }

    private Activity mActivity;
    private OnCallBackListener mListener;

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.mListener = listener;
    }

    public void initAiliPay(Activity activity) {
        this.mActivity = activity;
    }

    public void showPay(String orderInfo) {
        if (mActivity == null) {
            return;
        }
        FusedPayRequest request = new FusedPayRequest();
        request.setPlatform(PLATFORM_ALIPAY);
        request.setMpayInfo(orderInfo);
        FusedPayApiFactory.createPayApi(new ResultContext(mActivity)).pay(request);
    }

    /**
     * The SDK answers the context it was given; this one passes the answer on as Alipay's code.
     */
    private class ResultContext extends ContextWrapper implements IFusedPayEventHandler {
        ResultContext(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponse(FusedPayResult result) {
            String code;
            if (FusedPayApiFactory.STATUS_CANCEL.equals(result.getResultStatus())) {
                code = CODE_CANCELLED;
            } else {
                code = CODE_FAILED;
            }
            if (mListener != null) {
                mListener.onCallBack(code);
            }
        }
    }
}
