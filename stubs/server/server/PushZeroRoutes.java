/*
 * Routes of the password change and reset (S5): /app/AppLogin/modifyPassword.do changes the
 * password of a member of AppRoutes (the one the password login checks). The SMS code, the
 * logins, the door key (ShellRoutes) and the door SDK's server (DoorRoutes) are served elsewhere.
 * The rules are seeded from pushzero.json, which also holds the messages the push channel hands
 * the app in the host runner's steps.
 */
package server;

import com.alibaba.fastjson.JSONObject;

final class PushZeroRoutes {

    private PushZeroRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject db = BackEnd.seed("pushzero.json");
        int minLength = db.getJSONObject("password").getIntValue("minLength");

        // msgcode 1 changed, -1 no such account, -2 wrong old password, -3 refused (new password too short);
        // flag=forgot (reset after the SMS check) needs no old password
        server.on("/app/AppLogin/modifyPassword.do", call -> {
            JSONObject result = new JSONObject(true);
            JSONObject member = AppRoutes.memberByPhone(call.param("loginName"));
            String newPassword = call.param("newPassword");
            if (member == null) {
                result.put("msgcode", -1);
            } else if (!"forgot".equals(call.param("flag"))
                    && !java.util.Objects.equals(member.getString("password"), call.param("oldPassword"))) {
                result.put("msgcode", -2);
            } else if (newPassword == null || newPassword.length() < minLength) {
                result.put("msgcode", -3);
            } else {
                member.put("password", newPassword);
                result.put("msgcode", 1);
            }
            return BackEnd.ok(result);
        });
    }
}
