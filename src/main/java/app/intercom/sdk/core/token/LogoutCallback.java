package app.intercom.sdk.core.token;

import com.telvozo.cloud.intercom.listener.IntercomResponseListener;

/**
 * Logout answer: tells the listener.
 */
public class LogoutCallback implements HttpPostUtil.Callback {
    private final IntercomResponseListener listener;

    public LogoutCallback(IntercomResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String body) {
        HttpPostUtil.loginMark = null;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailure(String error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
