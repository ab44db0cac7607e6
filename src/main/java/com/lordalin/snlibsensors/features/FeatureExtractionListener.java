package com.lordalin.snlibsensors.features;

/**
 * Told each time the features are sampled again, with the new values in Feature order.
 */
public interface FeatureExtractionListener {
    void onFeaturesUpdated(float[] features);
}
