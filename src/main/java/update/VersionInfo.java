/*
 * Carries the version check answer (version number, update text, download address and a
 * mandatory-update flag) on top of the success state and message taken from Response.
 */
package update;

public class VersionInfo extends Response {

    private String versionNum;
    private String appUpdateDesc;
    private String appUrl;
    /**
     * The flag is kept as text, not a boolean, so callers must compare strings.
     */
    private String isMandatoryUpdate;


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
}
