/*
 * Runs the level-based story mode with up to four animated heart lives. initStage creates the
 * level factory and sets mode 2 before resetGame, which reads the saved level for that mode and
 * resumes the factory there. addActorToScreen requests the next fish group from the factory only
 * when the field is empty, and ends the game once the win condition is reached and every actor is
 * gone. A 3-second fallback timer also ends it. Lives are drawn as icons built leftwards from the
 * side panel, and decreaseLife, increaseLife and resetLife keep lifeImages, lifeEffects and
 * lifeCount in step.
 */
package com.galravo.stages;

import com.galravo.actors.AnimationImage;
import com.galravo.actors.ParticleEffectActor;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.GroupInLevel;
import com.galravo.levels.StoryModeLevelFactory;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class StoryModeStage extends GameStage {
	StoryModeLevelFactory levelFactory;
	/**
	 * Seconds accumulated every frame, used for the delayed end after a win; it is reset whenever
	 * the game ends or restarts.
	 */
	protected float stageTimer;
	
	public StoryModeStage() {
		super();
		
		stageTimer = 0;
		
		ScreenManager.getInstance().getGame().trackScreenView("Story Mode");		
	}

	private void initMode() {
		Constants.TIME_SPEED = 1.2f;
		CurrentSetting.isAddDieActor = true;
		CurrentSetting.isAddMinusActor = true;
		initPreviews();
	}
	
	@Override
	public void addActorToScreen(float delta){
		
		// Frames arriving before initStage or after releaseObject are ignored.
		if(levelFactory == null)
			return;
		
		if(_state == State.Playing){
			CurrentSetting.isAddGunShot = true;
			if((_listCurrentActor.size() == 0)){
				CurrentSetting.introZombieName = "";	
				
				_state = State.AddingFish;
				
				// Boosters keep being requested while fewer than 3 are on the field.
				CurrentSetting.isAddBooster = (getCountBooster() < 3); 
				
				// Extra-life pickups start from level 30, and only while lives are below the
				// maximum of 4.
				if (CurrentSetting.currentLevel >= 30 && lifeCount < 4) {
					CurrentSetting.isAddUp = true;
				} else {
					CurrentSetting.isAddUp = false;
				}
				
				if (levelFactory.newFish != null && levelFactory.newFish.equals("nemo_fish")) {
					CurrentSetting.isAddDieActor = true;
				}
				
				if (levelFactory.listGroupInLevel.size() > 0) {
					if (levelFactory.listGroupInLevel.get(0).groupWaveType == GroupInLevel.GroupWaveType.Final && _listCurrentActor.size() > 0) {
						_state = State.Playing;
						return;
					}
					
					// With one group left, the next group waits until the main actors are gone,
					// and the state goes back to Playing.
					if (levelFactory.listGroupInLevel.size() == 1 && _listMainActor.size() > 0) {
						_state = State.Playing;
						return;
					}
					
					levelFactory.addGroupToStage();
				}
				
				else if (nCountWaiting == 0) {
					levelFactory.addGroupToStage();
				}
				
				CurrentSetting.isAddGunShot = false;
				
				_state = State.Playing;
				
				if (!levelFactory.isShowWinDialog) {
					// A newly introduced fish shows its intro dialog once; newFish is cleared
					// afterwards so it is not shown again.
					if (levelFactory.newFish != null && levelFactory.newFish != "") {
						CurrentSetting.introZombieName = levelFactory.newFish;
						
						showIntroFishDialog();
					}
					levelFactory.newFish = "";
				}
				
				else if ((_listCurrentActor.size() == 0) && (_listMainActor.size() == 0) && !levelFactory.isWaiting) {
					ScreenManager.getInstance().getGame().increaseKillFishes();
					endGame();
					stageTimer = 0;
				}
				
				progressCircle.setPercentage(levelFactory.getCurrentPercent());
			}
		}
		
		stageTimer += delta;
		// Fallback end: 3 s after the win is flagged with no groups left, any remaining actors are
		// dropped and the game ends.
		if (levelFactory.listGroupInLevel.size() == 0 && levelFactory.isShowWinDialog && _state != State.None
				 && stageTimer>= 3 && !levelFactory.isWaiting) {
			nCountWaiting = 0;
			_listMainActor.clear();
			_listCurrentActor.clear();
			stageTimer = 0;
			ScreenManager.getInstance().getGame().increaseKillFishes();
			endGame();
		}
		
	}
	
	@Override
	public void decreaseLife() {
		if (lifeCount > 0) {
			// The top life icon plays its animation and then removes itself, and its particle
			// effect goes at once.
			AnimationImage actor = lifeImages.get(lifeCount - 1);
			actor.setAutorun(true);
			actor.setAutoRemove(true);
			
			ParticleEffectActor effectActor = lifeEffects.get(lifeCount - 1);
			effectActor.remove();
			--lifeCount;
		}
		
		// Also true when lifeCount was already 0, so repeated hits keep the state at GameOver.
		if (lifeCount == 0) {
			_state = State.GameOver;
		}
	}
	
	@Override
	public SoundManager.GameMode getGameModeForSound(){
		return SoundManager.GameMode.Story;
	}
	
	@Override
	public Vector2 getUpLocation(){
		// The position of the highest remaining life icon; lifeCount must be at least 1.
		return new Vector2(lifeImages.get(lifeCount -1).getX(), lifeImages.get(lifeCount -1).getY());
	}
	
	@Override
	protected void saveState(){
		super.saveState();
		GalraVoGame.prefs.setCurrentScore(mode, score);
		GalraVoGame.prefs.flush();
	}
	
	@Override
	public void increaseLife(){
		if (lifeCount == 4) {
			return;
		}
		
		// The new icon sits left of the current top icon, separated by its width plus 10.
		float x = lifeImages.get(lifeCount - 1).getX();
		float y = pauseButton.getY() + 10;
		
		++lifeCount;
		
		Array<Sprite> array = Assets.atPlay.createSprites("hb");
		AnimationImage actor = new AnimationImage(array, 0.07f);
		actor.setAutoRemove(true);
		actor.setAutorun(false);
		
		x = x - actor.getWidth() - 10;			
		actor.setX(x);
		actor.setY(y);
		
		// set needs the slot to exist already; resetLife fills all four slots. With lifeCount 2
		// the new icon goes into slot 2.
		lifeImages.set(lifeCount - 1, actor);
		
		// Add effect
		ParticleEffectActor particleEffectActor = new ParticleEffectActor("effects/starpearl.p", Assets.atDialog);
		// The half-scale star effect is centred on the new icon.
		particleEffectActor.setScale(0.5f);
		particleEffectActor.setPosition(actor.getX() + (actor.getWidth() - particleEffectActor.getWidth()) / 2,
				actor.getY() + (actor.getHeight() - particleEffectActor.getHeight()) / 2);
		
		lifeEffects.set(lifeCount - 1, particleEffectActor);
		
		if (lifeCount > 4) lifeCount = 4;
		
		
		addActor(lifeImages.get(lifeCount - 1));
		actor.toFront();
		addActor(lifeEffects.get(lifeCount - 1));
	}
	
	@Override
	public void initStage() {
		super.initStage();
		ScreenManager.getInstance().getGame().showBannerAd();
		
		levelFactory = new StoryModeLevelFactory(); 
		isResumed = false;
		// mode must be set before resetGame, because it selects which saved level and score are
		// used.
		mode = 2;				
		resetGame();
	}
	
	@Override
	public void onReset() {
		levelFactory.reset();
		nCountWaiting = 0;
	}
	
	@Override
	public void releaseObject(){
		super.releaseObject();
		levelFactory = null;
	}
	
	@Override
	public void resetGame(){
		super.resetGame();

		// Requests garbage collection before the level is rebuilt.
		System.gc();
		int currentLevel = GalraVoGame.prefs.getCurrentLevel(mode);
		CurrentSetting.currentLevel = currentLevel;
		_listCurrentActor.clear();
		_listMainActor.clear();
		_listMineActor.clear();
		stageTimer = 0;
		groupStage.clear();
		addEffectTouchDown();
		
		lifeImages.clear();
		lifeCount = 4;
		score = 0;
		_bonusScore = 0;
		_state = State.Playing;
		escape = 0;
		nCountWaiting = 0;
		
		initMode();
		
		if (progressCircle != null) {
			progressCircle.setPercentage(0);
		}

		
		// The factory continues from the saved level and needs to exist first, which initStage
		// ensures.
		levelFactory.resumeLevel(currentLevel);
		
		addBackGround();
		addActor(groupStage);
		initHud();
		initLifeIcons();
		updateScore();
	}
	
	@Override
	public void resetLife() {
		// The score is persisted before the life icons are rebuilt.
		saveState();
		
		for (int i = 0; i < lifeCount; ++i) {
			(lifeImages.get(i)).remove();
		}
		
		// Icons are laid out leftwards from 10 units before the side panel. With a panel x of 900
		// and 40-wide icons they sit at 850, 800, 750 and 700.
		float x = this.sidePanel.getX() - 10;
		lifeImages.clear();
		
		if (lifeImages.size() == 0) {
			for(int i=0; i < 4; i++) {
				Array<Sprite> array = Assets.atPlay.createSprites("hb");
				AnimationImage actor = new AnimationImage(array, 0.07f);
				actor.setAutoRemove(true);
				// The animation stays idle until decreaseLife starts it.
				actor.setAutorun(false);
				x = x - actor.getWidth() - 10;			
				actor.setX(x);
				actor.setY(pauseButton.getY() + 10);
				
				lifeImages.add(actor);
			}
		}
		
		lifeCount = 4;
		for(int i = 0; i < lifeCount; ++i){
			addActor(lifeImages.get(i));
		}
		
		nCountWaiting = 0;
		stageTimer = 0;
	}
	
	
	@Override
	public void updateScore() {
		int level = CurrentSetting.currentLevel;
		updateIconOnOff();
		
		scoreLabel.setText(Integer.toString(fishCatched));
		// In this mode the catched label shows the current level number.
		catchedLabel.setText(Integer.toString(level));
	}
	
	@Override
	public void decreaseScore(int point) {
		if(_state == State.Playing)
			score -= point;
		// A score that would go negative costs a life and is clamped to 0, as in the protector
		// mode.
		if(score < 0){
			decreaseLife();
			score = 0;
		}
		updateScore();
	}
}
