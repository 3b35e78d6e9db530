package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : item的点击事件
 * </pre>
 */

public interface OnItemClickListener {
    /**
     * position is the index of the clicked item in its list.
     */
    void onItemClick(int position);
}
