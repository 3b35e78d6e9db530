package com.telranix.battery.inter;

/**
 * No method takes arguments, so implementers keep any needed connection state.
 */
public interface BLEConnectListener {
    void onFailure();//断开连接

    void onSuccess();//发送数据包

    void onTimeOut();//连接失败
}
