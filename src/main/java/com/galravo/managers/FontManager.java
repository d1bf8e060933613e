/*
 * Queues bitmap fonts on the game's shared asset manager and returns them by name, with a
 * per-language variant preferred over the plain font. cacheAllFont queues a fixed set of fonts
 * with linear filtering. It then records which fonts have one file per language and calls
 * cacheFontWithLanguage, which unloads the previous language's files before queuing the new ones.
 * getFont and unloadFont rebuild the same variant path from the stored prefix, so they depend on a
 * language having been cached and its loads having finished.
 */
package com.galravo.managers;

import com.galravo.fishcrush.GalraVoGame;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

public class FontManager {

	// Singleton
	private static FontManager _instance;
	public static FontManager getInstance() {
		if(_instance == null) {
			_instance = new FontManager();
		}
		return _instance;
	}

	// ---------------------------------------------------------------

	private ArrayList<String> lstLanguageFont;
	/**
	 * Suffix placed before the .fnt extension of language fonts; it stays null until
	 * cacheFontWithLanguage first runs, which is how that method knows there is nothing to unload
	 * yet.
	 */
	private String _langPrefix = null;

	// ---------------------------------------------------------------

	public void cacheAllFont(String langID) {
		BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
		// Linear filtering for both magnification and minification so scaled text is smoothed;
		// this one parameter object is shared by every load below.
		param.magFilter = param.minFilter = Texture.TextureFilter.Linear;

		GalraVoGame.assets.load("fonts/" + "fb_score.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "weapons_font.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "win_score.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "font_timer.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fntLevelIcon.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fntcoin.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "number_yellow.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "number_lightgreen.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fnt_minus.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/"+"home_button.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fntLevel.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fntWinDialog.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fnt_intro.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fnt_score.fnt", BitmapFont.class, param);
		GalraVoGame.assets.load("fonts/" + "fnt_level_catch.fnt", BitmapFont.class, param);

		// Base paths of the fonts that have a separate file per language; cacheFontWithLanguage
		// iterates this list, so it must not be called before cacheAllFont.
		lstLanguageFont = new ArrayList<String>();
		lstLanguageFont.add("fonts/" + "fb_username.fnt");
		lstLanguageFont.add("fonts/" + "fnt_loading_intro.fnt");

		cacheFontWithLanguage(langID);
	}

	public void cacheFontWithLanguage(String langPrefix) {
		if(_langPrefix != null) {
			for(String str : lstLanguageFont) {
				// Unloads only files that are actually loaded; e.g. with old prefix "_de",
				// fonts/fb_username.fnt becomes fonts/fb_username_de.fnt, because replace rewrites
				// every dot in the path.
				if(GalraVoGame.assets.isLoaded(str.replace(".", _langPrefix + "."))) {
					GalraVoGame.assets.unload(str.replace(".", _langPrefix + "."));
				}
			}
		}

		_langPrefix = langPrefix;

		BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
		param.magFilter = param.minFilter = Texture.TextureFilter.Linear;

		for(String str : lstLanguageFont) {
			GalraVoGame.assets.load(str.replace(".", _langPrefix + "."), BitmapFont.class, param);
		}
	}

	public void dispose() {
		// Resets the fields and drops the singleton so the next getInstance builds a fresh
		// manager; fonts already in the asset manager are left there.
		_langPrefix = null;
		lstLanguageFont = null;
		_instance = null;
	}

	// --------------------------------------------------------------------

	public BitmapFont getFont(String fontName) {
		// The language variant wins if loaded; e.g. getFont("fb_username") with prefix "_de" tries
		// fonts/fb_username_de.fnt and otherwise falls back to fonts/fb_username.fnt, which the
		// asset manager's get throws on if it was never loaded.
		String langFontPath = "fonts/" + fontName + _langPrefix + ".fnt";
		if(GalraVoGame.assets.isLoaded(langFontPath)) {
			return GalraVoGame.assets.get(langFontPath, BitmapFont.class);
		}

		String fontPath = "fonts/" + fontName + ".fnt";
		return GalraVoGame.assets.get(fontPath, BitmapFont.class);
	}

    public void unloadFont(String fontName)
    {
        // Only the language variant is unloaded; the plain font of the same name stays loaded.
        String langFontPath = "fonts/" + fontName + _langPrefix + ".fnt";
        if (GalraVoGame.assets.isLoaded(langFontPath)) {
            GalraVoGame.assets.unload(langFontPath);
        }
    }
}
