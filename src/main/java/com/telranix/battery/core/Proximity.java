/*
 * Reads and writes the tracking, finding and silent-mode switches as string properties through the
 * AppContext singleton, and sets a first-run marker. Each setter hands setProperties a one-entry
 * Properties, and each getter calls getProperty with the same key, so values are kept as the
 * strings given.
 */
package com.telranix.battery.core;

import com.telranix.battery.AppContext;
import com.telranix.battery.bean.Constants;

import java.util.Properties;

/**
 * 防丢器功能设置
 * 用户持久化
 */
public class Proximity {
    /**
     * 追踪功能开关
     */
    public static void setProximitySwitchCraft(final String switchCraft) {
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.PROXIMITY_SWITCHCRAFT, switchCraft);
            }
        });
    }

    public static String getProximitySwitchCraft() {
        return  AppContext.getInstance().getProperty(Constants.PROXIMITY_SWITCHCRAFT);
    }

    /**
     * 搜索功能开关
     */
    public static void setProximitySwitchFind(final String switchFind) {
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.PROXIMITY_SWITCHFIND, switchFind);
            }
        });
    }

    public static String getProximitySwitchFind() {
        return  AppContext.getInstance().getProperty(Constants.PROXIMITY_SWITCHFIND);
    }

    /**
     * 无声模式
     */
    public static  void setSilentMode(final String silentMode) {
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.DEVICE_SILENTMODE, silentMode);
            }
        });
    }
    public static String getSilentMode() {
       return  AppContext.getInstance().getProperty(Constants.DEVICE_SILENTMODE);
    }


    /**
     * 设置启动标记
     */
    public static void setRunCount() {
        // Writes the fixed value "1" under APP_ISFIRSTRUN, so repeated calls leave the same value
        // rather than counting runs.
        AppContext.getInstance().setProperties(new Properties() {
            {
                setProperty(Constants.APP_ISFIRSTRUN, "1");
            }
        });
    }
}
