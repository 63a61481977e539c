package com.android.libsip.sip;

import com.android.libsip.utils.LogTools;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

/**
 * Sends every pjsua2 log entry to LogTools; installed by MyApp's constructor.
 */
class MyLogWriter extends LogWriter {
    private static final String TAG = MyLogWriter.class.getSimpleName();

    @Override
    public void write(LogEntry entry) {
        LogTools.print(TAG, entry.getMsg());
    }
}
