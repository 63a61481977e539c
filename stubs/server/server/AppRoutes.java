/* Routes of the back-end stand-in for the app's own back end (/app/... and /front/...). */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AppRoutes {
    private AppRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("app.json");
        // The published app version and the module versions (CheckVersionService, ModuleUpdate).
        server.on("/app/AppLogin/getAppVersion.do", call -> {
            JSONObject data = new JSONObject(true);
            data.put("appVersion", published(server));
            data.put("requestVersion", state.getJSONObject("requestVersion"));
            return BackEnd.ok(data);
        });
        // The published app's file (UpdateDialog downloads it in the app, AppDownload).
        server.on(state.getJSONObject("appVersion").getString("appUrl"), call -> APK);
        registerAccount(server);
    }

    /** The one member list: a member created by any route (SMS login, WeChat binding) is added here. */
    static void addMember(JSONObject member) {
        account.getJSONArray("members").add(member);
    }

    // ---- account: token, SMS code, login, licence, account closing (lower layer) ----

    /** The licence text and version, and the members, each with its password and agreed version. */
    private static JSONObject account;
    /** Tokens (the "code" of a password login) handed out by getToken. */
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The last SMS code sent to each phone. */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The access token of each login (token -> login name), for the sign-in again by token. */
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** Members whose account was closed: every later call for them answers 40018. */
    private static final Set<String> closed = ConcurrentHashMap.newKeySet();

    private static void registerAccount(BackEnd server) {
        account = BackEnd.seed("app.json");
        tokens.clear();
        smsCodes.clear();
        accessTokens.clear();
        closed.clear();

        server.on("/app/AppLogin/getToken", call -> {
            if (empty(call.param("deviceId"))) return BackEnd.fail(40001, "设备号不能为空");
            JSONObject member = memberByPhone(call.param("phone"));
            if (member != null && closed.contains(member.getString("membersPkno"))) {
                return BackEnd.fail(40018, "账号已注销");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            JSONObject license = account.getJSONObject("license");
            boolean agreed = member != null && member.getIntValue("licenseVersion") >= license.getIntValue("version");
            JSONObject data = new JSONObject(true);
            data.put("token", token);
            data.put("status", agreed ? "PASS" : "NOPASS");
            data.put("license", agreed ? null : license);
            return BackEnd.ok(data);
        });

        server.on("/app/aliBabaSms/sendSmsByAliBaba.do", call -> {
            String phone = call.param("phone");
            JSONObject result = new JSONObject(true);
            if (empty(phone) || !phone.matches("1\\d{10}")) {
                result.put("msgcode", -1);
                return BackEnd.ok(new JSONObject(Map.of("result", result)));
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            smsCodes.put(phone, code);
            result.put("msgcode", 1);
            result.put("number", code);
            return BackEnd.ok(new JSONObject(Map.of("result", result)));
        });

        // Password login: accessToken = upper(MD5(loginName + MD5(password) + token)), token from getToken.
        server.on("/app/AppLogin/login", call -> {
            String name = call.param("loginName");
            JSONObject member = memberByPhone(name);
            if (member == null || !passwordMatches(member, name, call.param("accessToken"))) {
                return BackEnd.fail(40002, "用户名或密码错误");
            }
            if (closed.contains(member.getString("membersPkno"))) return BackEnd.fail(40018, "账号已注销");
            return BackEnd.ok(loginData(server, member));
        });

        // SMS login: the code last sent to the phone; a new phone becomes a new member.
        server.on("/app/AppLogin/nopwd/login.do", call -> {
            String phone = call.param("loginName");
            String code = call.param("verificationCode");
            // without a code: the stored login's token signs in again (AppService), a stale one is refused
            if (empty(code) && !empty(call.param("accessToken"))) {
                JSONObject member = memberByPhone(phone);
                if (member == null || closed.contains(member.getString("membersPkno"))
                        || !phone.equals(accessTokens.get(call.param("accessToken")))) {
                    return BackEnd.fail(40018, "令牌已过期");
                }
                return BackEnd.ok(loginData(server, member));
            }
            if (empty(code) || !code.equals(smsCodes.get(phone))) return BackEnd.fail(40003, "验证码错误");
            smsCodes.remove(phone);
            JSONObject member = memberByPhone(phone);
            if (member != null && closed.contains(member.getString("membersPkno"))) {
                return BackEnd.fail(40018, "账号已注销");
            }
            if (member == null) {
                member = new JSONObject(true);
                member.put("membersPkno", "M" + UUID.randomUUID().toString().substring(0, 8));
                member.put("loginName", phone);
                member.put("phone", phone);
                member.put("licenseVersion", 0);
                addMember(member);
            }
            // the agreement accepted on the login page (isAccept) is kept: getToken then answers PASS
            if ("Y".equals(call.param("isAccept"))) {
                member.put("licenseVersion", account.getJSONObject("license").getIntValue("version"));
            }
            return BackEnd.ok(loginData(server, member));
        });

        server.on("/app/AppLogin/checkLicense", call -> {
            JSONObject member = memberByPkno(call.param("memberPkno"));
            if (member == null) return BackEnd.fail(40004, "用户不存在");
            if (closed.contains(member.getString("membersPkno"))) return BackEnd.fail(40018, "账号已注销");
            JSONObject license = account.getJSONObject("license");
            JSONObject data = new JSONObject(true);
            data.put("updateLicense", String.valueOf(member.getIntValue("licenseVersion") < license.getIntValue("version")));
            data.put("licenseUrl", license.getString("licenseUrl"));
            data.put("license", license);
            return BackEnd.ok(data);
        });

        server.on("/app/AppLogin/confirmLicense", call -> {
            JSONObject member = memberByPkno(call.param("memberPkno"));
            if (member == null) return BackEnd.fail(40004, "用户不存在");
            if (closed.contains(member.getString("membersPkno"))) return BackEnd.fail(40018, "账号已注销");
            member.put("licenseVersion", account.getJSONObject("license").getIntValue("version"));
            return BackEnd.ok(null);
        });

        // Closing the account needs the SMS code last sent to the member's phone.
        server.on("/app/AppLogin/cancellation", call -> {
            JSONObject member = memberByPkno(call.param("memberPkno"));
            if (member == null) return BackEnd.fail(40004, "用户不存在");
            String code = call.param("smsCode");
            if (empty(code) || !code.equals(smsCodes.get(member.getString("phone")))) {
                return BackEnd.fail(40003, "验证码错误");
            }
            closed.add(member.getString("membersPkno"));
            return BackEnd.ok(new JSONObject(Map.of("result", "SUCCESS")));
        });
    }

    /** The published version, its file on this back end. */
    private static JSONObject published(BackEnd server) {
        JSONObject version = (JSONObject) account.getJSONObject("appVersion").clone();
        version.put("appUrl", server.url() + version.getString("appUrl"));
        return version;
    }

    /** The published app's file: a stand-in (a zip with no entries), as the back end would serve the APK. */
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /** What a login answers: the member (userinfo), a new access token, the community SDK's host. */
    static JSONObject loginData(BackEnd server, JSONObject member) {
        JSONObject user = userInfo(server, member);
        JSONObject data = new JSONObject(true);
        data.put("userinfo", JSON.toJSONString(user));
        data.put("accessToken", accessToken(member));
        // the community SDK's host: this back end (LeelinManager.setupDomain points the SDK at it)
        data.put("apiHost", server.url() + "/");
        return data;
    }

    /** A new access token of the member's login (a later sign-in by token finds it). */
    static String accessToken(JSONObject member) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, member.getString("loginName"));
        return accessToken;
    }

    /**
     * The member as a login (and getMembersInfo) hands it to the app (userinfo), with the published
     * version and its file, which VersionActivity offers.
     */
    static JSONObject userInfo(BackEnd server, JSONObject member) {
        JSONObject user = new JSONObject(true);
        for (String key : new String[]{"membersPkno", "userId", "loginName", "phone", "realName", "nickName", "unifiedCustomerId"}) {
            user.put(key, member.get(key));
        }
        JSONObject version = published(server);
        user.put("appVersion", version.getString("versionNum"));
        user.put("appUrl", version.getString("appUrl"));
        return user;
    }

    private static boolean passwordMatches(JSONObject member, String name, String accessToken) {
        if (empty(accessToken)) return false;
        String pwd = md5(member.getString("password"));
        for (String token : tokens) {
            // the client may send the password's digest in either case
            for (String p : new String[]{pwd, pwd.toUpperCase()}) {
                if (md5(name + p + token).toUpperCase().equals(accessToken)) return true;
            }
        }
        return false;
    }

    static JSONObject memberByPhone(String phone) {
        if (empty(phone)) return null;
        for (Object o : account.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (phone.equals(m.getString("phone")) || phone.equals(m.getString("loginName"))) return m;
        }
        return null;
    }

    static JSONObject memberByPkno(String pkno) {
        if (empty(pkno)) return null;
        for (Object o : account.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (pkno.equals(m.getString("membersPkno"))) return m;
        }
        return null;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- end account ----
}
