/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

public class MediaConfig {
    private long ecOptions = 0;
    private long ecTailLen = 200;
    private long clockRate = 16000;
    private long channelCount = 1;

    public long getEcOptions() {
        return ecOptions;
    }

    public void setEcOptions(long ecOptions) {
        this.ecOptions = ecOptions;
    }

    public long getEcTailLen() {
        return ecTailLen;
    }

    public void setEcTailLen(long ecTailLen) {
        this.ecTailLen = ecTailLen;
    }

    public long getClockRate() {
        return clockRate;
    }

    public void setClockRate(long clockRate) {
        this.clockRate = clockRate;
    }

    public long getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(long channelCount) {
        this.channelCount = channelCount;
    }

}
