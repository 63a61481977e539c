/* Stand-in for TUTK Kalay IOTC St_SInfoEx (vendor jar, not served by any registry). */
package com.tutk.IOTC;

public class St_SInfoEx {
    public byte Mode;
    public byte LocalNatType;
    public byte RemoteNatType;
}
