/*
 * Holds the app-version fields that CheckVersionService parses from the "appVersion" JSON string
 * with fastjson. Every field is a String with a plain getter and setter. The service treats
 * isMandatoryUpdate equal to "Y" as a forced update, and passes versionNum, appUpdateDesc, appUrl
 * and updateType on to UpdateDialog.
 */
package com.ralvifen.common.checkVersion;

public class AppVersionInfo {

    private String updateType;
    private String versionNum;
    private String appUpdateDesc;
    private String appUrl;
    /**
     * Compared only against the exact string "Y"; any other value, including null, is treated as
     * an optional update.
     */
    private String isMandatoryUpdate;
    private String apiHost;

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getAppUpdateDesc() {
        return appUpdateDesc;
    }

    public void setAppUpdateDesc(String appUpdateDesc) {
        this.appUpdateDesc = appUpdateDesc;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIsMandatoryUpdate() {
        return isMandatoryUpdate;
    }

    public void setIsMandatoryUpdate(String isMandatoryUpdate) {
        this.isMandatoryUpdate = isMandatoryUpdate;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

}
