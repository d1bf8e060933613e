/*
 * Top-level libGDX game. create() builds a 640 by 960 camera, the shared AssetManager and
 * Settings, then passes control to ScreenManager by showing the loading screen. Assets and
 * settings sit in public static fields so other classes can reach them without a game reference,
 * and dispose tears down the managers and clears those fields. Platform features such as ads,
 * purchases, Facebook, leaderboards, quests and analytics are forwarded unchanged to the
 * IActivityRequestHandler given at construction.
 */
package com.galravo.fishcrush;

import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.screens.AbstractScreen;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.List;

public class GalraVoGame extends Game {

    public static enum Platform {
        Desktop, Android, Web
    }

    /**
     * Static, and Desktop unless something assigns it; this class never changes it.
     */
    public static Platform platform = Platform.Desktop;

    /**
     * Created in create() and nulled in dispose(), so it is null before the game starts and after
     * it ends.
     */
    public static AssetManager assets;
    private OrthographicCamera camera;
    /**
     * Built in create(), once the libGDX application exists, so Settings gets a real Preferences
     * handle. It is set to null in dispose().
     */
    public static Settings prefs;
    /**
     * Built lazily by getStage or supplied through setStage.
     */
    private GameStage stage;

    /**
     * The platform methods below pass their arguments to this handler untouched. A null handler
     * makes those calls throw NullPointerException.
     */
    private IActivityRequestHandler myRequestHandler;


    public GalraVoGame(IActivityRequestHandler handler) {
        this.myRequestHandler = handler;
    }

    public void buyItem(String productId, IActivityRequestHandler.IConfirmHandler handler) {
        myRequestHandler.buyItem(productId, handler);
    }

    public void changeBannerPosition(boolean alignBottom) {
        myRequestHandler.changeBannerPosition(alignBottom);
    }

    @Override
    public void create() {
        // 640 by 960 world units. Setting the position to half the viewport puts the world origin
        // at the bottom-left corner instead of the centre, and update() then applies the new
        // position.
        camera = new OrthographicCamera(640f, 960f);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();
        assets = new AssetManager();
        // Assigned before ScreenManager is set up, so the static is in place before any screen is
        // shown.
        prefs = new Settings();
        // The manager is given this game before any screen is requested, and the loading screen is
        // the first one shown.
        ScreenManager.getInstance().initialize(this);
        ScreenManager.getInstance().show(ScreenManager.Screens.LOADING);
    }

    @Override
    public void dispose() {
        // Game.dispose runs first and hides the current screen before the managers are disposed.
        super.dispose();
        // Static fields outlive this object, so they are cleared here, and any later read of prefs
        // or assets sees null.
        prefs = null;
        ScreenManager.getInstance().dispose();
        SoundManager.getInstance().dispose();
        FontManager.getInstance().dispose();
        LanguagesManager.getInstance().dispose();
        Assets.dispose();
        // Assets releases its static resources before the AssetManager itself is disposed and
        // dropped.
        assets.dispose();
        assets = null;
    }

    public void forceExit() {
        // Music is switched first, then the platform handler is asked to exit.
        SoundManager.getInstance().playMusic(SoundManager.MusicType.Menu, false);
        myRequestHandler.forceExit();
    }

    public String getCurrentLanguageCode() {
        return myRequestHandler.getCurrentLanguageCode();
    }

    public String getCurrentLanguageName() {
        return myRequestHandler.getCurrentLanguageName();
    }

    public AbstractScreen getCurrentScreen() {
        // Casts whatever screen Game.setScreen last set. It returns null if none is set and throws
        // ClassCastException if the screen is not an AbstractScreen.
        return (AbstractScreen) getScreen();
    }
    public String getEnglishDisplayName() {
        return myRequestHandler.getEnglishDisplayName();
    }

    public void getFriendBestScore(int currentMode, int currentLevel, IActivityRequestHandler.FacebookRankerListener callback) {
        myRequestHandler.getFriendBestScore(currentMode, currentLevel,callback);
    }

    public void getListPrice( List<String> skus,IActivityRequestHandler.IQueryInAppPurchase handler) {
        myRequestHandler.getListPrice( skus, handler);
    }

    public GameStage getStage() {
        // Created on first request and reused after that. setStage(null) makes the next call build
        // a fresh one.
        if (stage == null) {
            stage = new GameStage();
        }
        return stage;
    }

    /**
     * Of the two gotoApp overloads, this one returns the handler's boolean, and the one taking a
     * keyword returns nothing.
     */
    public boolean gotoApp() {
        return myRequestHandler.gotoApp();
    }

    public void hideAdv() {
        // hideAdv and showAdv make the same handler call, showAds, with false and true.
        myRequestHandler.showAds(false);
    }

    public void increaseBoosterComboScore() {
        myRequestHandler.increaseBoosterComboScore();
    }

    public void increaseFishDieForQuest() {
        myRequestHandler.increaseFishDieForQuest();
    }

    public void increaseKillFishes() {
        myRequestHandler.increaseKillFishes();
    }

    public void increasePearlCollector() {
        myRequestHandler.increasePearlCollector();
    }

    public void increasePopStarStoryMode(String starsData) {
        myRequestHandler.increasePopStarStoryMode( starsData);
    }

    public boolean isFacebookLogin() {
        return myRequestHandler.isFacebookLogin();
    }

    public Boolean isShowAdDirect() {
        return myRequestHandler.isShowAdDirect();
    }

    public Boolean isVungleAvailable() {
        return myRequestHandler.isVungleAvailable();
    }

    public void logoutFacebook() {
        myRequestHandler.logoutFacebook();
    }

    public void moreApp() {
        myRequestHandler.moreApp();
    }

    public boolean onFacebookLogin(IActivityRequestHandler.ICompleted handler) {
        return myRequestHandler.onFacebookLogin(handler);
    }

    public void onRegisterQuestComplete(IActivityRequestHandler.IQuestCompleted handler) {
        myRequestHandler.onRegisterQuestComplete(handler);
    }

    public void openInBox() {
        myRequestHandler.openInBox();
    }

    public String readUpdateLevel(int currentMode) {
       return  myRequestHandler.readUpdateLevel(currentMode);
    }

    public void registerGiftCoungChangeHandler(final IActivityRequestHandler.ICompleted handler) {
        // Paired with unRegisterGiftCoungChangeHandler, which takes no handler argument.
        myRequestHandler.registerGiftCoungChangeHandler(handler);

    }

    public void sendGift(int giftType) {
        myRequestHandler.sendGift(giftType);
    }

    public void sendRequest(int giftType) {
        myRequestHandler.sendRequest(giftType);
    }

    public void setStage(GameStage stage) {
        this.stage = stage;
    }



    public void shareGameOnFacebook(IActivityRequestHandler.ICompleted handler) {
        myRequestHandler.shareGameOnFacebook(handler);
    }

    public void shareHighScoreOnFacebook(int currentMode, int currentLevel, int highScore, IActivityRequestHandler.ICompleted handler) {
        myRequestHandler.shareHighScoreOnFacebook( currentMode,  currentLevel,  highScore, handler);
    }

    public void shareScoreOnFacebook(int starNumber, int targetMode, int currentLevel, IActivityRequestHandler.ICompleted handler) {
        myRequestHandler.shareScoreOnFacebook( starNumber, targetMode,  currentLevel, handler);
    }

    public void shareScoreOnFacebookLevel(int levelId, int levelMode, int starNumber, int levelAchieve, IActivityRequestHandler.ICompleted handler) {
        myRequestHandler.shareScoreOnFacebookLevel( levelId, levelMode, starNumber,  levelAchieve, handler);
    }

    public void showAchivementBoard() {

        myRequestHandler.showAchivementBoard();
    }

    public void showAdv() {
        myRequestHandler.showAds(true);
    }

    public void showBannerAd() {
       myRequestHandler.showBannerAd();
    }

    public void showHideSmartBanner(Boolean isShow) {
        myRequestHandler.showHideSmartBanner(isShow);
    }

    public void showLeaderboard() {
        myRequestHandler.showLeaderboard();
    }



    public void showNativeAd(int value) {
        myRequestHandler.showNativeAd(value);
    }

    public void showQuestBoard() {
        myRequestHandler.showQuestBoard();
    }

    public void showRateDialog() {
        myRequestHandler.showRateDialog();
    }

    public void showSmartWall(int value) {
        myRequestHandler.showSmartWall(value);
    }

    public void showSmartWallDirect() {
        myRequestHandler.showSmartWallDirect();
    }


    public void showSplashAd() {
        myRequestHandler.showSplashAd();
    }

    public void showVungle() {
        myRequestHandler.showVungle();
    }

    public void submitFail(int currentMode, int currentLevel) {
        myRequestHandler.submitFail( currentMode,  currentLevel);
    }

    public void submitScoreFacebook(int mode, int score, int star) {
        myRequestHandler.submitScoreFacebook( mode,  score,  star);
    }

    public void submitScoreFacebookLevel(int score,int level, int star, int mode) {
        // Arguments go through in the order given: score, level, star, mode here, but level,
        // score, star, sticker, mode in submitWinLevel, so callers must match each signature.
        myRequestHandler.submitScoreFacebookLevel( score, level, star,  mode);
    }

    public void submitScoreGamePlayServices(int score, int targetMode) {
        myRequestHandler.submitScoreGamePlayServices( score,  targetMode);
    }

    public void submitWin(int targetMode, int level, int score, int checkpoint) {
        myRequestHandler.submitWin( targetMode,  level,  score,  checkpoint);
    }

    public void submitWinLevel(int level, int score, int star, int sticker, int targetMode) {
            myRequestHandler.submitWinLevel( level,  score,  star,  sticker,  targetMode);
    }

    public void trackButtonClick(String key, String label) {
        // Analytics calls, forwarded only, with no record kept in this class.
        myRequestHandler.trackButtonClick( key,  label);
    }

    public void trackDialogView(String value) {
        myRequestHandler.trackDialogView(value);

    }

    public void trackScreenView(String value) {
        myRequestHandler.trackScreenView( value);
    }

    public void trackUserLanguage(String languageKey) {
        myRequestHandler.trackUserLanguage( languageKey);
    }

    public void turnOffAllAdv() {
        myRequestHandler.turnOffAllAdv();

    }

    public void unRegisterGiftCoungChangeHandler() {
            myRequestHandler.unRegisterGiftCoungChangeHandler();
    }

    public void unlockClownGoldFishProtector(Boolean isBeginner) {
        myRequestHandler.unlockClownGoldFishProtector(isBeginner);

    }

    public void unlockProtectorMode(float timePlayed) {
        myRequestHandler.unlockProtectorMode( timePlayed);
    }

    public void unlockStorySpecialLevels(int currentLevel) {
       myRequestHandler.unlockStorySpecialLevels(currentLevel);
    }

    public void unlockSurvivalSpecialLevels(int currentLevel) {
       myRequestHandler.unlockSurvivalSpecialLevels(currentLevel) ;

    }

    public void unlockTimeModeAchievements(int fishCaught) {
        myRequestHandler.unlockTimeModeAchievements(fishCaught) ;
    }

    public void gotoApp(String keyword) {
            myRequestHandler.gotoApp(keyword);
    }

    public void showLeaderboard(int currentMode) {
        // Overload of showLeaderboard() that also passes a mode to the handler.
        myRequestHandler.showLeaderboard(currentMode);
    }
}
