package com.telranix.battery.base;

/**
 * 绑定页面的基类
 */
public abstract class BaseBindActivity extends BaseActivity {
}
