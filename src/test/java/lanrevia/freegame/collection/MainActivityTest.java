/*
 * Robolectric tests of start-up UI, device sign-in, handling of a failed server answer, and the
 * interstitial ad path. Sign-in is checked through the ordered api names the stub logged after an
 * offset. Each test uses its own device id, so the stub treats each id as a separate device for as
 * long as it runs.
 */
package lanrevia.freegame.collection;

import android.app.Dialog;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.*;

/** Start, device sign-in and a server failure, through MainActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Harness {
    @Test
    public void startShowsToolbarDrawerHeaderAndHiddenOptions() throws Exception {
        MainActivity a = launch("start-device");
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar's title TextView is its first child.
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals("Home", title.getText().toString());
        assertEquals("fonts/rapier_zero_italic.otf", fontOf(title.getTypeface()));

        Menu drawer = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        assertEquals(6, drawer.size());
        SpannableString popular = (SpannableString) drawer.findItem(R.id.nav_popular).getTitle();
        assertEquals("Popular", popular.toString());
        // Exactly one CustomTypeFace span covers the drawer title.
        assertEquals(1, popular.getSpans(0, popular.length(), CustomTypeFace.class).length);

        View header = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("PLAYER: robolectric", ((TextView) header.findViewById(R.id.tv_header)).getText().toString());
        // Expects a two-digit, two-digit, four-digit date followed by hours, minutes and seconds.
        assertTrue(((TextView) header.findViewById(R.id.tv_ttp)).getText().toString()
                .matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        assertFalse(toolbar.getMenu().findItem(R.id.action_settings).isVisible());
    }

    @Test
    public void newDeviceRegistersThenKnownDeviceLogsInWithItsFavourites() throws Exception {
        int from = log().length();
        MainActivity a = signIn("signin-device");
        // A first-time device makes the calls gif, reg and gl, in that order.
        assertEquals(Arrays.asList("gif", "reg", "gl"), callsSince(from));
        assertEquals(4, grid(a).getAdapter().getItemCount());

        // Card 1 is id 2, so the stub should record lfv "2".
        card(a, 1).findViewById(R.id.bt_favourite_off).performClick();
        idleUntil(() -> log().contains("\"api\": \"fv\", \"lfv\": \"2\""));

        from = log().length();
        MainActivity again = signIn("signin-device");
        // The same device id now goes through llg instead of reg, and the favourite set earlier
        // comes back from the server.
        assertEquals(Arrays.asList("gif", "llg", "gl"), callsSince(from));
        assertEquals(View.VISIBLE, card(again, 1).findViewById(R.id.bt_favourite).getVisibility());
        assertEquals(View.GONE, card(again, 0).findViewById(R.id.bt_favourite).getVisibility());
    }

    @Test
    public void failedAnswerShowsMaintenanceMessage() throws Exception {
        MainActivity a = signIn("failure-device");
        // the server restarts and no longer knows the user: its fv answer is failed
        stopStub();
        startStub();
        // This star click is the request that the restarted stub answers with a failure.
        card(a, 0).findViewById(R.id.bt_favourite_off).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Server is under maintenance, pls try again later!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static long logged(String message) {
        // Counts entries under the tag logfgc whose message matches exactly.
        return ShadowLog.getLogsForTag("logfgc").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void interstitialIsRequestedAndBackRunsTheAdBranch() throws Exception {
        MainActivity a = signIn("ads-device");
        // The field is private, so it is read through reflection.
        Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        assertTrue(((InterstitialAd) interstitial.get(a)).isLoading());
        // offline no ad arrives: back finds neither loaded
        long before = logged("The interstitial wasn't loaded yet.");
        back(a);
        // Exactly one more matching log line shows that back took the branch for an ad that had
        // not loaded.
        assertEquals(before + 1, logged("The interstitial wasn't loaded yet."));
    }
}
