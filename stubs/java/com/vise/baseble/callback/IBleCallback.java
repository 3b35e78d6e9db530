package com.vise.baseble.callback;

import com.vise.baseble.exception.BleException;

/**
 * Result of one Bluetooth operation, delivered on the main thread.
 */
public interface IBleCallback<T> {
    void onSuccess(T t, int type);

    void onFailure(BleException exception);
}
