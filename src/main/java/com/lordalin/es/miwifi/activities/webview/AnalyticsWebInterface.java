/*
 * Lets JavaScript in a page log analytics events and set user properties by forwarding each call
 * to the app's Firebase Analytics instance; WebViewActivity registers an instance under NAME, and
 * logEvent converts the page's JSON parameter string into a Bundle through bundleFromJson.
 */
package com.lordalin.es.miwifi.activities.webview;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.lordalin.es.miwifi.MyWifiApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsWebInterface {

    /**
     * Name under which page scripts reach this object, as in AnalyticsWebInterface.logEvent(name,
     * params).
     */
    public static final String NAME = "AnalyticsWebInterface";

    @JavascriptInterface
    public void logEvent(String name, String params) {
        MyWifiApplication.getFirebaseAnalytics().logEvent(name, bundleFromJson(params));
    }

    @JavascriptInterface
    public void setUserProperty(String key, String value) {
        MyWifiApplication.getFirebaseAnalytics().setUserProperty(key, value);
    }

    private Bundle bundleFromJson(String bundleJSON) {
        Bundle bundle = new Bundle();

        if(!"".equals(bundleJSON)) {
            try {
                // Expects an array of single-key objects: [{"screen":"home"},{"count":3}] gives
                // putString("screen","home") and putInt("count",3); only the first key of each
                // object is read, and values of other types such as booleans or nested objects are
                // dropped.
                JSONArray json = new JSONArray(bundleJSON);
                String key;
                Object value;
                JSONObject jsonObject;
                for (int i = 0; i < json.length(); i++) {
                    jsonObject = json.getJSONObject(i);
                    key = jsonObject.keys().next();
                    value = jsonObject.get(key);

                    if (value instanceof String)
                        bundle.putString(key, (String)value);
                    else if (value instanceof Integer)
                        bundle.putInt(key, (int)value);
                    else if (value instanceof Double)
                        bundle.putDouble(key, (double)value);
                }
            }
            catch (JSONException jsonEx) {
                // Malformed input discards any entries already copied and returns an empty Bundle,
                // just as an empty string does.
                return new Bundle();
            }
        }
        return bundle;
    }
}
