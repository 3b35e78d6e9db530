package com.vise.baseble.exception;

/**
 * A failed Bluetooth operation.
 */
public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }
}
