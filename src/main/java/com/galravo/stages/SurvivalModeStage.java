/*
 * Runs survival mode, where the player keeps up to three lives and the level persists between
 * sessions. resetGame reads the saved level and score for mode 1 and resumes levelFactory at that
 * level. Each frame, addActorToScreen asks the factory for a new fish group once the screen is
 * empty, and it feeds the factory's progress percentage into the progress circle. Lives drop
 * through decreaseLife, and the game ends when they reach zero. initStage must create levelFactory
 * before it calls resetGame, because resetGame uses the factory.
 */
package com.galravo.stages;

import com.galravo.actors.AnimationImage;
import com.galravo.actors.ParticleEffectActor;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.SurvivalModeFactory;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SurvivalModeStage extends GameStage {
	SurvivalModeFactory levelFactory;
	/**
	 * Records whether the extra-life pickup has already been offered since the last reset.
	 */
	private boolean _isAddUp = false;

	private void initMode() {
		levelFactory.reset();
		Constants.TIME_SPEED = 1.2f;
		CurrentSetting.isAddDieActor = true;
		CurrentSetting.isAddMinusActor = true;
		initPreviews();
	}

	public SurvivalModeStage() {
	}

	@Override
	public void addActorToScreen(float delta) {
		if (_state == State.Playing) {
			// The game ends only when no lives remain and nothing is still pending in
			// nCountWaiting.
			if (lifeCount == 0 && nCountWaiting == 0) {
				endGame();
			}

			else if (_listCurrentActor.size() == 0) {
				CurrentSetting.introZombieName = "";
				// With fewer than two lives, the first empty screen always offers an extra life.
				// Later empty screens offer one only from level 20 onward.
				if (lifeCount < 2) {
					if (!_isAddUp) {
						CurrentSetting.isAddUp = true;
						_isAddUp = true;
					}
					else if(levelFactory.getLevel() >= 20){
						CurrentSetting.isAddUp = true;
					}
				}

				else {
					CurrentSetting.isAddUp = false;
				}
				
				_state = State.AddingFish;
				// A booster is offered only while fewer than two are counted on screen.
				CurrentSetting.isAddBooster = (getCountBooster() < 2);
				
				// No group is added while the level has a single group left and main actors
				// remain. State returns to Playing and the method exits before the progress
				// update.
				if (levelFactory.listGroupInLevel.size() == 1 && _listMainActor.size() > 0) {
					_state = State.Playing;
					return;
				}

				// The gun-shot flag is set only for the duration of addGroupToStage.
				CurrentSetting.isAddGunShot = true;
				levelFactory.addGroupToStage();
				CurrentSetting.isAddGunShot = false;
				_state = State.Playing;

				showIntroFishDialog();
			}
			// Pending waits are dropped once lives are gone, so the next frame ends the game
			// through the first branch.
			if (lifeCount == 0 && nCountWaiting > 0) {
				nCountWaiting = 0;
			}
			progressCircle.setPercentage(levelFactory.getCurrentPercent());
		}
	}

	@Override
	public SoundManager.GameMode getGameModeForSound() {
		return SoundManager.GameMode.Survival;
	}

	@Override
	public Vector2 getUpLocation() {
		// Gives the position of the last remaining life icon, which requires lifeCount of at least
		// one.
		return new Vector2(lifeImages.get(lifeCount - 1).getX(), lifeImages.get(lifeCount - 1).getY());
	}

	@Override
	protected void saveState() {
		super.saveState();

		GalraVoGame.prefs.setCurrentScore(mode, score);
		GalraVoGame.prefs.flush();
	}

	@Override
	public void increaseLife() {
		if (lifeCount == 3)
			return;
		
		// The new icon sits left of the current last icon: x = currentX - width - 10.
		float currentX = lifeImages.get(lifeCount - 1).getX();
		lifeCount++;
		
		Array<Sprite> listSprites = Assets.atPlay.createSprites("hb");
		AnimationImage img = new AnimationImage(listSprites, 0.07f);
		img.setAutoRemove(true);
		img.setAutorun(false);
		img.setX(currentX - img.getWidth() - 10f);
		img.setY(pauseButton.getY() + 10f);		
		
		// Both lists are updated with set, so the slot at lifeCount-1 must already exist.
		lifeImages.set(lifeCount-1, img);

		ParticleEffectActor particle = new ParticleEffectActor("effects/starpearl.p", Assets.atDialog);
		particle.setScale(0.5f);
		particle.setPosition(img.getX() + (img.getWidth() - particle.getWidth()) / 2, img.getY() + (img.getHeight() - particle.getHeight()) / 2);
		lifeEffects.set(lifeCount-1, particle);
		
		if (lifeCount > 3)
			lifeCount  = 3;

		// The particle is added after the icon, so it draws above it.
		addActor(lifeImages.get(lifeCount-1));
		img.toFront();
		addActor(lifeEffects.get(lifeCount-1));
	}

	private void displayThumbnailBom(int oldLevel, int currentLevel) {

	}

	@Override
	public void initStage() {
		super.initStage();
		
		ScreenManager.getInstance().getGame().showBannerAd();
	
		levelFactory = new SurvivalModeFactory();
		// Mode 1 selects the survival slots in prefs for the level, score and the saveState write.
		mode = 1;
		resetGame();
		showHelpDialog();
		
		ScreenManager.getInstance().getGame().trackScreenView("Survival Mode");
	}

	@Override
	public void releaseObject() {
		super.releaseObject();
		levelFactory = null;
	}

	@Override
	public void resetGame() {
		// Read before super.resetGame, whose loadState saves the score it has just set to 0.
		int savedScore = GalraVoGame.prefs.getCurrentScore(mode);
		super.resetGame();

		CurrentSetting.currentLevel = GalraVoGame.prefs.getCurrentLevel(mode);
		levelFactory.resumeLevel(CurrentSetting.currentLevel);

		_listCurrentActor.clear();
		_listMainActor.clear();
		_listMineActor.clear();
		
		groupStage.clear();
		addEffectTouchDown();
		
		lifeImages.clear();
		// Lives restart at three, while the score is restored from the saved value rather than
		// zeroed.
		lifeCount = 3;
		score = savedScore;
		_bonusScore = 0;
		fishCatched = 0;

		_isAddUp = false;
		_state = State.Playing;
		initMode();
		if (progressCircle != null) {
			progressCircle.setPercentage(0);
		}
		// The background is added first, then groupStage, then the HUD, so each draws above the
		// one before.
		addBackGround();
		addActor(groupStage);
		initHud();
		initLifeIcons();
		updateScore();

	}

	@Override
	public void decreaseScore(int amount) {
		// Points are subtracted only while Playing, but the score is still clamped at 0 and the
		// labels refreshed.
		if (_state == State.Playing)
			score -= amount;

		if (score < 0) {
			score = 0;
		}
		updateScore();
	}

	@Override
	public void updateScore() {
		int currentLevel = CurrentSetting.currentLevel;

		updateIconOnOff();

		// scoreLabel shows the catch count and catchedLabel shows the current level.
		this.scoreLabel.setText(Integer.toString(fishCatched));
		catchedLabel.setText(Integer.toString(currentLevel));

	}

	@Override
	public void decreaseLife() {
		if (this.lifeCount > 0) {
			// The last icon plays its animation and removes itself. Its effect is removed straight
			// away.
			this.lifeImages.get(this.lifeCount - 1).setAutorun(true);
			this.lifeImages.get(this.lifeCount - 1).setAutoRemove(true);
			
			this.lifeEffects.get(this.lifeCount-1).remove();
			
			this.lifeCount--;
			if (this.lifeCount <= 0) {
				ScreenManager.getInstance().getGame().increaseKillFishes();
				endGame();
			}
		}
	}

}
