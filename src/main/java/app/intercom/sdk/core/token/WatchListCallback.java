package app.intercom.sdk.core.token;

import com.telvozo.cloud.intercom.listener.WatchResponseListener;

/**
 * Watch list answer: hands the list text to the listener.
 */
public class WatchListCallback implements HttpPostUtil.Callback {
    private final WatchResponseListener listener;

    public WatchListCallback(WatchResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String body) {
        if (listener != null) {
            listener.onSuccess(body);
        }
    }

    @Override
    public void onFailure(String error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
