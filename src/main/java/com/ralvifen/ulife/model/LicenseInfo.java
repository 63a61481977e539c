/*
 * Wraps a nested License record with two Strings, one for a license address and one for an update
 * field. License carries an integer version plus titles and remarks for an app upgrade and a
 * version upgrade, and neither class does more than store and return values. Neither class
 * implements Serializable.
 */
package com.ralvifen.ulife.model;

public class LicenseInfo {
    /**
     * Kept as a String, so any yes or no meaning is decided by comparing its text; null means it
     * was never set.
     */
    private String updateLicense;
    private License license;
    private String licenseUrl;

    public String getUpdateLicense() {
        return updateLicense;
    }

    public void setUpdateLicense(String updateLicense) {
        this.updateLicense = updateLicense;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }

   /**
    * Static, so a mapper can create it without an enclosing LicenseInfo.
    */
   public static class License {
        /**
         * A primitive int, so an unset version reads as 0 rather than null, and a comparison
         * against a real version sees it as the lowest value.
         */
        private int version;
        private String appUpgradeRemark;
        private String appUpgradeTitle;
        private String versionUpgradeRemark;
        private String versionUpgradeTitle;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getAppUpgradeRemark() {
            return appUpgradeRemark;
        }

        public void setAppUpgradeRemark(String appUpgradeRemark) {
            this.appUpgradeRemark = appUpgradeRemark;
        }

        public String getAppUpgradeTitle() {
            return appUpgradeTitle;
        }

        public void setAppUpgradeTitle(String appUpgradeTitle) {
            this.appUpgradeTitle = appUpgradeTitle;
        }

        public String getVersionUpgradeRemark() {
            return versionUpgradeRemark;
        }

        public void setVersionUpgradeRemark(String versionUpgradeRemark) {
            this.versionUpgradeRemark = versionUpgradeRemark;
        }

        public String getVersionUpgradeTitle() {
            return versionUpgradeTitle;
        }

        public void setVersionUpgradeTitle(String versionUpgradeTitle) {
            this.versionUpgradeTitle = versionUpgradeTitle;
        }
    }
}
