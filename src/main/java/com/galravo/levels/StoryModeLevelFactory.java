/*
 * Runs a story level as a queue of GroupInLevel entries built from the loaded level data. The
 * queue holds a final-wave marker where the data asks for one and a YouWin marker at the end.
 * addGroupToStage takes one entry per call. The final and win markers show an actor and block
 * further calls until onCompleted clears isWaiting. An empty queue only sets isShowWinDialog.
 */
package com.galravo.levels;

import com.galravo.actors.FinalWaveActor;
import com.galravo.actors.YouWinActor;
import com.galravo.entity.GroupEntity;
import com.galravo.entity.LevelInfo;
import com.galravo.levels.GroupConfig.GameMode;
import com.galravo.levels.GroupInLevel.GroupWaveType;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;

import java.util.ArrayList;

public class StoryModeLevelFactory extends BaseModeFactory{
	LevelInfo levelInfo;
	GroupInLevel currentGroup;
	protected int level = 0;
	public String newFish = "";
	public boolean isWaiting = false;
	private boolean isLastAttach = false;
	public int currentIndexGroupInlevel = 0;
	public boolean isShowWinDialog = false;
	
	/**
	 * This is taken when the factory is created, so the game stage must already exist at that
	 * point.
	 */
	GameStage stage = ScreenManager.getInstance().getGame().getStage();
	
	public void addGroupToStage(){
		if (listGroupInLevel.size() == 0){
			isLastAttach = false;
			isShowWinDialog = true;
			return;
		}
		if (isWaiting){ // wait dismiss
			return;
		}
		// The entry is removed before the marker checks, so after onCompleted the next call moves
		// on to the following entry.
		currentGroup = listGroupInLevel.get(0);
		listGroupInLevel.remove(0);
		isShowWinDialog= false;
		// A second Final entry after the first falls through to factoryGroupInLevel, which does
		// nothing for it.
		if (currentGroup.groupWaveType == GroupWaveType.Final && !isLastAttach){
			SoundManager.getInstance().playEffect(SoundManager.SoundType.Last_Attack);
			FinalWaveActor waveActor = new FinalWaveActor();
			waveActor.setModeFactory(this);
			stage.groupStage.addActor(waveActor);
			waveActor.toFront();
			isWaiting = true;
			isLastAttach = true;
			return;
		}
		if (currentGroup.groupWaveType == GroupWaveType.YouWin){
			YouWinActor waveActor = new YouWinActor();
			waveActor.setModeFactory(this);
			stage.groupStage.addActor(waveActor);
			waveActor.toFront();
			isWaiting = true;
			isLastAttach = true;
			return;
		}
		currentGroup.factoryGroupInLevel();
		currentIndexGroupInlevel++;
	}

	public void createWave(int level){
		levelInfo = new LevelInfo(2, level);
		levelInfo.load();
		listGroupInLevel.clear();
		newFish = levelInfo.newFish;
		// A nemoFish value of exactly 100 turns on isAddDieActor; any other value turns it off.
		CurrentSetting.isAddDieActor = levelInfo.nemoFish == 100;
		CurrentSetting.currentLevel = level;
		stage.resetCountBooster();
		for (int i = 0; i< levelInfo.listGroupEntity.size(); i++) {
			GroupConfig config;
			GroupInLevel group;
			GroupEntity entity = levelInfo.listGroupEntity.get(i);
			// Entries whose group type is named FinalWare become Final markers with no config.
			if (!entity.getGroupType().name().equals("FinalWare")){
				config = new GroupConfig(GameMode.STORY,  entity.getGroupType(), entity.getFishLevel(), entity.getSpeed(),  entity);
				config.speed = entity.getSpeed();
				group = new GroupInLevel(level,config);
			} else {
				group = new GroupInLevel(GroupWaveType.Final);
			}
			listGroupInLevel.add(group);
		}
		GroupInLevel group = new GroupInLevel(GroupWaveType.YouWin);
		listGroupInLevel.add(group);
		// Counts only the data entries, not the YouWin marker.
		numbberOfGroupInLevel = levelInfo.listGroupEntity.size();
	}
	
	public ArrayList<GroupInLevel> listGroupInLevel = new ArrayList<GroupInLevel>();

	/**
	 * The total is groups already spawned plus remaining entries minus the YouWin marker while it
	 * is queued. Example: 3 spawned and 5 left gives 3 / 7 * 100, about 42.9.
	 */
	public float getCurrentPercent() {
		// With nothing spawned and nothing queued, the total is zero and the float division gives
		// NaN.
		int totalGroup = currentIndexGroupInlevel + Math.max(listGroupInLevel.size() - 1, 0);
		float percent = currentIndexGroupInlevel * 1.0f / totalGroup * 100;
		return percent;
	}
	
	@Override
	public void onCompleted(){
		isWaiting = false;
		isLastAttach = false;
	}
	
	public void resumeLevel(int level){
		this.level = level;
		currentIndexGroupInlevel = 0;
		createWave(this.level);
	}
}
