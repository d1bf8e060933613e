/*
 * A tappable pickup that, when clicked during play, plays a click sound, runs onDie(), removes
 * itself, clears the stage's _isAddUp flag and grants the stage an extra life.
 */
package com.galravo.actors;

import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class UpActor extends BaseActorMove{

	public UpActor(Array<Sprite> list, TextureRegion textureNormal, String name)
	{
		super(list, null, textureNormal, name);
		elapsedTime = 0;
		isDie = false;
		game = ScreenManager.getInstance().getGame();
		currentAction = null;
		setOrigin(getWidth()/2, getHeight()/2);
	}
	@Override
	public void onClick() {
		if(game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state == AbstractStage.State.Paused)
			return;
		// isDie makes a second click on the same actor do nothing, so one pickup adds only one
		// life.
		if(isDie)
			return;
		isDie = true;
		SoundManager.getInstance().playEffect(SoundManager.SoundType.Click_Normal);
		onDie();
		this.remove();
		game.getStage()._isAddUp = false;
		game.getStage().increaseLife();
	}
}
