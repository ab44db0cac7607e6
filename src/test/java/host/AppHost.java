package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would, for the README's command: the stand-ins, the device on the
 * stand-in router's Wi-Fi (WifiRadio, with the router behind it), then the launcher, and walks
 * the given steps, printing each screen's visible texts and saving a PNG of it. Not a test:
 * surefire runs it only when named with -Dtest.
 *
 * Steps (-Dwalk, separated by ';', or a file with one per line): tap:LABEL (an id name or a
 * shown text), type:FIELD=TEXT (an id name or hint), back, until:SCREEN-OR-TEXT, wait:SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WifiRadio.class)
public class AppHost {

    private static HomeNetwork network;
    private Path shots;
    private int shot;

    @BeforeClass
    public static void startStandIns() throws Exception {
        network = new HomeNetwork();
        network.reachRouterOverWifi();
    }

    @AfterClass
    public static void stopStandIns() {
        network.stop();
    }

    @Test
    public void run() throws Exception {
        shots = Paths.get(System.getProperty("shots", "target/walk"));
        Files.createDirectories(shots);
        network.router.connectWifiClient("AA:BB:CC:00:00:01", network.prefix() + "40", "phone-anna");
        network.router.connectWiredClient("AA:BB:CC:00:00:02", network.prefix() + "41", "desktop-pc");
        network.joinDevice(RuntimeEnvironment.getApplication());

        Walker walker = new Walker(w -> show(w, "opens"));
        walker.launch();
        for (String step : steps(System.getProperty("walk", ""))) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            if (walker.closed()) {
                throw new IllegalStateException("The app is closed, so '" + step + "' can't be done");
            }
            String argument = step.substring(step.indexOf(':') + 1).trim();
            if (step.equals("back")) {
                walker.back();
            } else if (step.startsWith("tap:")) {
                walker.tap(argument);
            } else if (step.startsWith("type:")) {
                walker.type(argument.substring(0, argument.indexOf('=')).trim(), argument.substring(argument.indexOf('=') + 1));
            } else if (step.startsWith("until:")) {
                walker.until(argument);
            } else if (step.startsWith("wait:")) {
                Thread.sleep(Long.parseLong(argument) * 1000);
                walker.settle();
            } else {
                throw new IllegalArgumentException("Unknown step: " + step);
            }
            show(walker, step);
        }
    }

    private static List<String> steps(String walk) throws Exception {
        Path file = Paths.get(walk);
        if (!walk.isEmpty() && Files.isRegularFile(file)) {
            return Files.readAllLines(file, StandardCharsets.UTF_8);
        }
        return new ArrayList<>(Arrays.asList(walk.split(";")));
    }

    private void show(Walker walker, String step) throws Exception {
        if (walker.closed()) {
            System.out.println("== " + step + " -> the app closed: its last screen finished");
            return;
        }
        String screen = walker.current().getClass().getSimpleName();
        System.out.println("== " + step + " -> " + screen);
        for (String text : walker.texts()) {
            System.out.println("   " + text);
        }
        Path file = shots.resolve(String.format("%02d-%s.png", shot++, screen));
        walker.screenshot(file);
        System.out.println("   (" + file + ")");
    }
}
