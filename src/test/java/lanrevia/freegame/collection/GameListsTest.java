/*
 * Robolectric tests of the game grid screens against the stub server: ordering on home, popular
 * and new, favourites that round-trip through the server, playing a game in the web view, and back
 * navigation. Expected play counts are fetched from the stub with serverCounts rather than
 * hard-coded, because the tests in a class share one stub process and playing a game raises its
 * count. ids reads the activity's shared list and counts reads the card labels, so the assertions
 * compare the model with what the grid shows.
 */
package lanrevia.freegame.collection;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrevia.freegame.collection.ui.home.GameObj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home, popular, new and favourite lists, playing a game and going back, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest extends Harness {
    /**
     * Returns the ids in the order of the activity's shared list, which each list screen reorders.
     */
    private static List<Integer> ids(MainActivity a) {
        List<Integer> ids = new ArrayList<>();
        for (GameObj g : a.listViewItems)
            ids.add(g.getId());
        return ids;
    }

    /** The stub's play counts, in the order of the given game ids. */
    private static List<Integer> serverCounts(List<Integer> ids) throws Exception {
        JSONArray games = serverGames();
        List<Integer> counts = new ArrayList<>();
        for (int id : ids)
            for (int i = 0; i < games.length(); i++)
                if (games.getJSONObject(i).getInt("id") == id)
                    counts.add(games.getJSONObject(i).getInt("nl"));
        return counts;
    }

    @Test
    public void homeShowsEveryGameInIdOrderWithImageCountAndFavourite() throws Exception {
        // with the server down the list stays empty: the progress bar shows instead of the grid
        stopStub();
        MainActivity a = launch("home-device");
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_loading).getVisibility());
        assertEquals(View.GONE, grid(a).getVisibility());
        // Restarted before signIn; the stub log is appended to, so offsets taken from here on stay
        // valid.
        startStub();

        int from = log().length();
        a = signIn("home-device");
        assertEquals(View.GONE, a.findViewById(R.id.home_loading).getVisibility());
        assertEquals(2, ((StaggeredGridLayoutManager) grid(a).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(a));
        assertEquals(serverCounts(ids(a)), counts(a));
        assertEquals(View.VISIBLE, card(a, 0).findViewById(R.id.bt_favourite_off).getVisibility());
        assertEquals(View.GONE, card(a, 0).findViewById(R.id.bt_favourite).getVisibility());
        MainActivity home = a;
        // Images load off the main thread, so this waits until the last card has a drawable.
        idleUntil(() -> ((ImageView) card(home, 3).findViewById(R.id.game_image)).getDrawable() != null);
        assertNotNull(((ImageView) card(a, 3).findViewById(R.id.game_image)).getDrawable());
        // The stub logged a GET for the fourth game's image after the offset.
        assertTrue(log().indexOf("get: /4.jpg", from) > 0);
    }

    @Test
    @Config(qualifiers = "w600dp-h900dp")
    public void wideScreensGetThreeColumns() throws Exception {
        MainActivity a = signIn("wide-device");
        assertEquals(3, ((StaggeredGridLayoutManager) grid(a).getLayoutManager()).getSpanCount());
    }

    @Test
    public void popularShowsMostPlayedFirst() throws Exception {
        MainActivity a = signIn("popular-device");
        openScreen(a, R.id.nav_popular);
        assertEquals(a.POPULAR_SCREEN, a.curScreen);
        List<Integer> expected = serverCounts(Arrays.asList(1, 2, 3, 4));
        // A descending comparator: for counts 5 and 9, 9 - 5 > 0 puts 9 first.
        expected.sort((x, y) -> y - x);
        assertEquals(expected, counts(a));
    }

    @Test
    public void newGamesShowNewestFirstWhateverTheOrderBefore() throws Exception {
        MainActivity a = signIn("new-device");
        // Visiting popular first makes newgame start from an order that is not by id.
        openScreen(a, R.id.nav_popular);
        openScreen(a, R.id.nav_newgame);
        assertEquals(a.NEWGAME_SCREEN, a.curScreen);
        assertEquals(Arrays.asList(4, 3, 2, 1), ids(a));
        assertEquals(serverCounts(ids(a)), counts(a));
        a.getNewGame();
        assertEquals(Arrays.asList(4, 3, 2, 1), ids(a));
        openScreen(a, R.id.nav_home);
        // Returning home restores ascending ids.
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(a));
    }

    @Test
    public void starsAddAndRemoveFavouritesThatTheServerKeeps() throws Exception {
        MainActivity a = signIn("fav-device");
        openScreen(a, R.id.nav_favourite);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nofv).getVisibility());
        assertEquals(View.GONE, grid(a).getVisibility());

        openScreen(a, R.id.nav_home);
        // In home order, positions 0, 1 and 3 are ids 1, 2 and 4, which the stub logs as lfv
        // "1,2,4".
        for (int position : new int[] {0, 1, 3})
            card(a, position).findViewById(R.id.bt_favourite_off).performClick();
        idleUntil(() -> log().contains("\"lfv\": \"1,2,4\""));
        openScreen(a, R.id.nav_favourite);
        assertEquals(View.GONE, a.findViewById(R.id.tv_nofv).getVisibility());
        assertEquals(3, grid(a).getAdapter().getItemCount());

        // the middle one goes: the list stays in step, and the screen is rebuilt on the answer
        Fragment before = screen(a);
        // On the favourite screen, position 1 is id 2, which leaves lfv "1,4".
        card(a, 1).findViewById(R.id.bt_favourite).performClick();
        MainActivity fav = a;
        idleUntil(() -> screen(fav) != before && grid(fav).getAdapter().getItemCount() == 2
                && log().contains("\"lfv\": \"1,4\""));
        assertNotSame(before, screen(a));
        assertEquals(2, grid(a).getAdapter().getItemCount());
        assertTrue(log().contains("\"lfv\": \"1,4\""));

        // Relaunching reads the favourites back from the server: ids 1 and 4 are starred, id 2 is
        // not.
        a = signIn("fav-device");
        assertEquals(View.VISIBLE, card(a, 0).findViewById(R.id.bt_favourite).getVisibility());
        assertEquals(View.VISIBLE, card(a, 1).findViewById(R.id.bt_favourite_off).getVisibility());
        assertEquals(View.VISIBLE, card(a, 3).findViewById(R.id.bt_favourite).getVisibility());
    }

    @Test
    public void tappingACardPlaysTheGameAndCountsIt() throws Exception {
        MainActivity a = signIn("play-device");
        int before = a.listViewItems.get(1).getNumLike();
        // In home order, card 1 is game id 2, whose URL is asserted below.
        tap(card(a, 1));
        assertFalse(a.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(R.id.nav_main_game, destination(a));
        WebView web = a.findViewById(R.id.web_view);
        assertEquals("http://games.example/2", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        MainActivity play = a;
        // The count rises only after the server's answer is handled on the main thread.
        idleUntil(() -> play.listViewItems.get(1).getNumLike() == before + 1);
        assertEquals(before + 1, a.listViewItems.get(1).getNumLike());
        assertEquals(Arrays.asList(before + 1), serverCounts(Arrays.asList(2)));

        back(a);
        // bt_like on card 2 plays game id 3, through a different URL from the one a card tap
        // loads.
        tap(card(a, 2).findViewById(R.id.bt_like));
        assertEquals("http://games.example/play/3", shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The device turns, as it does when the activity asks for an orientation. */
    private static void turn(int orientation) {
        // Copies the current configuration so that only the orientation changes.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void backClosesTheDrawerElseReturnsToTheListScreen() throws Exception {
        MainActivity a = signIn("back-device");
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        back(a);
        // no frames are drawn here: run the drawer's slide as frames would
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(R.id.nav_home, destination(a));

        // Each pair holds the screen opened and the screen that back must return to. List screens
        // return to themselves; about and contact return home.
        int[][] backTo = {{R.id.nav_home, R.id.nav_home}, {R.id.nav_popular, R.id.nav_popular},
                {R.id.nav_newgame, R.id.nav_newgame}, {R.id.nav_favourite, R.id.nav_favourite},
                {R.id.nav_about, R.id.nav_home}, {R.id.nav_contact, R.id.nav_home}};
        for (int[] screen : backTo) {
            openScreen(a, screen[0]);
            boolean list = screen[0] != R.id.nav_about && screen[0] != R.id.nav_contact;
            if (list) {
                // Only list screens start a game here, and back must then leave the game and undo
                // its landscape request.
                a.LoadGame(a.listViewItems.get(1));
                turn(Configuration.ORIENTATION_LANDSCAPE);
            }
            back(a);
            assertEquals(screen[1], destination(a));
            assertTrue(a.getSupportActionBar().isShowing());
            if (list) {
                assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
                // Turning back to portrait readies the device for the next round.
                turn(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }
}
