/*
 * Holds one community's identifier and name together with a list of KeysInfo records, each
 * carrying device, key and guard identifiers as strings plus a visitor flag. Both levels implement
 * Serializable, so a filled instance can go through Java serialization whole, provided the list
 * object it holds is itself serializable. No accessor checks or copies anything: getters hand back
 * the stored references and setters replace them, so a list obtained here and then edited changes
 * this object too. Community identifier and name appear again on every KeysInfo, and nothing keeps
 * them in step with the outer pair.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

public class GuardAndKeysInfo implements Serializable {
    private String communityPkno;
    private String communityName;
    /**
     * The reference is stored as given and starts null, so callers must check for null before
     * iterating; an empty list and an unset list are different states here.
     */
    private List<KeysInfo> guardAndKeys;

    public String getCommunityPkno() {
        return communityPkno;
    }

    public void setCommunityPkno(String communityPkno) {
        this.communityPkno = communityPkno;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public List<KeysInfo> getGuardAndKeys() {
        return guardAndKeys;
    }

    public void setGuardAndKeys(List<KeysInfo> guardAndKeys) {
        this.guardAndKeys = guardAndKeys;
    }

    /**
     * Serializable as well, which Java serialization requires of every element placed in the outer
     * list.
     */
    public static class KeysInfo implements Serializable {

        private String keyStr;
        private String pid;
        private String ksid;
        private String entranceGuardPkno;
        private String entranceGuardKeyPkno;
        private String communityPkno;
        private String communityName;
        private String entranceGuardName;
        private String deviceId;
        private String isAddWx;
        /**
         * A primitive, so it reads false whenever no value was set, while the String fields stay
         * null instead.
         */
        private boolean isVisitorOpened;

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getIsAddWx() {
            return isAddWx;
        }

        public void setIsAddWx(String isAddWx) {
            this.isAddWx = isAddWx;
        }

        public String getKsid() {
            return ksid;
        }

        public void setKsid(String ksid) {
            this.ksid = ksid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getEntranceGuardName() {
            return entranceGuardName;
        }

        public void setEntranceGuardName(String entranceGuardName) {
            this.entranceGuardName = entranceGuardName;
        }

        public String getEntranceGuardKeyPkno() {
            return entranceGuardKeyPkno;
        }

        public void setEntranceGuardKeyPkno(String entranceGuardKeyPkno) {
            this.entranceGuardKeyPkno = entranceGuardKeyPkno;
        }

        public String getCommunityPkno() {
            return communityPkno;
        }

        public void setCommunityPkno(String communityPkno) {
            this.communityPkno = communityPkno;
        }

        public String getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(String keyStr) {
            this.keyStr = keyStr;
        }

        private String departid;

        public String getDepartid() {
            return departid;
        }

        public void setDepartid(String departid) {
            this.departid = departid;
        }

        public String getEntranceGuardPkno() {
            return entranceGuardPkno;
        }

        public void setEntranceGuardPkno(String entranceGuardPkno) {
            this.entranceGuardPkno = entranceGuardPkno;
        }

        /**
         * By JavaBeans naming this getter and its setter expose a property called isVisitorOpened
         * rather than visitorOpened, which decides the key that name-based mappers use.
         */
        public boolean getIsVisitorOpened() {
            return isVisitorOpened;
        }

        public void setIsVisitorOpened(boolean visitorOpened) {
            isVisitorOpened = visitorOpened;
        }
    }

}
