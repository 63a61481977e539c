/* Routes of the back-end stand-in for the app's own back end (/app/... and /front/...). */
package server;

import com.alibaba.fastjson.JSONObject;

final class AppRoutes {
    private AppRoutes() {
    }

    static void register(BackEnd server) {
        JSONObject state = BackEnd.seed("app.json");
        // The published app version and the module versions (CheckVersionService, ModuleUpdate).
        server.on("/app/AppLogin/getAppVersion.do", call -> {
            JSONObject data = new JSONObject(true);
            data.put("appVersion", state.getJSONObject("appVersion"));
            data.put("requestVersion", state.getJSONObject("requestVersion"));
            return BackEnd.ok(data);
        });
    }
}
