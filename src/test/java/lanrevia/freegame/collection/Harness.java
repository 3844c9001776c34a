/*
 * Test base that runs a Python stub server in a child process and drives MainActivity through
 * Robolectric. Tests find the stub's effects by reading its whole log file and taking the text
 * after an offset recorded earlier, so within a class the log is only ever appended to. The stub
 * listens on the port that http.proxyPort names. Helpers that trigger UI actions idle the main
 * looper afterwards, so posted work has run before the test asserts.
 */
package lanrevia.freegame.collection;

import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs stubs/server.py on the port that surefire's proxy setting names (its output goes to
 * target/stub.log) around each test class, and starts MainActivity against it.
 */
public class Harness {
    /**
     * Cleared once per test class; restarts within a class append to it.
     */
    private static final File LOG = new File("target/stub.log");
    private static Process process;
    /**
     * Holds the most recently launched activity; turn in GameListsTest sends configuration changes
     * through it.
     */
    static ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startStubWithNewLog() throws Exception {
        LOG.delete();
        startStub();
    }

    public static void startStub() throws Exception {
        // Integer.getInteger returns null when the property is unset, and unboxing it here then
        // fails, so the property is required.
        int port = Integer.getInteger("http.proxyPort");
        process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
        // Polls for up to 100 × 50 ms = 5 seconds until a TCP connect succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("stub server did not start");
    }

    @AfterClass
    public static void stopStub() throws InterruptedException {
        // Waiting for the exit means a following startStub does not overlap the old process.
        process.destroy();
        process.waitFor();
    }

    public static String log() {
        try {
            return new String(Files.readAllBytes(LOG.toPath()), "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The api names that the stub answered since the log had the given length. */
    public static List<String> callsSince(int from) {
        List<String> calls = new ArrayList<>();
        // Matches the stub's "call:" lines and captures each api name, in log order.
        Matcher m = Pattern.compile("call: \\{\"api\": \"(\\w+)\"").matcher(log().substring(from));
        while (m.find())
            calls.add(m.group(1));
        return calls;
    }

    /** Runs the main looper until the condition holds: the answers come on a real thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock 25 ms and sleeps 25 ms of real time. After 400
        // rounds it gives up without error, leaving the caller's own assertion to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // A final idle runs anything posted by the answer that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app on a device with this id, without waiting for the server. */
    public static MainActivity launch(String deviceId) {
        // MainActivity reads the id through Settings.System, where a device finds it moved to Secure
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        Glide.tearDown(); // a new app process: no images cached from before
        // setup runs the activity through create, start and resume, so its views exist on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Starts the app and waits until the game list has arrived and the home grid shows it. */
    public static MainActivity signIn(String deviceId) throws InterruptedException {
        MainActivity a = launch(deviceId);
        // Waits for both a filled list and laid-out grid children, so that later card lookups find
        // view holders.
        idleUntil(() -> !a.listViewItems.isEmpty() && grid(a) != null && grid(a).getChildCount() > 0);
        return a;
    }

    public static RecyclerView grid(MainActivity a) {
        return a.findViewById(R.id.recycler_view);
    }

    public static View card(MainActivity a, int position) {
        // Only positions that are laid out have a view holder; any other position gives null.
        return grid(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The numbers that the grid's cards show on bt_like, in order. */
    public static List<Integer> counts(MainActivity a) {
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < grid(a).getAdapter().getItemCount(); i++)
            counts.add(Integer.parseInt(((TextView) card(a, i).findViewById(R.id.bt_like)).getText().toString()));
        return counts;
    }

    public static Fragment screen(MainActivity a) {
        // The nav host's primary navigation fragment is the screen currently shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static int destination(MainActivity a) {
        return Navigation.findNavController(a, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The games as the stub holds them now, asked directly. */
    public static JSONArray serverGames() throws Exception {
        NetworkAsyncTask task = new NetworkAsyncTask();
        // Calls doInBackground directly on the test thread, so the answer comes back
        // synchronously. A null answer makes the JSONObject constructor throw.
        return new JSONObject(task.doInBackground("http://games.example/api.php", "{\"api\":\"gl\"}")).getJSONArray("data");
    }

    public static String fontOf(Typeface typeface) {
        // Returns the family name that Robolectric recorded when the typeface was created from an
        // asset path.
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void back(MainActivity a) {
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void openScreen(MainActivity a, int navId) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
