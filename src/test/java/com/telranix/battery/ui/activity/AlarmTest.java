/*
 * Drives the alarm screens and alarm helpers under Robolectric, with alarms written straight into
 * the database through AlarmHelper and the connected case object recording each write it gets.
 * Most tests start connected, store alarms with store and open AlarmActivity from the main tab
 * through openAlarmList. They then act on rows built by row and check the database, the adapter
 * count and the case's received writes. Clock-relative times come from inMinutes, so the @Before
 * wait keeps every test clear of a minute boundary. The last four tests call StringUtils,
 * DateTimeTool and CompareUtil directly, without any screen.
 */
package com.telranix.battery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telranix.battery.CaseSupport;
import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.core.DeviceInfo;
import com.telranix.battery.greendao.gen.Alarm;
import com.telranix.battery.greendao.utils.AlarmHelper;
import com.telranix.battery.utils.CompareUtil;
import com.telranix.battery.utils.DateTimeTool;
import com.telranix.battery.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends CaseSupport {

    /**
     * The tests compare clock minutes they computed with the app's, so none starts just before a
     * minute turns.
     */
    @Before
    public void awayFromMinuteEdge() throws InterruptedException {
        // Example: at second 55 the wait is (61 - 55) * 1000 = 6000 ms, ending at second 1 of the
        // next minute; from second 0 to 49 nothing waits, which leaves at least ten seconds before
        // the minute turns.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second >= 50) {
            Thread.sleep((61 - second) * 1000L);
        }
    }

    /**
     * "HH:mm" of now plus minutes.
     */
    private static String inMinutes(int minutes) {
        // Adding to a Calendar rolls hours and days over, so inMinutes(-120) at 01:30 gives
        // "23:30" and inMinutes(180) at 22:00 gives "01:00".
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("HH:mm").format(time.getTime());
    }

    private static Alarm store(String time, int type, int repeat, String mode) {
        // Every stored alarm starts switched on (the fourth argument is true); the list shows type
        // 1 as "Once" and type 2 as "Every day", as the first test checks.
        Alarm alarm = new Alarm(null, time, mode, true, type, repeat);
        AlarmHelper.getInstance(RuntimeEnvironment.getApplication()).insertAlarm(alarm);
        return alarm;
    }

    private static List<Alarm> stored() {
        return AlarmHelper.getInstance(RuntimeEnvironment.getApplication()).queryAlarmList();
    }

    private AlarmActivity openAlarmList(MainActivity main) {
        main.findViewById(R.id.mainTabAlarm).performClick();
        // Clicking the alarm tab only records the started intent, so the activity is built from
        // that intent and taken through its lifecycle here; the 600 ms idle lets its first load of
        // the list run.
        AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleFor(600);
        return list;
    }

    private static View row(AlarmActivity list, int position) {
        // Passing a null convertView makes the adapter build a fresh row on each call, so the row
        // always reflects the current data.
        return list.alarmListview.getAdapter().getView(position, null, list.alarmListview);
    }

    @Test
    public void alarmListShowsSoonestFirstAndDeletesOnLongPress() throws Exception {
        // Without a connection the alarm tab opens nothing and only shows the not-connected toast.
        MainActivity offline = start(MainActivity.class);
        offline.findViewById(R.id.mainTabAlarm).performClick();
        assertToast(R.string.connect_is_no);

        MainActivity main = startConnected();
        // Stored out of order (180, 60 and 1 minutes ahead) so the checks below show the list
        // sorted soonest first.
        store(inMinutes(180), 2, 0, "Meeting");
        store(inMinutes(60), 1, 0, "Wake-up");
        store(inMinutes(1), 1, 0, "Due");
        AlarmActivity list = openAlarmList(main);
        assertEquals(DateTimeTool.formatDateTime("HH:mm"), list.nowTimeTv.getText().toString());
        // The single alarm whose time has come is removed as its row is shown.
        row(list, 0);
        idle();
        // Only the one-minute alarm is gone: two remain in the database and in the adapter, and
        // the header names the soonest remaining mode, "Wake-up".
        assertEquals(2, stored().size());
        assertEquals(2, list.alarmListview.getAdapter().getCount());
        assertEquals("Wake-up mode", list.alarmModeTv.getText().toString());
        View first = row(list, 0);
        assertEquals(inMinutes(60), ((TextView) first.findViewById(R.id.alarm_time_tv)).getText().toString());
        assertEquals("Once", ((TextView) first.findViewById(R.id.alarm_day_tv)).getText().toString());
        // The countdown text ends in the app's own wording, double space included, so the check
        // matches that exact string.
        assertTrue(((TextView) first.findViewById(R.id.alarm_count_down_tv)).getText().toString().endsWith(" min left until the  alarm"));
        assertEquals("Every day", ((TextView) row(list, 1).findViewById(R.id.alarm_day_tv)).getText().toString());

        // The long press opens the confirm dialog; confirming removes the 60-minute row, sends the
        // case a cancel for that time and leaves one alarm stored and listed.
        list.alarmListview.getOnItemLongClickListener().onItemLongClick(list.alarmListview, first, 0, 0);
        idle();
        ((DialogFragment) list.getFragmentManager().findFragmentByTag("ConfirmDialog")).getView().findViewById(R.id.dialog_confirm_btn).performClick();
        waitForReceived(BLEConstants.MESS_ALARM_CANCEL + inMinutes(60));
        assertEquals(1, stored().size());
        assertEquals(1, list.alarmListview.getAdapter().getCount());
    }

    @Test
    public void longPressWithoutConnectionDeletesNothing() throws Exception {
        MainActivity main = startConnected();
        store(inMinutes(60), 2, 0, "Meeting");
        AlarmActivity list = openAlarmList(main);
        // With the characteristic flag cleared the app treats the case as unreachable, so
        // confirming the delete only toasts and the alarm stays stored.
        BLEConstants.HAS_CHAR_UUID = false;
        list.alarmListview.getOnItemLongClickListener().onItemLongClick(list.alarmListview, null, 0, 0);
        idle();
        ((DialogFragment) list.getFragmentManager().findFragmentByTag("ConfirmDialog")).getView().findViewById(R.id.dialog_confirm_btn).performClick();
        assertToast(R.string.connect_is_no);
        assertEquals(1, stored().size());
    }

    @Test
    public void switchingAnAlarmSendsItAndKeepsItsRow() throws Exception {
        MainActivity main = startConnected();
        String time = inMinutes(90);
        store(time, 2, 0, "Meeting");
        AlarmActivity list = openAlarmList(main);

        ((ToggleButton) row(list, 0).findViewById(R.id.alarm_isOn_tb)).performClick();
        // Turning a row off sends the cancel for its time and stores isOn false without deleting
        // the alarm; turning it back on sends the alarm write and stores true.
        waitForReceived(BLEConstants.MESS_ALARM_CANCEL + time);
        assertEquals(1, stored().size());
        assertFalse(stored().get(0).getIsOn());

        ((ToggleButton) row(list, 0).findViewById(R.id.alarm_isOn_tb)).performClick();
        waitForReceived(BLEConstants.MESS_ALARM + time);
        assertTrue(stored().get(0).getIsOn());
    }

    @Test
    public void addedAlarmIsSentStoredAndListed() throws Exception {
        MainActivity main = startConnected();
        AlarmActivity list = openAlarmList(main);
        // The add button starts AlarmSettingActivity for a result; its intent is kept so a result
        // can be handed back to the list later.
        list.findViewById(R.id.bottom_btn_ly).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AlarmSettingActivity add = Robolectric.buildActivity(AlarmSettingActivity.class, addIntent).setup().get();
        idle();

        // The last mode opens the custom mode screen, whose text comes back as the mode.
        add.alarm_mode_tv.performClick();
        idle();
        assertEquals(View.VISIBLE, add.alarm_mode_lv.getVisibility());
        // Position 4 is the last entry of the mode list and starts CustomModeActivity for a
        // result; cancel there finishes with RESULT_CANCELED, and the test then feeds the add
        // screen an OK result carrying "Gym".
        add.alarm_mode_lv.performItemClick(add.alarm_mode_lv, 4, 4);
        Intent customIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CustomModeActivity.class.getName(), customIntent.getComponent().getClassName());
        CustomModeActivity custom = Robolectric.buildActivity(CustomModeActivity.class, customIntent).setup().get();
        custom.findViewById(R.id.custom_mode_cancel_btn).performClick();
        idle();
        assertTrue(custom.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(custom).getResultCode());
        shadowOf(add).receiveResult(customIntent, android.app.Activity.RESULT_OK, new Intent().putExtra("alarmMode", "Gym"));
        assertEquals("Gym", add.alarm_mode_tv.getText().toString());

        add.findViewById(R.id.repeat_rl).performClick();
        idle();
        DialogFragment repeat = (DialogFragment) add.getFragmentManager().findFragmentByTag("setAlarmRepeat");
        ((RadioGroup) repeat.getView().findViewById(R.id.alarm_week_group)).check(2);
        // Checking radio id 2 in the repeat dialog shows "Tuesday" at once and, as asserted below,
        // stores type 3 with repeat 3.
        assertEquals("Tuesday", add.repeatTv.getText().toString());

        // Loop positions 7 and 45 become the write "alarm 07 45" and the stored time "07:45", each
        // part zero-padded to two digits.
        add.hour_borderloopview.setInitPosition(7);
        add.minute_loopview.setInitPosition(45);
        idle();
        add.findViewById(R.id.alarm_confirm_btn).performClick();
        waitForReceived("alarm 07 45");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored().size() == 1;
            }
        });
        Alarm alarm = stored().get(0);
        assertEquals("07:45", alarm.getAlarmTime());
        assertEquals("Gym", alarm.getAlarmMode());
        assertEquals(3, alarm.getAlarmType());
        assertEquals(3, alarm.getAlarmRepeat());
        assertTrue(add.isFinishing());

        // The OK result makes the list reload, so the new alarm appears as its only row.
        shadowOf(list).receiveResult(addIntent, android.app.Activity.RESULT_OK, null);
        assertEquals(1, list.alarmListview.getAdapter().getCount());

        // Recreated with the repeat choice open, the screen comes back with it closed.
        ActivityController<AlarmSettingActivity> turned = Robolectric.buildActivity(AlarmSettingActivity.class).setup();
        turned.get().findViewById(R.id.repeat_rl).performClick();
        idle();
        assertNull(afterRecreate(turned, "setAlarmRepeat"));

        // Storage denied at the first load, the list is built by the refresh after an alarm is added.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlarmActivity denied = openAlarmList(main);
        denied.onRequestPermissionsResult(6001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertToast(R.string.rationale_sd_err);
        // Permission is granted again before the add, and the refresh after the OK result then
        // lists the one stored alarm even though the first load was refused.
        grantAll();
        denied.findViewById(R.id.bottom_btn_ly).performClick();
        shadowOf(denied).receiveResult(shadowOf(denied).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(1, denied.alarmListview.getAdapter().getCount());
    }

    @Test
    public void ninthAlarmOverwritesTheFirstAndFailuresAreShown() throws Exception {
        startConnected();
        // Eight alarms are stored, at "00:00" through "07:00", so the one added next is the ninth.
        for (int i = 0; i < 8; i++) {
            store("0" + i + ":00", 2, 0, "Meeting");
        }
        AlarmSettingActivity add = start(AlarmSettingActivity.class);
        add.hour_borderloopview.setInitPosition(9);
        add.minute_loopview.setInitPosition(30);
        add.findViewById(R.id.alarm_confirm_btn).performClick();
        // The ninth alarm, 09:30 from positions 9 and 30, takes the first stored place instead of
        // adding a row, so the count stays at eight.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "09:30".equals(stored().get(0).getAlarmTime());
            }
        });
        assertEquals(8, stored().size());

        // With the case failing writes, the confirm ends in the setting-failed toast and nothing
        // new is stored.
        batteryCase.setFailWrites(true);
        AlarmSettingActivity failing = start(AlarmSettingActivity.class);
        failing.findViewById(R.id.alarm_confirm_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RuntimeEnvironment.getApplication().getString(R.string.setting_fail).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(8, stored().size());

        // Without the characteristic flag the confirm stops at once with the not-connected toast.
        BLEConstants.HAS_CHAR_UUID = false;
        AlarmSettingActivity offline = start(AlarmSettingActivity.class);
        offline.findViewById(R.id.alarm_confirm_btn).performClick();
        assertToast(R.string.connect_is_no);
    }

    @Test
    public void syncErasesOnlyWhenTheCountsDiffer() throws Exception {
        DeviceInfo.setDeviceAddress(CASE_ADDRESS);
        store("07:00", 2, 0, "Meeting");
        store("08:00", 2, 0, "Meeting");
        // The case holds the same two times as the phone, so the sync at each connect finds equal
        // counts.
        batteryCase.addAlarm("07:00");
        batteryCase.addAlarm("08:00");
        startConnected();
        // Reconnected, the counts still agree.
        batteryCase.dropLink();
        // Each connect queries the case's alarms, so a second query means the sync after the
        // dropped link has run; the short sleep and idle let its reply be handled before checking
        // that no erase was sent.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(batteryCase.getReceived(), BLEConstants.MESS_GET_ALARM) == 2;
            }
        });
        Thread.sleep(50);
        idle();
        assertEquals(2, stored().size());
        assertFalse(batteryCase.getReceived().contains(BLEConstants.MESS_ALARM_ERASE_ALARM));

        // Reconnected, the case holds one alarm more than the phone.
        batteryCase.addAlarm("09:00");
        // Three alarms on the case against two on the phone make the sync send the erase and clear
        // both sides.
        batteryCase.dropLink();
        waitForReceived(BLEConstants.MESS_ALARM_ERASE_ALARM);
        assertEquals(0, stored().size());
        assertTrue(batteryCase.getAlarms().isEmpty());
    }

    @Test
    public void mainScreenShowsTheNearestAlarm() throws Exception {
        DeviceInfo.setDeviceAddress(CASE_ADDRESS);
        // The meeting at 150 minutes is farther away, so the 61-minute wake-up alarm is the
        // nearest one and is the one shown.
        String meeting = inMinutes(150);
        // A one-time alarm a whole hour ahead (1 h 0 min left) is shown and stays stored.
        String wakeUp = inMinutes(61);
        store(meeting, 2, 0, "Meeting");
        store(wakeUp, 1, 0, "Wake-up");
        batteryCase.addAlarm(meeting);
        batteryCase.addAlarm(wakeUp);
        MainActivity main = startConnected();
        // 61 minutes rather than 60 because HH:mm drops the current seconds, leaving the time left
        // just above an hour; the tip adds " Alarm" after the mode.
        assertEquals("1 h 0 min left until the Wake-up Alarm alarm", main.recentlyTheBellTips.getText().toString());
        // Working out the tip removes neither alarm.
        assertEquals(2, stored().size());
    }

    @Test
    public void weeklyAndMonthlyTipsNameTheRightWeekAndDay() throws Exception {
        DeviceInfo.setDeviceAddress(CASE_ADDRESS);
        Calendar today = Calendar.getInstance();
        int weekDay = today.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, so yesterday wraps to 7 on a Sunday; for example, Wednesday
        // (4) gives 3.
        int yesterday = weekDay == 1 ? 7 : weekDay - 1;
        String[] weeks = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.week_list);
        store(inMinutes(60), 3, yesterday, "Wake-up");
        MainActivity main = startConnected();
        // A weekday earlier than today falls next week, so Wednesday gives "Next " + weeks[2] + "
        // alarm"; only on Sunday, where yesterday is 7, does the tip read "This ".
        assertEquals((yesterday < weekDay ? "Next " : "This ") + weeks[yesterday - 1] + " alarm", main.recentlyTheBellTips.getText().toString());

        AlarmHelper.getInstance(main).deleteAllData();
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Two days away from today, kept within 1 to 28 so the day exists in every month: day 10
        // gives 12 and "This month on the 12th alarm", day 28 gives 26 and "Next month on the 26th
        // alarm".
        int monthDay = day <= 26 ? day + 2 : day - 2;
        store(inMinutes(60), 4, monthDay, "Wake-up");
        // The main screen is not restarted, so the 2 s idle gives it time to refresh the tip from
        // the new monthly alarm.
        idleFor(2000);
        assertEquals((monthDay < day ? "Next month on the " : "This month on the ") + monthDay + "th alarm", main.recentlyTheBellTips.getText().toString());
    }

    @Test
    public void removeDataErasesTheCaseAndTheAlarms() throws Exception {
        startConnected();
        store("07:00", 2, 0, "Meeting");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.remove_data).performClick();
        idle();
        // Recreated with the confirm open, the screen comes back with it closed.
        assertNull(afterRecreate(controller, "ConfirmDialog"));
        assertEquals(1, stored().size());
        SettingActivity setting = controller.get();
        setting.findViewById(R.id.remove_data).performClick();
        idle();
        ((DialogFragment) setting.getFragmentManager().findFragmentByTag("ConfirmDialog")).getView().findViewById(R.id.dialog_confirm_btn).performClick();
        waitForReceived(BLEConstants.MESS_CLEAR);
        assertEquals(0, stored().size());
    }

    @Test
    public void deffTimeCountsToTheNextTimeTheClockShowsIt() {
        // HH:mm drops the seconds, so a time 120 minutes ahead is up to 59 s short of two hours; a
        // time 120 minutes back counts to the same minute tomorrow, about 22 h away; the current
        // minute gives 0 or nearly a full day.
        long hour = 60 * 60 * 1000L;
        long later = StringUtils.getDeffTime(inMinutes(120));
        assertTrue(later > 2 * hour - 60000 && later <= 2 * hour);
        long passed = StringUtils.getDeffTime(inMinutes(-120));
        assertTrue(passed > 22 * hour - 60000 && passed <= 22 * hour);
        long now = StringUtils.getDeffTime(inMinutes(0));
        assertTrue(now == 0 || now > 24 * hour - 60000);
    }

    @Test
    public void isCurrDateTellsTodayTomorrowThisAndNextMonth() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // For today's day, 23:59 is still ahead (0) and 00:00 has passed (-1); tomorrow at 00:00
        // gives 1, while tomorrow at 23:59 or any later day gives 2.
        assertEquals(0, DateTimeTool.isCurrDate(today, "23:59"));
        assertEquals(-1, DateTimeTool.isCurrDate(today, "00:00"));
        assertEquals(1, DateTimeTool.isCurrDate(today + 1, "00:00"));
        assertEquals(2, DateTimeTool.isCurrDate(today + 1, "23:59"));
        assertEquals(2, DateTimeTool.isCurrDate(today + 2, "00:00"));
        // Skipped on the 1st, where today - 1 would be day 0.
        if (today > 1) {
            assertEquals(-1, DateTimeTool.isCurrDate(today - 1, "23:59"));
        }
    }

    @Test
    public void compareUtilSortsByTheNamedField() {
        List<com.telranix.battery.bean.Alarm> alarms = new ArrayList<>();
        for (long countDown : new long[]{30, 10, 20}) {
            com.telranix.battery.bean.Alarm alarm = new com.telranix.battery.bean.Alarm();
            alarm.setCountDown(countDown);
            alarms.add(alarm);
        }
        // The field is named by a string; "ASC" puts 30, 10, 20 in the order 10, 20, 30, and
        // "DESC" puts 30 first.
        CompareUtil.sortList(alarms, "countDown", "ASC");
        assertEquals(Arrays.asList(10L, 20L, 30L), Arrays.asList(alarms.get(0).getCountDown(), alarms.get(1).getCountDown(), alarms.get(2).getCountDown()));
        CompareUtil.sortList(alarms, "countDown", "DESC");
        assertEquals(30L, alarms.get(0).getCountDown());
    }
}
