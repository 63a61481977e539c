/* Stand-in for the door SDK's (com.oecommunity.core) user configuration encoder: the settings as a JSON object. */
package com.oecommunity.core.module;

import org.json.JSONObject;

import java.util.Map;

public class ConfigInfo {
    public static String encodeContent(Map<String, ?> settings) {
        return new JSONObject(settings).toString();
    }
}
