/*
 * Shows the games marked as favourite in a vertical staggered grid, or a no-favourites message
 * when there are none. It filters the activity's full game list by isFavourite into a new list and
 * picks two or three columns from the screen width. The home screen's adapter and item layout then
 * display the filtered list.
 */
package lanrevia.freegame.collection.ui.favourites;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.R;
import lanrevia.freegame.collection.ui.home.GameObj;
import lanrevia.freegame.collection.ui.home.GameRVAdapter;

public class FavouritesFragment extends Fragment {

    private FavouritesViewModel favouritesViewModel;
    private StaggeredGridLayoutManager layoutManager;

    public View onCreateView(@NonNull LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        MainActivity.sActivity.curScreen = MainActivity.sActivity.FAVOURITE_SCREEN;

        favouritesViewModel =
                ViewModelProviders.of(this).get(FavouritesViewModel.class);
        View root = inflater.inflate(R.layout.fragment_favourites, container, false);
        //recycler view
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        //column count from the screen width in dp
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = getResources().getDisplayMetrics().density;
        float dpWidth  = outMetrics.widthPixels / density;
        // The width in dp is divided by 300 and rounded, and only a result of 2 or more gives
        // three columns. For example, 1080 px at density 2.625 is about 411 dp; 411/300 rounds to
        // 1, so two columns. 1600 px at density 2 is 800 dp, which rounds to 3, so three columns.
        int scrollColumns = Math.round(dpWidth / 300);
        int columnCount = 2;
        if(scrollColumns>1){
            columnCount =3;
        }
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        List<GameObj> gameFvObjs = new ArrayList<>();

        List<GameObj> gameObjs = MainActivity.sActivity.getHomeGame();
        // The filtered list is a separate list, so un-favouriting a card through the adapter does
        // not remove that card from this screen until the view is built again.
        for (int i = 0; i<gameObjs.size(); i++){
            if(gameObjs.get(i).isFavourite()){
                gameFvObjs.add(gameObjs.get(i));
            }
        }

        TextView tv = root.findViewById(R.id.tv_nofv);
        Typeface typeFace =Typeface.createFromAsset(MainActivity.sActivity.getAssets(),"fonts/rapier_zero_italic.otf");
        tv.setTypeface(typeFace);
        // The adapter is attached even when the list is empty; only visibility decides whether the
        // grid or the message shows.
        if(gameFvObjs.size()==0){
            recyclerView.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        }
        GameRVAdapter gameRVAdapter = new GameRVAdapter(MainActivity.sActivity, gameFvObjs);
        recyclerView.setAdapter(gameRVAdapter);
        return root;
    }
}
