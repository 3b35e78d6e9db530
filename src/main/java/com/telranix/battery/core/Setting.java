/*
 * Reads and writes three screen settings through the AppContext singleton: style color, screen
 * direction and display mode. Each is a string property under its own key, and each setter hands
 * setProperties a one-entry Properties.
 */
package com.telranix.battery.core;

import com.telranix.battery.AppContext;
import com.telranix.battery.bean.Constants;

import java.util.Properties;

/**
 * 控制设置
 */
public class Setting {
    /**
     * 主页面显示风格
     *
     * @param uiMode
     */
    public static void setColor(final String uiMode) {
        // ScanConnectDevices resets this value, along with the screen direction, to Constants.OFF
        // on each disconnect.
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.DEVICE_UI, uiMode);
            }
        });
    }

    public static String getColor() {
        return AppContext.getInstance().getProperty(Constants.DEVICE_UI);
    }

    /**
     * 主页面屏幕显示方向
     *
     * @param screenDirection
     */
    public static void setScreenDirection(final String screenDirection) {
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.DEVICE_SCREENDIRECTION, screenDirection);
            }
        });
    }

    public static String getScreenDirection() {
        return AppContext.getInstance().getProperty(Constants.DEVICE_SCREENDIRECTION);
    }

    /**
     * 屏幕显示模式
     *
     * @param screenDisplay
     */
    public static void setScreenDisplay(final String screenDisplay) {
        // DisplayPopupwindow passes in the tapped display_list label, so the stored value is the
        // label text, not a position or a BLE command.
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.DEVICE_SCREEN_DISPLAY, screenDisplay);
            }
        });
    }

    public static String getScreenDisplay() {
        return AppContext.getInstance().getProperty(Constants.DEVICE_SCREEN_DISPLAY);
    }

}
