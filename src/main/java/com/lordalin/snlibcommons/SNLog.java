/*
 * Routes log calls to android.util.Log, to standard output, or nowhere, depending on a
 * process-wide mode that defaults to DISABLED. Each level method checks the mode first and returns
 * at once when disabled. In SYSTEM mode, lines go through printLine, and the Throwable variants
 * also dump the stack trace. It also finds the log file locations under a lazily resolved
 * directory that is cached after the first successful lookup.
 */
package com.lordalin.snlibcommons;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SNLog {
    public static final String TAG = "SNLog";
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US); // ISO 8601
    /**
     * Shared by all threads and callers; until setMode is called, every level method returns
     * without output.
     */
    private static Mode mode = Mode.DISABLED;
    public enum Mode {
        DISABLED,
        SYSTEM,     // send logs to console using System devices
        LOG         // send logs to console using android.util.Log
    }
    /**
     * The announcement is logged after the switch, so it is silent when switching to DISABLED and
     * uses the new output otherwise.
     */
    public static void setMode(Mode mode) {
        SNLog.mode = mode;
        SNLog.i(TAG, "log mode: " + mode);
    }

    public static void v(String tag, String msg) {
        if (mode == Mode.DISABLED) {
            return;
        }
        // Any enabled mode other than LOG, currently only SYSTEM, falls through to printLine.
        if (mode == Mode.LOG) {
            Log.v(tag, msg);
        } else {
            printLine("V", tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        if (mode == Mode.DISABLED) {
            return;
        }
        if (mode == Mode.LOG) {
            Log.d(tag, msg);
        } else {
            printLine("D", tag, msg);
        }
    }
    public static void i(String tag, String msg) {
        if (mode == Mode.DISABLED) {
            return;
        }
        if (mode == Mode.LOG) {
            Log.i(tag, msg);
        } else {
            printLine("I", tag, msg);
        }
    }
    public static void w(String tag, String msg) {
        if (mode == Mode.DISABLED) {
            return;
        }
        if (mode == Mode.LOG) {
            Log.w(tag, msg);
        } else {
            printLine("W", tag, msg);
        }
    }
    public static void w(String tag, String msg, Throwable e) {
        if (mode == Mode.DISABLED) {
            return;
        }
        if (mode == Mode.LOG) {
            Log.w(tag, msg, e);
        } else {
            printLineWithTrace("W", tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        if (mode == Mode.DISABLED) {
            return;
        }
        if (mode == Mode.LOG) {
            Log.e(tag, msg);
        } else {
            printLine("E", tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (mode == Mode.DISABLED) {
            return;
        }
        if (mode == Mode.LOG) {
            Log.e(tag, msg, e);
        } else {
            printLineWithTrace("E", tag, msg, e);
        }
    }

    private static void printLine(String level, String tag, String msg) {
        // The level letter becomes part of the format string, and the tag is left-padded to 35
        // characters, so d("Net", "ok") prints "D/ Net" followed by 32 spaces and ": ok ".
        System.out.printf(level+"/ %-35s: %s %n",tag, msg);
    }
    private static void printLineWithTrace(String level, String tag, String msg, Throwable throwable) {
        printLine(level, tag, msg);
        // printStackTrace writes to standard error, so the trace may interleave separately from
        // the line printed to standard output.
        throwable.printStackTrace();
    }

    public static File getLogFile(Context context) {
        File dir = getLogDir(context);
        return new File(dir, "SNlib.log");
    }
    public static File getOldLogOlFile(Context context) {
        File dir = getLogDir(context);
        return new File(dir, "SNlib.old.log");
    }

    /**
     * Cached once non-null; if both lookups yield null, the next call tries again.
     */
    private static File logDir = null;
    private static File getLogDir(Context context) {
        if (logDir == null) {
            try {
                logDir = context.getExternalFilesDir(null);
            } catch (Exception e) {
                // This warning goes through the mode check, so it is dropped when logging is
                // DISABLED.
                SNLog.w(TAG, "cannot use external log directory due to " + e);
                // fallback to internal directory for logs
                logDir = context.getFilesDir();
            }
            ensureDirExists(logDir);
        }
        return logDir;
    }
    private static void ensureDirExists(File dir) {
        if (dir == null) {
            // Uses android.util.Log directly, bypassing the mode, so these messages appear even
            // when SNLog is disabled.
            Log.w(TAG, "ensureDirExists() - directory for log files is NULL");
            return;
        }
        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            Log.i(TAG, "creating " + dir + ", success == " + success);
        } else {
            Log.i(TAG, "using " + dir + " for logs");
        }
    }
}
