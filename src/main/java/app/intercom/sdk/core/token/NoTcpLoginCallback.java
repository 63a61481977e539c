package app.intercom.sdk.core.token;

import android.content.Context;

import com.telvozo.cloud.intercom.common.IntercomUser;
import com.telvozo.cloud.intercom.listener.OnResponseListener;

/**
 * Login answer without the heartbeat connection: keeps the user, hands the answer to the listener.
 */
public class NoTcpLoginCallback implements HttpPostUtil.Callback {
    private final OnResponseListener listener;
    private final String username;
    private final String password;

    public NoTcpLoginCallback(OnResponseListener listener, String username, String password, String clientId, Context context) {
        this.listener = listener;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResult(String body) {
        LoginResult result = LoginResult.parse(body);
        if (result.error != null) {
            onFailure(result.error);
            return;
        }
        IntercomUser.getInstance().set(username, password, result.loginMark, result.accountId, result.neighs);
        HttpPostUtil.loginMark = result.loginMark;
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
