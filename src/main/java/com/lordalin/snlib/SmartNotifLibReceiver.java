package com.lordalin.snlib;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibcommons.Util;
import com.lordalin.snlibcommons.log2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's receiver: it builds and shows a notification handed to it under the action the
 * server's notifications carry, reports a tap or a dismissal to ServiceLogic, opening the
 * notification's address on a tap, and ends a queued notification's timeout.
 */
public class SmartNotifLibReceiver extends BroadcastReceiver {
    static final String ACTION_OPENED = "com.lordalin.snlib.NOTIFICATION_OPENED";
    static final String ACTION_DISMISSED = "com.lordalin.snlib.NOTIFICATION_DISMISSED";
    static final String ACTION_TIMEOUT = "com.lordalin.snlib.NOTIFICATION_TIMEOUT";
    private static final String EXTRA_URL = "snlib_url";
    private static final String TAG = "snlib";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        long internalId = intent.getLongExtra(NotificationController.EXTRA_ID, -1);
        if (ACTION_OPENED.equals(action)) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (url != null && !url.isEmpty()) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                open.setPackage(context.getPackageName());
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(open);
                } catch (ActivityNotFoundException e) {
                    SNLog.w("SmartNotifLibReceiver", "Nothing opens " + url);
                }
            }
            NotificationManagerCompat.from(context).cancel(TAG, (int) internalId);
            reportGroundTruth(context, internalId, 1);
        }
        else if (ACTION_DISMISSED.equals(action)) {
            reportGroundTruth(context, internalId, 0);
        }
        else if (ACTION_TIMEOUT.equals(action)) {
            new NotificationController(context, Util.getLibSharedPreferences(context), Logger.getLogger(context)).onTimeout(internalId);
        }
        else if (intent.hasExtra(NotificationController.EXTRA_INFO)) {
            show(context, intent.getStringExtra(NotificationController.EXTRA_INFO), internalId);
        }
    }

    private void reportGroundTruth(Context context, long internalId, int groundTruth) {
        if (internalId >= 0) {
            SmartNotifLib.getServiceLogic(context).learnFromGroundTruth(internalId, groundTruth, goAsync());
        }
    }

    private static void show(Context context, String notificationInfo, long internalId) {
        try {
            JSONObject info = new JSONObject(notificationInfo);
            int notificationId = (int) internalId;
            Intent opened = new Intent(context, SmartNotifLibReceiver.class).setAction(ACTION_OPENED)
                    .putExtra(NotificationController.EXTRA_ID, internalId).putExtra(EXTRA_URL, info.optString("snUrl"));
            Intent dismissed = new Intent(context, SmartNotifLibReceiver.class).setAction(ACTION_DISMISSED)
                    .putExtra(NotificationController.EXTRA_ID, internalId);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
            String body = info.optString("snBody");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "smart_notifications_channel")
                    .setSmallIcon(icon)
                    .setContentTitle(info.optString("snTitle"))
                    .setContentText(body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, 2 * notificationId, opened, flags))
                    .setDeleteIntent(PendingIntent.getBroadcast(context, 2 * notificationId + 1, dismissed, flags));
            NotificationManagerCompat.from(context).notify(TAG, notificationId, builder.build());
        } catch (JSONException e) {
            SNLog.e("SmartNotifLibReceiver", "Bad notification " + notificationInfo, e);
            Logger.getLogger(context).logException("ERROR", e);
        }
    }
}
