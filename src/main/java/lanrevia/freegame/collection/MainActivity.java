/*
 * Single-activity host that wires a navigation drawer to a fragment NavController, owns the shared
 * game list and talks to a JSON API over HTTP. Startup sends a 'gif' request with the device model
 * and id, and postResult then drives a chain of follow-up requests ('gif' or 'reg', then 'llg',
 * then 'gl'). Their responses fill uid, the comma-separated favourite list ufv and listViewItems,
 * after which backToHome shows the chosen screen. Screens call public methods such as LoadGame,
 * addFavourite, removeFavourite and sendMail, which change local state and send a request whose
 * reply comes back through postResult. AdMob interstitial and rewarded ads are loaded up front,
 * and one is shown each time backToHome runs.
 */
package lanrevia.freegame.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanrevia.freegame.collection.ui.home.GameObj;

public class MainActivity extends AppCompatActivity implements InterfaceGetRespone {
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Holds only the most recently started task; every SendHttp call replaces it with a new
     * instance.
     */
    private NetworkAsyncTask networkAsync;
    /**
     * Comma-separated game ids marked as favourite, for example "7,12"; set from the 'gif' or
     * 'reg' response and rewritten by addFavourite and removeFavourite.
     */
    private String ufv;
    /**
     * Server-assigned user id from the 'gif' or 'reg' response, sent with favourite and mail
     * requests; it stays 0 until one of those responses arrives.
     */
    private int uid;
    public String curGame = "";
    /**
     * Base for the API endpoint and for the default image and game URLs built in the 'gl' handler.
     */
    private String URL_PREFIX = "http://games.example/";
    private String model = "";
    private String udid = "";
    /**
     * Read by backToHome and the 'fv' handler to pick which destination to show; it is public so
     * other screens can set it.
     */
    public int curScreen = 1;
    public final int HOME_SCREEN = 1,
                    POPULAR_SCREEN = 2,
                    NEWGAME_SCREEN = 3,
                    FAVOURITE_SCREEN = 4,
                    CONTACT_SCREEN = 5,
                    ABOUT_SCREEN = 6,
                    MAINGAME_SCREEN = 7;
    /**
     * The one list shared by all screens; the get*Game methods sort it in place and return the
     * same instance, so the last sort decides the order every holder sees.
     */
    public List<GameObj> listViewItems;
    private NavigationView navigationView;
    private NavController navController;
    private DrawerLayout drawer;
    /**
     * Static handle to the current activity, assigned in onCreate before any network request
     * starts.
     */
    public static MainActivity sActivity = null;

    private boolean isLogEnable = true;
    /**
     * Writes debug output under one fixed tag, and only while isLogEnable is true.
     */
    private void log(String msg) {
        if (isLogEnable)
            Log.d("logfgc", msg);
    }

    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Starts the ads SDK and begins loading one interstitial and one rewarded ad, so that
     * backToHome later has something ready to show.
     */
    private void initAdmob() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                log("onInitializationComplete");
            }
        });
        
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("mInterstitialAd onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("mInterstitialAd onAdFailedToLoad: " + errorCode);
            }
            @Override
            public void onAdOpened() {
                log("mInterstitialAd onAdOpened");
            }
            @Override
            public void onAdClicked() {
                log("mInterstitialAd onAdClicked");
            }
            @Override
            public void onAdLeftApplication() {
                log("mInterstitialAd onAdLeftApplication");
            }
            @Override
            public void onAdClosed() {
                log("mInterstitialAd onAdClosed");
                // Reloads the same interstitial object after it is dismissed, so the next
                // backToHome can show it again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Only the first rewarded ad is loaded here; after it is shown and closed, backToHome's
        // callback creates and loads a replacement.
        rewardedAd = new RewardedAd(this,
                "YOUR_REWARDED_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                log("rewardedAd onRewardedAdLoaded");
            }
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                log("rewardedAd onRewardedAdFailedToLoad error: " + errorCode);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, and sActivity is set before
        // any request is sent.
        setContentView(R.layout.activity_main);
        sActivity = this;

        initAdmob();

        // The list must exist before getDeviceInfo starts the request chain, because the 'gl'
        // response appends to it.
        listViewItems = new ArrayList<>();
        getDeviceInfo();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/rapier_zero_italic.otf");
        // Assumes the toolbar's first child is its title TextView; the cast fails if the layout
        // puts anything else there.
        TextView titleView = (TextView)toolbar.getChildAt(0);
        titleView.setTypeface(font);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                MainActivity.this,
                drawer,
                toolbar,
                1,
                0)
        {
            @Override
            public void onDrawerOpened(View drawerView) {
            }
            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        // The toggle's open and close callbacks are empty, so the listener only keeps the
        // hamburger icon in step with the drawer.
        drawer.addDrawerListener(actionBarDrawerToggle);

        font = Typeface.createFromAsset(getAssets(), "fonts/rapier_zero.otf");
        // Walks the drawer menu one level deep, restyling each top-level item and every item of
        // its submenu.
        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);

            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() > 0) {
                for (int j=0; j <subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFont(subMenuItem, font);
                }
            }

            applyFont(mi, font);
        }

        // These destinations count as top level, so the toolbar shows the drawer icon on them and
        // an up arrow elsewhere, such as on nav_main_game.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_popular, R.id.nav_newgame,
                R.id.nav_favourite, R.id.nav_contact, R.id.nav_about)
                .setDrawerLayout(drawer)
                .build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Runs after getDeviceInfo because the header shows the model string that getDeviceInfo
        // sets.
        loadUserInfo();
    }

    /**
     * Fills the drawer header with the device model and the local time at startup; the time is not
     * refreshed later.
     */
    private void loadUserInfo() {
        TextView tvPlayer = navigationView.getHeaderView(0).findViewById(R.id.tv_header);
        tvPlayer.setText("PLAYER: " + model);

        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        String date = df.format(new Date());
        TextView tvTtp = navigationView.getHeaderView(0).findViewById(R.id.tv_ttp);
        tvTtp.setText(date);
    }

    /**
     * Reads the model and Android id and starts the login chain; postResult answers with 'reg' if
     * this lookup fails.
     */
    public void getDeviceInfo() {
        model = Build.MODEL;
        udid = Settings.System.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        String request = "{'api':'gif','m':'" + model + "','s':'" + udid + "'}";
        SendHttp(request);
    }

    public void hideKeyboard() {
        if(this.getWindow() != null && this.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard when a tap or drag ends outside the focused EditText, and always
     * passes the event on to super so views still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts screen coordinates into the view's parent coordinates: with the view at
            // screen x 100, left 20 and a touch at raw x 50, x = 50 + 20 - 100 = -30, which is
            // below left 20, so the keyboard hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Switches to the game screen: the action bar is hidden and, when ori is 1, the screen is
     * locked to landscape; backToHome undoes both.
     */
    public void LoadGame(GameObj obj) {
        this.getSupportActionBar().hide();
        if (obj.getOri() == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // curGame is public and keeps the URL of the game being opened for use outside this
        // method.
        curGame = obj.getUrl();
        navController.navigate(R.id.nav_main_game);

        // Reports the play; the 'lk' reply raises that game's like count in listViewItems.
        String request = "{'api':'lk','gid':'" + obj.getId() + "'}";
        SendHttp(request);
    }

    /**
     * Sorts by GameObj's natural ordering; getNewGame uses the reverse of the same ordering.
     */
    public List<GameObj> getHomeGame() {
        Collections.sort(listViewItems);
        return listViewItems;
    }

    public List<GameObj> getNewGame() {
        Collections.sort(listViewItems, Collections.reverseOrder());
        return listViewItems;
    }

    public List<GameObj> getPopularGame() {
        Collections.sort(listViewItems, new Comparator<GameObj>() {
            @Override
            public int compare(GameObj p1, GameObj p2) {
                // Descending by like count: for likes 5 and 9 compare returns 1, so the game with
                // 9 comes first.
                return p1.getNumLike() == p2.getNumLike() ? 0 :
                        p1.getNumLike() < p2.getNumLike() ? 1 : -1;
            }
        });
        return listViewItems;
    }

    /**
     * Appends the id to ufv ("" becomes "7", then "7" becomes "7,12") without checking for
     * duplicates, marks the first matching game and sends the whole list to the server.
     */
    public void addFavourite(int gid) {
        if (ufv.length() > 0)
            ufv += ",";
        ufv += gid;

        //update listViewItems
        for (int i = 0; i < listViewItems.size(); i++) {
            if (listViewItems.get(i).getId() == gid) {
                listViewItems.get(i).setFavourite(true);
                break;
            }
        }

        String request = "{'api':'fv','lfv':'" + ufv + "','uid':'" + uid + "'}";
        SendHttp(request);
    }

    /**
     * Rebuilds ufv from every token except gid, so all copies of that id go away: "7,12,7" with
     * gid 7 becomes "12". Empty tokens are dropped, and a non-numeric token makes parseInt throw.
     */
    public void removeFavourite(int gid) {
        String uf = "";
        String[] sp = ufv.split(",");
        if (sp != null) {
            int i = 0;
            while (i < sp.length) {
                String k = sp[i];
                if (k.length() > 0) {
                    int j = Integer.parseInt(k);
                    if (gid == j) {
                        //update listViewItems
                        for (int z = 0; z < listViewItems.size(); z++) {
                            if (listViewItems.get(z).getId() == gid) {
                                listViewItems.get(z).setFavourite(false);
                                break;
                            }
                        }
                    } else {
                        if (uf.length() > 0)
                            uf += ",";
                        uf += k;
                    }
                }
                i++;
            }
        }
        // The server always receives the full new list rather than a single change, so the local
        // and remote lists match after each call.
        ufv = uf;

        String request = "{'api':'fv','lfv':'" + ufv + "','uid':'" + uid + "'}";
        SendHttp(request);
    }

    /**
     * Returns from a game, or refreshes the current screen, to the destination given by curScreen;
     * ABOUT and CONTACT go to home, and any other value such as MAINGAME_SCREEN navigates nowhere.
     */
    public void backToHome() {
        // Releases the landscape lock that LoadGame may have set.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (curScreen == ABOUT_SCREEN)
            navController.navigate(R.id.nav_home);
        else if (curScreen == CONTACT_SCREEN)
            navController.navigate(R.id.nav_home);
        else if (curScreen == HOME_SCREEN)
            navController.navigate(R.id.nav_home);
        else if (curScreen == POPULAR_SCREEN)
            navController.navigate(R.id.nav_popular);
        else if (curScreen == NEWGAME_SCREEN)
            navController.navigate(R.id.nav_newgame);
        else if (curScreen == FAVOURITE_SCREEN)
            navController.navigate(R.id.nav_favourite);

        // Shows the action bar again after LoadGame hid it.
        getSupportActionBar().show();

        // The rewarded ad comes first, then the interstitial; because the 'gl' handler calls this
        // method, an ad can also appear right after the game list loads at startup.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    log("rewardedAd onRewardedAdOpened");
                }
                @Override
                public void onRewardedAdClosed() {
                    log("rewardedAd onRewardedAdClosed");
                    // A fresh RewardedAd is built and loaded after closing, so the next backToHome
                    // has one ready to show.
                    rewardedAd = new RewardedAd(MainActivity.this, "YOUR_REWARDED_AD_UNIT_ID");
                    rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
                }
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    log("rewardedAd onUserEarnedReward");
                }
                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    log("rewardedAd onRewardedAdFailedToShow: " + errorCode);
                }
            };
            rewardedAd.show(this, adCallback);
        } else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            log("The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Back never reaches super here: it closes an open drawer or otherwise calls backToHome, so
     * this path never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawers();
        else
            backToHome();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/rapier_zero.otf");
        for (int i=0;i<menu.size();i++) {
            MenuItem mi = menu.getItem(i);

            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() > 0) {
                for (int j=0; j <subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFont(subMenuItem, font);
                }
            }

            // Every options-menu item is hidden, although each is still inflated and restyled.
            mi.setVisible(false);

            //the method we have create in activity
            applyFont(mi, font);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Wraps the whole title in a CustomTypeFace span; INCLUSIVE_INCLUSIVE also covers text
     * inserted at either end.
     */
    private void applyFont(MenuItem item, Typeface font) {
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypeFace("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Looks up the controller again instead of using the field; NavigationUI opens the drawer
        // on top-level destinations and navigates up elsewhere.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * The reply to the 'sm' request shows a thanks dialog and hides the keyboard.
     */
    public void sendMail(String ttl, String content) {
        // quote user text so apostrophes or quotes keep the request valid JSON
        String request = "{'api':'sm','uid':" + uid + ",'t':" + JSONObject.quote(ttl) + ",'ct':" + JSONObject.quote(content) + "}";
        SendHttp(request);
    }

    //##################################################################### HTTP POST ########################################################################################
    //##################################################################### HTTP POST ########################################################################################

    private void SendHttp(String req) {
        String url = URL_PREFIX + "api.php";
        JSONObject obj = null;
        try {
            // Requests are written with single quotes, which org.json accepts, and toString below
            // turns them into standard double-quoted JSON for the body.
            obj = new JSONObject(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new task is made for each request because an AsyncTask instance can execute only once;
        // delegate routes its result back to postResult.
        networkAsync = new NetworkAsyncTask();
        networkAsync.delegate = this;
        networkAsync.execute(url, obj.toString());
    }

    /**
     * Dispatches each reply on its 'api' field; a 'res' of "failed" usually shows a maintenance
     * dialog, and any exception inside is caught and printed instead of thrown.
     */
    public void postResult(String res) throws JSONException {
        // Null, empty or one-character responses are ignored.
        if (res!=null && res.length()>1) {
            try {
                JSONObject obj = new JSONObject(res);
                String mApi = obj.optString("api");
                String mRes = obj.optString("res");

                // If the device lookup fails, 'reg' is sent with the same model and id; on success
                // the user data is stored and 'llg' follows.
                if (mApi.equals("gif")) {
                    if (mRes.equals("failed")) {
                        String request = "{'api':'reg','m':'" + model + "','s':'" + udid + "'}";
                        SendHttp(request);
                    } else {
                        JSONObject mdata = obj.optJSONObject("data");
                        uid = mdata.optInt("id");
                        ufv = mdata.optString("fv");

                        String request = "{'api':'llg','uid':" + uid + "}";
                        SendHttp(request);
                    }
                } else if (mApi.equals("reg")) {
                    if (mRes.equals("failed")) {
                        ShowMessageBox("Server is under maintenance, pls try again later!");
                    } else {
                        JSONObject mdata = obj.optJSONObject("data");
                        uid = mdata.optInt("id");
                        ufv = mdata.optString("fv");
                        // After registering, the game list is requested directly, without an 'llg'
                        // step.
                        getGameList();
                    }
                } else if (mApi.equals("llg")) {
                    if (mRes.equals("failed")) {
                        ShowMessageBox("Server is under maintenance, pls try again later!");
                    } else {
                        getGameList();
                    }
                } else if (mApi.equals("gl")) {
                    if (mRes.equals("failed")) {
                        ShowMessageBox("Server is under maintenance, pls try again later!");
                    } else {
                        // Each game from the reply is appended to listViewItems; the list is never
                        // cleared, so a second 'gl' reply adds the games again.
                        JSONArray ma = obj.optJSONArray("data");
                        // ufv is split once here and then scanned for every game to set its
                        // favourite flag.
                        String[] sp = ufv.split(",");
                        for (int j = 0; j < ma.length(); j++) {
                            JSONObject data = ma.getJSONObject(j);
                            int id = data.optInt("id");
                            String name = data.optString("name");
                            String img = data.optString("img");
                            String url = data.optString("url");
                            // An empty img defaults to the prefix plus id plus ".jpg" (id 42 gives
                            // prefix + "42.jpg"), and an empty url defaults to the prefix plus
                            // "42".
                            if (img.length() < 1)
                                img = URL_PREFIX + id + ".jpg";
                            if (url.length() < 1)
                                url = URL_PREFIX + id;
                            int like = data.optInt("nl");
                            int ori = data.optInt("ori");

                            // check fv here
                            boolean favourite = false;
                            if (sp != null) {
                                int i = 0;
                                while (i < sp.length) {
                                    if (sp[i].length() > 0) {
                                        if (id == Integer.parseInt(sp[i])) {
                                            favourite = true;
                                            break;
                                        }
                                    }
                                    i++;
                                }
                            }

                            listViewItems.add(new GameObj(id, name, img, url, like, ori, favourite));
                        }
                        // Once the list is filled, the screen selected by curScreen (home at
                        // startup) is shown.
                        backToHome();
                    }
                } else if (mApi.equals("lk")) {
                    if (mRes.equals("failed")) {
                        ShowMessageBox("Server is under maintenance, pls try again later!");
                    } else {
                        JSONObject mdata = obj.optJSONObject("data");
                        // Increments only the first game whose id matches the gid echoed in the
                        // reply; if none matches, nothing changes.
                        int keyid = mdata.optInt("gid");

                        for (int i = 0; i < listViewItems.size(); i++) {
                            if (listViewItems.get(i).getId() == keyid) {
                                listViewItems.get(i).incrementNumLike();
                                break;
                            }
                        }
                    }
                } else if (mApi.equals("fv")) {
                    if (mRes.equals("failed")) {
                        ShowMessageBox("Server is under maintenance, pls try again later!");
                    } else {
                        // Re-navigates to the favourites screen so it rebuilds from the updated
                        // flags; other screens are not refreshed.
                        if (curScreen == FAVOURITE_SCREEN)
                            navController.navigate(R.id.nav_favourite);
                    }
                } else if (mApi.equals("sm")) {
                    if (mRes.equals("failed")) {
                        ShowMessageBox("Server is under maintenance, pls try again later!");
                    } else {
                        ShowMessageBox("THANKS FOR YOUR FEEDBACK!");
                        hideKeyboard();
                    }
                }
            } catch (Exception e) {
                System.out.println("Api error: " + e);
            }
        }
    }

    /**
     * Sends the request whose reply fills listViewItems; it is called after 'reg' succeeds or
     * after 'llg' succeeds.
     */
    private void getGameList() {
        String request = "{'api':'gl'}";
        SendHttp(request);
    }

    ///////////////////////////// DIALOG ///////////////////////
    public void ShowMessageBox(String msg) {
        // The dialog can't be cancelled by back or an outside tap, so only its single button
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("ĐÓNG", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
