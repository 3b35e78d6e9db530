/*
 * Tests the profile screen: showing a saved profile, the birthday dialog built from three
 * PickerViews, saving with an email check, the email rule itself and February's length. drag feeds
 * a picker a finger-like down, move and up sequence. The tests drag by 100000 pixels, far beyond
 * any list, to land on an end value: a positive drag reaches the first value and a negative one
 * the last. lastDayOfFebruary does this on a standalone day picker, outside any screen.
 */
package com.telranix.battery.ui.activity;

import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telranix.battery.CaseSupport;
import com.telranix.battery.R;
import com.telranix.battery.bean.User;
import com.telranix.battery.core.UserCenter;
import com.telranix.battery.utils.StringUtils;
import com.telranix.battery.widget.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends CaseSupport {

    /**
     * Drags the picker by dy pixels, as a finger would.
     */
    private static void drag(PickerView picker, float dy) {
        // All three events share the down time, and y moves from 100 to 100 + dy while x stays at
        // 10, so the picker sees only a vertical drag.
        long now = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        picker.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    private static String lastDayOfFebruary(int year) {
        PickerView days = new PickerView(org.robolectric.RuntimeEnvironment.getApplication());
        // Month 2 is February, so the day list ends at 28 or 29.
        days.setIsDay(year, 2);
        drag(days, -100000);
        return days.getCurrentData();
    }

    @Test
    public void openShowsTheSavedProfile() {
        User user = new User();
        user.setNickName("Ann");
        // Sex "1" shows as woman, and saving with man checked stores "0".
        user.setSex("1");
        // An empty birthday shows as empty text.
        user.setBirthDay("");
        user.setEmail("ann@example.com");
        UserCenter.saveUserInfo(user);
        UserCenterActivity center = start(UserCenterActivity.class);
        assertEquals("Ann", center.userCenterNicknameEt.getText().toString());
        assertTrue(center.userCenterSexWoman.isChecked());
        assertEquals("ann@example.com", center.userCenterEmailEt.getText().toString());
        assertEquals("", center.userCenterDateBirthTv.getText().toString());
    }

    @Test
    public void birthdayDialogFollowsMonthAndWritesTheDate() {
        UserCenterActivity center = start(UserCenterActivity.class);
        center.userCenterDateBirthTv.performClick();
        idle();
        DialogFragment cancelled = (DialogFragment) center.getFragmentManager().findFragmentByTag("DateBirthSettingDialog");
        // Cancelling leaves the birthday text empty.
        cancelled.getView().findViewById(R.id.dialog_cancel_btn).performClick();
        idle();
        assertEquals("", center.userCenterDateBirthTv.getText().toString());

        center.userCenterDateBirthTv.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) center.getFragmentManager().findFragmentByTag("DateBirthSettingDialog");
        View view = dialog.getView();
        PickerView year = (PickerView) view.findViewById(R.id.date_birth_year_pv);
        PickerView month = (PickerView) view.findViewById(R.id.date_birth_month_pv);
        PickerView day = (PickerView) view.findViewById(R.id.date_birth_day_pv);
        // The year picker starts on the current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), year.getCurrentData());

        drag(month, 100000);
        assertEquals("1", month.getCurrentData());
        drag(day, -100000);
        // With the month moved to 1, the day picker ends at 31, so its days follow the chosen
        // month.
        assertEquals("31", day.getCurrentData());

        view.findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
        // The date text is year-month-day without zero padding, e.g. "2024-1-31", and confirming
        // also dismisses the dialog.
        assertEquals(year.getCurrentData() + "-1-31", center.userCenterDateBirthTv.getText().toString());
        assertFalse(dialog.isAdded());

        // Recreated with the dialog open, the screen comes back with it closed.
        ActivityController<UserCenterActivity> turned = Robolectric.buildActivity(UserCenterActivity.class).setup();
        turned.get().userCenterDateBirthTv.performClick();
        idle();
        assertNull(afterRecreate(turned, "DateBirthSettingDialog"));
    }

    @Test
    public void saveStoresTheProfileUnlessTheEmailIsMalformed() {
        UserCenterActivity center = start(UserCenterActivity.class);
        center.userCenterNicknameEt.setText("Bob");
        center.userCenterSexMan.setChecked(true);
        center.userCenterEmailEt.setText("bob@");
        center.findViewById(R.id.user_center_save_btn).performClick();
        assertToast(R.string.email_format_error);
        // A malformed email shows email_format_error and saves nothing, so the nickname is still
        // the empty one of an unsaved profile.
        assertEquals("", UserCenter.getUserInfo().getNickName());

        idle();
        // An empty email passes the check and lets the save go through.
        center.userCenterEmailEt.setText("");
        center.findViewById(R.id.user_center_save_btn).performClick();
        assertToast(R.string.save_success);
        assertEquals("Bob", UserCenter.getUserInfo().getNickName());
        assertEquals("0", UserCenter.getUserInfo().getSex());

        UserCenterActivity reopened = start(UserCenterActivity.class);
        assertEquals("Bob", reopened.userCenterNicknameEt.getText().toString());
        assertTrue(reopened.userCenterSexMan.isChecked());
    }

    @Test
    public void emailRuleAcceptsOrdinaryAddressesOnly() {
        // Examples: the domain needs a dot (name@host fails), spaces fail, and the part before @
        // must not be empty, while dots and + are allowed in it.
        assertTrue(StringUtils.isEmail("name@host.tld"));
        assertTrue(StringUtils.isEmail("first.last+tag@mail.example.co.uk"));
        assertFalse(StringUtils.isEmail("name@host"));
        assertFalse(StringUtils.isEmail("name host@example.com"));
        assertFalse(StringUtils.isEmail("@example.com"));
    }

    @Test
    public void februaryFollowsLeapYears() {
        // Gregorian rule: 2024 and 2000 are leap years and 2023 is not; 1900 is a century not
        // divisible by 400, so it is not a leap year either.
        assertEquals("29", lastDayOfFebruary(2024));
        assertEquals("28", lastDayOfFebruary(2023));
        assertEquals("28", lastDayOfFebruary(1900));
        assertEquals("29", lastDayOfFebruary(2000));
    }
}
