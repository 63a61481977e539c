/*
 * Callback pair for a request that reports either success with no data or failure with an error
 * text.
 */
package com.telvozo.cloud.intercom.listener;

public interface IntercomResponseListener {
    void onSuccess();

    void onError(String error);
}
