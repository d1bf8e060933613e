/*
 * A button that toggles the music setting: each constructor picks the on or off image from the
 * current music state, and the shared click action flips the state, swaps the image and restarts
 * the matching music track.
 */
package com.galravo.actors;

import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MusicButton extends ExtButton {

	private TextureRegion _bgOn;
	private TextureRegion _bgOff;

	public MusicButton() {
		super(SoundManager.getInstance().getMusicState() ? Assets.atDialog
				.findRegion("btn_music") : Assets.atDialog
				.findRegion("btn_music_off"));
		_bgOn = Assets.atDialog.findRegion("btn_music");
		_bgOff = Assets.atDialog.findRegion("btn_music_off");

		addClickListener();
	}

	private void addClickListener() {
		addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				// The combo-score call runs on every click, before the state changes.
				ScreenManager.getInstance().getGame()
						.increaseBoosterComboScore();

				// State is flipped first, so the image and playMusic below both read the new
				// value; a button on a GameStage gets the Play track, and a button on any other
				// stage gets the Menu track.
				SoundManager.getInstance().changeMusicState();

				// Background
				setBackground(SoundManager.getInstance().getMusicState() ? _bgOn
						: _bgOff);

				// Music
				if (getStage() instanceof GameStage)
					SoundManager.getInstance().playMusic(SoundManager.MusicType.Play,
							SoundManager.getInstance().getMusicState());
				else
					SoundManager.getInstance().playMusic(SoundManager.MusicType.Menu,
							SoundManager.getInstance().getMusicState());
			}
		}));
	}

	public MusicButton(float x, float y) {
		super(SoundManager.getInstance().getMusicState() ? Assets.atDialog
				.findRegion("btn_music") : Assets.atDialog
				.findRegion("btn_music_off"), x, y);
		_bgOn = Assets.atDialog.findRegion("btn_music");
		_bgOff = Assets.atDialog.findRegion("btn_music_off");

		addClickListener();
	}

	/**
	 * Same behaviour with caller-supplied on and off images.
	 */
	public MusicButton(TextureRegion bgOn, TextureRegion bgOff) {
		super(SoundManager.getInstance().getMusicState() ? bgOn : bgOff);
		_bgOn = bgOn;
		_bgOff = bgOff;

		addClickListener();
	}

}
