/*
 * Callback pair for a request whose success carries a result string and whose failure carries an
 * error message.
 */
package com.telvozo.cloud.intercom.listener;

public interface OnResponseListener {
    void onError(String errMsg);

    void onSuccess(String result);
}
