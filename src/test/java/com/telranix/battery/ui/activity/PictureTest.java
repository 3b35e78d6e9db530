/*
 * Drives the settings and picture screens under Robolectric against the simulated case in
 * batteryCase, and checks what the case receives and what the app stores. openPictures connects,
 * waits until five pictures are stored, opens the picture screen through the settings button and
 * waits for MESS_PIC_ON. The send helper presses send in the "modeSwitch" dialog, waits for
 * BLEConstants.isFinish and returns only the pieces framed by MESS_PIC_START and MESS_PIC_END.
 * Within a test, state carries from step to step: the stored pictures, Setting values and the
 * case's message record.
 */
package com.telranix.battery.ui.activity;

import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telranix.battery.CaseSupport;
import com.telranix.battery.R;
import com.telranix.battery.bean.BLEConstants;
import com.telranix.battery.bean.PresetImgs;
import com.telranix.battery.core.Setting;
import com.telranix.battery.greendao.gen.ModeImg;
import com.telranix.battery.greendao.utils.ModeImgHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureTest extends CaseSupport {

    private static List<ModeImg> storedPictures() {
        return ModeImgHelper.getInstance(RuntimeEnvironment.getApplication()).queryModeImgList();
    }

    /**
     * Waiting for exactly five stored pictures comes before any screen opens, because the tests
     * count the list against five and expect a newly saved picture at index 5.
     */
    private ModeSwitchActivity openPictures() throws Exception {
        startConnected();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storedPictures().size() == 5;
            }
        });
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.mode_switch).performClick();
        // Under Robolectric the click only records the intent, so this checks its target and the
        // next line starts that activity itself.
        assertEquals(ModeSwitchActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        ModeSwitchActivity pictures = start(ModeSwitchActivity.class);
        waitForReceived(BLEConstants.MESS_PIC_ON);
        return pictures;
    }

    private static View dialogView(ModeSwitchActivity pictures, String tag) {
        // Runs pending main-looper work first so the dialog fragment shown by the last click is
        // added; otherwise findFragmentByTag can give null and the cast below would throw.
        idle();
        return ((DialogFragment) pictures.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static View preset(ModeSwitchActivity pictures, int position) {
        return pictures.modeSwitchPresetRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mode_switch_item_iv);
    }

    /**
     * Sends the open confirm dialog's picture and returns the pieces the case got between start and end.
     */
    private List<String> send(ModeSwitchActivity pictures) throws Exception {
        // getReceived returns everything the case has had since it was installed, so the size
        // before the click marks where this send's messages begin.
        int start = batteryCase.getReceived().size();
        dialogView(pictures, "modeSwitch").findViewById(R.id.mode_switch_send_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BLEConstants.isFinish;
            }
        });
        List<String> received = batteryCase.getReceived();
        assertEquals(BLEConstants.MESS_PIC_START, received.get(start));
        assertEquals(BLEConstants.MESS_PIC_END, received.get(received.size() - 1));
        // Example: with 10 earlier messages and a send of START, 7 pieces and END, start is 10,
        // get(10) is START, the last of 19 is END, and subList(11, 18) holds the 7 pieces.
        return received.subList(start + 1, received.size() - 1);
    }

    @Test
    public void settingSwitchesAndDisplayModeReachTheCase() throws Exception {
        SettingActivity offline = start(SettingActivity.class);
        // Before connecting, the press is undone and no colour is stored, so the switch only takes
        // effect with a case connected.
        offline.colorSwitchBtn.performClick();
        assertFalse(offline.colorSwitchBtn.isChecked());
        assertEquals(null, Setting.getColor());

        startConnected();
        SettingActivity setting = start(SettingActivity.class);
        setting.colorSwitchBtn.performClick();
        idle();
        setting.screenDirectionSwitchBtn.performClick();
        waitForReceived(BLEConstants.MESS_CHANGE_UI_ON);
        waitForReceived(BLEConstants.MESS_CHENGE_SCREEN_DIRECTION_ON);
        assertEquals("1", Setting.getColor());
        assertEquals("1", Setting.getScreenDirection());

        setting.findViewById(R.id.main_display_switchLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView displays = (ListView) popup.getContentView().findViewById(R.id.main_display_poplist_lv);
        displays.performItemClick(displays, 1, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The case keeps any received message ending in "_Mode" as its display mode, so
                // this waits until the chosen mode has arrived there.
                return BLEConstants.MESS_MAIN_SCREEN_BATT_MODE.equals(batteryCase.getDisplayMode());
            }
        });
        assertEquals("Battery", setting.displaySpinnerTv.getText().toString());

        SettingActivity reopened = start(SettingActivity.class);
        assertTrue(reopened.colorSwitchBtn.isChecked());
        assertEquals("Battery", reopened.displaySpinnerTv.getText().toString());
        reopened.findViewById(R.id.supper_equipment).performClick();
        assertEquals(SupperEquipmentActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        SupperEquipmentActivity equipment = start(SupperEquipmentActivity.class);
        assertEquals("1.0", equipment.appVersion.getText().toString());
        equipment.leftImgBtn.performClick();
        assertTrue(equipment.isFinishing());
        reopened.findViewById(R.id.about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        AboutUsActivity about = start(AboutUsActivity.class);
        about.leftImgBtn.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void presetIsSentWholeAndRemovedOnLongPress() throws Exception {
        ModeSwitchActivity pictures = openPictures();
        assertEquals(5, pictures.modeSwitchPresetRv.getAdapter().getItemCount());
        preset(pictures, 2).performClick();
        List<String> pieces = send(pictures);
        // Preset 2 goes out as seven pieces, none longer than MAXLENGTH, and the case joins them
        // back into exactly presetImgCodes[2].
        assertEquals(7, pieces.size());
        for (String piece : pieces) {
            assertTrue(piece.length() <= BLEConstants.MAXLENGTH);
        }
        assertEquals(PresetImgs.presetImgCodes[2], batteryCase.getPicture());

        String path = storedPictures().get(0).getImagePath();
        // The long press opens only the remove confirm.
        assertTrue(preset(pictures, 0).performLongClick());
        dialogView(pictures, "ConfirmDialog").findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals(4, storedPictures().size());
        assertEquals(4, pictures.modeSwitchPresetRv.getAdapter().getItemCount());
        assertFalse(new File(path).exists());
        // The picture that moved into the first place opens and sends itself.
        idle();
        preset(pictures, 0).performClick();
        send(pictures);
        // The old entry 1 is now at position 0, so the case holds presetImgCodes[1]; this relies
        // on the store keeping the preset order.
        assertEquals(PresetImgs.presetImgCodes[1], batteryCase.getPicture());

        pictures.onPause();
        waitForReceived(BLEConstants.MESS_PIC_OFF);

        // Recreated with a picture open, the screen comes back with it closed.
        ActivityController<ModeSwitchActivity> turned = Robolectric.buildActivity(ModeSwitchActivity.class).setup();
        idle();
        preset(turned.get(), 0).performClick();
        idle();
        assertNull(afterRecreate(turned, "modeSwitch"));
    }

    @Test
    public void drawnPictureIsSavedAndSentInPadOrder() throws Exception {
        ModeSwitchActivity pictures = openPictures();
        pictures.findViewById(R.id.mode_switch_btn).performClick();
        assertToast(R.string.image_empty);

        // Cell (row 2, column 3) is index 25; a second tap turns cell 0 white again.
        pictures.modeSwitchPadGl.getChildAt(25).performClick();
        // The pad has 121 cells, 11 by 11 in row order, so 25 is 2*11+3 and 120 is the last cell.
        pictures.modeSwitchPadGl.getChildAt(120).performClick();
        pictures.modeSwitchPadGl.getChildAt(0).performClick();
        pictures.modeSwitchPadGl.getChildAt(0).performClick();
        idle();
        pictures.findViewById(R.id.mode_switch_btn).performClick();
        StringBuilder expected = new StringBuilder();
        // One character per cell in pad order: "1" at 25 and 120, and "0" elsewhere, including
        // cell 0, which was tapped twice.
        for (int i = 0; i < 121; i++) {
            expected.append(i == 25 || i == 120 ? "1" : "0");
        }

        dialogView(pictures, "modeSwitch").findViewById(R.id.mode_switch_save_btn).performClick();
        // Saving appends the drawing as a sixth stored picture at index 5 and grows the list; the
        // dialog stays up, so send can press its button next.
        assertEquals(6, storedPictures().size());
        assertEquals(expected.toString(), storedPictures().get(5).getImageCode());
        assertEquals(6, pictures.modeSwitchPresetRv.getAdapter().getItemCount());
        send(pictures);
        assertEquals(expected.toString(), batteryCase.getPicture());
    }

    @Test
    public void failedWriteStopsTheSend() throws Exception {
        ModeSwitchActivity pictures = openPictures();
        preset(pictures, 0).performClick();
        // From here on, every write is reported to the app as GATT_FAILURE, and the case neither
        // records nor handles it, so its picture stays null.
        batteryCase.setFailWrites(true);
        dialogView(pictures, "modeSwitch").findViewById(R.id.mode_switch_send_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BLEConstants.isFinish;
            }
        });
        // Even a failed send ends with isFinish set; the app then shows setting_fail and hides its
        // progress dialog.
        assertToast(R.string.setting_fail);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(null, batteryCase.getPicture());
    }
}
