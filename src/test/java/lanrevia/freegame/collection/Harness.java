package lanrevia.freegame.collection;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs stubs/server.py on the port that surefire's proxy setting names (its output goes to
 * target/stub.log) and starts MainActivity against it.
 */
public class Harness {
    private static final File LOG = new File("target/stub.log");
    private static Process process;
    static ActivityController<MainActivity> controller;

    public static void startStub() throws Exception {
        int port = Integer.getInteger("http.proxyPort");
        process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("stub server did not start");
    }

    public static void stopStub() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    public static String log() throws Exception {
        return new String(Files.readAllBytes(LOG.toPath()), "UTF-8");
    }

    /** The api names that the stub answered since the log had the given length. */
    public static List<String> callsSince(int from) throws Exception {
        List<String> calls = new ArrayList<>();
        Matcher m = Pattern.compile("call: \\{\"api\": \"(\\w+)\"").matcher(log().substring(from));
        while (m.find())
            calls.add(m.group(1));
        return calls;
    }

    /** Runs the main looper until the condition holds: the answers come on a real thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app on a device with this id, without waiting for the server. */
    public static MainActivity launch(String deviceId) {
        // MainActivity reads the id through Settings.System, where a device finds it moved to Secure
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Starts the app and waits until the game list has arrived and the home grid shows it. */
    public static MainActivity signIn(String deviceId) throws InterruptedException {
        MainActivity a = launch(deviceId);
        idleUntil(() -> !a.listViewItems.isEmpty() && grid(a) != null && grid(a).getChildCount() > 0);
        return a;
    }

    public static RecyclerView grid(MainActivity a) {
        return a.findViewById(R.id.recycler_view);
    }

    public static View card(MainActivity a, int position) {
        return grid(a).findViewHolderForAdapterPosition(position).itemView;
    }

    public static void openScreen(MainActivity a, int navId) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
