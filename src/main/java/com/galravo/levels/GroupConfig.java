/*
 * Holds the spawn settings for one group of fish: game mode, group type, fish level, speed, start
 * height and how many fish to spawn. The fish count comes from a group entity when one is given.
 * When that count is zero or there is no entity, configFishNumber maps the group type and the
 * shared CurrentSetting.currentLevel to a number. Constructors fill the fields and then settle the
 * count. updateConfig can settle it again later, before the group is spawned.
 */
package com.galravo.levels;

import com.galravo.entity.GroupEntity;
import com.galravo.levels.CreateGroup.FISH_LEVEL;
import com.galravo.levels.CreateGroup.GROUPTYPE;
import com.galravo.stages.CurrentSetting;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;

public class GroupConfig {
	// game mode
	public enum GameMode {
		PROTECTOR,
		SURVIVAL,
		TIMEMODE,
		STORY
	}
	
	GameMode gameMode;
	/**
	 * Zero means the count is not yet computed; updateConfig and the entity constructor call
	 * configFishNumber only while it is zero.
	 */
	protected int numberZombie = 0;
	protected int numberZombieLevel2 = 0;
	

	protected GroupEntity groupEntity;
	
	public int getNumberZombieLevel2(){
		return numberZombieLevel2;
	}
	
	public FISH_LEVEL getZombieTypeLevel2() {
		return zombieTypeLevel2;
	}
	
	/**
	 * The no-argument constructor uses this value as is; the other constructors overwrite it.
	 */
	protected float speed = 1.5f;
	protected float fromY = Constants.OBJECT_FROM_TOP;
	
	
	protected GROUPTYPE groupType;
	// level of zombie
	protected FISH_LEVEL zombieType;
	// group second
	protected FISH_LEVEL zombieTypeLevel2;
	

	/**
	 * Sets numberZombie from the group type: some types use a fixed count, and others scale the
	 * current level and cap it. With currentLevel 3, scaledLevel is 7. Hard_1 then gives 14, which
	 * is already its cap. Hard_2 gives 21, capped to 18. Hard_6 caps 7 to 6 before tripling it to
	 * 18.
	 */
	public void configFishNumber(){
		int level = CurrentSetting.currentLevel;
		// level-dependent group types are based on the current level plus four
		int scaledLevel = level + 4;
		// A config without a group type skips the switch entirely.
		if (groupType == null){
			numberZombie = scaledLevel;
			return;
		}
		switch (groupType){
		case Easy_1:
		case Easy_2:
			level = 3;
			break;
		case Easy_3:
		case Easy_4:
		case Easy_5:
		case Easy_6:
		case Easy_7:
			level = 4;
			break;
		case Easy_8:
			level = 5;
			break;
		// Normal_1 keeps the unscaled current level, capped at 10.
		case Normal_1:
			if (level > 10){
				level = 10;
			}
			break;
		case Normal_2:
			level = 5;
			break;
		case Normal_3:
			level = 6;
			break;
		case Normal_4:
			// This count is random and is drawn each time this method runs.
			level = Helpers.random(5, 7);
			break;
		case Normal_5:
		case Normal_6:
			level = 6;
			break;
		case Normal_7:
		case Normal_8:
		case Normal_9:
		case Normal_10:
			level = 5;
			break;
		case Normal_11:
			level = 7;
			break;
		case Normal_12:
		case Normal_13:
			level = scaledLevel;
			if (level > 10){
				level = 10;
			}
			break;
		case Hard_1:
			level = scaledLevel * 2;
			if (level > 14){
				level = 14;
			}
			break;
		case Hard_2:
			level = scaledLevel * 3;
			if (level > 18){
				level = 18;
			}
			break;
		case Hard_3:
			level = scaledLevel * 2;
			if (level > 14){
				level = 14;
			}
			break;
		case Hard_4:
			level = scaledLevel * 2;
			if (level > 14){
				level = 14;
			}
			break;
		case Hard_5:
			level = scaledLevel * 3;
			if (level > 18){
				level = 18;
			}
			break;
		case Hard_6:
			level = scaledLevel;
			if (level > 6){
				level = 6;
			}
			level *= 3;
			if (level > 18){
				level = 18;
			}
			break;
		case Hard_7:
			level = 9;
			break;
		case Hard_8:
			level = 7;
			break;
		default:
			level = scaledLevel;
			break;
		}
		numberZombie =  level;
	}
	
	/**
	 * The count is only recomputed while it is still zero, so a count already taken from the
	 * entity is kept. The second-level count is reread from groupEntity when there is one.
	 */
	public void updateConfig(){
		if (numberZombie == 0){
			configFishNumber();
		}
		if (groupEntity != null)
			numberZombieLevel2 =  groupEntity.getnumberZombieLevel2();
	}

	public GroupConfig() {
	}

	/**
	 * Constructor
	 */
	public GroupConfig(GameMode mode,GROUPTYPE groupType,FISH_LEVEL zombieType, float speed) {
		this.groupType = groupType;
		this.zombieType = zombieType;
		this.speed = speed;
		this.fromY = Constants.OBJECT_FROM_TOP;
		gameMode = mode;
		updateConfig();
	}
	
	/**
	 * The entity must not be null. Its fish count wins over the group type unless that count is
	 * zero, and its speed replaces the speed argument.
	 */
	public GroupConfig(GameMode mode,GROUPTYPE groupType,FISH_LEVEL zombieType, float speed, GroupEntity entity) {
		this.groupType = groupType;
		this.zombieType = zombieType;
		this.speed = speed;
		this.fromY = Constants.OBJECT_FROM_TOP;
		gameMode = mode;
		this.groupEntity = entity;
		
		numberZombie = entity.getNumberOfFish();
		if (numberZombie == 0){
			configFishNumber();
		}
		numberZombieLevel2 = entity.getnumberZombieLevel2();
		zombieTypeLevel2 =  entity.getFishLevel();
		this.speed = entity.getSpeed();
	}

	/**
	 * Constructor 2
	 */
	public GroupConfig(GameMode mode,GROUPTYPE groupType, float speed) {
		this.groupType = groupType;
		// Groups built this way always use FISH_LEVEL.Level12.
		this.zombieType = FISH_LEVEL.Level12;
		this.fromY = Constants.OBJECT_FROM_TOP;
		this.speed = speed;
		gameMode = mode;
		updateConfig();
	}
	
	/**
	 * Reads the shared setting, not a value stored in this config.
	 */
	public int getCurrentLevel(){
		return CurrentSetting.currentLevel;
	}
	
	public float getFromY() {
		return fromY;
	}
	
	public GameMode getGameMode() {
		return gameMode;
	}
	
	public GROUPTYPE getGroupType() {
		return groupType;
	}
	
	public int getNumberZombie() {
		return numberZombie;
	}
	
	
	public FISH_LEVEL getZombieType() {
		return zombieType;
	}
	
	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

}
