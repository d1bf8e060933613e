/*
 * A fish actor of type Minus whose click, in stage mode 2, updates persisted level-range counters
 * before the base click handling runs.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class MinusActor extends BaseActorMove {

	public MinusActor(Array<Sprite> mTextureList, TextureRegion imgShadow,
			String soundID) {
		super(mTextureList, null, imgShadow, soundID);
		elapsedTime = 0;
		isDie = false;
		game = ScreenManager.getInstance().getGame();
		currentAction = null;
		// Tagging as Minus makes MineActor ignore this actor in its collision checks.
		type = ActorType.Minus;
		// Origin is set after the base constructor has sized the actor, so it lands on the centre.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void changeFrameDuration() {
		// Example: timeSpeed 4 with 8 frames gives 4 / 2 * 0.5 / 8 = 0.125 s per frame, so one
		// cycle takes a quarter of timeSpeed.
		frameDuration = timeSpeed / 2 * 0.5f / sprites.size;
		fishActor.setFrameduration(frameDuration);
		if (imgShadow != null)
			imgShadow.setFrameduration(frameDuration);
	}

	@Override
	public void onClick() {
		// Each counter is written and flushed before super.onClick runs.
		if (ScreenManager.getInstance().getGame().getStage().getMode() == 2) {
			if (CurrentSetting.currentLevel <= 20) {
				GalraVoGame.prefs
						.putInteger("GoldFishDie_CountBeginner",
								GalraVoGame.prefs.getInteger(
										"GoldFishDie_CountBeginner", 0) + 1);
				GalraVoGame.prefs.flush();
			}
			if (CurrentSetting.currentLevel <= 40) {
				GalraVoGame.prefs
						.putInteger("GoldFishDie_CountExpert",
								GalraVoGame.prefs.getInteger(
										"GoldFishDie_CountExpert", 0) + 1);
				GalraVoGame.prefs.flush();
			}
		}
		super.onClick();
	}
}
