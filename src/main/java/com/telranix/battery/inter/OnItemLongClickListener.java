package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : item的长按事件
 * </pre>
 */

public interface OnItemLongClickListener {
    /**
     * position is the index of the long-pressed item in its list.
     */
    void onItemLongClick(int position);
}
