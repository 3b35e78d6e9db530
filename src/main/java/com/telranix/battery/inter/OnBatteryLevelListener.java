/*
 * Callback that receives a battery level as an int value.
 */
package com.telranix.battery.inter;

public interface OnBatteryLevelListener {
    void getBatteryLevel(int level);
}
