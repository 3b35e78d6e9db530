package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 对话框确认的监听
 * </pre>
 */

public interface OnDialogConfirmListener {
    /**
     * 执行什么操作
     */
    void OnClick();
}
