/*
 * A moving actor of type Ship. Its frame timing comes from timeSpeed, and when it is clicked it
 * turns into a bomb. A click removes the ship and its shadow, adds a BombActor at the ship's
 * centre to the stage group, and counts the activation in the saved preferences.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.AbstractStage;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class ShipActor extends BaseActorMove{
	public ShipActor(Array<Sprite> _arrSprite, Array<Sprite> _arrSpriteShadow, TextureRegion _imgShadow, String _myName) {
		super(_arrSprite, _arrSpriteShadow, _imgShadow, _myName);
		
		elapsedTime = 0;
		isDie = false;
		game = ScreenManager.getInstance().getGame();
		currentAction = null;
		type = ActorType.Ship;
		
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void changeFrameDuration() {
		// Spreads a quarter of timeSpeed over all frames. For example, a timeSpeed of 2 with 8
		// frames gives 2 / 2 * 0.5 / 8 = 0.0625 s per frame.
		frameDuration = timeSpeed / 2f * 0.5f / sprites.size;
		fishActor.setFrameduration(frameDuration);
		if (imgShadow != null)
			imgShadow.setFrameduration(frameDuration);
	}

	@Override
	public void onClick() {
		super.onClick();
		
		// The base onClick still runs while the game is over or paused, but the ship then stays
		// alive.
		if (game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state == AbstractStage.State.Paused)
			return;
		
		isDie = true;
		removeShadow();
		remove();
		
		BombActor bombActor = new BombActor(getX() + getWidth() / 2, getY() + getHeight() / 2);
		game.getStage().groupStage.addActor(bombActor);
		
		// Each activation is added to a counter that persists across sessions.
		int co = GalraVoGame.prefs.getInteger("ShipActivationCount", 0);
		GalraVoGame.prefs.putInteger("ShipActivationCount", ++co);
		GalraVoGame.prefs.flush();
	}
}
