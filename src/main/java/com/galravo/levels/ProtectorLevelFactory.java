/*
 * Spawns endless groups of fish for protector mode. The caller feeds elapsed time through
 * updateTime and asks for groups through addGroupToStage. addGroupToStage advances the level every
 * sixth group, adjusts the group size and publishes the level to CurrentSetting. Each spawn reads
 * the elapsed time to pick the fish level and the chance of a yellow fish. It then places each
 * fish at the left, right or top edge and sends it moving.
 */
package com.galravo.levels;

import com.galravo.actions.ActionMoveHelpers;
import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BaseActorMove.ActorType;
import com.galravo.levels.CreateGroup.FISH_LEVEL;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ProtectorLevelFactory extends BaseModeFactory{
	protected GameStage stage;
	public int level = 1;
	/**
	 * Counted out of 200: a fish is yellow when a roll from 1 to 200 is at or below this value.
	 */
	protected int yellowFishChance = 0;
	protected FISH_LEVEL fishLevel = FISH_LEVEL.Level12;
	protected int fishPerGroup = 4; 
	public int currentIndexGroupInlevel = 0;
	private float totalTime = 0;
	
	public ProtectorLevelFactory(){
		totalTime = 0;
	}
	
	/**
	 * Thresholds on elapsed time: under 30 gives only Level12, under 40 gives Level125 with chance
	 * 5, and under 60 raises the chance to 10. After that the chance is 15 and the level is
	 * sometimes Level1245.
	 */
	protected void updateDifficulty(){
		if (totalTime < 30) {
			fishLevel = FISH_LEVEL.Level12;
			yellowFishChance = 0;
		} else if (totalTime < 40){
			fishLevel = FISH_LEVEL.Level125;
			yellowFishChance = 5;
		} else if (totalTime < 60){
			fishLevel = FISH_LEVEL.Level125;
			yellowFishChance = 10;
		} else {
			yellowFishChance = 15;
			if (Helpers.random(1, 3) == 2){
				fishLevel = FISH_LEVEL.Level1245;
			} else {
				fishLevel = FISH_LEVEL.Level125;
			}
		}
	}
	
	private void addFish(){
		updateDifficulty();
		float xPos = Constants.APP_WIDTH_PADDING;
		float yPos = stage.getHeight();
		for (int i = 0; i< fishPerGroup;i++){
			BaseActorMove actor = null;
			// Yellow fish are also tracked in _listMainActor and stop appearing once it holds
			// three entries.
			if (Helpers.random(1, 200) <= yellowFishChance && stage._listMainActor.size() < 3){
				actor = Helpers.createYellowFish();
				actor.type = ActorType.Minus;
				stage._listMainActor.add(actor);
			} else {
				actor = Helpers.createEmptyFishActor(fishLevel);
			}
			int direct = Helpers.random(1, 5);
			// 1 from left, 2 from right, otherwise from top
			float yPosChanged = Helpers.random(300f, stage.getHeight() + actor.getHeight());
			float nextYPos = yPos;
			if (direct == 1){ // from left
				actor.setX(-actor.getWidth());
			} else if (direct == 2){ // from right
				actor.setX(xPos + actor.getWidth());
			} else { // from top
				actor.setX(Helpers.random(0f, xPos - actor.getWidth()));
				// Fish from the top stack upward: each one raises the next top start by twice its
				// height. Side fish leave that start unchanged.
				yPosChanged = yPos;
				nextYPos = yPos + actor.getHeight() * 2;
			}
			if (actor.myName.equals("fish5")){
				final BaseActorMove blinkingFish = actor;
				// The delays are computed once here, so each blinking fish repeats one fixed
				// rhythm of hiding and showing.
				actor.addAction(
						Actions.forever(
								Actions.sequence(
										Actions.run(new Runnable() {
											
											@Override
											public void run() {
												blinkingFish.changeAlpha(false);
											}
										}),
										Actions.sequence(
												Actions.delay(2f - (float)Helpers.random(0, 3)* 0.1f)
										),
										Actions.run(new Runnable() {
											
											@Override
											public void run() {
												blinkingFish.changeAlpha(true);
											}
										}),
										Actions.delay(1.5f - (float)Helpers.random(0, 3)* 0.1f)
										)
										)
										);
			}
			actor.setTimeSpeed(1.5f - (float)Helpers.random(0, 3)* 0.1f);
			actor.setY(yPosChanged);
			ActionMoveHelpers.actionMoveRandom(actor,  
					Helpers.random(Constants.APP_WIDTH_PADDING/3,
							xPos - xPos/3),
							Helpers.random(stage.getHeight()/3,stage.getHeight() - stage.getHeight()/3));
			
			stage._listCurrentActor.add(actor);
			stage.groupStage.addActor(actor);
			yPos = nextYPos;
		}
	}
	
	public void addGroupToStage() {
		stage = ScreenManager.getInstance().getGame().getStage();
		// The index runs from 1 to 6. The sixth call raises the level and restarts the index, so
		// the level goes up every six groups.
		currentIndexGroupInlevel ++;
		if (currentIndexGroupInlevel > 5){
			level++;
			currentIndexGroupInlevel = 0;
			// While elapsed time is at most 40 the size is held at 4. Later it grows by one on
			// levels that are multiples of 7, up to 7.
			if (totalTime <= 40){
				fishPerGroup = 4;
			}else if (level % 7 == 0){
				fishPerGroup++;
				if (fishPerGroup > 7){
					fishPerGroup = 7;
				} 
			}
		}
		if (fishPerGroup > 7){
			fishPerGroup = 7;
		}
		CurrentSetting.currentLevel = level;
		addFish();
	}

	public void updateTime(float delta) {
		totalTime += delta;
	}

}
