/*
 * Checks the app's first start and a refused storage permission under Robolectric, using the
 * CaseSupport helpers start, grantAll, waitFor, idle and assertToast. The first test waits for the
 * first-run property to read "1", then expects an empty ALARM table and five preset mode images
 * whose files exist. It then starts MainActivity again to show the presets are not copied twice.
 * The second test feeds a denied storage result straight into the activity and expects it to
 * finish with the storage error toast.
 */
package com.telranix.battery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.telranix.battery.greendao.DBManager;
import com.telranix.battery.greendao.gen.ModeImg;
import com.telranix.battery.greendao.utils.ModeImgHelper;
import com.telranix.battery.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends CaseSupport {

    @Test
    public void firstStartCreatesTablesAndCopiesPresetsOnce() throws Exception {
        grantAll();
        start(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(AppContext.getInstance().getProperty(com.telranix.battery.bean.Constants.APP_ISFIRSTRUN));
            }
        });
        SQLiteDatabase db = DBManager.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(0, db.rawQuery("SELECT * FROM ALARM", null).getCount());
        List<ModeImg> presets = ModeImgHelper.getInstance(RuntimeEnvironment.getApplication()).queryModeImgList();
        assertEquals(5, presets.size());
        for (ModeImg preset : presets) {
            assertTrue(new File(preset.getImagePath()).exists());
        }

        // A second start after the first run must leave the preset count at five; the short sleep
        // plus idle lets any background copy finish before the count.
        start(MainActivity.class);
        Thread.sleep(200);
        idle();
        assertEquals(5, ModeImgHelper.getInstance(RuntimeEnvironment.getApplication()).queryModeImgList().size());
    }

    @Test
    public void storageDeniedExitsTheApp() {
        MainActivity main = start(MainActivity.class);
        main.onRequestPermissionsResult(6001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
        assertToast(R.string.rationale_sd_err);
    }
}
