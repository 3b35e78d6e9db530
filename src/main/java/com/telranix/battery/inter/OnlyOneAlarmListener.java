package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 仅有一个闹钟的移除方式
 *     extends: removeAlarm 删除一个闹钟的方式
 * </pre>
 */

public interface OnlyOneAlarmListener {
    /**
     * position is the list index of the alarm to remove.
     */
    void removeAlarm(int position);
}
