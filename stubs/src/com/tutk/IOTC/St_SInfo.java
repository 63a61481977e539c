/* Stand-in for TUTK Kalay IOTC St_SInfo (vendor jar, not served by any registry): a session's state. */
package com.tutk.IOTC;

public class St_SInfo {
    /** 0 P2P, 1 relay, 2 LAN. */
    public byte Mode;
    public byte NatType;
    public byte[] RemoteIP = new byte[17];
    public int RemotePort;
}
