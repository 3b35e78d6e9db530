package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 发包
 * </pre>
 */

public interface SendPackageListener {
    //开启发包
    void start();
    //停止发包
    void stop();
}
