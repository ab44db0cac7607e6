package com.lordalin.es.miwifi.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lordalin.es.miwifi.util.Constants;

import java.util.Map;

/**
 * Receives the app's push messages and hands each one on to the screen in front (BaseActivity),
 * with the message's data fields as the extras it reads.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(Constants.BROADCAST_EVENT)
                .putExtra(Constants.PUSH_ACTION, data.get(Constants.PUSH_ACTION))
                .putExtra(Constants.PUSH_TITLE, data.get(Constants.PUSH_TITLE))
                .putExtra(Constants.PUSH_LINK, data.get(Constants.PUSH_LINK))
                .putExtra(Constants.PUSH_CONTENT_URL, data.get(Constants.PUSH_CONTENT_URL))
                .putExtra(Constants.PUSH_CONTENT_ID, data.get(Constants.PUSH_CONTENT_ID));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
