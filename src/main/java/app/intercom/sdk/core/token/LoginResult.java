package app.intercom.sdk.core.token;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the login answer {"code":0,"data":{"loginMark","accountId","neighList"}}; an error carries
 * the server's message.
 */
class LoginResult {
    String error;
    String loginMark;
    long accountId;
    List<String> neighs = new ArrayList<>();

    static LoginResult parse(String body) {
        LoginResult result = new LoginResult();
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code", -1) != 0) {
                result.error = json.optString("message", body);
                return result;
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                result.loginMark = data.optString("loginMark");
                result.accountId = data.optLong("accountId");
                JSONArray list = data.optJSONArray("neighList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    result.neighs.add(list.optString(i));
                }
            }
        } catch (Exception e) {
            result.error = String.valueOf(e.getMessage());
        }
        return result;
    }
}
