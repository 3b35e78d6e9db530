package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 设置获取生日截止日期
 * </pre>
 */

public interface SetBirthDayCallBack {
    /**
     * The date arrives as a String; its format is set by the caller.
     */
    void setBirthDay(String date);
}
