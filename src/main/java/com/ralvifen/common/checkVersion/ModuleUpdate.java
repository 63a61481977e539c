/*
 * Decides from stored data whether a named app module needs an update. It reads the
 * "requestVersion" JSON that CheckVersionService saved, looks up the module's version by key, and
 * compares it with the installed app version. The constants are the keys that callers pass as the
 * module name.
 */
package com.ralvifen.common.checkVersion;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.BusinessUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;

/**
 * 更新信息对比及存储
 */
public class ModuleUpdate {

    public static final String MODULE_LOCK="openDoorPage";

    public static final String MODULE_MALL="mallIndexPage";

    public static final String MODULE_INVITE="inviteVisitorPage";

    public static final String MODULE_PAYMENT="propertyPage";

    public static final String MODULE_PARKING="parkingPage";

    public static final String MODULE_PARKING_01="lingyiParkingPage";

    public static final String MODULE_REPAIR="repairPage";

    /**
     * Returns false when nothing has been stored, when the name is empty, or when the key is
     * absent. It returns true only when compareVersion gives 1 for the module's version against
     * the app version.
     */
    public static boolean updateVersion(Context appContext,String moduleName){
        String json= (String) SharePreferenceUtil.getInstance().get("_update_module_info_","");
        if(TextUtils.isEmpty(json))
            return false;
        if(TextUtils.isEmpty(moduleName))
            return false;
        JSONObject jsonObject=JSON.parseObject(json);
        if(jsonObject!=null){
            if(jsonObject.containsKey(moduleName)){
                int cp = BusinessUtils.compareVersion(jsonObject.getString(moduleName), BusinessUtils.getAppVersion(appContext));
                if (cp==1) {
                    return true;
                }
            }
        }
        return false;
    }

}
