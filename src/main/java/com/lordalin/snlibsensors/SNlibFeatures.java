package com.lordalin.snlibsensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lordalin.snlibcommons.Util;
import com.lordalin.snlibsensors.features.FeatureExtractionManager;
import com.lordalin.snlibsensors.features.FeatureExtractionManager.Feature;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * The library's view of the features: it samples them again on the given looper when the screen
 * or the charger changes, and hands them out in a model's column order.
 */
public class SNlibFeatures {
    private final Context context;
    private final Handler handler;
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FeatureExtractionManager.extract(context);
        }
    };

    public SNlibFeatures(Context context, Looper looper) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
    }

    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.changeReceiver, filter, null, this.handler, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            this.context.registerReceiver(this.changeReceiver, filter, null, this.handler);
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                FeatureExtractionManager.extract(SNlibFeatures.this.context);
            }
        });
    }

    public void stop(Context context) {
        this.context.unregisterReceiver(this.changeReceiver);
    }

    /** The latest values of the given features, in that order. */
    public float[] getPredictionFeatures(Feature[] features) throws IOException {
        if (features == null) {
            throw new IOException("No feature list for the model");
        }
        float[] all = FeatureExtractionManager.getValues();
        float[] result = new float[features.length];
        for (int i = 0; i < features.length; i++) {
            result[i] = all[features[i].ordinal()];
        }
        return result;
    }

    /** The latest values in the order of the features file of the named model in app_models. */
    public float[] getPredictionFeatures(Context context, String modelName) throws IOException {
        File featuresFile = new File(new File(Util.getDirectory(context, "models"), modelName), "features.txt");
        return getPredictionFeatures(FeatureExtractionManager.getFeaturesFromFile(featuresFile));
    }

    public float[] getFeatures() {
        return FeatureExtractionManager.getValues();
    }

    public HashMap<String, String> getNonNumericFeatures() {
        return FeatureExtractionManager.getNonNumericValues();
    }

    /** Counts an opened (1) or dismissed (any other value) notification, then samples again. */
    public void onGroundTruthObserved(int groundTruth) {
        SharedPreferences history = this.context.getSharedPreferences("snlib_features", Context.MODE_PRIVATE);
        String key = groundTruth == 1 ? "notifications_opened" : "notifications_dismissed";
        history.edit().putInt(key, history.getInt(key, 0) + 1).apply();
        FeatureExtractionManager.extract(this.context);
    }
}
