/*
 * Signs in once against the stub and prints what the screen shows to standard output: the toolbar
 * title, the drawer header lines, every drawer title, and each card's play count and favourite
 * state.
 */
package lanrevia.freegame.collection;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app against the stub server and prints what the screen shows: the README's start
 * command. Not a test (surefire's plain run skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Harness {
    @Test
    public void start() throws Exception {
        MainActivity a = signIn("my-device");
        NavigationView nav = a.findViewById(R.id.nav_view);
        System.out.println("Toolbar: " + ((TextView) ((Toolbar) a.findViewById(R.id.toolbar)).getChildAt(0)).getText());
        System.out.println("Header: " + ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_header)).getText());
        System.out.println("        " + ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_ttp)).getText());
        Menu m = nav.getMenu();
        // Concatenation uses each title's text, so any spans are dropped from the output.
        for (int i = 0; i < m.size(); i++)
            System.out.println("Drawer: " + m.getItem(i).getTitle());
        for (int i = 0; i < grid(a).getAdapter().getItemCount(); i++) {
            View card = card(a, i);
            // The favourite state is read from which of the two stars is visible.
            System.out.println("Card " + (i + 1) + ": played " + ((TextView) card.findViewById(R.id.bt_like)).getText()
                    + (card.findViewById(R.id.bt_favourite).getVisibility() == View.VISIBLE ? ", favourite" : ", not favourite"));
        }
    }
}
