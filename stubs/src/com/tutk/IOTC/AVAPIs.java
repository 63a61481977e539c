/* Stand-in for the TUTK Kalay AV API (vendor jar and native library, not served by any registry).
 * A plain stand-in: with a session open to the stand-in door unit (DoorUnit) the IO control
 * channel carries its signals and its video frames; with none, every channel call answers as the
 * platform does for a session that is gone (AV_ER_SESSION_CLOSE_BY_REMOTE / AV_ER_INVALID_SID). */
package com.tutk.IOTC;

public class AVAPIs {

    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;

    public static int avInitialize(int maxChannels) {
        return maxChannels;
    }

    public static int avDeInitialize() {
        return 0;
    }

    public static int avClientStart2(int sid, String account, String password, int timeoutSec, int[] resend, int channel, int[] servType) {
        return DoorUnit.connectedUid() != null ? 0 : AV_ER_INVALID_SID;
    }

    public static void avClientStop(int avIndex) {
        DoorUnit.disconnect();
    }

    public static int avServStart3(int sid, String account, String password, int timeoutSec, int servType, int channel, int[] resend) {
        return DoorUnit.connectedUid() != null ? 1 : AV_ER_INVALID_SID;
    }

    public static void avServStop(int avIndex) {
    }

    public static int avSendIOCtrlExit(int avIndex) {
        return 0;
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int size) {
        if (DoorUnit.connectedUid() == null) return AV_ER_INVALID_SID;
        DoorUnit.onSignal(type, data, size);
        return 0;
    }

    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] data, int maxSize, int timeoutMs) {
        return DoorUnit.nextSignal(type, data, maxSize, timeoutMs);
    }

    public static int avRecvFrameData2(int avIndex, byte[] data, int maxSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int frameInfoMax, int[] frameInfoSize, int[] frameIndex) {
        return DoorUnit.nextFrame(data, maxSize, actualSize, expectedSize, frameInfo, frameIndex);
    }

    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        return AV_ER_INVALID_SID;
    }

    public static int avRecvAudioData(int avIndex, byte[] data, int maxSize, byte[] frameInfo, int frameInfoMax, int[] frameIndex) {
        return AV_ER_SESSION_CLOSE_BY_REMOTE;
    }
}
