/*
 * A button that toggles the game's sound and shows an on or off texture. Each constructor picks
 * the starting texture from the current sound state, stores both textures, then attaches the
 * shared click listener. On each click the listener flips the state in SoundManager and sets the
 * background from the new state, so the icon always follows the stored state.
 */
package com.galravo.actors;

import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SoundButton extends ExtButton{

	private TextureRegion _bgOn;
	private TextureRegion _bgOff;
	
	public SoundButton() {
		super(SoundManager.getInstance().getSoundState() ? 
				Assets.atDialog.findRegion("btn_sound") : Assets.atDialog.findRegion("btn_sound_off") );
		_bgOn = Assets.atDialog.findRegion("btn_sound");
		_bgOff = Assets.atDialog.findRegion("btn_sound_off");
		addClickListener();
	}
	
	private void addClickListener() {
		addCaptureListener(Actions.run(new Runnable() {
			@Override
			public void run() {
				// The click also adds to the booster combo score, like the other buttons on this
				// screen.
				ScreenManager.getInstance().getGame().increaseBoosterComboScore();
				SoundManager.getInstance().changeSoundState();
				setBackground(SoundManager.getInstance().getSoundState() ? _bgOn : _bgOff);
			}
		}));
	}

	public SoundButton(float x, float y) {
		super(SoundManager.getInstance().getSoundState() ? 
				Assets.atDialog.findRegion("btn_sound") : Assets.atDialog.findRegion("btn_sound_off"), x, y);
		_bgOn = Assets.atDialog.findRegion("btn_sound");
		_bgOff = Assets.atDialog.findRegion("btn_sound_off");
		addClickListener();
	}
	
	/**
	 * Uses caller-supplied textures in place of the default btn_sound and btn_sound_off regions.
	 */
	public SoundButton(TextureRegion bgOn, TextureRegion bgOff){
		super(SoundManager.getInstance().getSoundState() ? bgOn : bgOff );
		
		_bgOn = bgOn;
		_bgOff = bgOff;

		addClickListener();
	}
	
}
