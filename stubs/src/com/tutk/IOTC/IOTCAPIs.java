/* Stand-in for the TUTK Kalay IOTC P2P API (vendor jar and native library, not served by any
 * registry). A plain stand-in that lets the code run on a machine with no P2P network: it keeps the
 * sessions asked for; a connection to a device UID reaches the stand-in door unit (DoorUnit), and is
 * refused as the platform refuses an unreachable device (IOTC_ER_DEVICE_OFFLINE) when that door is
 * set offline. */
package com.tutk.IOTC;

import java.util.HashSet;
import java.util.Set;

public class IOTCAPIs {

    public static final int IOTC_ER_NOERROR = 0;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;

    private static boolean initialized;
    private static int nextSid;
    private static final Set<Integer> sessions = new HashSet<>();

    public static synchronized int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NOERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        initialized = false;
        sessions.clear();
        return IOTC_ER_NOERROR;
    }

    public static void IOTC_Get_Version(int[] version) {
        version[0] = (1 << 24) | (10 << 16) | (8 << 8);
    }

    public static synchronized int IOTC_Get_SessionID() {
        if (!initialized) return IOTC_ER_NOT_INITIALIZED;
        int sid = nextSid++;
        sessions.add(sid);
        return sid;
    }

    public static synchronized int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!sessions.contains(sid)) return IOTC_ER_INVALID_SID;
        return DoorUnit.connect(uid) ? sid : IOTC_ER_DEVICE_OFFLINE;
    }

    public static synchronized int IOTC_Connect_Stop_BySID(int sid) {
        return sessions.contains(sid) ? IOTC_ER_NOERROR : IOTC_ER_INVALID_SID;
    }

    public static synchronized int IOTC_Session_Check(int sid, St_SInfo info) {
        return sessions.contains(sid) ? IOTC_ER_DEVICE_OFFLINE : IOTC_ER_INVALID_SID;
    }

    public static synchronized int IOTC_Session_Check_Ex(int sid, St_SInfoEx info) {
        return sessions.contains(sid) ? IOTC_ER_DEVICE_OFFLINE : IOTC_ER_INVALID_SID;
    }

    public static synchronized int IOTC_Session_Get_Free_Channel(int sid) {
        return sessions.contains(sid) ? 1 : IOTC_ER_INVALID_SID;
    }

    public static synchronized void IOTC_Session_Close(int sid) {
        sessions.remove(sid);
    }
}
