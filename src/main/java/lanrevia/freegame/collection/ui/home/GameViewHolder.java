/*
 * Caches the views of one game card so the adapter can bind them without repeated lookups; the
 * like button gets a font loaded from assets.
 */
package lanrevia.freegame.collection.ui.home;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.R;

public class GameViewHolder extends RecyclerView.ViewHolder {

    public ImageView gameImage;
    public Button bt_like;
    public ImageButton bt_favourite;
    public ImageButton bt_favourite_off;
    public CardView container;
    public GameViewHolder(@NonNull View itemView) {
        super(itemView);
        gameImage = itemView.findViewById(R.id.game_image);
        container = itemView.findViewById(R.id.card_view);
        // A Typeface is created from assets in each constructor call, so once for each holder the
        // RecyclerView creates, not once per bind.
        final Typeface typeFace =Typeface.createFromAsset(MainActivity.sActivity.getAssets(),"fonts/rapier_zero.otf");
        bt_like = itemView.findViewById(R.id.bt_like);
        bt_like.setTypeface(typeFace);
        // bt_favourite is the on state and bt_favourite_off the off state; the adapter keeps
        // exactly one of them visible.
        bt_favourite = itemView.findViewById(R.id.bt_favourite);
        bt_favourite_off = itemView.findViewById(R.id.bt_favourite_off);
    }
}
