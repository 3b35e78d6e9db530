/*
 * Builds a slash-separated user-agent: fixed prefix, app version, platform, OS release, device
 * model, app id.
 */
package com.telranix.battery.api;

import android.os.Build;

import com.telranix.battery.AppContext;

public class ApiClientHelper {

    public static String getUserAgent(AppContext appContext) {
        StringBuilder ua = new StringBuilder("OSChina.NET");
        // Name and code are joined by an underscore: 1.0 and 3 give /1.0_3.
        ua.append('/' + appContext.getPackageInfo().versionName + '_' + appContext.getPackageInfo().versionCode);//app版本信息
        ua.append("/Android");//手机系统平台
        ua.append("/" + Build.VERSION.RELEASE);//手机系统版本
        ua.append("/" + Build.MODEL);//手机型号
        ua.append("/" + appContext.getAppId());//客户端唯一标识
        return ua.toString();
    }
}
