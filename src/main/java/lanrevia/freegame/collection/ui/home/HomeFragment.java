/*
 * Shows every game from the activity in a vertical staggered grid of two or three columns, or a
 * loading indicator while that list is empty. The column count comes from the screen width in dp,
 * and the list is handed unchanged to the shared game adapter.
 */
package lanrevia.freegame.collection.ui.home;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.R;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    private StaggeredGridLayoutManager layoutManager;
    public View onCreateView(@NonNull LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        MainActivity.sActivity.curScreen = MainActivity.sActivity.HOME_SCREEN;

        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        //recycler view
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        //column count from the screen width in dp
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = getResources().getDisplayMetrics().density;
        float dpWidth  = outMetrics.widthPixels / density;
        // Three columns need dpWidth/300 to round to 2 or more, which means a width of at least
        // 450 dp. A 411 dp phone gives 1.37, which rounds to 1 and keeps two columns.
        int scrollColumns = Math.round(dpWidth / 300);
        int columnCount = 2;
        if(scrollColumns>1){
            columnCount =3;
        }
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ProgressBar pb = root.findViewById(R.id.home_loading);
        // The adapter is given the returned list itself rather than a filtered copy.
        List<GameObj> gameObjs = MainActivity.sActivity.getHomeGame();

        GameRVAdapter gameRVAdapter = new GameRVAdapter(MainActivity.sActivity, gameObjs);
        recyclerView.setAdapter(gameRVAdapter);
        // An empty list is treated as data still loading: the grid is hidden and the progress bar
        // is shown instead.
        if(gameObjs.size()==0){
            recyclerView.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);

        }
        return root;
    }
}
