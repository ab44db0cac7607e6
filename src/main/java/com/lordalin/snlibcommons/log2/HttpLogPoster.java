/*
 * Serializes a batch of log messages into one JSON array and posts it to a store URL read from the
 * library's shared preferences. The username and password fields are passed through to HTTPComms
 * unchanged.
 */
package com.lordalin.snlibcommons.log2;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalin.snlibcommons.HTTPComms;
import com.lordalin.snlibcommons.SNLog;
import com.lordalin.snlibcommons.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpLogPoster {
	String username, password;

	boolean post(Context context, List<LogMessage> messages) {
		boolean success = false;
		try {
			String postData = buildPostData(messages);
			SharedPreferences pref = Util.getLibSharedPreferences(context);
			String url = pref.getString("url_store", "https://collector.example/store");
			SNLog.d("HttpPoster", "store endpoint: " + url);
			// Reports success only when a response object comes back; a null response or any
			// exception, including a malformed message, yields false.
			JSONObject response = HTTPComms.callServerAndProcessOptions(context, url, postData, username, password, null);
			if (response != null) {
				success = true;
			}
		} catch (Exception e) {
			SNLog.e("HttpPoster", "Error in getPostData", e);
		}
		return success;
	}

	private String buildPostData(List<LogMessage> messages) throws JSONException {
		if (Logger.debug) {
			SNLog.d("HttpPoster", "uploading " + messages.size() + " messages");
		}
		JSONArray jsonMessages = new JSONArray();
		for (LogMessage lm : messages) {
			// Each message's data must parse as a JSON object string; one bad entry throws and
			// fails the whole batch.
			jsonMessages.put(new JSONObject(lm.data));
		}
		String data = jsonMessages.toString();
		if (Logger.debug) {
			SNLog.v("HttpPoster", "data to send (n=" + messages.size() + "): '" + data + "'");
		}
		return data;
	}
}
