package com.vise.baseble.common;

/**
 * Connection state of ViseBluetooth.
 */
public enum State {
    CONNECT_PROCESS,
    CONNECT_SUCCESS,
    CONNECT_FAILURE,
    CONNECT_TIMEOUT,
    DISCONNECT
}
