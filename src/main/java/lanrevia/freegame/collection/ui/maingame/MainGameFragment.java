/*
 * Builds a screen holding a single WebView with JavaScript turned on, and loads into it the URL
 * stored in the activity's static curGame. That URL must be set before this fragment is shown.
 */
package lanrevia.freegame.collection.ui.maingame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.R;

/** Plays MainActivity.sActivity.curGame in a web view; curScreen stays, so back returns to the list. */
public class MainGameFragment extends Fragment {
    public View onCreateView(@NonNull LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_game, container, false);
        WebView webView = root.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this view instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MainActivity.sActivity.curGame);
        return root;
    }
}
