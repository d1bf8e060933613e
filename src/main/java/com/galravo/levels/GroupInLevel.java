/*
 * Wraps one entry of a level's wave list: either a group config to spawn or a marker wave type.
 * factoryGroupInLevel runs when the entry's turn comes. It may raise the shared current level,
 * show a level-up banner instead of spawning, or pass the config to CreateGroup.addGroupToScreen.
 */
package com.galravo.levels;

import com.galravo.actors.LevelUpActor;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.CreateGroup.FISH_LEVEL;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.CurrentSetting;
import com.galravo.utils.Constants;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GroupInLevel {
	public enum GroupWaveType {
		Normal,
		Final,
		Bonus,
		YouWin,
		LevelUp,
	}
	
	public GroupWaveType groupWaveType = GroupWaveType.Normal;
	GroupConfig config = new GroupConfig();
	protected int levelNumber = 0;
	public FISH_LEVEL zombieLevel;
	GalraVoGame game;
	
	/**
	 * Final entries do nothing here. A LevelUp entry whose level is above the current one puts the
	 * stage in Wait and shows the banner without spawning. Otherwise the group spawns after the
	 * current level is raised.
	 */
	public void factoryGroupInLevel(){
		if (groupWaveType != GroupWaveType.Final){
			if (groupWaveType == GroupWaveType.LevelUp){
				if (levelNumber >  CurrentSetting.currentLevel){
					CurrentSetting.currentLevel = levelNumber;
					game.getStage().updateScore();
					game.getStage()._state = AbstractStage.State.Wait;
					Actor waveActor = new LevelUpActor(levelNumber);
					game.getStage().addActor(waveActor);
					waveActor.toFront();
					game.getStage().resetLife();
					return;
				}
			}
			if (levelNumber >  CurrentSetting.currentLevel){
				CurrentSetting.currentLevel = levelNumber;
			}
			if (config != null){
				// The start height is reset before each spawn, and updateConfig fills in the count
				// if it is still zero.
				config.fromY = Constants.OBJECT_FROM_TOP;
				config.updateConfig();
				CreateGroup.addGroupToScreen(config);
			}
		}
	}
	
	public GroupInLevel(int level,GroupConfig configInput)
	{
		config = configInput;
		game = ScreenManager.getInstance().getGame();
		levelNumber = level;
	}
	
	/**
	 * Entries built without a level keep levelNumber 0, so they never raise the current level.
	 */
	public GroupInLevel(GroupConfig configInput, GroupConfig configInput2)
	{
		config = configInput;
		game = ScreenManager.getInstance().getGame();
	}

	public GroupInLevel(int level,GroupConfig configInput, GroupConfig configInput2)
	{
		config = configInput;
		game = ScreenManager.getInstance().getGame();
		levelNumber = level;
	}
	
	public GroupInLevel(GroupConfig configInput)
	{
		config = configInput;
		game = ScreenManager.getInstance().getGame();
	}
	
	public GroupInLevel(GroupWaveType type)
	{
		groupWaveType = type;
		// A marker wave has no group to spawn.
		config = null;
		game = ScreenManager.getInstance().getGame();
	}
}
