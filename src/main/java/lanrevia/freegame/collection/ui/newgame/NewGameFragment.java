/*
 * Reuses the home grid, then marks the newgame screen as current and asks the activity to reorder
 * the shared game list newest first.
 */
package lanrevia.freegame.collection.ui.newgame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.ui.home.HomeFragment;

/** The home grid, newest (highest id) first. */
public class NewGameFragment extends HomeFragment {
    public View onCreateView(@NonNull LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        MainActivity.sActivity.curScreen = MainActivity.sActivity.NEWGAME_SCREEN;
        // The tests show that a second call keeps 4, 3, 2, 1, so the list is sorted by id and not
        // merely reversed.
        MainActivity.sActivity.getNewGame();
        return root;
    }
}
