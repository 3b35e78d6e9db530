/*
 * Checks the app's background work against the simulated case: anti-lost alerts driven by signal
 * strength, forwarding of SMS and phone-call broadcasts, and sending the clock after a time
 * change. The case's message record is the evidence: count tallies exact copies of one message,
 * and clockWrites counts those starting with MESS_TIME. Looper time is moved on with idleFor.
 * Where a test checks that something did not happen, Thread.sleep followed by idle gives late
 * writes time to land first.
 */
package com.telranix.battery.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.telranix.battery.CaseSupport;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.service.RssiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends CaseSupport {

    private int count(String message) {
        return Collections.frequency(batteryCase.getReceived(), message);
    }

    @Test
    public void antiLostAlertsOnWeakSignalOnceAndStopsWhenOff() throws Exception {
        MainActivity main = startConnected();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        provideService(RssiService.class);
        main.antiLostBtn.performClick();
        waitForReceived(BLEConstants.MESS_PROXIMITY_ON);
        // Turning anti-lost on sets the shared Constants.mRssiService, and turning it off clears
        // it again.
        assertNotNull(Constants.mRssiService);

        // At the threshold the case still counts as near.
        batteryCase.setRssi(RssiService.RSSI_THRESHOLD);
        idleFor(3000);
        // The short sleep and idle let any late write land before asserting that none of them was
        // an alert.
        Thread.sleep(50);
        idle();
        assertEquals(0, count(BLEConstants.MESS_PROXIMITY_ALERT));

        // One dBm below the threshold counts as far, so the next 3000 ms bring an alert and one
        // notification.
        batteryCase.setRssi(RssiService.RSSI_THRESHOLD - 1);
        idleFor(3000);
        waitForReceived(BLEConstants.MESS_PROXIMITY_ALERT);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        manager.cancelAll();
        idleFor(3000);
        Thread.sleep(50);
        idle();
        // A weak signal keeps alerting the case, now twice, but the cancelled notification is not
        // posted again.
        assertEquals(2, count(BLEConstants.MESS_PROXIMITY_ALERT));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Counts are taken before switching off, because the record also holds the earlier
        // messages.
        final int proximityOff = count(BLEConstants.MESS_PROXIMITY_OFF);
        final int alertOff = count(BLEConstants.MESS_PROXIMITY_ALERT_OFF);
        main.antiLostBtn.performClick();
        assertNull(Constants.mRssiService);
        // Switching off clears the service and resets notificationCount at once, before the off
        // messages reach the case.
        assertEquals(0, RssiService.notificationCount);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(BLEConstants.MESS_PROXIMITY_OFF) == proximityOff + 1;
            }
        });
        // When PROXIMITY_OFF has arrived, ALERT_OFF has not; it comes only after a further 1000 ms
        // of looper time.
        assertEquals(alertOff, count(BLEConstants.MESS_PROXIMITY_ALERT_OFF));
        idleFor(1000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(BLEConstants.MESS_PROXIMITY_ALERT_OFF) == alertOff + 1;
            }
        });
    }

    @Test
    public void smsAndCallsAreForwarded() throws Exception {
        MainActivity main = startConnected();
        assertNotNull(Constants.mService);
        main.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        // An SMS broadcast, even one without extras, is forwarded as MESS_MESS with "1" appended.
        waitForReceived(BLEConstants.MESS_MESS + 1);

        phoneState(main, TelephonyManager.EXTRA_STATE_RINGING);
        waitForReceived(BLEConstants.MESS_CALLING);
        phoneState(main, TelephonyManager.EXTRA_STATE_IDLE);
        // Ringing and then idle, with no answer, sends MESS_CALLING and then MESS_UNCALL with "1"
        // appended.
        waitForReceived(BLEConstants.MESS_UNCALL + 1);

        phoneState(main, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(main, TelephonyManager.EXTRA_STATE_OFFHOOK);
        waitForReceived(BLEConstants.MESS_CALLED);
        phoneState(main, TelephonyManager.EXTRA_STATE_IDLE);
        Thread.sleep(50);
        idle();
        // An answered call sends MESS_CALLED, and hanging up after it sends no MESS_UNCALL with
        // "2" appended.
        assertFalse(batteryCase.getReceived().contains(BLEConstants.MESS_UNCALL + 2));

        // A main screen opened after this one is destroyed binds the services again.
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.setUnbindServiceCallsOnServiceDisconnected(false);
        main.onDestroy();
        startConnected();
        assertEquals(2, application.getBoundServiceConnections().size());
    }

    private static void phoneState(Context context, String state) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void timeChangeSendsTheClock() throws Exception {
        MainActivity main = startConnected();
        final int clockWrites = clockWrites();
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clockWrites() == clockWrites + 1;
            }
        });
        // The case stores the text after MESS_TIME, which must be three two-digit groups, e.g. "12
        // 05 09".
        assertTrue(batteryCase.getClock().matches("\\d\\d \\d\\d \\d\\d"));
    }

    private int clockWrites() {
        int writes = 0;
        for (String message : batteryCase.getReceived()) {
            if (message.startsWith(BLEConstants.MESS_TIME)) {
                writes++;
            }
        }
        return writes;
    }
}
