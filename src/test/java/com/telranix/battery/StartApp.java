package com.telranix.battery;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.telranix.battery.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Starts the app under Robolectric, its host here: AppContext and MainActivity with every
 * permission granted, the battery case stand-in found and connected through the bind screen; then
 * prints what the main screen shows. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends CaseSupport {

    @Test
    public void start() throws Exception {
        final MainActivity main = startMain();
        bindThroughScreen(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.mainTabLevelTv).endsWith("%");
            }
        });
        System.out.println("Connected to:  " + text(main, R.id.connect_mac_tips));
        System.out.println("Battery level: " + text(main, R.id.mainTabLevelTv));
        String tip = text(main, R.id.recently_the_bell_tips);
        System.out.println("Nearest alarm: " + (tip.isEmpty() ? "(none)" : tip));
        System.out.println("Find me:       " + onOff(main, R.id.findBtn));
        System.out.println("Anti-lost:     " + onOff(main, R.id.anti_lostBtn));
        System.out.println("Silent:        " + onOff(main, R.id.silent_modeBtn));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String onOff(MainActivity main, int id) {
        return ((ToggleButton) main.findViewById(id)).isChecked() ? "on" : "off";
    }
}
