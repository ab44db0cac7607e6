package com.lordalin.snlibclassifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import biz.k11i.xgboost.Predictor;
import biz.k11i.xgboost.util.FVec;

/**
 * Scores a feature vector with an XGBoost binary:logistic model file. Loaded models are kept by
 * path and modification time, so a replaced file is read again.
 */
public class XGBoostClassifier {
    private static final Map<String, Predictor> predictors = new HashMap<>();

    public XGBoostClassifier() {
    }

    /** The model's probability of the positive class for features; a 0 is a value, not missing. */
    public double classify(float[] features, File modelFile) throws IOException {
        if (modelFile == null || !modelFile.isFile()) {
            throw new IOException("No model file: " + modelFile);
        }
        Predictor predictor = getPredictor(modelFile);
        double[] prediction = predictor.predict(FVec.Transformer.fromArray(features, false));
        if (prediction.length == 0) {
            throw new IOException("The model in " + modelFile + " gave no prediction");
        }
        return prediction[0];
    }

    private static Predictor getPredictor(File modelFile) throws IOException {
        String key = modelFile.getAbsolutePath() + "@" + modelFile.lastModified() + "/" + modelFile.length();
        synchronized (predictors) {
            Predictor predictor = predictors.get(key);
            if (predictor == null) {
                try (InputStream in = new FileInputStream(modelFile)) {
                    predictor = new Predictor(in);
                } catch (RuntimeException e) {
                    throw new IOException("Unreadable model " + modelFile, e);
                }
                predictors.put(key, predictor);
            }
            return predictor;
        }
    }
}
