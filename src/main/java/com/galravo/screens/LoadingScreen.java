/*
 * Shows a splash image and a random localized hint while game assets load, then moves on to either
 * the lucky screen or the main screen. show() loads the language and the hint font at once, draws
 * the hint, then queues the remaining textures and atlases on the shared GalraVoGame.assets
 * manager. render() advances that queue each frame and, once it is empty, runs the post-load setup
 * and transitionScreen() a single time. Whether the lucky screen comes next is decided in show()
 * from a stored last-run time and kept in isShowLuckyScreen until the transition.
 */
package com.galravo.screens;

import com.galravo.actors.ExtLabel;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.CurrentSetting;
import com.galravo.utils.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadingScreen extends AbstractScreen {

    /**
     * Set in show() on the first recorded run or when the last run was before today's midnight;
     * read by transitionScreen().
     */
    private boolean isShowLuckyScreen = false;
    /**
     * Guards the post-load block in render() so it runs once, even though render() keeps being
     * called until the next screen takes over.
     */
    private boolean isLoadData;
    private Texture hintTexture;
    private TextureAtlas splashTexAtlas;

    /**
     * The banner is hidden here, and because show() is overridden without calling super.show(),
     * initStage(), which would show it again, does not run for this screen.
     */
    public LoadingScreen() {
        super();
        stage = new AbstractStage();
        isLoadData = false;
        ScreenManager.getInstance().getGame().showHideSmartBanner(false);
    }

    /**
     * Needs the hint font already loaded; show() ensures that with finishLoading() before calling
     * this.
     */
    private void displayHint() {
        hintTexture = new Texture(
                Gdx.files.internal("backgrounds/loading_help_bg.png"));
        SimpleImage hintImg = new SimpleImage(new TextureRegion(hintTexture));
        // Centred horizontally with its top edge at (stageHeight - 240) / 2; with a stage height
        // of 960 the top sits at y = 360.
        hintImg.setPosition((stage.getWidth() - hintImg.getWidth()) / 2f,
                (stage.getHeight() - 240f) / 2f
                        - hintImg.getHeight());
        stage.addActor(hintImg);

        List<String> lstHint = new ArrayList<String>();
        int index = 1;
        // Collects loading_1, loading_2 and so on until a key comes back unchanged, which marks
        // the end; with three hints, loading_4 returns itself and the list holds three.
        while (true) {
            String key = "loading_" + index;
            String value = LanguagesManager.getInstance().getString(key);
            if (key.equals(value)) {
                break;
            }
            lstHint.add(value);
            index++;
        }

        // With no hints, only the background image is shown.
        if (lstHint.size() > 0) {
            // Both bounds are inclusive, so every index from 0 to size - 1 can be picked.
            int r = MathUtils.random(0, lstHint.size() - 1);
            String fontPath = "fonts/fb_username"
                    + LanguagesManager.getInstance().getString("font_prefix")
                    + ".fnt";
            BitmapFont hintFont = GalraVoGame.assets.get(fontPath,
                    BitmapFont.class);
            ExtLabel hintLabel = new ExtLabel(lstHint.get(r), hintFont);
            hintLabel.setWrap(true);
            // The label is 10 units smaller than the image in each direction and centred on it,
            // leaving a 5-unit margin on every side.
            hintLabel.setSize(hintImg.getWidth() - 10, hintImg.getHeight() - 10);
            hintLabel.setAlignment(Align.center);
            hintLabel.setPosition(
                    hintImg.getX() + (hintImg.getWidth() - hintLabel.getWidth())
                            / 2f, hintImg.getY()
                            + (hintImg.getHeight() - hintLabel.getHeight())
                            / 2f);
            hintLabel.autoFontScale();
            stage.addActor(hintLabel);
        }
    }

    /**
     * Only queues these assets; render() completes the loading. The help flags are copied from
     * preferences into CurrentSetting, each false when its key is absent.
     */
    private void loadResource() {
        // Background
        TextureLoader.TextureParameter textureParameter1 = new TextureLoader.TextureParameter();
        // One parameter object gives all four backgrounds linear filtering for both magnification
        // and minification.
        textureParameter1.magFilter = textureParameter1.minFilter = Texture.TextureFilter.Linear;
        GalraVoGame.assets.load("backgrounds/bg_play1.jpg", Texture.class,
                textureParameter1);
        GalraVoGame.assets.load("backgrounds/bg_play2.jpg", Texture.class,
                textureParameter1);

        GalraVoGame.assets.load("backgrounds/bg_home1.jpg", Texture.class,
                textureParameter1);
        GalraVoGame.assets.load("backgrounds/bg_home2.jpg", Texture.class,
                textureParameter1);

        // Load lighting atlas
        GalraVoGame.assets.load("lighting/lighting.pak", TextureAtlas.class);

        // Load bomflast atlas
        GalraVoGame.assets.load("bombflast/bomb.pak", TextureAtlas.class);

        // Which help screens were already shown
        CurrentSetting.IsDoneShowHelpType3 = GalraVoGame.prefs.getBoolean(
                "introfish3", false);
        CurrentSetting.IsDoneShowHelpType4 = GalraVoGame.prefs.getBoolean(
                "introfish4", false);
        CurrentSetting.IsDoneShowHelpType5 = GalraVoGame.prefs.getBoolean(
                "introfish5", false);
        CurrentSetting.IsDoneShowHelpType6 = GalraVoGame.prefs.getBoolean(
                "introfish6", false);
        CurrentSetting.IsDoneShowHelpShip = GalraVoGame.prefs.getBoolean(
                "introship", false);
        CurrentSetting.IsDoneShowHelpCaVang = GalraVoGame.prefs.getBoolean(
                "introcavang", false);
        CurrentSetting.IsDoneShowHelpNemo = GalraVoGame.prefs.getBoolean(
                "intronemo_fish", false);
        CurrentSetting.IsDoneShowHelpTouch = GalraVoGame.prefs.getBoolean(
                "introtouch_fish", false);
        CurrentSetting.IsDoneShowHelpChuRua = GalraVoGame.prefs.getBoolean(
                "introchurua", false);
    }

    @Override
    public void render(float delta) {
        // (1) process the game logic
        // update the actors
        // (2) draw the result
        Gdx.gl.glClearColor(1, 1, 1, 1);
        // Clears to white, where AbstractScreen.render() clears to black.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The no-argument Stage.act() takes its own delta from Gdx.graphics, capped at 1/30 s,
        // rather than the passed one.
        stage.act();
        stage.draw();

        // update() loads a step of the queue and returns true once everything queued is done,
        // including lucky_screen.pak when it was queued, so Assets.load() and sound setup run only
        // after that.
        if (GalraVoGame.assets.update() && !isLoadData) {
            isLoadData = true;
            Assets.load();
            SoundManager.getInstance().initialize();
            transitionScreen();
        }
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    /**
     * Order matters: the language must be loaded before the font path is built from its
     * font_prefix, and the font must be finished before displayHint() uses it; everything queued
     * later loads through render().
     */
    @Override
    public void show() {
        splashTexAtlas = new TextureAtlas(
                Gdx.files.internal("logo.pak"));
        float stageWidth = stage.getWidth();

        Actor scene = new Image(splashTexAtlas.findRegion("splash"));
        // The splash is centred horizontally and raised 100 units above the vertical centre.
        scene.setPosition(stageWidth / 2f - scene.getWidth() / 2f, (stage
                .getHeight() - scene.getHeight()) / 2 + 100);

        stage.addActor(scene);

        String currentLanguageCode = GalraVoGame.prefs
                .getString("CurrentLanguage");
        if (currentLanguageCode == "") {
            // Asks the game for a language code, loads it, then stores the code LanguagesManager
            // reports afterwards rather than the requested one, flushing so it persists.
            currentLanguageCode = ScreenManager.getInstance().getGame()
                    .getCurrentLanguageCode();

            LanguagesManager.getInstance().loadLanguage(currentLanguageCode);
            currentLanguageCode = LanguagesManager.getInstance()
                    .getLanguageCode();
            GalraVoGame.prefs.putString("CurrentLanguage",
                    currentLanguageCode);
            GalraVoGame.prefs.flush();
        }
        else {
            LanguagesManager.getInstance().loadLanguage(currentLanguageCode);
        }

        BitmapFontLoader.BitmapFontParameter boldFontParams = new BitmapFontLoader.BitmapFontParameter();
        boldFontParams.magFilter = boldFontParams.minFilter = Texture.TextureFilter.Linear;
        String fontPath = "fonts/fb_username"
                + LanguagesManager.getInstance().getString("font_prefix")
                + ".fnt";
        GalraVoGame.assets.load(fontPath, BitmapFont.class, boldFontParams);
        GalraVoGame.assets.finishLoading();

        displayHint();

        loadResource();

        SoundManager.getInstance().cacheAllSound();

        // Load stage asset
        TextureAtlasLoader.TextureAtlasParameter atlasParams = new TextureAtlasLoader.TextureAtlasParameter();
        GalraVoGame.assets.load("home_screen.pak", TextureAtlas.class,
                atlasParams);
        GalraVoGame.assets.load("dialog_screen.pak", TextureAtlas.class,
                atlasParams);
        GalraVoGame.assets.load("main_icon.pak", TextureAtlas.class, atlasParams);
        GalraVoGame.assets.load("play_screen.pak", TextureAtlas.class,
                atlasParams);
        GalraVoGame.assets.load("dialog_level.pak", TextureAtlas.class,
                atlasParams);
        GalraVoGame.assets.load("nangtienca.pak", TextureAtlas.class,
                atlasParams);
        GalraVoGame.assets.load("water_motion.pak", TextureAtlas.class,
                atlasParams);
        GalraVoGame.assets.load("ballnet.pak", TextureAtlas.class,
                atlasParams);

        //Show lucky screen
        long lastDateRunGame = GalraVoGame.prefs.getLong("LastDateRunGame", 0);
        // A stored 0 means no earlier run was recorded, so the first launch shows the lucky
        // screen.
        if (lastDateRunGame == 0) {
            GalraVoGame.prefs.putLong("LastDateRunGame", TimeUtils.millis());
            GalraVoGame.prefs.flush();
            isShowLuckyScreen = true;
        }
        else {
            Calendar lastDate = Calendar.getInstance();
            lastDate.setTimeInMillis(lastDateRunGame);
            Calendar today = Calendar.getInstance();
            // today becomes local midnight, and the lucky screen shows when the last recorded run
            // lies before it: a run at 23:00 yesterday qualifies, one at 08:00 today does not. The
            // stored time is refreshed only when the screen will show.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            if (today.after(lastDate)) {
                GalraVoGame.prefs.putLong("LastDateRunGame", TimeUtils.millis());
                GalraVoGame.prefs.flush();
                isShowLuckyScreen = true;
            }
        }

        // Queued only when needed; render() waits for it before transitionScreen() runs.
        if (isShowLuckyScreen) {
            GalraVoGame.assets.load("lucky_screen.pak", TextureAtlas.class,
                    atlasParams);
        }

        // Uses the same font_prefix as the hint font loaded above.
        FontManager.getInstance().cacheAllFont(
                LanguagesManager.getInstance().getString("font_prefix"));
    }

    @Override
    public void hide() {
        // super.hide() clears the stage, sets its state to NotShow and detaches input.
        super.hide();
        // show() makes both again if this screen is shown once more.
        hintTexture.dispose();
        splashTexAtlas.dispose();
    }

    @Override
    public void transitionScreen() {
        // Follows the decision made in show().
        if (isShowLuckyScreen) {
            ScreenManager.getInstance().show(ScreenManager.Screens.LUCKY);
        }
        else {
            ScreenManager.getInstance().show(ScreenManager.Screens.MAIN);
        }
    }

    /**
     * Does nothing; the texture and atlas made in show() are released in hide().
     */
    @Override
    public void dispose() {
    }
}
