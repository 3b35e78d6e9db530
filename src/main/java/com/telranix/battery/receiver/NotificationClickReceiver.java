/*
 * Handles a tap on one of the app's alert notifications. The NOTIFICATION_KEY extra says which
 * kind was tapped, and the matching static counter is reset so that kind may be posted again. The
 * main screen is then brought forward.
 */
package com.telranix.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telranix.battery.bean.Constants;
import com.telranix.battery.service.RssiService;
import com.telranix.battery.ui.activity.MainActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 通知点击：重新允许该类通知，并把主界面带到前台
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String notificationClass = intent.getStringExtra(Constants.NOTIFICATION_KEY);
        // A missing or unknown key resets neither counter but still opens the main screen.
        if (StringUtils.equals(notificationClass, Constants.KEY_LEVEL)) {
            MainActivity.notificationCount = 0;
        } else if (StringUtils.equals(notificationClass, Constants.KEY_RSSI)) {
            RssiService.notificationCount = 0;
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context, and
        // REORDER_TO_FRONT raises an existing MainActivity instead of stacking a new one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(mainIntent);
    }
}
