// Stand-in for the engagement SDK (not served here): keeps events and user properties in memory and sends nothing.
package com.swrve.sdk;

import android.app.Application;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The events and user properties the app hands over, kept in static fields that a run can read
 * back. The user id is made once per installation and kept in the app's preferences.
 */
public class SwrveSDK {

    /** One event: its name and a copy of its payload. */
    public static final class Event {
        public final String name;
        public final Map<String, String> payload;

        Event(String name, Map<String, String> payload) {
            this.name = name;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return name + " " + payload;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private static String userId;

    /** Sets the SDK up for the application: reads or makes the user id. */
    public static synchronized void createInstance(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("swrve_sdk", Application.MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
    }

    public static synchronized String getUserId() {
        if (userId == null) {
            throw new IllegalStateException("SwrveSDK.createInstance has not been called");
        }
        return userId;
    }

    public static void event(String name, Map<String, String> payload) {
        events.add(new Event(name, payload == null ? new HashMap<String, String>() : new HashMap<>(payload)));
    }

    public static void userUpdate(Map<String, String> attributes) {
        userProperties.putAll(attributes);
    }

    /** The date is kept in ISO 8601 form, in UTC. */
    public static void userUpdate(String name, Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        userProperties.put(name, format.format(date));
    }
}
