/*
 * Holds static references to nine texture atlases taken from the game's shared AssetManager. load
 * fills every field and dispose clears every field, so each field is null before load and after
 * dispose, and code that draws with them must run between the two calls.
 */
package com.galravo.utils;

import com.galravo.fishcrush.GalraVoGame;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Shortcuts to the atlases LoadingScreen queues. They belong to GalraVoGame.assets, which
 * disposes them.
 */
public class Assets {
	public static TextureAtlas atHome;
	public static TextureAtlas atDialog;
	public static TextureAtlas atIcon;
	public static TextureAtlas atPlay;
	public static TextureAtlas atLevel;
	public static TextureAtlas atNangTienCa;
	public static TextureAtlas atBallNet;
	public static TextureAtlas atLighting;
	public static TextureAtlas atBomb;

	/** Called once the AssetManager has finished loading. **/
	public static void load() {
		// AssetManager.get throws for a file that has not finished loading, so load must run only
		// after the manager's queue is done. Two of the atlases sit in subfolders but use the same
		// .pak extension.
		atHome = GalraVoGame.assets.get("home_screen.pak", TextureAtlas.class);
		atDialog = GalraVoGame.assets.get("dialog_screen.pak", TextureAtlas.class);
		atIcon = GalraVoGame.assets.get("main_icon.pak", TextureAtlas.class);
		atPlay = GalraVoGame.assets.get("play_screen.pak", TextureAtlas.class);
		atLevel = GalraVoGame.assets.get("dialog_level.pak", TextureAtlas.class);
		atNangTienCa = GalraVoGame.assets.get("nangtienca.pak", TextureAtlas.class);
		atBallNet = GalraVoGame.assets.get("ballnet.pak", TextureAtlas.class);
		atLighting = GalraVoGame.assets.get("lighting/lighting.pak", TextureAtlas.class);
		atBomb = GalraVoGame.assets.get("bombflast/bomb.pak", TextureAtlas.class);
	}

	/** Only drops the references; the AssetManager disposes the atlases. **/
	public static void dispose() {
		atHome = null;
		atDialog = null;
		atIcon = null;
		atPlay = null;
		atLevel = null;
		atNangTienCa = null;
		atBallNet = null;
		atLighting = null;
		atBomb = null;
	}
}
