/*
 * Feeds time mode one group at a time. Each addGroupToStage call advances the shared group
 * counters and raises the level every levelGroupOffset groups. When the queue is empty it
 * generates a random group, sometimes with a ship group after it, and it always starts the first
 * queued group. The level lives in CurrentSetting.currentLevel, read at the start of each call and
 * written back before the group starts.
 */
package com.galravo.levels;

import com.galravo.entity.GroupEntity;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.galravo.utils.Helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeModeLevelFactory extends BaseModeFactory {
    GroupInLevel currentGroup;

    public ArrayList<GroupInLevel> listGroupInLevel;

    public TimeModeLevelFactory() {
        listGroupInLevel = new ArrayList<GroupInLevel>();
        // Two groups per level step; the inherited counters in addGroupToStage compare against
        // this.
        levelGroupOffset = 2;
        ScreenManager.getInstance().getGame().getStage();
    }

    public void addGroupToStage() {
        int level = CurrentSetting.currentLevel;
        currentGroupIndex++;
        groupCounter++;
        // Once the counter passes 2 it restarts at 1 and the level rises, so after the first pass
        // the level goes up on every second call.
        if (groupCounter > levelGroupOffset) {
            groupCounter = 1;
            level++;
        }
        List<String> groupNames = null;
        // As the level rises, Normal entries drop out of the pool, making HardRandom more likely;
        // from level 8 it is the only choice.
        if (level < 2) {
            groupNames = Arrays.asList("HardRandom", "NormalRandom", "NormalRandom", "NormalRandom", "NormalRandom");
        } else if (level < 4) {
            groupNames = Arrays.asList("HardRandom", "NormalRandom", "NormalRandom", "NormalRandom");
        } else if (level < 6) {
            groupNames = Arrays.asList("HardRandom", "NormalRandom", "NormalRandom");
        } else if (level < 8) {
            groupNames = Arrays.asList("HardRandom", "NormalRandom");
        } else {
            groupNames = Arrays.asList("HardRandom");
        }

        // A new group is generated only when the queue is empty. A ship queued on the previous
        // call is played on this call instead, while the counters still advance.
        if (listGroupInLevel.size() == 0) {
            int indexConfig = Helpers.random(0, groupNames.size() - 1);
            String groupName = groupNames.get(indexConfig);

            float speed = getSpeed(level);
            // Base speed drops by 0.1 per two levels, down to 1.2, and then loses another 0.1 to
            // 0.3. For example, level 5 with a roll of 1 gives about 1.2.
            speed = (float) (speed - (0.1 * Helpers.random(0, 2) + 0.10f));

            String moveName = Arrays.asList(
                    "TOP_DOWN",
                    "FAST_AND_SLOW",
                    "TOP_DOWN_SPEED_UP",
                    "MOVE_DOWN_FASTER"
            ).get(Helpers.random(0, 3));

            int numberZombieLevel2 = Helpers.random(0, 2);
            // The upper bound is level + 4, capped at 7: level 1 gives 5 to 5, level 2 gives 5 to
            // 6, and level 3 and up give 5 to 7.
            int fishNumber = Helpers.random(5, level + 4 > 7 ? 7 : level + 4);
            GroupEntity groupEntity = new GroupEntity(groupName, speed, "Level125", moveName, numberZombieLevel2, fishNumber);
            groupEntity.setFishLevel2("Level4");
            int yellowFish = 5;
            groupEntity.setYellowFish(yellowFish);
            GroupConfig config = new GroupConfig(
                    GroupConfig.GameMode.TIMEMODE,
                    groupEntity.getGroupType(),
                    groupEntity.getFishLevel(),
                    groupEntity.getSpeed(),
                    groupEntity
            );
            config.speed = groupEntity.getSpeed();
            GroupInLevel groupInlevel = new GroupInLevel(level, config);
            listGroupInLevel.add(groupInlevel);

            if (Helpers.random(1, 100) <= 5) {
                GroupEntity entity = new GroupEntity("Normal_1", 1, "ship", "TOP_DOWN", 0, 1);
                GroupConfig config1 = new GroupConfig(
                        GroupConfig.GameMode.TIMEMODE,
                        entity.getGroupType(),
                        entity.getFishLevel(),
                        entity.getSpeed(),
                        entity
                );
                config1.speed = entity.getSpeed();
                GroupInLevel groupInlevel2 = new GroupInLevel(level, config1);
                listGroupInLevel.add(groupInlevel2);
            }
        }

        // Writes the possibly raised level back so the next call starts from it.
        CurrentSetting.currentLevel = level;
        currentGroup = listGroupInLevel.get(0);
        listGroupInLevel.remove(0);
        currentGroup.factoryGroupInLevel();
    }

    private float getSpeed(int level) {
        if (level <= 2) {
            return 1.6f;
        } else if (level <= 4) {
            return 1.5f;
        } else if (level <= 6) {
            return 1.4f;
        } else if (level <= 8) {
            return 1.3f;
        }
        return 1.2f;
    }
}
