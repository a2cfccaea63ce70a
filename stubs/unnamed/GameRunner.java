package unnamed;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;

import host.StubServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): stand-in for the user at the device and for the device's log. It starts
 * MainActivity through GameHost with the stand-in server, plays the steps of the file named by
 * -Dsteps frame by frame, and prints what happens as it happens: the screen shown, the level and
 * its path, the requests the server got, and the activities, services, broadcasts, notifications
 * and toasts the app started. It reads the game's state and decides nothing. Not a test: its name
 * keeps it out of surefire's default run.
 *
 * Steps, one a line ('#' starts a comment): wait N [s|frames], tap X Y, drag X0 Y0 X1 Y1 ...,
 * key NAME|CODE (libgdx Input.Keys, e.g. BACK or 4), pause, resume, finish.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

    private GameHost g;
    private long startMillis;
    private Screen screen;
    private String level = "";
    private int requests, toasts, notifications, broadcasts;

    @Test
    public void run() throws Exception {
        List<String> steps = Files.readAllLines(Paths.get(System.getProperty("steps", "stubs/start-steps.txt")));
        StubServer.start();
        g = GameHost.start();
        g.afterFrame = this::report;
        startMillis = SystemClock.uptimeMillis();
        report();
        for (int n = 0; n < steps.size() && g != null; n++) {
            String line = steps.get(n).replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            print("> " + line);
            step(line.split("\\s+"), n + 1);
            report();
        }
        if (g != null) step(new String[] { "finish" }, steps.size());
    }

    private void step(String[] w, int lineNumber) throws Exception {
        switch (w[0]) {
            case "wait":
                float amount = Float.parseFloat(w[1].replaceAll("[a-z]+$", ""));
                if (w.length > 2 && w[2].startsWith("f")) g.frames((int) amount);
                else g.seconds(amount);
                return;
            case "tap":
                g.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                return;
            case "drag":
                float[] points = new float[w.length - 1];
                for (int i = 0; i < points.length; i++) points[i] = Float.parseFloat(w[i + 1]);
                g.drag(points);
                return;
            case "key":
                g.press(w[1].matches("\\d+") ? Integer.parseInt(w[1]) : Input.Keys.class.getField(w[1]).getInt(null));
                return;
            case "pause":
                g.pause();
                return;
            case "resume":
                g.resume();
                return;
            case "finish":
                g.finish();
                g = null;
                // The app's last requests leave on their own threads: give them a moment to arrive.
                Thread.sleep(500);
                report();
                return;
            default:
                throw new IllegalArgumentException("steps line " + lineNumber + ": unknown step " + String.join(" ", w));
        }
    }

    /** Prints what changed since the last call. */
    private void report() {
        if (g != null && g.screen() != screen) {
            screen = g.screen();
            print("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        }
        String now = screen instanceof GameScreen && GameScreen.instance == screen ? levelState(GameScreen.instance) : "";
        if (!now.equals(level) && !now.isEmpty()) print(now);
        level = now;

        List<StubServer.Request> got = StubServer.requests();
        for (; requests < got.size(); requests++) print("server got: " + got.get(requests));

        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) print("activity started: " + describe(i));
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) print("service started: " + describe(i));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) print("broadcast: " + describe(sent.get(broadcasts)));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        for (; notifications < shown.size(); notifications++) {
            Notification n = shown.get(notifications);
            print("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        List<Toast> made = shadowOf(app).getShownToasts();
        for (; toasts < made.size(); toasts++) {
            print("toast: " + ReflectionHelpers.getField(Shadow.extract(made.get(toasts)), "text"));
        }
    }

    /** Level index and name, the path length, and each board row as now/target per cell. */
    private static String levelState(GameScreen game) {
        int index = LevelProgress.INSTANCE.getCurrentLevel();
        String name = ((TileGrid) LevelLoader.instance.levels.get(index)).name;
        List<?> path = ReflectionHelpers.getField(game, "pathStack");
        StringBuilder s = new StringBuilder("level " + index + " (" + name + (CompletionTracker.instance.isCompleted(name)
                ? ", completed" : "") + "): path " + path.size() + ", board now/target");
        for (int row = 0; row < game.targetGrid[0].length; row++) {
            s.append(row == 0 ? " [" : " | ");
            for (int col = 0; col < game.targetGrid.length; col++) {
                Tile target = game.targetGrid[col][row];
                s.append(col == 0 ? "" : " ").append(target.isEmpty() ? "." : game.boardGrid[col][row].state + "/" + target.state);
            }
        }
        return s.append("]").toString();
    }

    private static String describe(Intent i) {
        List<String> parts = new ArrayList<String>();
        if (i.getAction() != null) parts.add(i.getAction());
        if (i.getData() != null) parts.add(i.getData().toString());
        if (i.getComponent() != null) parts.add(i.getComponent().getClassName());
        if (i.getExtras() != null) parts.add("extras " + new java.util.TreeSet<>(i.getExtras().keySet()));
        return String.join(" ", parts);
    }

    private void print(String text) {
        System.out.println(String.format(Locale.ROOT, "[%6.2fs] %s", (SystemClock.uptimeMillis() - startMillis) / 1000f, text));
    }
}
