/*
 * Loads and plays sound effects, menu and in-game background music, and a looping low-time
 * warning, honouring on/off switches kept in preferences. cacheAllSound only queues files on the
 * shared asset manager and records which of the two menu tracks it picked. initialize must follow
 * once loading has finished: it reads the switches and fetches the loaded objects into the effect
 * table and music list. After that, playEffect, playLowerTimer and the playMusic overloads work
 * from those fields, with playMusicIndex marking the current in-game track so a later switch can
 * stop it.
 */
package com.galravo.managers;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.utils.Constants;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public final class SoundManager {
	/**
	 * Effect paths filled by cacheAllSound and read once by initialize, which then clears the
	 * table.
	 */
	private Hashtable<SoundType, String> htSoundFilePath;
	/**
	 * Loaded effects by type; None and BGGame have no entry, so playEffect returns null for them.
	 */
	private Hashtable<SoundType, Sound> htSound;
	private Music menuMusic;
	private Sound lowerTimeMusic;
	/**
	 * Id of the running low-time loop, or -1 when it is not looping; the sentinel keeps repeated
	 * calls from starting extra loops.
	 */
	private long lowerTimeID;
	private ArrayList<Music> lstPlayMusic;
	/**
	 * Index into lstPlayMusic, 0 to 3, of the current in-game track.
	 */
	private int playMusicIndex;
	/**
	 * 1 or 2, matching the bg_home file queued by cacheAllSound so that initialize fetches the
	 * same path.
	 */
	private int menuMusicOption = 1;

	// Singleton
	private static SoundManager instance;

	// Game State
	private boolean isAllowSound;
	private boolean isAllowMusic;

	public enum SoundType {
		None, Click_Normal, Wrong_Smash, Catch_Fish, BGGame, Booster_Boom, Booster_Thunder, Booster_Rocket, Last_Attack, Collect_Booster, Shark_Die, Combo_X, ClownFish_Escape, Lost_Life, Shark_SuperFish_Appear, ClownFish_HelpMe, WinGame, TouchFish_Die, BadFish_Die, BadFish_Laugh,SmallFish_Appear,Game_Over_Bg,Game_Over_Voice,Touch_Screen
	}

	public enum MusicType {
		Menu, Play
	}

	public enum GameMode {
		Story, Protector, Survival, Time
	}

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}

		return instance;
	}

	public void cacheAllSound() {
		lowerTimeID = -1;

		htSoundFilePath = new Hashtable<SoundType, String>();
		htSoundFilePath.put(SoundType.Click_Normal, "sounds/" + "click_normal" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Wrong_Smash, "sounds/" + "wrong_smash" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Catch_Fish, "sounds/" + "catch_fish" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Booster_Boom, "sounds/" + "booster_boom" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Booster_Thunder, "sounds/" + "booster_thunder" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Last_Attack, "sounds/" + "last_attack" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Booster_Rocket, "sounds/" + "booster_rocket" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Collect_Booster, "sounds/" + "collect_booster" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Shark_Die, "sounds/" + "shark_die" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.TouchFish_Die, "sounds/" + "touchfish_die" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.BadFish_Die, "sounds/" + "badfish_die" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.BadFish_Laugh, "sounds/" + "badfish_laugh" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.SmallFish_Appear, "sounds/" + "smallfish_appear" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Combo_X, "sounds/" + "combo_x" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.ClownFish_Escape, "sounds/" + "girl_escape" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.ClownFish_HelpMe, "sounds/" + "girl_helpme" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Lost_Life, "sounds/" + "lost_life" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Shark_SuperFish_Appear, "sounds/" + "shark_appear" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.WinGame, "sounds/" + "win" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Game_Over_Bg, "sounds/" + "game_over" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Game_Over_Voice, "sounds/" + "game_over_voice" + Constants.SOUND_EXT);
		htSoundFilePath.put(SoundType.Touch_Screen, "sounds/" + "touch_screen" + Constants.SOUND_EXT);
		
		
		 for (String path : htSoundFilePath.values() ) {
			  GalraVoGame.assets.load(path, Sound.class); 
	     }
		 
		// SOUND MUSIC
		GalraVoGame.assets.load("sounds/" + "bg_play1" + Constants.SOUND_EXT, Music.class);
		GalraVoGame.assets.load("sounds/" + "bg_play2" + Constants.SOUND_EXT, Music.class);
		GalraVoGame.assets.load("sounds/" + "bg_play3" + Constants.SOUND_EXT, Music.class);
		GalraVoGame.assets.load("sounds/" + "bg_play4" + Constants.SOUND_EXT, Music.class);

		// Only one of the two menu tracks is queued per run; e.g. a false draw queues bg_home2 and
		// sets the option to 2.
		if (MathUtils.randomBoolean() == true) {
			GalraVoGame.assets.load("sounds/" + "bg_home1" + Constants.SOUND_EXT, Music.class);
			menuMusicOption = 1;
		} else {
			GalraVoGame.assets.load("sounds/" + "bg_home2" + Constants.SOUND_EXT, Music.class);
			menuMusicOption = 2;
		}
		GalraVoGame.assets.load("sounds/" + "lowerTime" + Constants.SOUND_EXT, Sound.class);
	}

	public void changeMusicState() {
		// Only flips and saves the flag; music already playing keeps playing until a playMusic
		// call with enable false stops it.
		isAllowMusic = !isAllowMusic;
		GalraVoGame.prefs.putBoolean("Music", isAllowMusic);
		GalraVoGame.prefs.flush();
	}

	public void changeSoundState() {
		isAllowSound = !isAllowSound;
		GalraVoGame.prefs.putBoolean("Sound", isAllowSound);
		GalraVoGame.prefs.flush();
	}

	public void dispose() {
		if (htSound != null) {
			htSound.clear();
		}

		if (lstPlayMusic != null) {
			lstPlayMusic.clear();
			lstPlayMusic = null;
		}
		instance = null;
	}

	public boolean getMusicState() {
		return isAllowMusic;
	}

	public boolean getSoundState() {
		return isAllowSound;
	}

	public void initialize() {
		// Both switches default to on when they were never saved.
		isAllowMusic = GalraVoGame.prefs.getBoolean("Music", true);
		isAllowSound = GalraVoGame.prefs.getBoolean("Sound", true);

		// Each get here throws unless the matching load queued by cacheAllSound has finished, so
		// initialize must wait until the asset manager completes.
		menuMusic = GalraVoGame.assets.get("sounds/" + "bg_home" + menuMusicOption + Constants.SOUND_EXT, Music.class);
		lowerTimeMusic = GalraVoGame.assets.get("sounds/" + "lowerTime" + Constants.SOUND_EXT, Sound.class);

		playMusicIndex = 0;
		// List order follows bg_play1 to bg_play4, so playMusicIndex 0 selects bg_play1.
		lstPlayMusic = new ArrayList<Music>();
		lstPlayMusic.add(GalraVoGame.assets.get("sounds/" + "bg_play1" + Constants.SOUND_EXT, Music.class));
		lstPlayMusic.add(GalraVoGame.assets.get("sounds/" + "bg_play2" + Constants.SOUND_EXT, Music.class));
		lstPlayMusic.add(GalraVoGame.assets.get("sounds/" + "bg_play3" + Constants.SOUND_EXT, Music.class));
		lstPlayMusic.add(GalraVoGame.assets.get("sounds/" + "bg_play4" + Constants.SOUND_EXT, Music.class));

		htSound = new Hashtable<SoundType, Sound>();
		 for (Map.Entry<SoundType, String> entry : htSoundFilePath.entrySet()) {htSound.put(entry.getKey(), GalraVoGame.assets.get(entry.getValue(), Sound.class)); }
		
		// Paths are dropped after use, so calling initialize again without a new cacheAllSound
		// leaves htSound empty.
		htSoundFilePath.clear();
	}

	public Sound playEffect(SoundType soundType) {
		// Returns the Sound that was played, or null when sound is off or the type has no loaded
		// effect.
		if (isAllowSound == false) {
			return null;
		}

		if (htSound.containsKey(soundType)) {
			htSound.get(soundType).play();
			return htSound.get(soundType);
		}
		return null;
	}

	public void playLowerTimer(boolean active) {
		if (active) {
			// A loop starts only when sound is on and none is running; a second call with active
			// true leaves the existing loop alone.
			if (isAllowSound && lowerTimeID == -1) {
				lowerTimeID = lowerTimeMusic.loop();
			}
		} else {
			// Stopping runs even when sound is off, and resetting the id lets the next active call
			// start a fresh loop.
			lowerTimeMusic.stop();
			lowerTimeID = -1;
		}
	}

	public void playMusic(MusicType musicType, boolean enable, boolean random, GameMode gameMode) {
		// Keep the track from before any random pick so it can be stopped if a different one is
		// chosen.
		int oldMusicIndex = playMusicIndex;

		if (random) {
			int[] index = null;
			// Each mode limits which in-game tracks it may draw from.
			switch (gameMode) {
			case Protector:
				index = new int[] { 1, 2 };
				break;

			case Story:
				index = new int[] { 0, 2, 3 };
				break;

			case Survival:
				index = new int[] { 0, 2, 3 };
				break;

			case Time:
				index = new int[] { 0, 2 };
				break;
			}

			// MathUtils.random(0, n) includes both ends; e.g. Protector's {1, 2} calls random(0,
			// 1) and so picks index 1 or 2, meaning bg_play2 or bg_play3.
			playMusicIndex = index[MathUtils.random(0, index.length - 1)];
		}

		// Only a replaced track is stopped; if the pick repeats the current one it keeps playing
		// uninterrupted.
		if (oldMusicIndex != playMusicIndex) {
			if (lstPlayMusic.get(oldMusicIndex).isPlaying()) {
				lstPlayMusic.get(oldMusicIndex).stop();
			}
		}

		playMusic(musicType, enable);
	}

	public void playMusic(MusicType musicType, boolean enable) {
		if (enable) {
			// Starting is blocked when music is off; stopping in the else branch below is not.
			if (isAllowMusic == false) {
				return;
			}

			if (musicType == MusicType.Menu) {
				// Menu and in-game music are kept exclusive: starting one kind stops the other.
				if (lstPlayMusic.get(playMusicIndex).isPlaying()) {
					lstPlayMusic.get(playMusicIndex).stop();
				}

				// Menu music already playing is left as is rather than started again.
				if (menuMusic.isPlaying() == false) {
					menuMusic.setLooping(true);
					menuMusic.play();
				}
			} else if (musicType == MusicType.Play) {
				if (menuMusic.isPlaying()) {
					menuMusic.stop();
				}

				if (lstPlayMusic.get(playMusicIndex).isPlaying() == false) {
					lstPlayMusic.get(playMusicIndex).setLooping(true);
					lstPlayMusic.get(playMusicIndex).play();
				}
			}
		} else {
			// Disabling stops only the named kind of music and ignores isAllowMusic.
			if (musicType == MusicType.Menu) {
				if (menuMusic.isPlaying()) {
					menuMusic.stop();
				}
			} else if (musicType == MusicType.Play) {
				if (lstPlayMusic.get(playMusicIndex).isPlaying()) {
					lstPlayMusic.get(playMusicIndex).stop();
				}
			}
		}
	}
}
