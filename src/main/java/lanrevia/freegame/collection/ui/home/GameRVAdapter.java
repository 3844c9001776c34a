/*
 * Binds each game in a list to a card: the image is loaded through Glide, the like count becomes
 * the button text, and one of two favourite icons is shown. Tapping the card or the like button
 * opens the game through the activity's LoadGame. Tapping a favourite icon swaps it for the other
 * at once and reports the game id to addFavourite or removeFavourite.
 */
package lanrevia.freegame.collection.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.R;

public class GameRVAdapter extends RecyclerView.Adapter<GameViewHolder> {


    private GameViewHolder holder;
    private Context context;
    private List<GameObj> gameObjList;
    private int position;

    public GameRVAdapter(Context context, List gameObjList){
        this.gameObjList = gameObjList;
        this.context = context;
    }
    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.game_item, null, false);
        return new GameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder holder, int position) {
        final GameObj gObj = gameObjList.get(position);

        Glide.with(context).load(gObj.getImg()).into(holder.gameImage);
        // The count is turned into a String by concatenation; passing the int directly would make
        // setText treat it as a string resource id.
        holder.bt_like.setText(gObj.getNumLike() + "");
        // Exactly one of the two favourite icons is visible after each bind, chosen from
        // gObj.isFavourite(). A recycled holder is reset here, not by the click handlers.
        if(gObj.isFavourite()){
            holder.bt_favourite_off.setVisibility(View.GONE);
            holder.bt_favourite.setVisibility(View.VISIBLE);
        } else {
            holder.bt_favourite.setVisibility(View.GONE);
            holder.bt_favourite_off.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind so that each one captures the current gObj. A
        // recycled holder therefore never opens or toggles the game it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.sActivity.LoadGame(gObj);
            }
        });
        holder.bt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.sActivity.LoadGame(gObj);
            }
        });
        holder.bt_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.bt_favourite_off.setVisibility(View.VISIBLE);
                holder.bt_favourite.setVisibility(View.GONE);
                MainActivity.sActivity.removeFavourite(gObj.getId());
            }
        });
        holder.bt_favourite_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.bt_favourite_off.setVisibility(View.GONE);
                holder.bt_favourite.setVisibility(View.VISIBLE);
                MainActivity.sActivity.addFavourite(gObj.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return gameObjList.size();
    }
}
