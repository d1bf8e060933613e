/*
 * Builds and feeds survival-mode waves. createWave fills listGroupInLevel with randomized group
 * configurations for one level, then adds a final hard group and a YouWin marker. addGroupToStage
 * is called repeatedly to take the next group off the front and start it. Between levels it pauses
 * by setting isWaiting and adding a bonus, level-up or you-win actor that holds a reference to
 * this factory; onCompleted clears the flag so the next call can go on. The level reached is saved
 * to preferences and copied into CurrentSetting.currentLevel, which the speed lookup reads.
 */
package com.galravo.levels;

import com.galravo.actors.BonusWaveActor;
import com.galravo.actors.LevelUpActor;
import com.galravo.actors.YouWinActor;
import com.galravo.entity.GroupEntity;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.utils.Helpers;

import java.util.ArrayList;
import java.util.Arrays;

public class SurvivalModeFactory extends BaseModeFactory {

    /**
     * Group most recently taken off the queue and started by addGroupToStage.
     */
    GroupInLevel currentGroup;
    /**
     * Becomes true once a real group has been started, so an empty queue after resumeLevel does
     * not count as a finished level.
     */
    public boolean isPlayed = false;
    public boolean isLevelUp = false;
    /**
     * While true, addGroupToStage returns at once; only onCompleted clears it.
     */
    public boolean isWaiting = false;
    /**
     * True only while a bonus actor is showing; the next pass that reaches the level-up step
     * resets it.
     */
    public boolean isShowPauseDialog = false;
    protected int level = 0;

    /**
     * Count of playable groups in the wave, not counting the YouWin marker, used as the divisor in
     * getCurrentPercent.
     */
    public int numbberOfGroupInLevel = 0;
    public int currentIndexGroupInlevel = 0;
    GameStage stage;
    public ArrayList<GroupInLevel> listGroupInLevel;

    public SurvivalModeFactory() {
        listGroupInLevel = new ArrayList<GroupInLevel>();
        stage = ScreenManager.getInstance().getGame().getStage();
    }

    /**
     * Secondary fish level by tier: up to 3 gives Level12, 4 to 15 gives Level4, 16 to 19 gives
     * Level6 on a roll of 10 or less out of 100 (otherwise Level4), and 20 and above gives Level34
     * unless the roll is 10 or less (then Level6).
     */
    private String getFishLevel2(int level) {
        if (level <= 3) {
            return "Level12";
        } else if (level <= 15) {
            return "Level4";
        } else if (level < 20) {
            if (Helpers.random(1, 100) <= 10) {
                return "Level6";
            } else {
                return "Level4";
            }
        } else {
            if (Helpers.random(1, 100) > 10) {
                return "Level34";
            } else {
                return "Level6";
            }
        }
    }

    /**
     * The move pool grows with level: four moves up to 10, seven up to 15, nine after that; the
     * random bounds match each list's last index.
     */
    private String getGroupMove(int level) {
        if (level <= 10) {
            return Arrays.asList("TOP_DOWN", "TOP_DOWN_SPEED_UP", "FAST_AND_SLOW", "MOVE_DOWN_FASTER").get(Helpers.random(0, 3));
        } else if (level <= 15) {
            return Arrays.asList("TOP_DOWN", "TOP_DOWN_SPEED_UP", "FAST_AND_SLOW", "MOVE_DOWN_FASTER", "STRAINGT_RIGHT", "MOVE_TO_CENTER", "STRAINGT_LEFT").get(Helpers.random(0, 6));
        } else {
            return Arrays.asList("TOP_DOWN", "TOP_DOWN_SPEED_UP", "FAST_AND_SLOW", "MOVE_DOWN_FASTER", "STRAINGT_RIGHT", "MOVE_TO_CENTER", "LEFT_RIGHT_FAST_AND_SLOW", "STRAINGT_LEFT", "ZIG_ZAG").get(Helpers.random(0, 8));
        }
    }

    /**
     * Difficulty mix widens with level: up to 10 it is Easy or Normal, up to 20 Hard appears, and
     * above 30 Easy is no longer offered.
     */
    private String getGroupNameConfig(int level) {
        if (level <= 10) {
            if (Helpers.random(1, 3) == 2) {
                return "EasyRandom";
            } else {
                return "NormalRandom";
            }
        } else if (level <= 20) {
            int r = Helpers.random(1, 5);
            if (r == 1) {
                return "HardRandom";
            } else if (r == 2) {
                return "EasyRandom";
            } else {
                return "NormalRandom";
            }
        } else if (level <= 30) {
            int r = Helpers.random(1, 3);
            if (r == 1) {
                return "EasyRandom";
            } else if (r == 2) {
                return "NormalRandom";
            } else {
                return "HardRandom";
            }
        } else {
            if (Helpers.random(1, 2) == 2) {
                return "HardRandom";
            } else {
                return "NormalRandom";
            }
        }
    }

    private int getNumberFish(int level, String groupName) {
        int randomNumber = 4;
        if (level <= 20) {
            randomNumber = Helpers.random(5, 6);
        } else if (level <= 30) {
            randomNumber = Helpers.random(5, 7);
        } else {
            randomNumber = Helpers.random(6, 8);
        }
        // Because && binds tighter than ||, Hard_2 and Hard_5 are always set to 6, while Hard_6 is
        // set to 6 only when the count is above 7.
        if (groupName.equals("Hard_2") || groupName.equals("Hard_5") || groupName.equals("Hard_6") && randomNumber > 7) {
            randomNumber = 6;
        }
        return randomNumber;
    }

    /**
     * Reads the global CurrentSetting.currentLevel, not the level being built. During the level-up
     * pass, createWave runs before that value is updated, so it still holds the previous level.
     */
    private float getSpeedConfig() {
        int level = CurrentSetting.currentLevel;
        if (level <= 10) {
            return 1.6f;
        } else if (level <= 20) {
            return 1.5f;
        } else {
            return 1.4f;
        }
    }

    /**
     * Runs the level sequence. When the queue is empty after play, it builds the next wave and may
     * show a bonus actor. A pending level-up shows a LevelUpActor. Otherwise it pops and starts
     * the next group. Each pause returns with isWaiting set.
     */
    public void addGroupToStage() {
        if (isWaiting) {
            return;
        }
        if (listGroupInLevel.size() == 0 && isPlayed) {
            // Keeps the level that was just finished, because the bonus actor and the milestone
            // test use the old number after level is incremented.
            int currentLevel = level;
            BonusWaveActor bonusActor = new BonusWaveActor(currentLevel);
            level++;
            createWave(level);
            // The new level is saved and flushed right away, so progress is kept even if the game
            // stops during the level-up screens.
            GalraVoGame.prefs.setCurrentLevel(stage.getMode(), level);
            GalraVoGame.prefs.flush();
            currentIndexGroupInlevel = 0;
            isLevelUp = true;
            // Bonus milestones come after level 3 and after every multiple of 4 from 8 upward:
            // finishing 8 shows it, finishing 4 or 6 does not. isLevelUp stays true, so after
            // onCompleted the next call shows the level-up screen.
            if (currentLevel == 3 || (currentLevel > 4 && (currentLevel % 4 == 0))) {
                ScreenManager.getInstance().getGame().increaseKillFishes();
                isShowPauseDialog = true;
                bonusActor.modeFactory = this;
                CurrentSetting.isAddUp = false;
                stage.groupStage.addActor(bonusActor);
                bonusActor.toFront();
                isWaiting = true;
                return;
            }
        }

        int currentLevelCreate = level;
        CurrentSetting.currentLevel = currentLevelCreate;
        isShowPauseDialog = false;

        // isWaiting is already set before the actor is added, so a call made in the meantime
        // returns at the top.
        if (isLevelUp) {
            isWaiting = true;
            LevelUpActor levelUpActor = new LevelUpActor(currentLevelCreate);
            stage.addActor(levelUpActor);
            stage.updateScore();
            stage.resetCountBooster();

            levelUpActor.toFront();
            levelUpActor.modeFactory = this;
            isLevelUp = false;
            isWaiting = true;
            return;
        }

        currentGroup = listGroupInLevel.get(0);
        listGroupInLevel.remove(0);
        // The YouWin marker is the last entry. Once it is removed the queue is empty and isPlayed
        // is true, so the first call after its actor completes starts the next level.
        if (currentGroup.groupWaveType == GroupInLevel.GroupWaveType.YouWin) {
            YouWinActor youWinActor = new YouWinActor();
            youWinActor.setModeFactory(this);
            stage.groupStage.addActor(youWinActor);
            youWinActor.toFront();
            isWaiting = true;
            return;
        }
        // Replaces the per-group speed set in createWave with the level's base speed before the
        // group is built.
        currentGroup.config.speed = getSpeedConfig();
        currentGroup.factoryGroupInLevel();
        currentIndexGroupInlevel++;
        isPlayed = true;
    }

    /**
     * Appends groups to listGroupInLevel without clearing it. Callers in this file only call it
     * when the queue is empty or has just been cleared.
     */
    public void createWave(int level) {
        System.gc();
        currentIndexGroupInlevel = 0;
        int waveNumber = getWareNumberConfig(level);

        // Sets how many trailing groups get a forced name: group i is forced when i >= waveNumber
        // - 2*checkLevel. At level 12 (8 groups, checkLevel 3), groups 2 to 7 become HardRandom.
        // At level 4 (6 groups, checkLevel 1), only groups 4 and 5 become NormalRandom.
        int checkLevel = 1;
        if (level <= 5) {
            checkLevel = 1;
        } else if (level <= 10) {
            checkLevel = 2;
        } else {
            checkLevel = 3;
        }
        ArrayList<GroupEntity> groupEntities = new ArrayList<GroupEntity>();
        // the speed carries over from one group to the next
        float speed = getSpeedConfig();
        for (int i = 0; i < waveNumber; i++) {
            String groupName = getGroupNameConfig(level);
            String fishLevel2 = getFishLevel2(level);
            String fishLevel = getFishLevelConfig(level);

            // Levels 20, 25, 30 and so on reuse level-8 settings and reset the running speed to
            // 1.5 for each group.
            if (level > 15 && level % 5 == 0) {
                groupName = getGroupNameConfig(8);
                speed = 1.5f;
                fishLevel2 = getFishLevel2(8);
                fishLevel = getFishLevelConfig(8);
            }
            if (i + checkLevel >= waveNumber - checkLevel) {
                if (level <= 10) {
                    groupName = "NormalRandom";
                } else {
                    groupName = "HardRandom";
                }
            }

            // From level 4 on, the move usually comes from the level-8 pool of four vertical
            // moves; levels 1 to 3 use TOP_DOWN.
            String moveName = "";
            if (groupName != "Normal_1") {
                if (level <= 3) {
                    moveName = "TOP_DOWN";
                } else {
                    moveName = getGroupMove(8);
                }
            } else {
                moveName = getGroupMove(level);
            }
            if (level > 15 && level % 5 == 0) {
                moveName = getGroupMove(8);
            }
            // Subtracts 0.1 to 0.3 from the running speed, depending on the roll. Starting at 1.6
            // with rolls of 1, the groups get about 1.4, then 1.2, and so on. Sideways and zig-zag
            // moves reset it to 1, and later groups keep subtracting from that.
            speed = (float) (speed - (0.1 * Helpers.random(0, 2) + 0.10f));
            if (moveName.equals("ZIG_ZAG") || moveName.contains("RIGHT") || moveName.contains("MOVE_TO_CENTER") || moveName.contains("LEFT")) {
                speed = 1f;
            }
            // Yellow fish are off for levels 1 and 2 and set to 5 from level 3.
            int yellowFish = level < 3 ? 0 : 5;
            int numberZombieLevel2 = 1;
            if (fishLevel2.equals("Level6")) {
                numberZombieLevel2 = 1;
            } else {
                numberZombieLevel2 = Helpers.random(1, 3);

            }
            int fishNumber = getNumberFish(level, groupName);
            GroupEntity groupEntity = new GroupEntity(groupName, speed, fishLevel, moveName, numberZombieLevel2, fishNumber);
            groupEntity.setFishLevel2(fishLevel2);
            groupEntity.setYellowFish(yellowFish);
            groupEntities.add(groupEntity);

            // Ship and touch-fish groups are inserted straight after the current group, so the
            // final list can be longer than waveNumber.
            if (level > 10) {
                // occasionally add a ship or a touch fish group
                if ((Helpers.random(1, 100) <= 5)) {
                    if (Helpers.random(1, 3) == 2) {
                        GroupEntity entity = new GroupEntity("Normal_1", 1, "Ship", "TOP_DOWN", 0, 1);
                        groupEntities.add(entity);
                    }
                }
                if ((Helpers.random(1, 100) <= 5)) {
                    if (Helpers.random(1, 3) == 2) {
                        GroupEntity entity = new GroupEntity("Normal_1", 1, "TouchFish", "TOP_DOWN", 0, 1);
                        groupEntities.add(entity);
                    }
                }
            }
        }
        int i = 0;
        double percentSpeedUp = 0;
        // final hard group of the wave
        percentSpeedUp = 0.1 * Helpers.random(0, 1) + 0.10f;

        int fishNumberInPair = Helpers.random(4, 6);
        GroupEntity groupEntity = new GroupEntity("HardRandom", (float) (1.4 - percentSpeedUp), "Level125", "TOP_DOWN", 3, fishNumberInPair);
        groupEntity.setFishLevel2(getFishLevel2(level));
        groupEntity.setYellowFish(5);
        groupEntities.add(groupEntity);

        // Each entity is wrapped in a PROTECTOR-mode GroupConfig in list order, which is the order
        // addGroupToStage plays them.
        for (i = 0; i < groupEntities.size(); i++) {
            GroupEntity entity = groupEntities.get(i);
            GroupConfig config = new GroupConfig(
                    GroupConfig.GameMode.PROTECTOR,
                    entity.getGroupType(),
                    entity.getFishLevel(),
                    entity.getSpeed(),
                    entity
            );
            config.speed = entity.getSpeed();
            GroupInLevel groupInlevel = new GroupInLevel(level, config);
            listGroupInLevel.add(groupInlevel);
        }
        // Counted before the YouWin marker is appended.
        numbberOfGroupInLevel = listGroupInLevel.size();
        GroupInLevel youWinWave = new GroupInLevel(GroupInLevel.GroupWaveType.YouWin);
        listGroupInLevel.add(youWinWave);
    }


    /**
     * Share of playable groups started so far: 3 of 12 gives 25. Before any wave exists the
     * divisor is 0 and the float division yields NaN.
     */
    public float getCurrentPercent() {
        float percent = currentIndexGroupInlevel * 1.0f / numbberOfGroupInLevel * 100;
        return percent;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Ends the current pause so the next addGroupToStage call can continue.
     */
    @Override
    public void onCompleted() {
        isWaiting = false;
    }

    /**
     * Rebuilds the queue for the given level. Clearing isPlayed stops the first call from treating
     * the new queue as a finished level.
     */
    public void resumeLevel(int startLevel) {
        level = startLevel;
        isPlayed = false;
        listGroupInLevel.clear();
        createWave(level);
    }


    private String getFishLevelConfig(int level) {
        if (level <= 3) {
            return "Level12";
        } else {
            return "Level125";
        }
    }

    /**
     * Group count per wave: 6 up to level 5, one more for each further five levels, capped at 15
     * from level 46.
     */
    private int getWareNumberConfig(int level) {
        if (level <= 5) {
            return 6;
        } else if (level <= 10) {
            return 7;
        } else if (level <= 15) {
            return 8;
        } else if (level <= 20) {
            return 9;
        } else if (level <= 25) {
            return 10;
        } else if (level <= 30) {
            return 11;
        } else if (level <= 35) {
            return 12;
        } else if (level <= 40) {
            return 13;
        } else if (level <= 45) {
            return 14;
        } else {
            return 15;
        }
    }


}
