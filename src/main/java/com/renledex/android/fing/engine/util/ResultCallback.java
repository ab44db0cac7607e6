package com.renledex.android.fing.engine.util;

/**
 * Receives the outcome of an asynchronous engine call.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
}
