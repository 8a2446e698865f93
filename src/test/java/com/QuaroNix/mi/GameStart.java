package com.QuaroNix.mi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start: launches the app under Robolectric as a device does (the manifest's application, then
 * MainActivity built and set up), then plays the game's part and no more. Each NAME=MESSAGE pair of
 * the property "game", the pairs parted by '|', goes in order to the interface that the app
 * registered under NAME; what the app sends back to the game is printed. The plain test run leaves
 * it out: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int printed = 0;
        for (String pair : System.getProperty("game", "").split("\\|")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] nameAndMessage = pair.split("=", 2);
            System.out.println("game -> " + pair);
            activity.nativeAndroid.callFromGame(nameAndMessage[0], nameAndMessage.length > 1 ? nameAndMessage[1] : "");
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("EgretJS");
            for (; printed < sent.size(); printed++) {
                System.out.println("app -> " + sent.get(printed).msg);
            }
        }
    }
}
