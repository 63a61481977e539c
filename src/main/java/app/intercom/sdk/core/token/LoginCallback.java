package app.intercom.sdk.core.token;

import android.content.Context;
import android.content.Intent;

import com.telvozo.cloud.intercom.common.IntercomUser;
import com.telvozo.cloud.intercom.listener.IntercomResponseListener;
import com.telvozo.cloud.intercom.service.HeartbeatService;

/**
 * Login answer: keeps the user and its login mark, starts the heartbeat, tells the listener.
 */
public class LoginCallback implements HttpPostUtil.Callback {
    private final IntercomResponseListener listener;
    private final String username;
    private final String password;
    private final String clientId;
    private final Context context;

    public LoginCallback(IntercomResponseListener listener, String username, String password, String clientId, Context context) {
        this.listener = listener;
        this.username = username;
        this.password = password;
        this.clientId = clientId;
        this.context = context;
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
        context.startService(new Intent(context, HeartbeatService.class));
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
