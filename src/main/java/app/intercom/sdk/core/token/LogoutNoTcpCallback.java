package app.intercom.sdk.core.token;

import com.telvozo.cloud.intercom.utils.IntercomLogUtils;

/**
 * Logout answer when nobody listens: forgets the login mark, logs a failure.
 */
public class LogoutNoTcpCallback implements HttpPostUtil.Callback {

    @Override
    public void onResult(String body) {
        HttpPostUtil.loginMark = null;
    }

    @Override
    public void onFailure(String error) {
        IntercomLogUtils.e("HttpPostUtil", "logout failed: " + error);
    }
}
