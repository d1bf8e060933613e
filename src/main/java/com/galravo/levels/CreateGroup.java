/*
 * Builds waves of moving actors on the current game stage and records them in the stage's actor
 * lists. addGroupToScreen first picks which zombie slots become level-2 zombies and gives that
 * same list to the easy, normal and hard builder classes through their static fields. It then
 * stores the config in groupConfig and passes control to the builder that matches the group type.
 * addValueToActor reads groupConfig.speed, so it only works after addGroupToScreen has stored a
 * config. The bonus builders stack actors upward from the stage height and leave the top in MAX_Y,
 * and createZombie decides which kind of actor fills each slot.
 */
package com.galravo.levels;

import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BaseActorMove.ActorType;
import com.galravo.actors.GroupStage;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class CreateGroup {
    /**
     * Written by each bonus builder: it is the y reached after the last actor, plus one more gap.
     */
    public static float MAX_Y;//highest location of actor
    /**
     * Vertical step shared by the bonus builders. It starts at 100 and is replaced by getGapY
     * inside the loop, so 100 survives only when no actor is made.
     */
    protected static float gapHeight;
    /**
     * Cache for getMainActorHeight; zero means the height has not been measured yet.
     */
    protected static float mainActorHeight;
    /**
     * Config of the last group passed to addGroupToScreen, kept so addValueToActor can read its
     * speed.
     */
    protected static GroupConfig groupConfig;
    /**
     * Level-2 slot numbers chosen for the last group, the same list object the builder classes
     * receive.
     */
    protected static ArrayList<Integer> randomPositions;

    /**
     * Every actor joins _listCurrentActor; the name test below also puts the listed actor kinds
     * into _listMainActor.
     */
    public static void addActorToList(GameStage mStage, BaseActorMove actor) {
        mStage._listCurrentActor.add(actor);
        String _actorName = actor.myName;

        if (_actorName == "ship" || _actorName == "touch_fish" || _actorName == "cavang" || _actorName == "nemo_fish" || _actorName == "churua")
            mStage._listMainActor.add(actor);
    }

    public static void addGroupToScreen(GroupConfig config) {
        final GameStage mStage = ScreenManager.getInstance().getGame().getStage();

        // The level-2 slots are drawn before dispatch. All three builder classes get the same list
        // object, under different field names.
        randomPositions = createRandomPosForZombieLevel2(config);
        CreateEasyGroup.zombieIndexes = randomPositions;
        CreateNormalGroup.zombiePositions = randomPositions;
        CreateHardGroup.zombieIndexes = randomPositions;

        GroupStage groupStage = mStage.groupStage;

        // Stored before any builder runs, because builders reach addValueToActor, which reads
        // groupConfig.speed.
        groupConfig = config;
        //Easy
        if (config.getGroupType() == GROUPTYPE.Random) {
            // Random groups are built by the hard builder class.
            CreateHardGroup.createGroupRandom(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_1) {
            CreateEasyGroup.createGroupEasy_1(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_2) {
            CreateEasyGroup.createGroupEasy_2(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_3) {
            CreateEasyGroup.createGroupEasy_3(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_4) {
            CreateEasyGroup.createGroupEasy_4(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_5) {
            CreateEasyGroup.createGroupEasy_5(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_6) {
            CreateEasyGroup.createGroupEasy_6(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_7) {
            CreateEasyGroup.createGroupEasy_7(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Easy_8) {
            CreateEasyGroup.createGroupEasy_8(mStage, groupStage, config);
        }
        //Normal

        else if (config.getGroupType() == GROUPTYPE.Normal_1) {
            CreateNormalGroup.createGroupNormal_1(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_2) {
            CreateNormalGroup.createGroupNormal_2(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_3) {
            CreateNormalGroup.createGroupNormal_3(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_4) {
            CreateNormalGroup.createGroupNormal_4(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_5) {
            CreateNormalGroup.createGroupNormal_5(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_6) {
            CreateNormalGroup.createGroupNormal_6(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_7) {
            CreateNormalGroup.createGroupNormal_7(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_8) {
            CreateNormalGroup.createGroupNormal_8(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_9) {
            CreateNormalGroup.createGroupNormal_9(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_10) {
            CreateNormalGroup.createGroupNormal_10(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_11) {
            CreateNormalGroup.createGroupNormal_11(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_12) {
            CreateNormalGroup.createGroupNormal_12(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Normal_13) {
            CreateNormalGroup.createGroupNormal_13(mStage, groupStage, config);
        }

        //Hard
        else if (config.getGroupType() == GROUPTYPE.Hard_1) {
            CreateHardGroup.createGroupHard_1(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Hard_2) {
            CreateHardGroup.createGroupHard_2(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Hard_3) {
            CreateHardGroup.createGroupHard_3(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Hard_4) {
            CreateHardGroup.createGroupHard_4(mStage, groupStage,config);
        } else if (config.getGroupType() == GROUPTYPE.Hard_5) {
            CreateHardGroup.createGroupHard_5(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Hard_6) {
            CreateHardGroup.createGroupHard_6(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Hard_7) {
            CreateHardGroup.createGroupHard_7(mStage, groupStage, config);
        } else if (config.getGroupType() == GROUPTYPE.Hard_8) {
            CreateHardGroup.createGroupHard_8(mStage, groupStage, config);
        }
    }

    /**
     * Horizontal spacing for a grid column: the widest actor plus the fixed gap.
     */
    public static float getGapX() {
        return Constants.ACTOR_MAX_WIDTH + Constants.ACTOR_GAP;
    }

    /**
     * Vertical spacing for a grid row: the tallest actor plus the fixed gap.
     */
    public static float getGapY() {
        return Constants.ACTOR_MAX_HEIGHT + Constants.ACTOR_GAP;
    }

    public static float getScreenWidth() {
        return Constants.APP_WIDTH_PADDING;
    }

    /**
     * Applies the stored group speed, the position and the direction, and keeps pos in
     * rndDirection. It then registers the actor in the stage lists and adds it to the group stage.
     */
    public static void addValueToActor(BaseActorMove actor, float gapX, float gapY, int pos, BaseActorMove.DIRECTION direction, final GameStage mStage,
                                       final GroupStage groupStage) {
        actor.setTimeSpeed(groupConfig.speed);
        actor.setPosition(gapX, gapY);
        actor.rndDirection = pos;
        actor.setDirection(direction);
        addActorToList(mStage, actor);
        groupStage.addActor(actor);
    }

    /**
     * Makes number bonus actors in a column that starts at the stage height and climbs by getGapY
     * each step, with x random across the screen width. For a height of 800, step g and number 3,
     * y is 800, 800+g and 800+2g, and MAX_Y is 800+4g. With number 0, MAX_Y is height plus 100.
     */
    public static void createGroupBonus1(int number) {
        final GameStage mStage = ScreenManager.getInstance().getGame().getStage();
        GroupStage groupStage = mStage.groupStage;
        float gapY = mStage.getHeight();
        gapHeight = 100f;
        for (int i = 1; i <= number; i++) {
            BaseActorMove.DIRECTION direction;
            // A result of 1 sends the actor up to the left; any other result sends it up to the
            // right.
            int pos = Helpers.randomNegative();

            if (pos == 1) {
                direction = BaseActorMove.DIRECTION.TOP_LEFT;
            } else {
                direction = BaseActorMove.DIRECTION.TOP_RIGHT;
            }

            BaseActorMove actor = Helpers.createEmptyFishActor(FISH_LEVEL.Level12);
            gapHeight = getGapY();
            // The range is reduced by the actor's own width so the actor stays inside the screen
            // width.
            float gapX = Helpers.random(0, getScreenWidth() - actor.getWidth());
            actor.type = ActorType.None;
            actor.isBonus = true;
            actor.setTimeSpeed(0.8f);
            actor.setPosition(gapX, gapY);
            actor.setDirection(direction);
            // Bonus actors skip addActorToList, so they never enter _listMainActor.
            mStage._listCurrentActor.add(actor);
            groupStage.addActor(actor);
            gapY += gapHeight;
        }
        MAX_Y = gapY + gapHeight;
    }

    /**
     * Same column layout as createGroupBonus1, but every actor moves in a zig-zag.
     */
    public static void createGroupBonus2(int number) {
        final GameStage mStage = ScreenManager.getInstance().getGame().getStage();
        GroupStage groupStage = mStage.groupStage;
        float gapY = mStage.getHeight();
        gapHeight = 100f;
        for (int i = 1; i <= number; i++) {
            BaseActorMove.DIRECTION direction = BaseActorMove.DIRECTION.ZIG_ZAG;
            BaseActorMove actor = Helpers.createEmptyFishActor(FISH_LEVEL.Level12);
            gapHeight = getGapY();
            // x keeps 250 from the left edge and 265 from the right edge rather than using the
            // full width.
            float mx = Helpers.random(250f, getScreenWidth() - 250f - 15f);
            actor.type = ActorType.None;
            actor.isBonus = true;
            actor.setTimeSpeed(0.8f);
            actor.setPosition(mx, gapY);
            actor.setDirection(direction);
            mStage._listCurrentActor.add(actor);
            groupStage.addActor(actor);
            gapY += gapHeight;
        }
        MAX_Y = gapY + gapHeight;
    }

    /**
     * Same column layout as createGroupBonus1; each actor moves straight down, either at a steady
     * rate or speeding up.
     */
    public static void createGroupBonus3(int number) {
        final GameStage mStage = ScreenManager.getInstance().getGame().getStage();
        GroupStage groupStage = mStage.groupStage;
        float gapY = mStage.getHeight();
        gapHeight = 100f;
        for (int i = 1; i <= number; i++) {
            BaseActorMove.DIRECTION direction;
            int pos = Helpers.randomNegative();

            if (pos == 1) {
                direction = BaseActorMove.DIRECTION.TOP_DOWN;
            } else {
                direction = BaseActorMove.DIRECTION.TOP_DOWN_SPEED_UP;
            }

            BaseActorMove actor = Helpers.createEmptyFishActor(FISH_LEVEL.Level12);
            gapHeight = getGapY();
            float gapX = Helpers.random(0, getScreenWidth() - actor.getWidth());
            actor.type = ActorType.None;
            actor.isBonus = true;
            actor.setTimeSpeed(0.8f);
            actor.setPosition(gapX, gapY);
            actor.setDirection(direction);
            mStage._listCurrentActor.add(actor);
            groupStage.addActor(actor);
            gapY += gapHeight;
        }
        MAX_Y = gapY + gapHeight;
    }

    // Randomly spawns a main actor; the random range narrows as the current level rises
    public static BaseActorMove createMainActor() {
        // At level 30, percent is 50 and the draw runs from 1 up to (int)(50/100*20)+10 = 20. At
        // level 0, and at level 60 where percent 0 is treated as 100, the upper bound is 30.
        float percent = 100f - CurrentSetting.currentLevel * 1f / 60 * 100f;
        if (Helpers.random(1, (int) ((percent == 0f ? 100f : percent) * 1f / 100f * 20) + 10) == 5) {
            return Helpers.createEmptyMainActor();
        }
        return null;
    }

    /**
     * Returns distinct 1-based slot numbers for level-2 zombies. Each pick is removed from the
     * pool, so no slot repeats.
     */
    public static ArrayList<Integer> createRandomPosForZombieLevel2(GroupConfig config) {
        ArrayList<Integer> zombieIndexCreate = new ArrayList<>();
        ArrayList<Integer> tempList = new ArrayList<>();
        int numberZombieLv2 = config.numberZombieLevel2;
        int numberZombie = config.numberZombie;
        // A request above numberZombie is written back into config as half of it. For example, 8
        // of 6 becomes 3, and later readers of the config see that value.
        if (numberZombieLv2 > numberZombie) config.numberZombieLevel2 = numberZombie / 2;
        for (int i = 1; i <= config.numberZombie; i++) {
            tempList.add(i);
        }
        if (config.numberZombieLevel2 > 0) {
            for (int i = 0; i < config.numberZombieLevel2; i++) {
                int rnDIndex = Helpers.random(0, tempList.size() - 1);
                int value = tempList.get(rnDIndex);
                zombieIndexCreate.add(value);
                tempList.remove(rnDIndex);
            }
        }
        return zombieIndexCreate;
    }

    /**
     * Tries the cases in a fixed order: a level-2 slot first, then KillLife, then the minus-actor
     * chance, then an ordinary zombie.
     */
    public static BaseActorMove createZombie(int index, ArrayList<Integer> indexListLv2, GroupConfig config, ActorType actorType) {
        Helpers.random(1, 6);
        if (checkIsCreateZombieLevel2(index, indexListLv2))
            if (config.groupEntity != null && config.groupEntity.getFishLevel2() != null)
                return Helpers.createRandomMonsterOrMainActor(config.groupEntity.getFishLevel2(), ActorType.Bug);
            else
                return Helpers.createRandomMonsterOrMainActor(config.zombieTypeLevel2, ActorType.Bug);
        else if (actorType == ActorType.KillLife)
            return Helpers.createRandomMonsterOrMainActor(config.zombieType, ActorType.KillLife);
        else {
            // Minus actors appear only while this flag is set. A null actorType uses the plain
            // zombie type without a forced actor type.
            if (!CurrentSetting.isAddMinusActor)
                return actorType == null ? Helpers.createRandomMonsterOrMainActor(config.zombieType) : Helpers.createRandomMonsterOrMainActor(config.zombieType, actorType);
            else {
                float minusPercent = 10f;
                if (config.groupEntity != null) {
                    // A groupEntity's yellow-fish value replaces the default of 10 percent.
                    minusPercent = config.groupEntity.getYellowFish();
                    // The current call still uses 100 percent, because minusPercent was read first.
                    // The stored value is then lowered to 10 for later calls.
                    if (config.groupEntity.getYellowFish() == 100)
                        config.groupEntity.setYellowFish(10);
                }

                GameStage mStage = ScreenManager.getInstance().getGame().getStage();
                // In mode 3 the chance is always 10 percent, whatever groupEntity holds.
                if (mStage.getMode() == 3) {
                    minusPercent = 10f;
                }

                // The draw is from 1 to 100 and compared with minusPercent, so 10 gives about ten
                // minus actors in a hundred.
                if (Helpers.random(1, 100) <= minusPercent) {
                    return Helpers.createEmptyMinusActor();
                } else
                    return actorType == null ? Helpers.createRandomMonsterOrMainActor(config.zombieType) : Helpers.createRandomMonsterOrMainActor(config.zombieType, actorType);
            }
        }
    }

    /**
     * Builds one main actor only on first use to measure its height, then returns the cached
     * value.
     */
    private static float getMainActorHeight() {
        if (mainActorHeight == 0) {
            BaseActorMove actor = Helpers.createEmptyMainActor();
            mainActorHeight = actor.getHeight();
        }

        return mainActorHeight;
    }

    /**
     * A null list means the group has no level-2 slots. Each Integer is unboxed before the
     * comparison with index.
     */
    public static boolean checkIsCreateZombieLevel2(int index, ArrayList<Integer> indexList) {
        if (indexList == null) return false;
        for (int i = 0; i < indexList.size(); i++) {
            if (index == indexList.get(i))
                return true;
        }

        return false;
    }

    /**
     * Kinds of fish passed to Helpers.createEmptyFishActor; the bonus builders all use Level12.
     */
    public enum FISH_LEVEL {
        Level1, Level2, Level3, Level4, Level5, Level6, KillLife, Minus, Ship, TouchFish,
        Level12, Level125, Level1245, Level12345, Level34, Level346, KillLife4, KillLife34, KillLife346, Level124, Level1234
    }

    /**
     * Bonus1, Bonus2 and FinalWare have no branch in addGroupToScreen. For them that method only
     * draws the level-2 slots and stores the config.
     */
    public enum GROUPTYPE {
        Easy_1, Easy_2, Easy_3, Easy_4, Easy_5, Easy_6, Easy_7, Easy_8,
        Random,Normal_1,Normal_2,Normal_3,Normal_4,
        Normal_5,Normal_6,Normal_7,Normal_8,Normal_9,Normal_10,Normal_11,Normal_12,Normal_13,
        Hard_1,Hard_2,Hard_3,Hard_4,Hard_5,Hard_6,Hard_7,Hard_8,
        Bonus1, Bonus2, FinalWare
    }
}
