package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 重复接口全局方法
 * </pre>
 */

public interface SelectRepeatListener {
    /**
     * type is the chosen alarm type; repeat is its weekday (1 for Sunday) or day of the month, and 0
     * for the other types.
     */
    void setRepeat(int type,int repeat);
}
