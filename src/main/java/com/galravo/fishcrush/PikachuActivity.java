/*
 * Hosts the libGDX game inside an Android activity and serves as the game's bridge to the
 * platform: ads, store and share intents, Firebase analytics and remote config, in-app purchases,
 * gifts, and Play Games sign-in, boards, quests and achievements. onCreate must run first, because
 * it builds the main-thread Handler, the sign-in helper and the analytics instance that the other
 * methods use. Most requests are posted to that Handler because they show toasts, start activities
 * or change views. Progress counters kept in Settings are pushed as achievement or event
 * increments only while the player is signed in and online, and are reset to zero only after a
 * push. When a request needs sign-in and the player is signed out, it is stored as a numeric code
 * in pendingSignInAction and run again from onSignInSucceeded.
 */
package com.galravo.fishcrush;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.LevelInfo;
import com.galravo.entity.Settings;
import com.galravo.managers.LanguagesManager;
import com.galravo.util.AdsManager;
import com.galravo.util.IabBroadcastReceiver;
import com.galravo.util.InAppPurchase;
import com.galravo.util.MyFirebaseDatabase;
import com.galravo.util.SendGift;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.example.games.basegameutils.GameHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays three roles: it is the request handler passed to the GalraVoGame constructor in onCreate,
 * the listener that receives Play Games sign-in results, and the purchase broadcast listener whose
 * receivedBroadcast forwards to InAppPurchase.
 */
public class PikachuActivity extends AndroidApplication
        implements IActivityRequestHandler, GameHelper.GameHelperListener,IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Play Games sign-in helper. onCreate creates it once, onStart connects it only when a network
     * is present, and onStop stops it. Every board, gift, quest and achievement call checks
     * isSignedIn on it before using its API client.
     */
    private GameHelper aHelper;
    private InterstitialAd interstitial;
    private InterstitialAd interstitialDirect;
    /**
     * Project helper used here for the network check and for submitting wins on background
     * threads. It is a different class from aHelper, even though both are named GameHelper.
     */
    private com.galravo.util.GameHelper gameHelper;
    /**
     * Set in onCreate. The level_up event in submitWinLevel and every track method log through it,
     * so none of them may run before onCreate.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set to true only on the launch that first writes date_firstlaunch. Every later launch leaves
     * it false.
     */
    private boolean isFirstLaunch;
    private ArrayList<NativeExpressAdView> lstNativeAdView;
    /**
     * Built in onCreate on the main thread, so every Runnable posted to it runs on the main
     * thread. That lets any caller safely trigger toasts, activity starts and ad view changes.
     */
    private Handler uiThread;
    /**
     * Message codes that showAds sends: 1 means show and 0 means hide.
     */
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    /**
     * Developer id put into the store query that moreApp opens.
     */
    private final String MORE_APP = "GalraVo";
    private final String PICTURE = "https://images.example/share_picture.png";
    private int currentApiVersion;
    /**
     * Request code for Play Games screens. onActivityResult checks it so it can treat response
     * 10001 from those screens as a reconnect request.
     */
    private final int RC_UNUSED = 5001;
    /**
     * Holds the sign-in action to resume, or -1 for none: 1 achievements, 2 leaderboards, 3 send
     * gift, 4 send request, 5 inbox, 6 quests. onSignInSucceeded reads it and sets it back to -1.
     */
    private int pendingSignInAction = -1;
    private long testRate = 1;
    /**
     * Gift type saved by sendGift or sendRequest while sign-in runs, so the resumed action in
     * onSignInSucceeded can pass the same type on.
     */
    private int _giftType = 0;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Handler stored by onRegisterQuestComplete. Nothing in this class calls it.
     */
    private IQuestCompleted _handlerQuestComplete;
    /**
     * Value returned by isShowAdDirect. The constructor sets it to false and nothing else here
     * changes it.
     */
    private Boolean isShowDirect = false;

    /**
     * Starts the intent and reports whether a matching activity existed. A false result lets
     * moreApp try a web link in place of the store app without a thrown exception.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Check the API version. If the version is at least 19 (Android 4.4,
     * KitKat), then hide the navigation bar and keep the immersive sticky mode.
     */
    @SuppressLint("NewApi")
    private void hideNavigationBar() {
        // Saved in the field because onWindowFocusChanged compares it to 19. That comparison only
        // works after this method has run from onCreate.
        currentApiVersion = Build.VERSION.SDK_INT;

        // Immersive sticky lets a swipe show the bars for a short time and then hides them again.
        // The three layout flags keep the game laid out as if the bars were hidden, so the view
        // does not resize when they appear.
        final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        if (currentApiVersion >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(flags);

            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // If anything clears the fullscreen bit, for example the system
                            // showing the bars, the same flag set is applied again at once so the
                            // game goes back to fullscreen.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(flags);
                            }
                        }
                    });
        }
    }

    /**
     * Loads the bundled XML defaults and then starts a fetch in the background. Until the fetch
     * succeeds and is activated, every getLong call returns the default value.
     */
    private void setupRemoteConfig() {
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Set default Remote Config parameter values used until fetched values are activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // 21600 seconds divided by 3600 is 6 hours. A fetch made within that time of the last one
        // is served from the cache and does not reach the server.
        long cacheExpiration = 21600; // 6 hours in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
        // server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
                .isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        new Settings().getInteger("launch_count", 0);

        // fetch(long cacheExpirationSeconds)
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Once the config is successfully fetched it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();

                            // setup ads
                            AdsManager.getInstance().setAdmobPercent(mFirebaseRemoteConfig.getLong("banner_admob_percent"), mFirebaseRemoteConfig.getLong("interstitial_admob_percent"));
                        }
                    }
                });
    }

    @Override
    public String getCurrentLanguageCode() {
        // Returns the language code of the device configuration's locale, such as "en". The
        // language saved in the game's own preferences plays no part.
        return this.getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    public String getCurrentLanguageName() {
        // Names the device locale's language in the language saved under CurrentLanguage. For
        // example, a device locale of English with "fr" saved gives "anglais".
        return this.getResources().getConfiguration().locale.getDisplayLanguage(new Locale(GalraVoGame.prefs.getString("CurrentLanguage")));
    }

    @Override
    public String getEnglishDisplayName () {
        Locale en = new Locale("en");
        // Names English in the saved language. With "de" saved, this returns "Englisch".
        return en.getDisplayLanguage(new Locale(GalraVoGame.prefs.getString("CurrentLanguage")));
    }

    public PikachuActivity() {
        isShowDirect = false;
    }

    /**
     * Returns false without opening anything when there is no network, and shows the toast through
     * uiThread because the caller's thread is not known. Otherwise it opens this app's store page
     * and returns true.
     */
    @Override
    public boolean gotoApp() {
        if (!com.galravo.util.GameHelper.isHaveNetwork(this)) {
            uiThread.post(new Runnable() {
                public void run() {
                    Toast.makeText(PikachuActivity.this, "Error with Connection: No Connection Found!", Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + this.getPackageName()));
        try {
            // Sets dontshowagain and queues the friendly-player achievement before the store
            // opens. If the store app is missing, the catch below still runs, so the flag stays
            // set either way.
            this.unlockFriendlyPlayer();
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Fallback for devices with no app that handles market: links. The web URL opens in a
            // browser. This second start is not wrapped in a try.
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            startActivity(goToMarket);
        }
        return true;
    }

    @Override
    public void gotoApp(String packageName) {
        // Opens another app's store page, with the same market-then-web fallback as gotoApp().
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
        try {
            // Logged before the store opens. For a package p, the item id is
            // "DownGame_p_LevelScreen" under the "Exit Dialog Click" content type.
            this.trackButtonClick("Exit Dialog", "DownGame_"+packageName+"_LevelScreen");
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(goToMarket);
        }
    }

    @Override
    public void moreApp() {
        // Opens the developer's store listing in two steps: first the market: URI, then the web
        // URL. The toast appears only when both starts fail.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://developer?id=" + MORE_APP));
        if (!MyStartActivity(goToMarket)) {
            goToMarket.setData(Uri
                    .parse("https://play.google.com/store/apps/developer?id="
                            + MORE_APP));
            if (!MyStartActivity(goToMarket)) {
                Toast.makeText(this,
                        "Could not open Android market, please install the market app.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares plain text through the system chooser, so the user picks the target app.
     */
    private void sharingIntent(String subject, String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The text body puts the subject on its own line, separated by CRLF, before the content.
        // Targets that read only EXTRA_TEXT still get the title.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, subject + "\r\n" + content);
        startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        // InAppPurchase sees every result first. The super call runs only when InAppPurchase
        // returns true, as the code is written.
        if (InAppPurchase.getInstance().onActivityResult(requestCode, responseCode, intent)) {
            super.onActivityResult(requestCode, responseCode, intent);
        }

        // Results for RC_UNUSED screens carrying response 10001 disconnect the sign-in helper. All
        // other results, including those with other request codes, go to aHelper.onActivityResult.
        if (requestCode == RC_UNUSED){
            switch (responseCode)
            {
                // Play Games screen returned with a reconnect request
                case 10001:
                    //Disconnect api client
                    aHelper.disconnect();
                    break;

                default: aHelper.onActivityResult(requestCode, responseCode, intent);
                    break;
            }
        } else {
            aHelper.onActivityResult(requestCode, responseCode, intent);
        }

        // SendGift gets every result last, whatever the earlier branches did, so gift and request
        // dialogs can finish their own flows.
        SendGift.getInstance().onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Builds the game view, the sign-in helper, analytics, launch bookkeeping, remote config,
     * purchases and ads, in that order. Several later steps rely on fields set by earlier ones.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before GalraVoGame is constructed on the next lines, so the game can read the
        // platform while it sets itself up.
        GalraVoGame.platform = GalraVoGame.Platform.Android;
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // The game does not use the accelerometer or compass. The wakelock keeps the screen on
        // during play.
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = true;
        RelativeLayout layout = new RelativeLayout(this);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // initializeForView returns the libGDX render view. Putting it inside a RelativeLayout
        // leaves room for AdsManager to add ad views on top of it later.
        layout.addView(initializeForView(new GalraVoGame(this), cfg));

        setContentView(layout);

        gameHelper = new com.galravo.util.GameHelper(this);
        // Must exist before any posted request. Methods such as gotoApp and sendGift use it
        // without a null check.
        uiThread = new Handler();
        if (this.aHelper == null) {
            this.aHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
            // Limits automatic sign-in to one attempt. After that, sign-in happens only through
            // beginUserInitiatedSignIn in the board and gift methods.
            this.aHelper.setMaxAutoSignInAttempts(1);
            this.aHelper.setup(this);
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Called here so that currentApiVersion is set before the first onWindowFocusChanged.
        this.hideNavigationBar();
        this.isFirstLaunch = false;

        Settings setting = new Settings();
        //save date first launch
        if (setting.getLong("date_firstlaunch", 0) == 0) {
            setting.putLong("date_firstlaunch", System.currentTimeMillis());
            setting.setDisplayAd(true);
            this.isFirstLaunch = true;
        }

        // launchCount holds the value from before this launch is counted. On a first launch it
        // reads 0 and stores 1, on the second it reads 1 and stores 2.
        int launchCount = setting.getInteger("launch_count", 0);
        setting.putInteger("launch_count", launchCount + 1);

        setting.putBoolean("IsFromLoadingScreen", true);

        setting.putLong("LastPlay", System.currentTimeMillis());

        // A single flush writes every value set above.
        setting.flush();

        setupRemoteConfig();

        // When InAppPurchase finishes setting up, the callback runs receivedBroadcast so that
        // purchase state is refreshed once at startup.
        InAppPurchase.getInstance().initOnCreate(this, new ICompleted() {

            @Override
            public void onCompleted() {
                if (setting != null) InAppPurchase.getInstance().receivedBroadcast();
            }
        });

        //setup ads
        AdsManager.getInstance().init(this, layout , true);

        // With the counting above, the first launch (0) and the second launch (1) disable
        // interstitials. From the third launch (2) on, this leaves AdsManager's setting alone.
        if (launchCount < 2) {
            AdsManager.getInstance().setDisplayInterstitalAdv(false);
        }
    }

    /**
     * Does nothing here. Failed levels are neither logged nor submitted.
     */
    @Override
    public void submitFail(int levelTargetMode, int score) {
    }

    @Override
    public void submitWinLevel(int level, int score, int star,
                               int sticker, int levelTargetMode) {

        final int currentLevel = level;
        final int currentScore = score;
        final int currentStar = star;
        final int targetMode = levelTargetMode;
        final int currentSticker = sticker;
        //sends event to firebase
        Bundle bundle = new Bundle();
        // The character parameter carries the mode name, giving values shaped like "Statistic
        // <mode> Mode" for each TargetMode.
        bundle.putString("character",
                "Statistic " + LevelInfo.TargetMode.fromInteger(levelTargetMode).toString()
                        + " Mode");
        bundle.putLong("level", level);
        mFirebaseAnalytics.logEvent("level_up", bundle);

        // A new thread is started for each win. The final copies above are what this Runnable
        // captures.
        new Thread(new Runnable() {
            public void run() {
                gameHelper.submitWinLevel(PikachuActivity.this, currentLevel,
                        currentScore, currentStar, currentSticker, targetMode);
            }
        }).start();
    }

    @Override
    public void submitWin(final int targetMode, final int level, final int score, final int checkpoint) {
        new Thread(new Runnable() {
            public void run() {
                gameHelper.submitWin(PikachuActivity.this, targetMode, level, score, checkpoint);
            }
        }).start();
    }

    /**
     * Looks at player stats only when the load succeeded and returned a non-null stats object.
     */
    public class LoadPlayerStatsResultCallback implements
            ResultCallback<Stats.LoadPlayerStatsResult> {
        public void onResult(Stats.LoadPlayerStatsResult result) {
            PlayerStats stats = null;
            Status status = result.getStatus();
            if (status.isSuccess()) {
                stats = result.getPlayerStats();

                if (stats != null) {
                    float daysSinceLastPlayed = stats
                            .getDaysSinceLastPlayed();
                    int numberOfSessions = stats.getNumberOfSessions();
                }
            }
        }
    }

    /**
     * The false argument asks Play Games for cached stats instead of forcing a reload. Called
     * after each successful sign-in.
     */
    public void checkPlayerStats() {
        PendingResult<Stats.LoadPlayerStatsResult> result = Games.Stats
                .loadPlayerStats(aHelper.getApiClient(), false);
        result.setResultCallback(new LoadPlayerStatsResultCallback());
    }

    @Override
    public void showAds(final boolean show) {
        // Turns the flag into SHOW_ADS (1) or HIDE_ADS (0) and sends it as an empty message.
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }

    @Override
    public void onSignInFailed() {
        Settings setting = new Settings();

        // OldID is empty when no sign-in has ever succeeded, or after logoutFacebook. In that case
        // the database keeps whatever user id it already has.
        if (!setting.getString("OldID", "").equals("")) {
            MyFirebaseDatabase.getInstance().setUserID(
                    setting.getString("OldID"));
        }

        // IsUploadToServer works as a once-per-install latch. It is saved before the restore runs,
        // so a crash during the restore does not repeat it.
        if (!setting.getBoolean("IsUploadToServer")) {
            setting.putBoolean("IsUploadToServer", true);
            setting.flush();

            MyFirebaseDatabase.getInstance().restoreLevelOnFirstLaunch();
        }

        MyFirebaseDatabase.getInstance().registerListenerEventOnStart();
    }

    @Override
    public void onSignInSucceeded() {
        // Resume the action that asked for the sign-in
        if (pendingSignInAction == 1) {
            showAchivementBoard();
        } else if (pendingSignInAction == 2) {
            showLeaderboard();
        } else if (pendingSignInAction == 3) {
            SendGift.getInstance().sendGift(this.aHelper.getApiClient(), this, this._giftType);
        } else if (pendingSignInAction == 4) {
            SendGift.getInstance().sendRequest(this.aHelper.getApiClient(), this, this._giftType);
        } else if (pendingSignInAction == 5) {
            SendGift.getInstance().openInbox(this.aHelper.getApiClient(), this);
        } else if (pendingSignInAction == 6) {
            showQuestBoard();
        }
        // Cleared after dispatch so a later automatic sign-in does not run the same action again.
        pendingSignInAction = -1;
        checkPlayerStats();

        // Sync data to server
        Settings setting = new Settings();

        // A saved OldID takes priority. The current player id is read and saved only when OldID is
        // empty, so the first signed-in id is kept from then on.
        if (!setting.getString("OldID", "").equals("")) {
            MyFirebaseDatabase.getInstance().setUserID(
                    setting.getString("OldID"));
        } else {
            MyFirebaseDatabase.getInstance().setUserID(
                    Games.Players.getCurrentPlayerId(this.aHelper
                            .getApiClient()));
            setting.putString("OldID",
                    Games.Players.getCurrentPlayerId(this.aHelper
                            .getApiClient()));
            setting.flush();
        }

        // Same once-only latch as onSignInFailed. Whichever sign-in result comes first performs
        // the restore.
        if (!setting.getBoolean("IsUploadToServer")) {
            setting.putBoolean("IsUploadToServer", true);
            setting.flush();

            MyFirebaseDatabase.getInstance().restoreLevelOnFirstLaunch();
        }

        MyFirebaseDatabase.getInstance().registerListenerEventOnStart();
    }

    public void onStart() {
        super.onStart();
        // Connects only when a network is present, which avoids a sign-in attempt while offline.
        // The helper is connected again on the next onStart.
        if (this.aHelper != null && com.galravo.util.GameHelper.isHaveNetwork(this)) {
            this.aHelper.onStart(this);
        }

    }

    public void onStop() {
        super.onStop();
        if (this.aHelper != null) {
            // Stops the helper when the activity is no longer visible. onStart restarts it.
            this.aHelper.onStop();
        }
    }

    public void showLeaderboard() {
        // Opens the overview of all leaderboards. When signed out, it stores code 2 and starts
        // sign-in, and onSignInSucceeded then calls this method again.
        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn()) {

                    // RC_UNUSED sends this screen's result through the reconnect check in
                    // onActivityResult.
                    startActivityForResult(Games.Leaderboards
                                    .getAllLeaderboardsIntent(aHelper
                                            .getApiClient()),
                            RC_UNUSED);
                } else {
                    pendingSignInAction = 2;
                    aHelper.beginUserInitiatedSignIn();
                }
            }
        });
    }

    @Override
    public void showAchivementBoard() {
        // Same flow as showLeaderboard, with code 1 for the achievements screen.
        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn()) {
                    startActivityForResult(
                            Games.Achievements.getAchievementsIntent(aHelper
                                    .getApiClient()), RC_UNUSED);
                } else {
                    pendingSignInAction = 1;
                    aHelper.beginUserInitiatedSignIn();
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showRateDialog() {
    }

    public void showBannerAd() {
        // Posted because AdsManager changes views, which must happen on the main thread.
        uiThread.post(new Runnable() {
            public void run() {
                AdsManager.getInstance().showBanner();
            }
        });
    }

    public void changeBannerPosition(final boolean isTop) {
        // true moves the banner to the top. The actual move is done by AdsManager on the main
        // thread.
        uiThread.post(new Runnable() {
            public void run() {
                AdsManager.getInstance().changeBannerPosition(isTop);
            }
        });
    }

    public void showHideSmartBanner(final Boolean isOff) {
        uiThread.post(new Runnable() {
            public void run() {
                // true shows the banner and false hides it.
                if (isOff) {
                    AdsManager.getInstance().showBanner();
                }else{
                    AdsManager.getInstance().hideBanner();
                }
            }
        });
    }

    public void showSmartWall(final int placementId) {
        uiThread.post(new Runnable() {
            public void run() {
                // Passes the caller's placement id straight to AdsManager.
                AdsManager.getInstance().showSmartWall(placementId);
            }
        });
    }

    public void showSmartWallDirect() {
        uiThread.post(new Runnable() {
            public void run() {
                // Uses placement 2.
                AdsManager.getInstance().showSmartWall(2);
            }
        });
    }

    public void trackButtonClick(String screen, String buttonName) {
        // Content type is "<screen> Click" and item id is the button name, logged as a
        // SELECT_CONTENT event.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screen + " Click");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, buttonName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void trackEvent(String eventName, String paramName, String paramValue) {
        // Logs a single free-form parameter under any event name.
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public void trackScreenView(String screen) {
        // Screens and dialogs both use SELECT_CONTENT. They differ only in the content type,
        // "Screen View" or "Dialog View".
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screen View");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screen);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void trackDialogView(String dialog) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Dialog View");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, dialog);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void trackUserLanguage(String language) {
        // Only the item id carries the language argument. The content type is the same fixed
        // string for every language.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Change Language To English");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, language);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void registerGiftCoungChangeHandler(final ICompleted handler) {
        // Forwards to the SendGift singleton. Only one handler is held there, and unRegister
        // clears it.
        SendGift.getInstance().registerGiftCoungChangeHandler(handler);
    }

    public void unRegisterGiftCoungChangeHandler() {
        SendGift.getInstance().unRegisterGiftCoungChangeHandler();
    }

    @Override
    public void sendGift(final int giftType) {
        uiThread.post(new Runnable() {
            public void run() {
                if (aHelper.isSignedIn()) {
                    SendGift.getInstance().sendGift(aHelper.getApiClient(), PikachuActivity.this, giftType);
                } else {
                    pendingSignInAction = 3;
                    _giftType = giftType;
                    aHelper.beginUserInitiatedSignIn();
                }
            }
        });
    }

    @Override
    public void sendRequest(final int giftType) {
        uiThread.post(new Runnable() {
            public void run() {
                if (aHelper.isSignedIn()) {
                    SendGift.getInstance().sendRequest(aHelper.getApiClient(), PikachuActivity.this, giftType);
                } else {
                    pendingSignInAction = 4;
                    _giftType = giftType;
                    aHelper.beginUserInitiatedSignIn();
                }
            }
        });
    }

    @Override
    public void openInBox() {
        uiThread.post(new Runnable() {
            public void run() {
                if (aHelper.isSignedIn()) {
                    SendGift.getInstance().openInbox(aHelper.getApiClient(), PikachuActivity.this);
                } else {
                    pendingSignInAction = 5;
                    aHelper.beginUserInitiatedSignIn();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // AdsManager resumes before super.onResume.
        AdsManager.getInstance().onResume();
        super.onResume();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is checked because the system can show the bars while a dialog or the shade has
        // focus. The same flag set as hideNavigationBar is applied again when focus returns.
        if (currentApiVersion >= 19 && hasFocus) {
            // When the window gains focus, hide the system UI again.
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onPause() {
        // AdsManager pauses before super.onPause.
        AdsManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // AdsManager is released before super.onDestroy. Purchases and gifts are released after
        // it.
        AdsManager.getInstance().onDestroy();
        super.onDestroy();

        InAppPurchase.getInstance().onDestroy(this);
        SendGift.getInstance().dispose();
    }

    @Override
    public void forceExit() {
        // finish() ends the activity, and System.exit(0) then ends the whole process, so nothing
        // after these lines runs.
        finish();
        System.exit(0);
    }

    @Override
    public void increaseFishDieForQuest() {
        uiThread.post(new Runnable() {
            public void run() {
                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    Settings gameSetting = new Settings();

                    int sharkCount = gameSetting.getInteger("SharkDie_CountQuest", 0);
                    int alphaCount = gameSetting.getInteger("AlphaFishDie_CountQuest", 0);
                    int badCount = gameSetting.getInteger("BadFishDie_CountQuest", 0);

                    // Each counter is reset only after its increment call, and only when it is
                    // positive. With counters 3, 0 and 2, the shark and bad-fish events get 3 and
                    // 2, and alpha is skipped.
                    if (sharkCount > 0) {
                        Games.Events.increment(aHelper.getApiClient(), getString(R.string.event_catch_the_sharks), sharkCount);
                        gameSetting.putInteger("SharkDie_CountQuest", 0);
                        gameSetting.flush();
                    }

                    if (alphaCount > 0) {
                        Games.Events.increment(aHelper.getApiClient(), getString(R.string.event_catch_the_alpha_fishes), alphaCount);
                        gameSetting.putInteger("AlphaFishDie_CountQuest", 0);
                        gameSetting.flush();
                    }

                    if (badCount > 0) {
                        Games.Events.increment(aHelper.getApiClient(), getString(R.string.event_catch_the_bad_fishes), badCount);
                        gameSetting.putInteger("BadFishDie_CountQuest", 0);
                        gameSetting.flush();
                    }
                }
            }
        });
    }

    @Override
    public void increaseKillFishes() {
        // MathUtils.random(30) returns 0 to 30 inclusive, so 5 of 31 values go on to a push. Each
        // value from 0 to 4 picks one counter; for example, 2 picks HoldFishDie_Count.
        int rand = MathUtils.random(30);
        if (rand > 4) return;

        uiThread.post(new Runnable() {
            public void run() {
                String name = "";
                if (rand == 0) name = "SharkDie_Count";
                else if (rand == 1) name = "AlphaFishDie_Count";
                else if (rand == 2) name = "HoldFishDie_Count";
                else if (rand == 3) name = "MotherFishDie_Count";
                else if (rand == 4) name = "OctopusDie_Count";

                Settings setting = new Settings();
                int totalOfInstance = setting.getInteger(name, 0);

                // An empty counter means there is nothing to push, so the Settings write below is
                // skipped.
                if (totalOfInstance == 0) return;

                // When the player is signed out or offline, the counter is left as it is and keeps
                // growing until a later call picks it again.
                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    if (name.equals("SharkDie_Count")) {
                        // Every tier gets the same amount. A counter of 7 adds 7 to the junior,
                        // senior, expert and super achievements alike.
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_shark_hunter__junior), setting.getInteger("SharkDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_shark_hunter__senior), setting.getInteger("SharkDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_shark_hunter__expert), setting.getInteger("SharkDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_shark_hunter__super), setting.getInteger("SharkDie_Count", 0));
                    }

                    else if (name.equals("AlphaFishDie_Count")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_alpha_fish_hunter__junior), setting.getInteger("AlphaFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_alpha_fish_hunter__senior), setting.getInteger("AlphaFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_alpha_fish_hunter__expert), setting.getInteger("AlphaFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_alpha_fish_hunter__super), setting.getInteger("AlphaFishDie_Count", 0));
                    }

                    else if (name.equals("HoldFishDie_Count")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_hold_fish_hunter__junior), setting.getInteger("HoldFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_hold_fish_hunter__senior), setting.getInteger("HoldFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_hold_fish_hunter__expert), setting.getInteger("HoldFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_hold_fish_hunter__super), setting.getInteger("HoldFishDie_Count", 0));
                    }

                    else if (name.equals("MotherFishDie_Count")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_mother_fish_hunter__junior), setting.getInteger("MotherFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_mother_fish_hunter__senior), setting.getInteger("MotherFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_mother_fish_hunter__expert), setting.getInteger("MotherFishDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_mother_fish_hunter__super), setting.getInteger("MotherFishDie_Count", 0));
                    }

                    else if (name.equals("OctopusDie_Count")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_octopus_hunter__junior), setting.getInteger("OctopusDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_octopus_hunter__senior), setting.getInteger("OctopusDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_octopus_hunter__expert), setting.getInteger("OctopusDie_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_octopus_hunter__super), setting.getInteger("OctopusDie_Count", 0));
                    }


                    // Reset happens only after a push, so no kills are counted twice.
                    setting.putInteger(name, 0);
                    setting.flush();
                }

            }
        });
    }

    public void increasePearlCollector() {
        // random(5) returns 0 to 5 inclusive. Only 0 goes on, which is 1 chance in 6.
        int rand = MathUtils.random(5);
        if (rand > 0) return;

        Settings setting = new Settings();
        int totalOfInstance = setting.getInteger("PearlCollector", 0);

        // The count is read here, before posting. The Runnable reads it from Settings again when
        // it pushes.
        if (totalOfInstance == 0) return;

        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    // All five pearl tiers get the same stored count. The count is then reset to
                    // zero.
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pearls_collector__junior), setting.getInteger("PearlCollector", 0));
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pearls_collector__senior), setting.getInteger("PearlCollector", 0));
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pearls_collector__expert), setting.getInteger("PearlCollector", 0));
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pearls_collector__super), setting.getInteger("PearlCollector", 0));
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pearls_collector__universe), setting.getInteger("PearlCollector", 0));
                    setting.putInteger("PearlCollector", 0);
                    setting.flush();
                }

            }
        });
    }

    @Override
    public void increaseBoosterComboScore() {

        // random(40) returns 0 to 40 inclusive. Values 0 to 6 each pick one of seven counters, so
        // 7 of 41 calls go on; for example, 3 picks ComboScores.
        int rand = MathUtils.random(40);
        if (rand > 6) return;

        uiThread.post(new Runnable() {
            public void run() {
                String name = "";
                if (rand == 0) name = "BoomExplosion";
                else if (rand == 1) name = "GiantOctopus";
                else if (rand == 2) name = "MineExplosion";
                else if (rand == 3) name = "ComboScores";
                else if (rand == 4) name = "ShipActivationCount";
                else if (rand == 5) name = "ShockingTime_Count";
                else if (rand == 6) name = "Gunshot_Count";

                Settings setting = new Settings();
                int totalOfInstance = setting.getInteger(name, 0);

                // A zero counter returns before the sign-in check, so no Settings write happens.
                if (totalOfInstance == 0) return;

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    if (name.equals("BoomExplosion")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_boom_explosion__junior), setting.getInteger("BoomExplosion", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_boom_explosion__senior), setting.getInteger("BoomExplosion", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_boom_explosion__expert), setting.getInteger("BoomExplosion", 0));
                    } else if (name.equals("GiantOctopus")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_giant_octopus__junior), setting.getInteger("GiantOctopus", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_giant_octopus__senior), setting.getInteger("GiantOctopus", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_giant_octopus__expert), setting.getInteger("GiantOctopus", 0));
                    } else if (name.equals("MineExplosion")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_underwater_mine_explosion__junior), setting.getInteger("MineExplosion", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_underwater_mine_explosion__senior), setting.getInteger("MineExplosion", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_underwater_mine_explosion__expert), setting.getInteger("MineExplosion", 0));
                    } else if (name.equals("ComboScores")) {
                        // ComboScores has four tiers. The other six counters have three.
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_combo_scores__junior), setting.getInteger("ComboScores", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_combo_scores__senior), setting.getInteger("ComboScores", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_combo_scores__expert), setting.getInteger("ComboScores", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_combo_scores__super), setting.getInteger("ComboScores", 0));
                    } else if (name.equals("ShipActivationCount")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_boom_from_ship__junior), setting.getInteger("ShipActivationCount", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_boom_from_ship__senior), setting.getInteger("ShipActivationCount", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_boom_from_ship__expert), setting.getInteger("ShipActivationCount", 0));
                    } else if (name.equals("ShockingTime_Count")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_shocking_time_activation__junior), setting.getInteger("ShockingTime_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_shocking_time_activation__senior), setting.getInteger("ShockingTime_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_shocking_time_activation__expert), setting.getInteger("ShockingTime_Count", 0));
                    } else if (name.equals("Gunshot_Count")) {
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_gunshot_activation__junior), setting.getInteger("Gunshot_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_gunshot_activation__senior), setting.getInteger("Gunshot_Count", 0));
                        Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_gunshot_activation__expert), setting.getInteger("Gunshot_Count", 0));
                    }

                    // Reset after the increments, and only when the push ran, as in
                    // increaseKillFishes.
                    setting.putInteger(name, 0);
                    setting.flush();
                }

            }
        });
    }

    @Override
    public void submitScoreGamePlayServices(final int score, final int targetMode) {
        // Sign-in is checked before posting, so a signed-out call does nothing and is not saved
        // for later.
        if (!aHelper.isSignedIn()) return;

        uiThread.post(new Runnable() {
            public void run() {

                String leaderboardId = "";
                // Modes map as 0 protector, 1 survival, 2 story (stars) and 3 time. Any other mode
                // leaves the id empty, and nothing is submitted.
                if (targetMode == 2) {
                    leaderboardId = getString(R.string.leaderboard_achieved_stars__story_mode);
                } else if (targetMode == 0) {
                    leaderboardId = getString(R.string.leaderboard_protector_mode);
                } else if (targetMode == 1) {
                    leaderboardId = getString(R.string.leaderboard_survival_mode);
                } else if (targetMode == 3) {
                    leaderboardId = getString(R.string.leaderboard_time_mode);
                }

                if (leaderboardId != "") {
                    Games.Leaderboards.submitScore(aHelper.getApiClient(), leaderboardId, score);
                }
            }
        });
    }

    @Override
    public void increasePopStarStoryMode(final String starsData) {
        Settings setting = new Settings();

        // The last submitted string is kept under submittedData and is updated only after a
        // successful push.
        final String lastStarsData = setting.getString("submittedData", "");
        if (lastStarsData.equals(starsData)) return;

        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    // Count the "[" characters added since the last submitted data
                    int diff = 0;
                    // On the first submission, every "[" counts. "[a][b]" has length 6, and 4
                    // after removing "[", which gives 2.
                    if (lastStarsData.equals("")) {
                        int countStar1 = starsData.length();
                        String newStarCount = starsData.replace("[", "");
                        int newNumberStar = newStarCount.length();
                        diff = countStar1 - newNumberStar;
                    } else {
                        // Requires starsData to begin with the previously submitted string. With
                        // last "[a][b]" and new "[a][b][c]", the tail "[c]" gives 3 minus 2, which
                        // is 1.
                        String diffString = starsData.substring(lastStarsData.length());
                        int countStar1 = diffString.length();
                        String newStarCount = diffString.replace("[", "");
                        int newNumberStar = newStarCount.length();
                        diff = countStar1 - newNumberStar;
                    }

                    // All three achievements get the same diff.
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pop_star_1), diff);
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pop_star_2), diff);
                    Games.Achievements.increment(aHelper.getApiClient(), getString(R.string.achievement_pop_star_3), diff);

                    setting.putString("submittedData", starsData);
                    setting.flush();
                }

            }
        });
    }

    @Override
    public void unlockSurvivalSpecialLevels(final int beatSurvivalLevel) {
        // Continues for 10–16, 23–32, 45–60, or 75 and above. Values such as 20 or 50 are filtered
        // out before any post.
        if (beatSurvivalLevel < 10 || (beatSurvivalLevel > 16 && beatSurvivalLevel < 23)
                || (beatSurvivalLevel > 32 && beatSurvivalLevel < 45) || (beatSurvivalLevel > 60 && beatSurvivalLevel < 75)) {
            return;
        }

        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    // Each threshold unlocks on its own. For example, 30 unlocks junior and
                    // senior, and 75 unlocks junior, senior and expert but not super, which needs
                    // 80.
                    if (beatSurvivalLevel >= 10) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_survival_adventure__junior));
                    }

                    if (beatSurvivalLevel >= 25) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_survival_adventure__senior));
                    }

                    if (beatSurvivalLevel >= 50) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_survival_adventure__expert));
                    }

                    if (beatSurvivalLevel >= 80) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_survival_adventure__super));
                    }
                }

            }
        });
    }

    @Override
    public void unlockStorySpecialLevels(final int beatStoryLevel) {
        // Continues for 10–14, 20–24, 30–34, or 40 and above.
        if (beatStoryLevel < 10 || (beatStoryLevel > 14 && beatStoryLevel < 20)
                || (beatStoryLevel > 24 && beatStoryLevel < 30) || (beatStoryLevel > 34 && beatStoryLevel < 40)) {
            return;
        }

        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    // For example, 22 unlocks stories 1 and 2, and 40 unlocks all four.
                    if (beatStoryLevel >= 10) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_story_adventure_1));
                    }

                    if (beatStoryLevel >= 20) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_story_adventure_2));
                    }

                    if (beatStoryLevel >= 30) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_story_adventure_3));
                    }

                    if (beatStoryLevel >= 40) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_story_adventure_4));
                    }
                }

            }
        });
    }

    @Override
    public void unlockProtectorMode(final float timePlayed) {
        // Below 40 nothing is posted. The inner checks step through 40, 80, 160 and 240.
        if (timePlayed < 40) return;

        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    // For example, 100 unlocks junior and senior, and 240 unlocks all four.
                    if (timePlayed >= 40) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_keep_mermaids_pearls__junior));
                    }
                    if (timePlayed >= 80) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_keep_mermaids_pearls__senior));
                    }
                    if (timePlayed >= 160) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_keep_mermaids_pearls__expert));
                    }
                    if (timePlayed >= 240) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_keep_mermaids_pearls__super));
                    }
                }
            }
        });
    }

    @Override
    public void unlockTimeModeAchievements(final int fishCaught) {
        // Thresholds are 180, 220, 260 and 300 fish. For example, 250 unlocks junior and senior.
        if (fishCaught < 180){
            return;
        }

        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    if (fishCaught >= 180) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_time_rush__junior));
                    }
                    if (fishCaught >= 220) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_time_rush__senior));
                    }
                    if (fishCaught >= 260) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_time_rush__expert));
                    }
                    if (fishCaught >= 300) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_time_rush__super));
                    }
                }
            }
        });
    }

    @Override
    public void unlockClownGoldFishProtector(final Boolean isBeginner) {
        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    if (isBeginner) {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_clownfish_protector__beginner));

                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_goldfish_protector__beginner));
                    } else {
                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_clownfish_protector__expert));

                        Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_goldfish_protector__expert));
                    }
                }
            }
        });
    }

    @Override
    public Boolean isVungleAvailable() {
        // Returns AdsManager's video-ad availability check.
        return AdsManager.getInstance().isUnityAdsAvailable();
    }

    @Override
    public Boolean isShowAdDirect() {
        return isShowDirect;
    }

    public void unlockFriendlyPlayer() {
        // Saves dontshowagain at once on the calling thread. The achievement unlock is posted, and
        // it is skipped when the player is signed out or offline.
        Settings settings = new Settings();
        settings.putBoolean("dontshowagain", true);
        settings.flush();

        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn() && com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    Games.Achievements.unlock(aHelper.getApiClient(), getString(R.string.achievement_friendly_player));
                }
            }
        });
    }

    @Override
    public void showVungle() {
        // Shows the video ad through AdsManager on the main thread.
        uiThread.post(new Runnable() {
            public void run() {
                AdsManager.getInstance().showUnityAds();
            }
        });
    }

    @Override
    public void turnOffAllAdv() {
        // Switches off all ad types through AdsManager on the main thread.
        uiThread.post(new Runnable() {
            public void run() {
                AdsManager.getInstance().turnOffAllAdv();
            }
        });
    }

    @Override
    public void shareScoreOnFacebook(final int starNumber, final int targetMode, final int currentLevel, final ICompleted handler) {
        uiThread.post(new Runnable() {
            public void run() {

                if (!com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    Toast.makeText(PikachuActivity.this, "Error with Connection: No Connection Found!", Toast.LENGTH_LONG).show();
                }

                String modeName = "";

                // Modes 2, 0 and 3 map to Story, Protector and Time. Any other value, including 1,
                // gets the Survival label.
                if (targetMode == 2)
                    modeName += LanguagesManager.getInstance().getString("Story");
                else if (targetMode == 0)
                    modeName += LanguagesManager.getInstance().getString("Protector");
                else if (targetMode == 3)
                    modeName += LanguagesManager.getInstance().getString("Time");
                else {
                    modeName += LanguagesManager.getInstance().getString("Survival");
                }

                String subject = String.format(LanguagesManager.getInstance().getString("fb_share_win_mode_title"), starNumber, modeName);
                // The format arguments are game name, stars, level and mode, in that order, and
                // the store link is added on a new line.
                String content = String.format(LanguagesManager.getInstance().getString("fb_share_win_mode_content"), "Fish Crush", starNumber, currentLevel, modeName)
                        + "\r\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();

                sharingIntent(subject, content);
            }
        });
    }

    @Override
    public void shareScoreOnFacebookLevel(final int levelId, final int levelMode, final int starNumber, final int levelAchieve, final ICompleted handler) {
        uiThread.post(new Runnable() {
            public void run() {

                if (!com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    Toast.makeText(PikachuActivity.this, "Error with Connection: No Connection Found!", Toast.LENGTH_LONG).show();
                }


                String subject = String.format(LanguagesManager.getInstance().getString("fb_share_win_level_title"), levelId, "Fish Crush");
                String content = String.format(LanguagesManager.getInstance().getString("fb_share_win_level_content"), "Fish Crush", starNumber, levelId, levelAchieve)
                        + "\r\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();

                sharingIntent(subject, content);
            }
        });
    }

    @Override
    public void shareHighScoreOnFacebook(final int levelId, final int score, final int star, final ICompleted handler) {
        uiThread.post(new Runnable() {
            public void run() {

                if (!com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    Toast.makeText(PikachuActivity.this, "Error with Connection: No Connection Found!", Toast.LENGTH_LONG).show();
                }

                String title = LanguagesManager.getInstance().getString("fb_share_high_score_title");
                String content = String.format(LanguagesManager.getInstance().getString("fb_share_high_score_content"), score, star, "Fish Crush")
                        + "\r\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();

                sharingIntent(title, content);
            }
        });
    }

    @Override
    public void shareGameOnFacebook(final ICompleted handler) {
        uiThread.post(new Runnable() {
            public void run() {

                if (!com.galravo.util.GameHelper.isHaveNetwork(PikachuActivity.this)) {
                    Toast.makeText(PikachuActivity.this, "Error with Connection: No Connection Found!", Toast.LENGTH_LONG).show();
                }

                String subject = String.format(LanguagesManager.getInstance().getString("fb_share_game_title"), "Fish Crush");
                String content = String.format(LanguagesManager.getInstance().getString("fb_share_game_content"), "Fish Crush")
                        + "\r\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();

                sharingIntent(subject, content);
            }
        });
    }

    @Override
    public void getFriendBestScore(int mode, int level, FacebookRankerListener listener) {
        // Forwards to the database singleton, which delivers results through the listener.
        MyFirebaseDatabase.getInstance().getTopNRankersFromFacebook(mode, level, listener);
    }

    @Override
    public void getLastLevelOfFriends(FacebookGetLastLevelListener listener, int targetMode) {
        // The argument order is swapped when forwarding: the database call takes targetMode first.
        MyFirebaseDatabase.getInstance().getLastLevelOfFriends(targetMode, listener);
    }

    @Override
    public void logoutFacebook() {
        Settings settings = new Settings();
        settings.putString("OldID", "");
        settings.flush();
    }

    @Override
    public String readUpdateLevel(int modeId) {
        return "";
    }
    @Override
    public boolean onFacebookLogin(ICompleted handler) {
        return false;
    }

    @Override
    public boolean isFacebookLogin() {
        return false;
    }

    /**
     * Always records under level 1, where a mode without levels keeps its score.
     */
    public void submitScoreFacebook(int mode, int score, int star) {
        MyFirebaseDatabase.getInstance().updateLevel(mode, 1, score, star);
    }

    @Override
    public void submitScoreFacebookLevel(int highScore, int level, int star, int mode) {
        MyFirebaseDatabase.getInstance().updateLevel(mode, level, highScore, star);
    }

    @Override
    public void showSplashAd() {

    }

    @Override
    public void showNativeAd(int level) {

    }

    @Override
    public void buyItem(final String skuItem, final IConfirmHandler confirmHandler) {
        uiThread.post(new Runnable() {
            public void run() {
                InAppPurchase.getInstance().buyItem(PikachuActivity.this, skuItem, confirmHandler);
            }
        });
    }

    @Override
    public void getListPrice(final List<String> skuLst, final IQueryInAppPurchase queryHandler) {
        uiThread.post(new Runnable() {
            public void run() {
                InAppPurchase.getInstance().getListPrice(skuLst, queryHandler);
            }
        });
    }

    @Override
    public void receivedBroadcast() {
        InAppPurchase.getInstance().receivedBroadcast();
    }

    @Override
    public void onRegisterQuestComplete(IQuestCompleted handler) {
        this._handlerQuestComplete = handler;
    }

    @Override
    public void showQuestBoard() {
        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn()) {

                    Intent questsIntent = Games.Quests.getQuestsIntent(aHelper.getApiClient(),
                            Quests.SELECT_ALL_QUESTS);
                    // Request code 0 is not RC_UNUSED, so this screen's result goes straight to
                    // aHelper.onActivityResult and skips the reconnect check.
                    startActivityForResult(questsIntent, 0);
                } else {
                    // Code 6 is stored, so the quest board opens after sign-in.
                    pendingSignInAction = 6;
                    aHelper.beginUserInitiatedSignIn();
                }
            }
        });
    }

    @Override
    public void showLeaderboard(int levelMode) {
        uiThread.post(new Runnable() {
            public void run() {

                if (aHelper.isSignedIn()) {

                    String leaderboardId = "";
                    if (levelMode == 2) {
                        leaderboardId = getString(R.string.leaderboard_achieved_stars__story_mode);
                    } else if (levelMode == 0) {
                        leaderboardId = getString(R.string.leaderboard_protector_mode);
                    } else if (levelMode == 1) {
                        leaderboardId = getString(R.string.leaderboard_survival_mode);
                    } else if (levelMode == 3) {
                        leaderboardId = getString(R.string.leaderboard_time_mode);
                    }

                    if (leaderboardId != "")
                        startActivityForResult(Games.Leaderboards
                                        .getLeaderboardIntent(aHelper
                                                        .getApiClient(),
                                                leaderboardId), RC_UNUSED);
                } else {
                    // The code 2 stored here resumes with showLeaderboard(), which opens the list
                    // of all leaderboards, not this mode's board.
                    pendingSignInAction = 2;
                    aHelper.beginUserInitiatedSignIn();
                }
            }
        });
    }
}
