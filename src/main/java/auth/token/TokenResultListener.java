/*
 * Receives the answer to a token request and only writes it to the intercom log, as an error line
 * on failure and an info line on success.
 */
package auth.token;

import com.telvozo.cloud.intercom.listener.OnResponseListener;
import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

public final class TokenResultListener implements OnResponseListener {
    private static final String TAG = "HttpPostUtil";

    @Override
    public void onError(String errMsg) {
        IntercomLogUtils.e(TAG, "setTokenerror:" + errMsg);
    }

    @Override
    public void onSuccess(String result) {
        IntercomLogUtils.i(TAG, "setTokenSuccess:" + result);
    }
}
