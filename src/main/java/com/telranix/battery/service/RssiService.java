/*
 * While a client is bound, reads the connected device's signal strength every three seconds
 * through the BLE library. A weak reading or a failed read is treated as the device being lost.
 * Each loss sends a local ACTION_RSSI_MISS broadcast, but a system notification is posted only
 * while the static counter is below one, so one notification stands until the counter is reset.
 */
package com.telranix.battery.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.utils.L;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;

/**
 * 防丢服务：绑定期间定时读取设备信号强度，信号过弱或读取失败时报警
 */
public class RssiService extends Service {
    /**
     * Static, so it outlives the service. The out-of-range post raises it; the notification tap
     * and switching anti-lost off reset it.
     */
    public static int notificationCount = 0;
    /**
     * A signal weaker than this many dBm counts as out of range.
     */
    public static final int RSSI_THRESHOLD = -90;
    /**
     * Milliseconds between reads, so 3000 means one read every three seconds.
     */
    private static final int RSSI_READ_INTERVAL = 3000;

    private final RssiBinder binder = new RssiBinder();
    /**
     * Created with the service on the main thread, so the polling runnable and its posts run
     * there.
     */
    private Handler handler = new Handler();

    public class RssiBinder extends Binder {
        public RssiService getService() {
            return RssiService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The first read comes one interval after binding, not at once.
        handler.postDelayed(readRssi, RSSI_READ_INTERVAL);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Removing the pending post ends the loop, because the runnable otherwise reschedules
        // itself indefinitely.
        handler.removeCallbacks(readRssi);
        return super.onUnbind(intent);
    }

    private Runnable readRssi = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before anything else keeps the loop running even on turns where no read
            // is made.
            handler.postDelayed(readRssi, RSSI_READ_INTERVAL);
            // While the connection flag is false no read is made, so this loop raises no alarm for
            // a disconnected device.
            if (BLEConstants.BLE_CONNECTION_STATUS) {
                ViseBluetooth.getInstance().readRemoteRssi(rssiCallback);
            }
        }
    };

    private IBleCallback<Integer> rssiCallback = new IBleCallback<Integer>() {
        @Override
        public void onSuccess(Integer rssi, int type) {
            L.e("rssi", rssi + "");
            // For example, -95 dBm is below -90 and counts as a miss, while -80 does not.
            if (rssi < RSSI_THRESHOLD) {
                rssiMiss();
            }
        }

        @Override
        public void onFailure(BleException e) {
            rssiMiss();
        }
    };

    private void rssiMiss() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BLEConstants.ACTION_RSSI_MISS));
        // The broadcast above goes out on every miss, and only the notification is limited.
        if (notificationCount < 1) {
            Intent clickIntent = new Intent(BLEConstants.ACTION_NOTIFICATION_CLICK);
            clickIntent.putExtra(Constants.NOTIFICATION_KEY, Constants.KEY_RSSI);
            // The request code equals the notification ID, which keeps this PendingIntent apart
            // from those built with other request codes.
            PendingIntent pi = PendingIntent.getBroadcast(this, BLEConstants.RSSI_MISS_NOTIFICATION_ID, clickIntent, 0);

            @SuppressWarnings("deprecation")
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(getString(R.string.looker_tips));
            builder.setContentText(getString(R.string.rssi_miss_tips));
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentIntent(pi);
            builder.setAutoCancel(true);
            // DEFAULT_ALL adds the default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(BLEConstants.RSSI_MISS_NOTIFICATION_ID, builder.build());
            notificationCount++;
        }
    }
}
