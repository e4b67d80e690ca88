package info.bks.menu.commerce;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command's host (not a test): Robolectric stands in for the phone. It starts the web
 * service replacement and MainActivity, then plays the actions of -Dactions, separated by spaces
 * (see Device.act). After the start and after each action it prints the texts on screen and
 * writes target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        show(device, 0, "start");
        // With no actions set, only the start screen is shown.
        String actions = System.getProperty("actions", "").trim();
        int step = 0;
        // Steps count from 1; screen-0.png is the start.
        for (String action : actions.isEmpty() ? new String[0] : actions.split("\\s+")) {
            device.act(action);
            show(device, ++step, action);
        }
    }

    private static void show(Device device, int step, String action) throws Exception {
        File png = new File("target/screen-" + step + ".png");
        device.picture(png);
        System.out.println("== " + step + ": " + action + " ==\n" + device.screen() + "(" + png + ")");
        // Intents are drained, so each is printed once, under the step that opened it.
        while (!device.opened.isEmpty()) {
            Intent intent = device.opened.remove(0);
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // A chooser prints the intent it wraps, since the chooser itself says little.
            System.out.println(chosen == null ? "opens: " + intent.toUri(0) : "opens a chooser for: " + chosen.toUri(0));
        }
    }
}
