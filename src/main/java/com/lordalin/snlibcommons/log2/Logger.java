package com.lordalin.snlibcommons.log2;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibcommons.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues the library's messages in a file of the app and uploads them in batches to the log
 * collector; a batch that fails stays queued for the next upload.
 */
public class Logger {
    static boolean debug = false;
    static final int BATCH_SIZE = 50;

    private static Logger instance;

    private final Context context;
    private final File queueFile;
    private final List<LogMessage> queue = new ArrayList<>();
    private final HttpLogPoster poster = new HttpLogPoster();

    private Logger(Context context) {
        this.context = context;
        this.queueFile = new File(context.getFilesDir(), "snlib_log_queue.txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(queueFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    queue.add(new LogMessage(line.substring(0, tab), line.substring(tab + 1)));
                }
            }
        } catch (IOException e) {
            // nothing queued yet
        }
    }

    /** The logger of the application that context belongs to. */
    public static synchronized Logger getLogger(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new Logger(application);
        }
        debug = Util.getLibSharedPreferences(application).getBoolean("log_enabled", false);
        return instance;
    }

    /** Queues a message; json is the text of a JSON object. */
    public synchronized void log(String type, String json) {
        if (debug) {
            SNLog.d("Logger", type + ": " + json);
        }
        LogMessage message = new LogMessage(type, json);
        queue.add(message);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(queueFile, true), StandardCharsets.UTF_8)) {
            writer.write(message.type + "\t" + message.data + "\n");
        } catch (IOException e) {
            SNLog.e("Logger", "Could not store a log message", e);
        }
    }

    public void logException(String level, Throwable throwable) {
        try {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            JSONObject json = new JSONObject();
            json.put("type", level);
            json.put("platform", "android");
            json.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
            json.put("app_package", context.getPackageName());
            json.put("message", String.valueOf(throwable.getMessage()));
            json.put("stacktrace", stackTrace.toString());
            log(level, json.toString());
        } catch (JSONException e) {
            SNLog.e("Logger", "Could not build the exception message", e);
        }
    }

    /**
     * Posts the queued messages, BATCH_SIZE at a time, and drops each batch the collector took.
     * Stops at the first batch that fails. Runs the network calls on the caller's thread.
     */
    public void upload() {
        synchronized (poster) {
            SharedPreferences sharedPref = Util.getLibSharedPreferences(context);
            poster.username = sharedPref.getString("license_token", null);
            poster.password = context.getPackageName();
            uploadBatches();
        }
    }

    private void uploadBatches() {
        while (true) {
            List<LogMessage> batch;
            synchronized (this) {
                if (queue.isEmpty()) {
                    return;
                }
                batch = new ArrayList<>(queue.subList(0, Math.min(BATCH_SIZE, queue.size())));
            }
            if (!poster.post(context, batch)) {
                return;
            }
            synchronized (this) {
                queue.subList(0, batch.size()).clear();
                rewriteQueueFile();
            }
        }
    }

    private void rewriteQueueFile() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(queueFile, false), StandardCharsets.UTF_8)) {
            for (LogMessage message : queue) {
                writer.write(message.type + "\t" + message.data + "\n");
            }
        } catch (IOException e) {
            SNLog.e("Logger", "Could not store the log queue", e);
        }
    }
}
