package com.telranix.battery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.core.ScanConnectDevices;
import com.telranix.battery.device.BatteryCase;
import com.telranix.battery.greendao.DBManager;
import com.telranix.battery.greendao.utils.AlarmHelper;
import com.telranix.battery.greendao.utils.ModeImgHelper;
import com.telranix.battery.service.RssiService;
import com.telranix.battery.service.SMSAndCallService;
import com.telranix.battery.service.TimeService;
import com.telranix.battery.ui.activity.BindActivity;
import com.telranix.battery.ui.activity.MainActivity;
import com.vise.baseble.ViseBluetooth;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the app's process-wide state back to a fresh start, the permissions granted, a
 * battery case stand-in to be found, and waiting for Bluetooth work done on other threads.
 */
public abstract class CaseSupport {
    protected static final String CASE_ADDRESS = "00:11:22:33:44:55";
    protected BatteryCase batteryCase;

    @Before
    public void freshProcess() throws Exception {
        BLEConstants.BLE_CONNECTION_STATUS = false;
        BLEConstants.HAS_SERVICE_UUID = false;
        BLEConstants.HAS_CHAR_UUID = false;
        BLEConstants.HAS_TX_CHAR_UUID = false;
        BLEConstants.characteristic = null;
        BLEConstants.bluetoothLeDevice = null;
        BLEConstants.isFinish = true;
        BLEConstants.isHM = false;
        Constants.mService = null;
        Constants.mTimeService = null;
        Constants.mRssiService = null;
        MainActivity.notificationCount = 0;
        RssiService.notificationCount = 0;
        for (Class<?> singleton : new Class<?>[]{ViseBluetooth.class, DBManager.class, AlarmHelper.class, ModeImgHelper.class, AppManager.class,
                LocalBroadcastManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // ButterKnife's click debounce is re-enabled by a post that a previous test's looper dropped.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        batteryCase = new BatteryCase(CASE_ADDRESS, "BatteryCase", 80).install();
    }

    protected static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE);
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        idle();
        return controller.get();
    }

    /**
     * Recreates the screen, as turning the phone does, and returns the fragment under tag then.
     */
    protected static Fragment afterRecreate(ActivityController<?> controller, String tag) {
        controller.recreate();
        idle();
        return controller.get().getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The main screen with every permission granted and its services ready to bind.
     */
    protected static MainActivity startMain() {
        grantAll();
        provideService(TimeService.class);
        provideService(SMSAndCallService.class);
        return start(MainActivity.class);
    }

    /**
     * The main screen as startMain gives it, connected to the case through the app's own
     * reconnect path.
     */
    protected MainActivity startConnected() throws Exception {
        final MainActivity main = startMain();
        new ScanConnectDevices(main).connectForMac(CASE_ADDRESS, null);
        // Connected once the clock and the alarm request are out and the case's Batt has come in.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return batteryCase.getClock() != null && batteryCase.getReceived().contains(BLEConstants.MESS_GET_ALARM)
                        && ((TextView) main.findViewById(R.id.mainTabLevelTv)).getText().toString().endsWith("%");
            }
        });
        return main;
    }

    /**
     * Robolectric binds no real service by itself: hand bindService the app's own service, made
     * and bound as Android would on the app's bind.
     */
    @SuppressWarnings("unchecked")
    protected static void provideService(Class<?> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, serviceClass);
        IBinder binder = Robolectric.buildService((Class<Service>) serviceClass, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, serviceClass), binder);
    }

    /**
     * Opens the bind screen from the main screen, lets the scan run and taps the case found.
     */
    protected BindActivity bindThroughScreen(MainActivity main) throws Exception {
        main.rightImgBtn.performClick();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleFor(4000);
        ListView devices = (ListView) bind.findViewById(R.id.bind_devices_lv);
        devices.performItemClick(devices, 0, 0);
        waitForReceived(BLEConstants.MESS_GET_ALARM);
        return bind;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main thread until condition holds; Bluetooth writes happen on their own threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(5);
        }
    }

    protected void waitForReceived(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return batteryCase.getReceived().contains(message);
            }
        });
    }

    protected static void assertToast(int stringId) {
        assertEquals(RuntimeEnvironment.getApplication().getString(stringId), ShadowToast.getTextOfLatestToast());
    }
}
