package com.lordalin.snlib;

import android.content.Context;

import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibcommons.Util;
import com.lordalin.snlibcommons.log2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * What ServiceLogic asks of the rest of the library: installing a downloaded model, showing a
 * notification, contacting the server and queueing the notifications it returns.
 */
class SmartNotifLibActions {
    static final String DEFAULT_MODEL = "defaultModel";
    /** The files a model archive may hold; model_version.txt marks a downloaded default model. */
    private static final List<String> MODEL_FILES = Arrays.asList("snlib_xgb.model", "features.txt", "dynamic_threshold.txt", "threshold.txt", "model_version.txt");

    /**
     * Unpacks a downloaded model archive (a zip of the model files) into app_models, or into
     * app_models/&lt;modelName&gt; for a named model. Returns whether a model and its features
     * file were installed.
     */
    static boolean installModel(Context context, File downloaded, String modelName) {
        if (downloaded == null) {
            return false;
        }
        File modelsDir = Util.getDirectory(context, "models");
        File folder = DEFAULT_MODEL.equalsIgnoreCase(modelName) ? modelsDir : new File(modelsDir, modelName);
        try {
            Map<String, byte[]> files = new LinkedHashMap<>();
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(downloaded))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (!entry.isDirectory() && MODEL_FILES.contains(entry.getName())) {
                        ByteArrayOutputStream content = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = zip.read(buffer)) != -1) {
                            content.write(buffer, 0, read);
                        }
                        files.put(entry.getName(), content.toByteArray());
                    }
                }
            }
            if (!files.containsKey("snlib_xgb.model") || !files.containsKey("features.txt")) {
                SNLog.e("SmartNotifLibActions", "Model archive for " + modelName + " lacks the model or its features");
                return false;
            }
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            // A threshold left from an earlier model must not stand beside the new one.
            new File(folder, "dynamic_threshold.txt").delete();
            new File(folder, "threshold.txt").delete();
            byte[] version = files.remove("model_version.txt");
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                write(new File(folder, file.getKey()), file.getValue());
            }
            if (version != null) {
                write(new File(folder, "model_version.txt"), version);
            }
            return true;
        } catch (IOException e) {
            SNLog.e("SmartNotifLibActions", "Could not install model " + modelName, e);
            Logger.getLogger(context).logException("ERROR", e);
            return false;
        } finally {
            downloaded.delete();
        }
    }

    private static void write(File file, byte[] content) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }

    /** Shows a notification now, with no queue entry behind it. */
    static void sendNotification(Context context, String notificationInfo, String intentAction) {
        NotificationController.broadcast(context, notificationInfo, intentAction, -1);
    }

    static void sendClientSegmentationInformation(Context context) {
        SmartNotifLib.getServiceLogic(context).generateBasicClientSegmentationInformation(context, null, null);
    }

    /**
     * Downloads the pending notifications and uploads the queued log messages, on the caller's
     * thread, which is the library's worker thread.
     */
    static void contactServer(Context context, String correlatorId) {
        ServiceLogic.downloadPendingCampaigns(context, null, correlatorId, null, null);
        Logger.getLogger(context).upload();
    }

    /** Queues a downloaded notification; deliveryDate is in the format of ServiceLogic's dates. */
    static void prepareNotification(Context context, String data, String campaignId, String contentId, String notificationId, String deliveryDate, int timeout, int controlTimeout, boolean postAfterTimeout, boolean postOnlyOnHomeWifi, double randomGroupSize, double controlGroupSize, String intentAction, String model, String correlatorId) throws ParseException {
        Date expTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(deliveryDate);
        SmartNotifLib.getServiceLogic(context).queueNotification(data, campaignId, contentId, notificationId, expTime, timeout, controlTimeout, postAfterTimeout, postOnlyOnHomeWifi, randomGroupSize, controlGroupSize, intentAction, model, correlatorId, null, null);
    }
}
