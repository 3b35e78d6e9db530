/*
 * Exercises the Bluetooth link between the app and the connected case object under Robolectric:
 * binding and unbinding on BindActivity, renaming, reconnecting after a dropped link, and the
 * battery level with its notification. It also covers device info from the case, the main-screen
 * switches and the gating inside BLEHelper.writeCharacteristic. Tests mostly act on views or call
 * activity callbacks directly, then wait on the case's received writes or on the static
 * BLEConstants and Constants fields the app sets. Several tests set those static flags by hand to
 * put the app in a disconnected or package-sending state.
 */
package com.telranix.battery.ui.activity;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telranix.battery.CaseSupport;
import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.Constants;
import com.telranix.battery.core.Proximity;
import com.telranix.battery.core.Setting;
import com.telranix.battery.service.RssiService;
import com.telranix.battery.utils.BLEHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest extends CaseSupport {

    @Test
    public void bindScreenFindsAndConnectsTheCase() throws Exception {
        final MainActivity main = startMain();
        // Binding through the screen lists exactly one case and shows its address on the main
        // screen; the case then gets a clock write of three two-digit groups and reports 80%.
        BindActivity bind = bindThroughScreen(main);
        assertEquals(1, bind.bindDevicesLv.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.connectMacItem.getVisibility());
        assertEquals(CASE_ADDRESS, main.connectMacTips.getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return batteryCase.getClock() != null;
            }
        });
        assertTrue(batteryCase.getClock().matches("\\d\\d \\d\\d \\d\\d"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "80%".equals(main.mainTabLevelTv.getText().toString());
            }
        });

        // Unbinding drops the link and no reconnect follows.
        bind.rightImgBtn.performClick();
        // The right button unbinds; the link must go down and stay down through 11 s of idled
        // time, so no reconnect is started.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BLEConstants.BLE_CONNECTION_STATUS;
            }
        });
        idleFor(11000);
        assertFalse(BLEConstants.BLE_CONNECTION_STATUS);
    }

    @Test
    public void bindScreenWithoutLocationOnlyToasts() {
        BindActivity bind = start(BindActivity.class);
        // An interrupted request comes back empty and is no grant.
        bind.onRequestPermissionsResult(6003, new String[0], new int[0]);
        // After the empty result, the 4 s idle shows that nothing fills the list later on.
        idleFor(4000);
        assertToast(R.string.rationale_location_err);
        assertEquals(0, bind.bindDevicesLv.getAdapter().getCount());
        bind.onRequestPermissionsResult(6003, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertToast(R.string.rationale_location_err);
        assertEquals(0, bind.bindDevicesLv.getAdapter().getCount());
    }

    @Test
    public void renameChecksTheNameAndSendsIt() throws Exception {
        BindActivity bind = bindThroughScreen(startMain());
        // A long press on the first row opens the dialog tagged "ReName"; an empty name and an
        // 18-character name are refused with their toasts, while "My case" goes out as "Re My
        // case", renames the case and closes the dialog.
        bind.bindDevicesLv.getOnItemLongClickListener().onItemLongClick(bind.bindDevicesLv, null, 0, 0);
        idle();
        DialogFragment dialog = (DialogFragment) bind.getFragmentManager().findFragmentByTag("ReName");
        EditText nameEt = (EditText) dialog.getView().findViewById(R.id.dialog_et);
        Button confirm = (Button) dialog.getView().findViewById(R.id.dialog_confirm_btn);

        confirm.performClick();
        idle();
        assertToast(R.string.name_empty);
        nameEt.setText("123456789012345678");
        confirm.performClick();
        idle();
        assertToast(R.string.name_long);
        nameEt.setText("My case");
        confirm.performClick();
        waitForReceived("Re My case");
        assertEquals("My case", batteryCase.getName());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void droppedLinkHidesAddressAndReconnects() throws Exception {
        final MainActivity main = startMain();
        bindThroughScreen(main);
        assertNotNull(Constants.mService);
        assertEquals(View.VISIBLE, main.connectMacItem.getVisibility());
        // The write count before the drop marks where the reconnect's writes begin, so a later
        // alarm query at or after that index proves a fresh sync.
        final int writes = batteryCase.getReceived().size();

        batteryCase.dropLink();
        // Main-looper tasks run one at a time, at most ten, stopping once the service is cleared,
        // so the disconnected state is caught before later tasks change it.
        for (int i = 0; i < 10 && Constants.mService != null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(Constants.mService);
        assertEquals(View.GONE, main.connectMacItem.getVisibility());
        // The progress dialog shows the connecting text while the app reconnects to the stored
        // address.
        assertEquals(main.getString(R.string.connecting), ((ShadowProgressDialog) shadowOf(ShadowProgressDialog.getLatestDialog())).getMessage().toString());
        // The reconnect to the stored address comes up and syncs again.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BLEConstants.BLE_CONNECTION_STATUS && batteryCase.getReceived().lastIndexOf(BLEConstants.MESS_GET_ALARM) >= writes;
            }
        });
    }

    @Test
    public void batteryLevelShowsAndLowLevelNotifiesOnce() throws Exception {
        final MainActivity main = startConnected();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "80%".equals(main.mainTabLevelTv.getText().toString());
            }
        });
        // At 80% the level image is level_100; at 20% it is level_20 and one notification is
        // posted.
        assertEquals(R.drawable.level_100, shadowOf(main.mainTabLevelIv.getBackground()).getCreatedFromResId());

        batteryCase.setLevel(20);
        idle();
        assertEquals("20%", main.mainTabLevelTv.getText().toString());
        assertEquals(R.drawable.level_20, shadowOf(main.mainTabLevelIv.getBackground()).getCreatedFromResId());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // After cancelAll, the drop to 15% posts nothing, since the low-level notification is
        // posted once until it is re-armed.
        manager.cancelAll();
        batteryCase.setLevel(15);
        idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The tap re-arms the low-battery notification and brings the main screen back.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The tap intent carries KEY_LEVEL; broadcasting it resets notificationCount to 0 and
        // starts MainActivity, after which 10% posts a notification again.
        assertEquals(Constants.KEY_LEVEL, tap.getStringExtra(Constants.NOTIFICATION_KEY));
        main.sendBroadcast(tap);
        idle();
        assertEquals(0, MainActivity.notificationCount);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        batteryCase.setLevel(10);
        idle();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void deviceInfoIsStoredAndApplied() throws Exception {
        // The five flags reach the app as "1", "0", "1", "1", "0" in color, screen direction,
        // proximity craft, proximity find and silent mode, as asserted below.
        batteryCase.setSwitches(true, false, true, true, false);
        provideService(RssiService.class);
        startConnected();
        // The stored switches are written back to the case: proximity on, find on and silent mode
        // off.
        waitForReceived(BLEConstants.MESS_PROXIMITY_ON);
        waitForReceived(BLEConstants.MESS_PROXIMITY_FIND);
        waitForReceived(BLEConstants.MESS_SILENT_MODE_OFF);
        assertEquals("1", Setting.getColor());
        assertEquals("0", Setting.getScreenDirection());
        assertEquals("1", Proximity.getProximitySwitchCraft());
        assertEquals("1", Proximity.getProximitySwitchFind());
        assertEquals("0", Proximity.getSilentMode());
    }

    @Test
    public void infoParsingNeedsTheFullFormAndLetters() throws Exception {
        MainActivity main = startConnected();
        Setting.setColor("0");
        // The short "Info U1H1" changes nothing; the full-length "Info X1H1A0F0S0" leaves color at
        // "0" with X in its slot, yet sets screen direction to "1".
        main.onResultSuccess(notified("Info U1H1"), 0);
        assertEquals("0", Setting.getColor());
        main.onResultSuccess(notified("Info X1H1A0F0S0"), 0);
        assertEquals("0", Setting.getColor());
        assertEquals("1", Setting.getScreenDirection());
    }

    private static BluetoothGattCharacteristic notified(String value) {
        // A TX characteristic with no properties or permissions and the string as its value, the
        // shape that onResultSuccess reads for a notification.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BLEConstants.TX_CHAR_UUID, 0, 0);
        characteristic.setValue(value);
        return characteristic;
    }

    @Test
    public void switchesWriteOnlyWhenConnectedAndSurviveRestart() throws Exception {
        grantAll();
        MainActivity offline = start(MainActivity.class);
        // Offline, tapping find springs back to unchecked and stores no find setting.
        offline.findBtn.performClick();
        assertFalse(offline.findBtn.isChecked());
        assertNull(Proximity.getProximitySwitchFind());

        final MainActivity main = startConnected();
        // Connected, find and silent each send their write and store "1"; tapping find again sends
        // the off write and stores "0".
        main.findBtn.performClick();
        main.silentModeBtn.performClick();
        waitForReceived(BLEConstants.MESS_PROXIMITY_FIND);
        waitForReceived(BLEConstants.MESS_SILENT_MODE_ON);
        assertEquals("1", Proximity.getProximitySwitchFind());
        main.findBtn.performClick();
        waitForReceived(BLEConstants.MESS_PROXIMITY_FIND_OFF);
        assertEquals("0", Proximity.getProximitySwitchFind());

        // A fresh MainActivity reads the stored switches back: silent is still on and find is off.
        MainActivity restarted = start(MainActivity.class);
        assertTrue(restarted.silentModeBtn.isChecked());
        assertFalse(restarted.findBtn.isChecked());
    }

    @Test
    public void backKeyGoesHomeWhenConnectedElseConfirmsExit() throws Exception {
        MainActivity main = startConnected();
        // While connected, back starts a HOME intent and the activity stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        // With the status flag cleared, back opens the confirm dialog, and confirming finishes the
        // activity.
        BLEConstants.BLE_CONNECTION_STATUS = false;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("ConfirmDialog");
        dialog.getView().findViewById(R.id.dialog_confirm_btn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void writesAreGatedOnConnectionAndPackageState() throws Exception {
        MainActivity main = startConnected();
        // With isFinish false only package writes (fourth argument true) get through, and with it
        // true only plain writes do, so "dropped" and "dropped too" never reach the case.
        BLEConstants.isFinish = false;
        BLEHelper.writeCharacteristic(main, "dropped", null);
        BLEHelper.writeCharacteristic(main, "package", null, true);
        BLEConstants.isFinish = true;
        BLEHelper.writeCharacteristic(main, "dropped too", null, true);
        BLEHelper.writeCharacteristic(main, "ordinary", null);
        waitForReceived("ordinary");
        waitForReceived("package");
        List<String> received = batteryCase.getReceived();
        assertFalse(received.contains("dropped"));
        assertFalse(received.contains("dropped too"));

        // When disconnected the write only toasts; the 100 ms sleep gives a stray write time to
        // arrive before checking that none did.
        BLEConstants.BLE_CONNECTION_STATUS = false;
        BLEHelper.writeCharacteristic(main, "offline", null);
        assertToast(R.string.connect_is_no);
        Thread.sleep(100);
        assertFalse(batteryCase.getReceived().contains("offline"));
    }
}
