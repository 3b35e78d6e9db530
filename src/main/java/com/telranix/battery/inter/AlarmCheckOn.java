package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 闹钟模式的开关
 *     function : setAlarmOn：闹钟开关
 * </pre>
 */

public interface AlarmCheckOn {
    /**
     * Passes the item's list position and the switch's new on/off state.
     */
    void setAlarmOn(int position, boolean isOn);
}
