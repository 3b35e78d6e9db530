package com.telranix.battery.inter;

/**
 * <pre>
 *     desc   : 所有activity，fragment均要实现这个接口
 * </pre>
 */

public interface BaseViewInterface {
    //初始化控件
    void initView();
    //初始化数据
    void initData();
}
