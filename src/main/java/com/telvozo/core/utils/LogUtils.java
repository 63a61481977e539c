/*
 * Every level writes to logcat only while debug is on, and then passes the line to write, which
 * appends it to a per-day file when saving is on and a directory is set. init sets all three
 * switches; until it runs, lines go to logcat and nothing is saved.
 */
package com.telvozo.core.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK log: writes to logcat in debug mode and, when asked, appends each line to a daily file in
 * the log directory.
 */
public class LogUtils {

    private static boolean debug = true;
    private static boolean save;
    private static String logDir;

    public static void init(boolean debugMode, boolean saveLog, String dir) {
        debug = debugMode;
        save = saveLog;
        logDir = dir;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches logcat.
        if (debug) Log.v(tag, String.valueOf(msg));
        // File output does not depend on the debug flag.
        write("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    /**
     * Uses the class name as the tag.
     */
    public static void e(String msg) {
        e("LogUtils", msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    /**
     * Synchronized so lines written from different threads do not interleave in the file; the file
     * is named by the day, as yyyyMMdd.log.
     */
    static synchronized void write(String level, String tag, String msg) {
        if (!save || logDir == null) return;
        File dir = new File(logDir);
        // When the directory is missing and cannot be created, the line is dropped silently.
        if (!dir.exists() && !dir.mkdirs()) return;
        Date now = new Date();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".log");
        // The file is reopened in append mode for each line and closed by the try block.
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each line reads as time with milliseconds, level letter, slash, tag, colon and
            // message; write errors are ignored.
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
