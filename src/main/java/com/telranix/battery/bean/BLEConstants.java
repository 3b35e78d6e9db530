/*
 * Process-wide BLE state and message texts shared through static fields. Mutable flags record the
 * connection, the discovered service, characteristic and descriptor, and write progress, alongside
 * the current characteristic and device. Nothing here synchronizes them, so every reader and
 * writer sees a single copy. Fixed UUIDs identify the GATT service and characteristics, action
 * strings name broadcasts, and the MESS_ and RESULT_ strings hold message texts.
 */
package com.telranix.battery.bean;

import android.bluetooth.BluetoothGattCharacteristic;

import com.vise.baseble.model.BluetoothLeDevice;

import java.util.UUID;

public class BLEConstants {
    /**
     * BLUETOOTH CONNECTION STATUS
     */
    public static boolean BLE_CONNECTION_STATUS = false;

    /**
     * Both start null and must be checked before use.
     */
    public static BluetoothGattCharacteristic characteristic = null;

    public static BluetoothLeDevice bluetoothLeDevice = null;
    /**
     * Service UUID
     */
    public static final String RX_SERVICE_UUID_STR = "0000fff0-0000-1000-8000-00805f9b34fb";

    /**
     * Characterize the UUID and receives the data
     */
    public static final String RX_CHAR_UUID_STR = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * Characterize the UUID V3 and Send data
     */
    public static final String TX_CHAR_UUID_STR = "0000fff4-0000-1000-8000-00805f9b34fb";

    /**
     * CCCD
     */
    public static final String CCCD_STR = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Parsed once at class initialization; a malformed string would make the class fail to load.
     */
    public static final UUID RX_SERVICE_UUID = UUID.fromString(RX_SERVICE_UUID_STR);
    public static final UUID RX_CHAR_UUID = UUID.fromString(RX_CHAR_UUID_STR);
    public static final UUID TX_CHAR_UUID = UUID.fromString(TX_CHAR_UUID_STR);
    public static final UUID CCCD = UUID.fromString(CCCD_STR);


    /**
     * All four start false and are plain static fields, so they persist across activities until
     * something resets them.
     */
    public static boolean HAS_SERVICE_UUID = false;
    /**
     * Characterize the UUID and receives the data
     */
    public static boolean HAS_CHAR_UUID = false;
    /**
     * Characterize the UUID and send waiting for reply
     */
    public static boolean HAS_CCCD = false;

    public static boolean HAS_TX_CHAR_UUID = false;

    /**
     * Each action carries the app package prefix, keeping it distinct from other apps' broadcasts.
     */
    public static final String ACTION_GATT_CONNECTED = "com.telranix.battery.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.telranix.battery.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.telranix.battery.ACTION_NOTIFITY_CLICK";
    public static final String ACTION_RSSI_MISS = "com.telranix.battery.ACTION_RSSI_MISS";

    /**
     * These are non-final, so any code can change them at runtime for all later readers.
     */
    public static int TIME_OUT_SCAN = 10000;//Connect the device by scanning
    public static int TIME_OUT_OPERATION = 5000;//Operation timeout
    public static int MAXLENGTH = 19;
    public static int REQUEST_ENABLE_BLUETOOTH = 9001;

    /**
     * The trailing space in values such as "time ", "Alarm " and "Re " is part of the string and
     * must be kept when matching or building messages.
     */
    public static String MESS_TIME = "time ";
    public static String MESS_GET_ALARM = "Get_alarm";
    public static String MESS_ALARM_TIME = "Alarm ";
    public static String MESS_ALARM_SEND_OK = "Alarm Send OK";
    public static String MESS_ALARM = "alarm ";
    public static String MESS_ALARM_CANCEL = "alarm_C ";
    public static String RESULT_ALARM_CANCEL = "alarm Cancel";
    public static String MESS_ALARM_ERASE_ALARM = "Erase Alarm";
    public static String MESS_MESS = "Mess ";
    public static String MESS_CALLING = "Calling";
    public static String MESS_CALLED = "Called";
    public static String MESS_UNCALL = "Called uncall ";
    public static String MESS_WEATHER_SUNSHINE = "Sunshine";
    public static String MESS_WEATHER_RAINING = "Raining";
    public static String MESS_WEATHER_SNOWING = "Snowing";
    public static String MESS_WEATHER_CLOUDY = "Cloudy";
    public static String MESS_PROXIMITY_ON = "Proximity_on";
    public static String MESS_PROXIMITY_OFF = "Proximity_off";
    public static String MESS_PROXIMITY_ALERT = "Alert";
    public static String MESS_PROXIMITY_ALERT_OFF = "Alert off";
    public static String MESS_PROXIMITY_FIND = "Find_me";
    public static String MESS_PROXIMITY_FIND_OFF = "Find_me off";
    public static String MESS_CHANGE_UI_ON = "Change UI on";
    public static String MESS_CHANGE_UI_OFF = "Change UI off";
    public static String MESS_CHENGE_SCREEN_DIRECTION_ON = "Change EPD on";
    public static String MESS_CHENGE_SCREEN_DIRECTION_OFF = "Change EPD off";
    public static String MESS_MAIN_SCREEN_TIME_MODE = "Time_Mode";
    public static String MESS_MAIN_SCREEN_BATT_MODE = "Batt_Mode";
    public static String MESS_MAIN_SCREEN_IMAGE_MODE = "Image_Mode";
    public static String MESS_PIC_ON = "EPD_Pic_on";
    public static String MESS_PIC_START = "EPD_start";
    public static String MESS_PIC_END = "EPD_end";
    public static String MESS_PIC_OFF = "EPD_Pic_off";
    public static String MESS_RENAME = "Re ";
    public static String MESS_CLEAR = "Erase all";
    public static String MESS_BATT_LEVEL = "Batt ";
    public static String MESS_SILENT_MODE_ON = "Silent_Mode_on";
    public static String MESS_SILENT_MODE_OFF = "Silent_Mode_off";
    public static String RESULT_PACKAGE_SEND = "Rev_is_OK";
    public static String RESILT_DEVICE_INFO = "Info";

    /**
     * isFinish and hasResult start true and isWrite false; BaseActivity's BLE callback sets
     * isWrite back to false 2000 ms after each result.
     */
    public static boolean isFinish = true;
    public static boolean hasResult = true;
    public static boolean isWrite = false;

    /**
     * Distinct ids let both notifications be shown at once; posting again with the same id
     * replaces the earlier one.
     */
    public static final int BATTERY_LEVEL_NOTIFICATION_ID = 1;
    public static final int RSSI_MISS_NOTIFICATION_ID = 2;
    public static boolean isOldDevice = false;
    public static boolean isHM = false;
}
