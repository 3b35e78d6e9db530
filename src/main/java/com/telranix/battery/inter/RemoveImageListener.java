package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 移除图片的点击事件
 * </pre>
 */

public interface RemoveImageListener {
    /**
     * position is the list index of the image to remove.
     */
    void onClick(int position);
}
