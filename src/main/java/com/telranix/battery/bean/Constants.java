/*
 * Static holder for app-wide values: references to three services, preference keys, permission
 * names, activity request codes and alarm repeat kinds.
 */
package com.telranix.battery.bean;

import com.telranix.battery.service.RssiService;
import com.telranix.battery.service.SMSAndCallService;
import com.telranix.battery.service.TimeService;

/**
 * app常用key
 */
public class Constants {

    /**
     * Null until assigned; readers must check for null, and the static reference keeps the service
     * object reachable after use.
     */
    public static TimeService mTimeService = null;
    public static SMSAndCallService mService = null;
    public static RssiService mRssiService = null;

    /**
     * Switch states are kept as the strings "0" and "1", not booleans, so comparisons must use
     * equals.
     */
    public static final String OFF = "0";
    public static final String ON = "1";
    public static final String APP_ISFIRSTRUN = "app.isfirstrun";
    public final static String NOTIFICATION_KEY="notification_class";
    public final static String KEY_LEVEL="level";
    public final static String KEY_RSSI="rssi";


    /* perssion */
    public static final String PERMISSION_RECEIVE_MMS = "android.permission.RECEIVE_MMS";
    /**
     * Each value is the platform's own permission name, matching the android.Manifest.permission
     * constant of the same meaning.
     */
    public static final String PERMISSION_RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    public static final String PERMISSION_RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
    public static final String PERMISSION_READ_SMS = "android.permission.READ_SMS";
    public static final String PERMISSION_READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_SD = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    /* UsersControl */
    public static final String USER_NICKNAME = "user.nickname";
    public static final String USER_SEX = "user.sex";
    public static final String USER_BIRTHDAY = "user.birthday";
    public static final String USER_EMAIL = "user.email";
    /**
     * Sex is stored as "0" or "1", the same strings as OFF and ON.
     */
    public static final String USER_SEX_MAN = "0";
    public static final String USER_SEX_WOMAN = "1";

    /* proximity */
    public static final String PROXIMITY_SWITCHCRAFT = "proximity.switchcraft";
    public static final String PROXIMITY_SWITCHFIND = "proximity.switchfind";

    /* mode image finals*/
    public static final int ADDALARMREQUEST = 9002;
    /**
     * The distinct codes 9002 and 9001 let onActivityResult tell the two results apart.
     */
    public static final int ALARMMODEREQUEST = 9001;

    /* device */
    public static final String DEVICE_NAME = "device.name";
    /**
     * Keys share the "device." prefix.
     */
    public static final String DEVICE_MAC_ADDRESS = "device.macaddress";
    public static final String DEVICE_UI = "device.ui";
    public static final String DEVICE_SCREENDIRECTION = "device.screenDirection";
    public static final String DEVICE_SCREEN_DISPLAY = "device.screenDisplay";
    public static final String DEVICE_SILENTMODE = "device.silentmode";

    /* service */
    public static final String SMS_SERVICE_NAME = "com.telranix.battery.service.SMSAndCallService";

    /* alarm */
    public static final int ALARM_ONLY_ONE = 1;
    /**
     * Four repeat kinds numbered 1 to 4; 0 matches none of them.
     */
    public static final int ALARM_EVETY_DAY = 2;
    public static final int ALARM_WEEK = 3;
    public static final int ALARM_MONTH = 4;
}
