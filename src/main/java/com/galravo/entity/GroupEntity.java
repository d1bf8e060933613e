/*
 * Holds one spawn-group entry of a level, turning its text fields into group type, fish level and
 * direction enums when it is constructed. The placeholders "RANDOM", "EasyRandom", "NormalRandom"
 * and "HardRandom" are resolved once, here, to a concrete name drawn from a fixed list, so every
 * later getter call returns that same choice. Names that match nothing fall back to defaults
 * instead of failing.
 */
package com.galravo.entity;

import com.galravo.actors.BaseActorMove;
import com.galravo.levels.CreateGroup;
import com.galravo.utils.Helpers;

import java.util.Arrays;
import java.util.List;

public class GroupEntity {

	/**
	 * Assigned after construction through setYellowFish; stays 0 if that is never called.
	 */
	protected int yellowFish;
	/**
	 * Null until setFishLevel2 is called.
	 */
	private CreateGroup.FISH_LEVEL _fishLevel2;
	private int _numberZombieLevel2 = 0;
	private float _speed;
	private CreateGroup.GROUPTYPE _groupType;
	private CreateGroup.FISH_LEVEL _fishLevel;
	private BaseActorMove.DIRECTION _direction;
	private int _numberOfFish;

	public GroupEntity(String groupType, float speed, String fishLevel,
			String direction, int numberZombieLevel2, int numberOfFish) {

		_speed = speed;
		_groupType = findGroupType(groupType);
		_fishLevel = findFishLevel(fishLevel);
		_direction = findDirection(direction);
		_numberOfFish = numberOfFish;
		_numberZombieLevel2 = numberZombieLevel2;
	}

	/**
	 * The argument must not be null, since equals is called on it. "RANDOM" is swapped for one of
	 * five names before lookup, and any name with no matching DIRECTION constant yields TOP_DOWN.
	 */
	private BaseActorMove.DIRECTION findDirection(String direction) {

		if (direction.equals("RANDOM")) {
			List<String> strings = Arrays.asList("STRAINGT_RIGHT",
					"LEFT_RIGHT_FAST_AND_SLOW", "STRAINGT_LEFT", "ZIG_ZAG",
					"MOVE_TO_CENTER");
			direction = strings.get(Helpers.random(0, strings.size() - 1));
		}

		// Lookup matches the exact enum constant name, so case and spelling must agree.
		for (BaseActorMove.DIRECTION entry : BaseActorMove.DIRECTION.values()) {
			if (entry.name().equals(direction)) {
				return entry;
			}
		}
		return BaseActorMove.DIRECTION.TOP_DOWN;
	}

	public BaseActorMove.DIRECTION getDirection() {
		return _direction;
	}

	/**
	 * Compares against a fixed set of literal names, and any unmatched string, including a
	 * null-safe miss, returns Level1; a null argument throws NullPointerException.
	 */
	private CreateGroup.FISH_LEVEL findFishLevel(String fishLevel) {

		if (fishLevel.equals("Level1"))
			return CreateGroup.FISH_LEVEL.Level1;
		else if (fishLevel.equals("Level2"))
			return CreateGroup.FISH_LEVEL.Level2;
		else if (fishLevel.equals("Level3"))
			return CreateGroup.FISH_LEVEL.Level3;
		else if (fishLevel.equals("Level4"))
			return CreateGroup.FISH_LEVEL.Level4;
		else if (fishLevel.equals("Level5"))
			return CreateGroup.FISH_LEVEL.Level5;
		else if (fishLevel.equals("Level6"))
			return CreateGroup.FISH_LEVEL.Level6;
		else if (fishLevel.equals("KillLife"))
			return CreateGroup.FISH_LEVEL.KillLife;
		else if (fishLevel.equals("Ship"))
			return CreateGroup.FISH_LEVEL.Ship;
		else if (fishLevel.equals("Minus"))
			return CreateGroup.FISH_LEVEL.Minus;
		else if (fishLevel.equals("TouchFish"))
			return CreateGroup.FISH_LEVEL.TouchFish;
		else if (fishLevel.equals("Level12"))
			return CreateGroup.FISH_LEVEL.Level12;
		else if (fishLevel.equals("Level125"))
			return CreateGroup.FISH_LEVEL.Level125;
		else if (fishLevel.equals("Level1245"))
			return CreateGroup.FISH_LEVEL.Level1245;
		else if (fishLevel.equals("Level12345"))
			return CreateGroup.FISH_LEVEL.Level12345;
		else if (fishLevel.equals("Level34"))
			return CreateGroup.FISH_LEVEL.Level34;
		else if (fishLevel.equals("Level346"))
			return CreateGroup.FISH_LEVEL.Level346;
		else if (fishLevel.equals("KillLife34"))
			return CreateGroup.FISH_LEVEL.KillLife34;
		else if (fishLevel.equals("KillLife346"))
			return CreateGroup.FISH_LEVEL.KillLife346;
		else if (fishLevel.equals("Level124"))
			return CreateGroup.FISH_LEVEL.Level124;
		else if (fishLevel.equals("Level1234"))
			return CreateGroup.FISH_LEVEL.Level1234;
		else
			return CreateGroup.FISH_LEVEL.Level1;
	}

	/**
	 * Each random placeholder picks from its own list. For example, "NormalRandom" draws from nine
	 * names numbered 2–9 and 11. The result is then matched against GROUPTYPE constants by exact
	 * name, and Easy_1 is returned when nothing matches.
	 */
	private CreateGroup.GROUPTYPE findGroupType(String groupType) {

		CreateGroup.GROUPTYPE[] values = CreateGroup.GROUPTYPE.values();

		List<String> easyGroups = Arrays.asList("Easy_1", "Easy_2", "Easy_3",
				"Easy_4", "Easy_5", "Easy_6", "Easy_7", "Easy_8");

		List<String> normal = Arrays.asList("Normal_2", "Normal_3", "Normal_4",
				"Normal_5", "Normal_6", "Normal_7", "Normal_8", "Normal_9",
				"Normal_11");

		List<String> hardGroups = Arrays.asList("Hard_1", "Hard_2", "Hard_3",
				"Hard_4", "Hard_5", "Hard_6", "Hard_7", "Hard_8");

		if (groupType.equals("EasyRandom")) {
			groupType = easyGroups.get(Helpers
					.random(0, easyGroups.size() - 1));
		} else if (groupType.equals("NormalRandom")) {
			groupType = normal.get(Helpers.random(0, normal.size() - 1));
		} else if (groupType.equals("HardRandom")) {
			groupType = hardGroups.get(Helpers.random(0, hardGroups.size() - 1));
		}

		for (CreateGroup.GROUPTYPE entry : values) {
			if (entry.name().equals(groupType)) {
				return entry;
			}
		}
		return CreateGroup.GROUPTYPE.Easy_1;

	}

	public CreateGroup.FISH_LEVEL getFishLevel() {
		return _fishLevel;
	}

	/**
	 * Returns null when the entry had no seventh field, since it is set only through
	 * setFishLevel2.
	 */
	public CreateGroup.FISH_LEVEL getFishLevel2() {
		return _fishLevel2;
	}

	public CreateGroup.GROUPTYPE getGroupType() {
		return _groupType;
	}

	public int getNumberOfFish() {
		return _numberOfFish;
	}

	public float getSpeed() {
		return _speed;
	}

	public int getYellowFish() {
		return yellowFish;
	}

	public int getnumberZombieLevel2() {
		return _numberZombieLevel2;

	}

	public void setFishLevel2(String fishLevel2) {
		// Uses the same mapping as the main fish level, so an unknown name becomes Level1.
		this._fishLevel2 = findFishLevel(fishLevel2);
	}

	public void setYellowFish(int yellowFish) {
		this.yellowFish = yellowFish;
	}
}
