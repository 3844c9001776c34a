/*
 * Reuses the home grid, records the popular screen as current, and has the activity reorder the
 * shared game list by play count, highest first.
 */
package lanrevia.freegame.collection.ui.popular;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.ui.home.HomeFragment;

/** The home grid, most played first. */
public class PopularFragment extends HomeFragment {
    public View onCreateView(@NonNull LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        MainActivity.sActivity.curScreen = MainActivity.sActivity.POPULAR_SCREEN;
        // the adapter holds the shared list, so reordering it before layout reorders the grid
        MainActivity.sActivity.getPopularGame();
        return root;
    }
}
