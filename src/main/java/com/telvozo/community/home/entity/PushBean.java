/*
 * Holds a push message as three nested levels: PushBean wraps one ApsBean, and ApsBean carries the
 * message fields plus one ArgBean with the call and device details. Every field is public and also
 * has a getter and setter, so both access paths read and write the same value. No constructor
 * fills anything in, so object fields start as null and int fields as 0 until set.
 */
package com.telvozo.community.home.entity;

/**
 * 推送保持的对象
 */
public class PushBean {

    /**
     * Null until set, so calling getAps().getArg() on a fresh object throws NullPointerException;
     * code that walks the nesting must check each level.
     */
    public ApsBean aps;

    public ApsBean getAps() {
        return aps;
    }

    public void setAps(ApsBean aps) {
        this.aps = aps;
    }

    /**
     * Static nested class, so it can be created with new PushBean.ApsBean() without an enclosing
     * PushBean; it only becomes part of a message once passed to setAps.
     */
    public static class ApsBean {

        public String alert;
        public String pid;
        public ArgBean arg;
        /**
         * cmd and validTime are primitive ints, so an unset value reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        public int cmd;
        public String sound;
        public int validTime;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public ArgBean getArg() {
            return arg;
        }

        public void setArg(ArgBean arg) {
            this.arg = arg;
        }

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public int getValidTime() {
            return validTime;
        }

        public void setValidTime(int validTime) {
            this.validTime = validTime;
        }

        /**
         * Also static and reachable as PushBean.ApsBean.ArgBean; its eight fields have the same
         * names and types that PushBeanAll lists flat at top level.
         */
        public static class ArgBean {

            public String sn;
            public String deviceNo;
            public String neighStructure;
            public String callId;
            public int timeOut;
            public String deviceMark;
            public String neighNo;
            public String caller;

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getDeviceNo() {
                return deviceNo;
            }

            public void setDeviceNo(String deviceNo) {
                this.deviceNo = deviceNo;
            }

            public String getNeighStructure() {
                return neighStructure;
            }

            public void setNeighStructure(String neighStructure) {
                this.neighStructure = neighStructure;
            }

            public String getCallId() {
                return callId;
            }

            public void setCallId(String callId) {
                this.callId = callId;
            }

            public int getTimeOut() {
                return timeOut;
            }

            public void setTimeOut(int timeOut) {
                this.timeOut = timeOut;
            }

            public String getDeviceMark() {
                return deviceMark;
            }

            public void setDeviceMark(String deviceMark) {
                this.deviceMark = deviceMark;
            }

            public String getNeighNo() {
                return neighNo;
            }

            public void setNeighNo(String neighNo) {
                this.neighNo = neighNo;
            }

            public String getCaller() {
                return caller;
            }

            public void setCaller(String caller) {
                this.caller = caller;
            }
        }
    }
}
