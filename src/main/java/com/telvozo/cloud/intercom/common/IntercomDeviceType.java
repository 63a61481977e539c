package com.telvozo.cloud.intercom.common;

/**
 * Device type of an intercom address: the number after '?' (e.g. "0000-0000?1"), or the whole
 * text when it is a number.
 */
public class IntercomDeviceType {

    public static int getDeviceType(String caller) {
        if (caller == null) return 0;
        String tail = caller.contains("?") ? caller.substring(caller.lastIndexOf('?') + 1) : caller;
        try {
            return Integer.parseInt(tail.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The part after '?' in an address of a device of this type. */
    public static String getDeviceTypeTail(int deviceType) {
        return String.valueOf(deviceType);
    }
}
