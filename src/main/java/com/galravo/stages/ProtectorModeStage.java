/*
 * Runs the survival ("protector") mode: the player keeps three pearl lives for as long as possible
 * while fish groups spawn on a timer. resetGame rebuilds the whole stage and seeds the timers.
 * addActorToScreen then runs every frame to advance the play time, refresh the timer label, spawn
 * groups and end the game once no lives remain. Losing a life, either directly or when the score
 * drops below zero, goes through decreaseLifeProtector, which repositions the remaining pearls.
 */
package com.galravo.stages;

import com.galravo.actors.ExtLabel;
import com.galravo.actors.PearlActor;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.ProtectorLevelFactory;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class ProtectorModeStage extends GameStage {
	/**
	 * One pearl per life: index 0 sits left of the stack centre, 1 sits right, and 2 sits on top.
	 */
	private ArrayList<PearlActor> lstLifeIcon = new ArrayList<PearlActor>(3);
	ProtectorLevelFactory levelFactory;
	protected ExtLabel timerLabel;
	/**
	 * Seconds since the last group spawned, compared against getSpawnInterval.
	 */
	protected float waitTimer;
	/**
	 * Seconds since the last booster, which gates booster and gun-shot spawns.
	 */
	float specialTimer;
	private int _protectTime;

	public ProtectorModeStage() {
		super();
		
		waitTimer = 0;
		specialTimer = 0;
		_protectTime = 0;
	}
	
	private void addProtectTime() {
		String time = LanguagesManager.getInstance().getString("time_count");  
		// Translations without a colon get ": " appended, so "Time" becomes "Time: 0".
		if (!time.contains(":")) {
			time = time + ": ";
		}
		time += Integer.toString(_protectTime);
		timerLabel = new ExtLabel(time, FontManager.getInstance().getFont("font_timer"));
		timerLabel.setWidth(190);
		timerLabel.setY(getHeight() - (timerLabel.getHeight() + 130));
		timerLabel.setAlignment(Align.left);
		// Right-aligns the 190-wide label with a 10-unit gap before APP_WIDTH_PADDING.
		timerLabel.setX(Constants.APP_WIDTH_PADDING - timerLabel.getWidth() - 10);
		timerLabel.setTouchable(Touchable.disabled);
		groupStage.addActor(timerLabel);
	}

	private void displayThumbnailBom(int i, int number) {
	}
	private void initMode() {
		// These are shared static settings, so each reset writes them again. This mode turns off
		// die actors and turns on minus actors.
		Constants.TIME_SPEED = 1.2f;
		CurrentSetting.isAddDieActor = false;
		CurrentSetting.isAddMinusActor = true;
		initPreviews();
		_protectTime = 0;
	}
	
	@Override
	public void addActorToScreen(float delta){
		if(_state == State.Playing){
			levelFactory.updateTime(delta);
			specialTimer += delta;
			timePlayed += delta;
			// Whole seconds survived; 12.7 s shows as 12.
			_protectTime = (int)timePlayed;
			
			String time = LanguagesManager.getInstance().getString("time_count");  
			if (!time.contains(":")) {
				time = time + ": ";
			}
			time += Integer.toString(_protectTime);
			timerLabel.setText(time);
			// The game ends only once no life is left and no actors are still waiting.
			if((lifeCount == 0) && (nCountWaiting == 0))
			{
					endGame();
					
			}else{
				// A group spawns when the interval elapses or the field is empty. Because
				// resetGame sets waitTimer to 3, the first frame spawns at once.
				if((waitTimer >= getSpawnInterval()) || (_listCurrentActor.size() == 0)){
					CurrentSetting.introZombieName = "";	
					
					_state = State.AddingFish;
					
					// At 8 s a booster is flagged and the timer resets, so the gun-shot check
					// below fails that same frame. From 3 s up to 8 s each spawn is flagged for a
					// gun shot.
					if (specialTimer >= 8) {
						CurrentSetting.isAddBooster = true;
						specialTimer = 0;
					}
					
					if (specialTimer >= 3) {
						CurrentSetting.isAddGunShot = true;
					}
					levelFactory.addGroupToStage();
					// The gun-shot flag only applies to the group just added, so it is cleared
					// straight after.
					CurrentSetting.isAddGunShot = false;
					_state = State.Playing;
					
					showIntroFishDialog();
					waitTimer = 0;
				}else{
					waitTimer += delta;
				}
			}
			
			// With no lives left, clearing the waiting count lets the end check above fire on the
			// next frame.
			if ((lifeCount == 0) && (nCountWaiting > 0) ) {
				nCountWaiting = 0;
			}
		}
		
		if(lifeCount <= 0 && _state == State.Playing){
			endGame();
		}
	}
	
	public void arrangePearl() {
		// Walks from the top pearl down. Pearls already flagged removed are skipped, so only
		// survivors move.
		for (int i = 2; i >= 0; --i) {
			float width = (groupStage.getWidth() - 86) / 2;
			PearlActor pearl = lstLifeIcon.get(i);
			if (pearl.getIsRemove()) continue;
			
			// The last survivor slides to the stack centre, offset by half its width.
			if (lifeCount == 1) {
				pearl.addAction(Actions.moveTo(width - pearl.getWidth() / 2, 20, 0.05f));
				continue;
			}
			
			// When a bottom pearl is gone, the top pearl drops into its slot: left when pearl 0 is
			// gone, right when pearl 1 is gone.
			if (lifeCount == 2 && i == 2) {
				if (lstLifeIcon.get(0).getIsRemove()) {
					width -= pearl.getWidth() + 1; // place ball in the left hand side
				} else if (lstLifeIcon.get(1).getIsRemove()) {
					width += 1; // place ball in the right hand side
				}
				pearl.addAction(Actions.moveTo(width, 20, 0.05f));
				continue;
			}
		}
		
	}
	
	
	@Override
	protected void initLifeIcons(){
		buildLifeIcons();
	}
	
	@Override
	public SoundManager.GameMode getGameModeForSound(){
		return SoundManager.GameMode.Protector;
	}
	
	@Override
	public ArrayList<PearlActor> getListPearlIcon() {
		return lstLifeIcon;
	}
	
	@Override
	public void initStage() {
		super.initStage();
		ScreenManager.getInstance().getGame().showBannerAd();
		
		mode = 0;
		levelFactory = new ProtectorLevelFactory(); 
		
		resetGame();
		showHelpDialog();
		
		ScreenManager.getInstance().getGame().trackScreenView("Protector Mode");
	}
	
	protected void buildLifeIcons(){
		float x;
			
		// create stack image
		Actor stack = new SimpleImage(Assets.atPlay.findRegion("conso"));
		// Places the stack image centred in the group width minus 86, at y 10.
		stack.setPosition((groupStage.getWidth() - 86 - stack.getHeight()) / 2, 10);
		groupStage.addActor(stack);
		
		// Pearls are only created when the list is empty; resetGame clears it, so each reset
		// rebuilds all three.
		if(lstLifeIcon.size() == 0)
		{		
			float y = 20;
			// create 3 pearls
			for (int i = 0; i < 3; ++i) {
				PearlActor pearl = new PearlActor(Assets.atPlay.findRegion("vienngoctrai"));
				pearl.setSize(37, 42);
				x = stack.getX() + stack.getWidth() / 2;
				if (i == 0) {
					x -= pearl.getWidth() + 1;
				} else if (i == 1) {
					x += 1;
				} else {
					// put pearl in the top of stack
					x -= pearl.getWidth() / 2;
					// The top pearl overlaps the two below it by 8 units: y = 20 + 42 - 8 = 54 for
					// the 42-high pearl.
					y += pearl.getHeight() - 8;
				}
				
				pearl.setPosition(x, y);
				lstLifeIcon.add(pearl);
			}
		}
		
		// Only the pearls for the remaining lives are shown.
		for (int i = 0; i < lifeCount; ++i) {
			groupStage.addActor(lstLifeIcon.get(i));
		}
	}
	
	protected float getSpawnInterval() {
		int level = levelFactory.level;
		// Integer division keeps l at 0 in these ranges: levels up to 10 give 3.0 s, levels 11 to
		// 20 give 2.5 s, and higher levels give 1.8 s.
		if (level <= 10) {
			int l = level / 20;
			return 3.0f - l;
		}
		
		if (level <= 20) {
			int l = level / 40;
			return 2.5f - l;
		}
		
		return 1.8f;
	}
	
	
	@Override
	public void releaseObject(){
		super.releaseObject();
		levelFactory = null;
	}
	
	@Override
	public void resetGame() {
		super.resetGame();
		
		mode = 0;
		levelFactory = new ProtectorLevelFactory();
		
		timerLabel = null;
		
		_listCurrentActor.clear();
		_listMainActor.clear();
		_listMineActor.clear();
		// groupStage is emptied before the touch effect, the HUD, the pearls and the timer label
		// are added back into it.
		groupStage.clear();
		addEffectTouchDown();
		
		lstLifeIcon.clear();
		lifeCount = 3;
		score = 0;
		_protectTime = 0;
		_bonusScore = 0;
		timePlayed = 0;
		specialTimer = 0;
		_state = State.Playing;
		CurrentSetting.currentLevel = 1;
		initMode();

		addBackGround();
		addActor(groupStage);
		initHud();
		initLifeIcons();
		updateScore();
		
		waitTimer = 3f;

		// Show max catched for this mode
		int maxCatched = GalraVoGame.prefs.getCatched(mode);
		// The catched label shows this mode's stored best rather than the current level.
		catchedLabel.setText(Integer.toString(maxCatched));
		
		addProtectTime();
	}
	@Override
	public void decreaseLifeProtector() {
		if (lifeCount > 0) {
			--lifeCount;
			// Only moves the pearls; arrangePearl skips any already flagged removed.
			this.arrangePearl();
			
			if (lifeCount <= 0 && _state == State.Playing && nCountWaiting == 0) {
				ScreenManager.getInstance().getGame().increaseKillFishes();
				endGame();
			}
		}
	}
	
	@Override
	public void updateScore() {
		updateIconOnOff();
		scoreLabel.setText(Integer.toString(fishCatched));
	}
	
	@Override
	public void decreaseScore(int point) {
		if(_state == State.Playing)
			score -= point;
		// A score that would go negative costs a life instead and is clamped to 0. The check also
		// runs outside the Playing state, where the score is not reduced.
		if(score < 0){
			decreaseLifeProtector();
			score = 0;
		}
		updateScore();
	}
	
}
