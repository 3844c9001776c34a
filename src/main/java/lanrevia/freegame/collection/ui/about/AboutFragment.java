/*
 * Shows the static about screen. It marks the activity's current screen as the about screen, then
 * inflates the about layout with no further setup or listeners.
 */
package lanrevia.freegame.collection.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.R;

public class AboutFragment extends Fragment {

    private AboutViewModel aboutViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        // Each screen fragment writes its own value into curScreen when its view is built.
        MainActivity.sActivity.curScreen = MainActivity.sActivity.ABOUT_SCREEN;
        aboutViewModel =
                ViewModelProviders.of(this).get(AboutViewModel.class);
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself; attaching it here as well would add it twice.
        View root = inflater.inflate(R.layout.fragment_about, container, false);

        return root;
    }
}
