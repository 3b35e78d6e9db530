package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 重复接口全局方法
 * </pre>
 */

public interface SelectRepeatListener {
    /**
     * repeat is the chosen repeat value; pos is the item it applies to.
     */
    void setRepeat(int repeat,int pos);
}
