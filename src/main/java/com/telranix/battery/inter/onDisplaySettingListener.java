package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 显示设置接口
 * </pre>
 */

public interface onDisplaySettingListener {
    /**
     * The setting arrives as a single String; its format is set by the caller.
     */
    void setDisplay(String str);
}
