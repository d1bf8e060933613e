/*
 * Static helpers that build, place and classify the game's fish actors, plus random, geometry and
 * asset-file utilities. Fish factories map a FISH_LEVEL to an atlas name through getZombieName.
 * Special names go to their own constructors; any other name is assembled into a BaseActorMove
 * with frames, an optional die region, a type and a tap count. Several factories share global
 * state in CurrentSetting: when introZombieName is empty and a kind's IsDoneShowHelp flag is
 * unset, they store that kind's name there and set the flag, so later calls skip the claim.
 * createZombie chains creation, a random top-edge position and a random heading, while file reads
 * swap .xml for .asq and Base64-decode outside debug mode.
 */
package com.galravo.utils;

import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BaseActorMove.ActorType;
import com.galravo.actors.BaseActorMove.DIRECTION;
import com.galravo.actors.DieActor;
import com.galravo.actors.MinusActor;
import com.galravo.actors.ShipActor;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.CreateGroup.FISH_LEVEL;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Holder of static methods only; the fish factories depend on Assets.atIcon being loaded and on
 * CurrentSetting for the level, the mode and the intro flags.
 */
public class Helpers {
    /**
     * Pauses or resumes only the Bug, Hold_On, Born_New and Alpha actors on the current stage,
     * adding a star marker on pause and removing it on resume; every other actor type is left
     * untouched.
     */
    public static void changePausedActorStatus(boolean isPause) {
        // Copies the stage's actor list first, so the loop walks a snapshot rather than indexing
        // the live list directly.
        ArrayList<BaseActorMove> tempList = new ArrayList<BaseActorMove>(game().getStage()._listCurrentActor);
        for (int i = tempList.size() - 1; i >= 0; --i) {
            BaseActorMove actor = tempList.get(i);
            if (actor.type == ActorType.Bug || actor.type == ActorType.Hold_On || actor.type == ActorType.Born_New || actor.type == ActorType.Alpha) {
                actor.isPaused = isPause;
                if (isPause) {
                    actor.addStar();
                } else
                    actor.removeStar();
            }
        }

    }

    /**
     * Reports whether an internal asset exists; outside DEBUG_MODE the .xml path is first
     * rewritten to the .asq file that readFile would load, so both methods look up the same file.
     */
    public static boolean checkFileIsExist(String file_path) {
        if (!Constants.DEBUG_MODE) {
            file_path = file_path.replace(".xml", ".asq");
        }
        return Gdx.files.internal(file_path).exists();
    }

    /**
     * Builds a fish for a spawn level: getZombieName picks the name, nemo_fish, ship and
     * touch_fish go to their own factories, and every other name becomes a BaseActorMove whose
     * type and tap count follow from the name.
     */
    public static BaseActorMove createEmptyFishActor(FISH_LEVEL level) {

        String mName = getZombieName(level);
        // The three names matched here are the literals returned by getZombieName.
        if (mName == "nemo_fish") {
            return createEmptyMainActor();
        }
        if (mName == "ship") {
            return createEmptyShipActor();
        }
        if (mName == "touch_fish") {
            return createHoldOnFish();
        }

        // kiem tra co phai la level can chi dan
        if (mName == "fish3") {
            // For a kind whose help has not been shown: if no intro is pending, it claims
            // introZombieName and marks the help done; if another kind already holds the intro, a
            // fish1 or fish2 spawns instead, so an unseen kind first appears only when it can be
            // introduced. The branches below repeat this for fish4, cavang, fish5 and fish6.
            if (!CurrentSetting.IsDoneShowHelpType3) {
                if (CurrentSetting.introZombieName == "") {
                    CurrentSetting.introZombieName = mName;
                    CurrentSetting.IsDoneShowHelpType3 = true;
                } else {
                    mName = "fish" + random(1, 2);
                }
            }
        } else if (mName == "fish4") {
            if (!CurrentSetting.IsDoneShowHelpType4) {
                if (CurrentSetting.introZombieName == "") {
                    CurrentSetting.introZombieName = mName;
                    CurrentSetting.IsDoneShowHelpType4 = true;
                } else {
                    mName = "fish" + random(1, 2);
                }
            }
        } else if (mName == "cavang") {
            if (!CurrentSetting.IsDoneShowHelpCaVang) {
                if (CurrentSetting.introZombieName == "") {
                    CurrentSetting.introZombieName = mName;
                    CurrentSetting.IsDoneShowHelpCaVang = true;
                } else {
                    mName = "fish" + random(1, 2);
                }
            }
        } else if (mName == "fish5") {
            if (!CurrentSetting.IsDoneShowHelpType5) {
                if (CurrentSetting.introZombieName == "") {
                    CurrentSetting.introZombieName = mName;
                    CurrentSetting.IsDoneShowHelpType5 = true;
                } else {
                    mName = "fish" + random(1, 2);
                }
            }
        } else if (mName == "fish6") {
            if (!CurrentSetting.IsDoneShowHelpType6) {
                if (CurrentSetting.introZombieName == "") {
                    CurrentSetting.introZombieName = mName;
                    CurrentSetting.IsDoneShowHelpType6 = true;
                } else {
                    mName = "fish" + random(1, 2);
                }
            }
        }
        Array<Sprite> frameSprites;
        Array<Sprite> frameSpritesDie = null;
        // fish 3 and fish 4 take two taps, all others one
        int clickCount = 1;
        if (mName.contains("fish5")) {
            level = FISH_LEVEL.Level5;
        } else if (mName.contains("fish6")) {
            level = FISH_LEVEL.Level6;
        }

        // Level is reset from the name because a mixed pool such as Level34 or KillLife346 can
        // yield fish3 or fish4, and getListZombieRegion chooses its sprites by level rather than
        // by name.
        if (mName.contains("fish3") || mName.contains("fish4")) {
            if (mName.contains("fish3")) {
                level = FISH_LEVEL.Level3;
            }
            if (mName.contains("fish4")) {
                level = FISH_LEVEL.Level4;
            }
            // get list zombie region của cá 3 hoặc 4
            ArrayList<Array<Sprite>> listSprites = getListZombieRegion(level);
            // gán giá trị để tạo actor
            frameSprites = listSprites.get(0);
            // Index 0 holds the swimming frames and index 1 the frames passed on as die frames;
            // both are created from the same atlas prefix.
            frameSpritesDie = listSprites.get(1);
            // A fish3 drawn from Level34, for example, ends with numberOfClick 2, while a fish1
            // substituted above keeps the default 1.
            clickCount = 2;

        } else {
            frameSprites = getZombieRegion(mName);
        }

        // The die region is looked up as the name plus _die, e.g. fish2_die; a cavang reaching
        // this path is built as a plain actor typed Bug below, not as the MinusActor from
        // createEmptyMinusActor.
        AtlasRegion dieRegion = Assets.atIcon.findRegion(mName + "_die");
        BaseActorMove output = new BaseActorMove(frameSprites, frameSpritesDie, dieRegion, mName);

        output.type = ActorType.Bug;
        // Names containing fish5, fish52 included, become Alpha, and fish6 becomes Born_New; all
        // other names, including a substituted fish1 or fish2, stay Bug.
        if (mName.contains("fish5") || mName.contains("fish52")) {
            output.type = ActorType.Alpha;
        } else if (mName.contains("fish6")) {
            output.type = ActorType.Born_New;
        }
        output.myName = mName;
        output.numberOfClick = clickCount;
        return output;
    }

    /**
     * Builds a touch_fish actor of type Hold_On with no die frames and an empty TextureRegion as
     * its die region.
     */
    public static BaseActorMove createHoldOnFish() {
        TextureRegion dieRegion = new TextureRegion();
        Array<Sprite> frameSprites = Assets.atIcon.createSprites("touch_fish");
        BaseActorMove output = new BaseActorMove(frameSprites, null, dieRegion, "touch_fish");
        output.type = ActorType.Hold_On;

        // Claims the intro for touch_fish only when no other intro is pending and its help has not
        // been shown; unlike the level path, it never swaps in another fish.
        if (CurrentSetting.introZombieName == "") {
            if (!CurrentSetting.IsDoneShowHelpTouch) {
                CurrentSetting.introZombieName = "touch_fish";
                CurrentSetting.IsDoneShowHelpTouch = true;
            }
        }
        return output;
    }

    /**
     * When CurrentSetting.isAddDieActor is off, this always returns a level fish; when it is on,
     * random(1, 6) == 3 yields a nemo_fish one time in six on average.
     */
    public static BaseActorMove createRandomMonsterOrMainActor(FISH_LEVEL level) {
        if (!CurrentSetting.isAddDieActor)
            return createEmptyFishActor(level);
        if (random(1, 6) == 3) {
            return createEmptyMainActor();
        }
        return createEmptyFishActor(level);
    }

    /**
     * Chooses the factory by the requested actor type; any type other than KillLife, Bug or Minus
     * returns null, so callers must handle that result.
     */
    public static BaseActorMove createRandomMonsterOrMainActor(FISH_LEVEL level, ActorType type) {
        if (type == ActorType.KillLife) {
            int currentLevel = CurrentSetting.currentLevel;

            // A KillLife request becomes a nemo_fish only if die actors are enabled and the
            // level-based roll passes; otherwise it falls back to an ordinary fish for the level.
            if (CurrentSetting.isAddDieActor && shouldRandomKillLife(currentLevel)) {
                return createEmptyMainActor();
            } else {
                return createEmptyFishActor(level);
            }
        } else if (type == ActorType.Bug) {
            return createEmptyFishActor(level);
        } else if (type == ActorType.Minus) {
            return createEmptyMinusActor();
        }
        return null;
    }

    /**
     * The chance grows with the level: none up to 4, 25% for 5 to 10, 33% for 11 to 20, 50% for 21
     * to 30, 67% for 31 to 40 and certain above 40. For example, level 25 takes the
     * MathUtils.random(1, 2) == 1 branch, a 50% roll, since both bounds are inclusive.
     */
    private static boolean shouldRandomKillLife(int currentLevel) {
        if (currentLevel <= 4)
            return false;
        if (currentLevel > 40)
            return true;

        if (currentLevel > 30) {
            // random 2/3
            return MathUtils.random(1, 3) > 1;
        } else if (currentLevel > 20)
        {
            // random 1/2 => 50%
            return MathUtils.random(1, 2) == 1;
        } else if (currentLevel > 10)
        {
            // random 1/3 => 33%
            return MathUtils.random(1, 3) == 1;
        } else {
            // random 1/4 => 25%
            return MathUtils.random(1, 4) == 1;
        }
    }

    /**
     * Builds the nemo_fish DieActor typed KillLife, and claims its intro when none is pending and
     * its help flag is unset.
     */
    public static DieActor createEmptyMainActor() {
        Array<Sprite> frameSprites = Assets.atIcon.createSprites("nemo_fish");
        AtlasRegion dieRegion = Assets.atIcon.findRegion("nemo_fish_die");

        DieActor output = new DieActor(frameSprites, dieRegion, "nemo_fish");
        output.type = ActorType.KillLife;

        if (CurrentSetting.introZombieName == "") {
            if (!CurrentSetting.IsDoneShowHelpNemo) {
                CurrentSetting.introZombieName = "nemo_fish";
                CurrentSetting.IsDoneShowHelpNemo = true;
            }
        }

        return output;
    }

    /**
     * Builds a ShipActor with no die frames and no die region; in modes 0 and 2 it is scaled down
     * as the level rises.
     */
    public static ShipActor createEmptyShipActor() {
        Array<Sprite> frameSprites = Assets.atIcon.createSprites("ship");

        ShipActor output = new ShipActor(frameSprites, null, null, "ship");
        output.type = ActorType.Ship;

        // Thresholds are strict, so level 15 keeps full size, level 16 gets 0.95, level 50 gets
        // 0.85 and level 61 gets 0.8; every other mode stays at 1.
        float ratio = 1f;
        if (CurrentSetting.currentMode == 2 || CurrentSetting.currentMode == 0) {
            if (CurrentSetting.currentLevel > 60) {
                ratio = 0.8f;
            } else if (CurrentSetting.currentLevel > 45) {
                ratio = 0.85f;
            } else if (CurrentSetting.currentLevel > 30) {
                ratio = 0.9f;
            } else if (CurrentSetting.currentLevel > 15) {
                ratio = 0.95f;
            }
        }
        output.changeSize(ratio);
        if (CurrentSetting.introZombieName == "") {
            if (!CurrentSetting.IsDoneShowHelpShip) {
                CurrentSetting.introZombieName = "ship";
                CurrentSetting.IsDoneShowHelpShip = true;
            }
        }
        return output;
    }

    /**
     * Full spawn path: build the fish, drop it at the top edge at a random x, then give it a
     * direction drawn from all DIRECTION values.
     */
    public static BaseActorMove createZombie(FISH_LEVEL level) {
        BaseActorMove actor = createEmptyFishActor(level);
        setRandomPositionObject(actor);
        actor.setDirection(getRandomDirections());
        return actor;
    }

    /**
     * Base64-decodes text with Base64Coder and returns null instead of throwing when decoding
     * fails; readFile relies on it for .asq assets, and encrypt is its inverse.
     */
    public static String decrypt(String text) {
        String result = "";

        try {
            result = Base64Coder.decodeString(text);
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    /**
     * <p>Find the x,y location on the circumference of a circle given the angle
     * and the center point</p>
     *
     * @param angle  The angle of the point away from the center in degrees
     * @param radius The radius of the circle
     * @param center x,y position of the center of the circle
     * @return A new x,y point on the circle
     */
    public static Vector2 degreesToXY(float angle, float radius, Vector2 center) {
        // Example: angle 90, radius 10 and center (0, 0) give a cosine of about 0 and a negated
        // sine of -1, so the point is about (0, -10); angle 0 gives (10, 0).
        Vector2 output = new Vector2();
        // Convert to radians
        final float radians = (float) (angle * Math.PI / 180);

        // Make sure to invert the sine for y
        output.x = center.x + (float) Math.cos(radians) * radius;
        output.y = center.y + (float) Math.sin(-radians) * radius;

        return output;
    }


    /**
     * Base64-encodes text with Base64Coder, returning null if encoding throws; decrypt reverses
     * it.
     */
    public static String encrypt(String text) {
        String result = "";
        try {
            result = Base64Coder.encodeString(text);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Reaches the running game through the ScreenManager singleton; changePausedActorStatus reads
     * the stage's actor list through this.
     */
    public static GalraVoGame game() {
        return ScreenManager.getInstance().getGame();
    }

    /**
     * Draws an index from 0 to 7 inclusive, so only the first eight DIRECTION constants can be
     * returned, whereas getRandomDirections spans the full values array.
     */
    public static DIRECTION getActorMoveDirections() {
        return DIRECTION.values()[random(0, 7)];
    }

    /**
     * Euclidean distance between the two points; e.g. (0, 0) and (3, 4) give 5.
     */
    public static float getDistance(Vector2 a, Vector2 b) {
        float x = Math.abs(a.x - b.x);
        float y = Math.abs(a.y - b.y);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns a two-element list for Level3 or Level4: frames at index 0 and a second, separately
     * created sprite array for the same prefix at index 1; any other level yields two null
     * entries.
     */
    private static ArrayList<Array<Sprite>> getListZombieRegion(FISH_LEVEL level) {
        ArrayList<Array<Sprite>> output = new ArrayList<Array<Sprite>>();
        Array<Sprite> frameSprites = null;
        Array<Sprite> dieSprites = null;
        if (level == FISH_LEVEL.Level3) {
            frameSprites = Assets.atIcon.createSprites("fish3");
            dieSprites = Assets.atIcon.createSprites("fish3");
        } else if (level == FISH_LEVEL.Level4) {
            frameSprites = Assets.atIcon.createSprites("fish4");
            dieSprites = Assets.atIcon.createSprites("fish4");
        }

        output.add(frameSprites);
        output.add(dieSprites);

        return output;
    }

    public static DIRECTION getRandomDirections() {
        return DIRECTION.values()[random(0, DIRECTION.values().length - 1)];
    }

    /**
     * Maps a spawn level to an atlas name; mixed levels pick uniformly from their pool, e.g.
     * Level124 draws index 0 to 2 from fish1, fish2 and fish4. Any level not listed yields an
     * empty name.
     */
    private static String getZombieName(FISH_LEVEL level) {
        String myName = "fish1";
        String[] zombieTypes = {"fish1", "fish2", "fish5", "fish52", "fish4", "fish3", "fish6"};
        // A null level is treated as Level12, which picks fish1 or fish2.
        if (level == null)
            level = FISH_LEVEL.Level12;
        if (level == FISH_LEVEL.Level1) {
            myName = "fish1";
        } else if (level == FISH_LEVEL.Level2) {
            myName = "fish2";
        } else if (level == FISH_LEVEL.Level3) {
            myName = "fish3";
        } else if (level == FISH_LEVEL.Level4) {
            myName = "fish4";
        } else if (level == FISH_LEVEL.Level5) {
            myName = "fish5";
        } else if (level == FISH_LEVEL.Level6) {
            myName = "fish6";
        } else if (level == FISH_LEVEL.KillLife) {
            myName = "nemo_fish";
        } else if (level == FISH_LEVEL.Minus) {
            myName = "cavang";
        } else if (level == FISH_LEVEL.Ship) {
            myName = "ship";
        } else if (level == FISH_LEVEL.TouchFish) {
            myName = "touch_fish";
        } else if (level == FISH_LEVEL.Level12) {
            myName = zombieTypes[random(0, 1)];
        } else if (level == FISH_LEVEL.Level125) {
            List<String> nameList = Arrays.asList("fish1", "fish2", "fish5");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.Level1245) {
            List<String> nameList = Arrays.asList("fish1", "fish2", "fish4", "fish5");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.Level12345) {
            List<String> nameList = Arrays.asList("fish1", "fish2", "fish3", "fish4", "fish5");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.Level34) {
            List<String> nameList = Arrays.asList("fish3", "fish4");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.Level346) {
            List<String> nameList = Arrays.asList("fish3", "fish4", "fish6");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.KillLife34) {
            List<String> nameList = Arrays.asList("fish3", "fish4", "nemo_fish");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.KillLife346) {
            List<String> nameList = Arrays.asList("fish3", "fish4", "fish6", "nemo_fish");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.KillLife4) {
            List<String> nameList = Arrays.asList("nemo_fish", "fish4");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.Level124) {
            List<String> nameList = Arrays.asList("fish1", "fish2", "fish4");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else if (level == FISH_LEVEL.Level1234) {
            List<String> nameList = Arrays.asList("fish1", "fish2", "fish3", "fish4");
            myName = nameList.get(random(0, nameList.size() - 1));
        } else {
            myName = "";
        }
        return myName;
    }

    private static Array<Sprite> getZombieRegion(String name) {
        return Assets.atIcon.createSprites(name);
    }

    /**
     * Inclusive on both ends: random(1, 6) returns nextInt(6) + 1, one of 1 through 6. Equal
     * bounds return min without creating a Random; if max is below min, the bound given to nextInt
     * is zero or negative and nextInt throws IllegalArgumentException.
     */
    public static int random(int min, int max) {
        if (min == max)
            return min;
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Returns -1 or 1 with equal chance, for flipping a sign.
     */
    public static int randomNegative() {
        int random_int = random(0, 1);
        return (random_int == 0) ? -1 : 1;
    }

    /**
     * Loads an internal text asset as UTF-8; outside DEBUG_MODE it reads the .asq counterpart and
     * Base64-decodes it, returning null if decoding fails, while debug mode returns the .xml
     * content unchanged.
     */
    public static String readFile(String path) {
        if (!Constants.DEBUG_MODE) {
            path = path.replace(".xml", ".asq");
            return decrypt((Gdx.files.internal(path).readString("UTF-8")));
        } else {
            return Gdx.files.internal(path).readString("UTF-8");
        }

    }


    /**
     * Places the actor at Constants.OBJECT_FROM_TOP with x from 0 to 640 minus its width,
     * truncated to int, so it starts inside a 640-wide span; e.g. width 100 gives x in 0 to 540. A
     * width of 641 or more makes max negative, and random then throws.
     */
    public static void setRandomPositionObject(BaseActorMove _zombie) {
        _zombie.setLocation(random(0, (int) (640.0f - _zombie.getWidth())), Constants.OBJECT_FROM_TOP);
    }


    /**
     * <p>Convert x,y coordinates of a point on a circle to it's angle from the
     * center point</p>
     *
     * @param location The location of the point on the circle
     * @param center   The center x,y position of the circle
     * @return The angle in degrees from the center to the point
     */
    public static float xyToDegrees(Vector2 location, Vector2 center) {
        // Results fall in (-180, 180]: a point directly below the center gives 0, right gives 90
        // and above gives 180, while left gives 270, which the two subtractions turn into -90.
        double angle = Math.toDegrees(Math.atan2(location.y - center.y, location.x - center.x) + (Math.PI / 2));

        if (angle > 180f) {
            angle -= 180f;
            angle -= 180f;
        }
        return (float) angle;
    }

    // Convert x,y position to angle
    public static float xyToDegrees1(Vector2 location, Vector2 center) {
        // Angle from the vertical via the arcsine of dx over the distance, always in [-90, 90];
        // e.g. dx = dy = 1 gives 45. Points above and below the center with the same dx give the
        // same angle, and a point on the center gives 0 over 0, which is NaN.
        float dx = location.x - center.x;
        float dy = location.y - center.y;

        return (float) (   Math.asin(dx  /   (float) Math.sqrt(dx * dx + dy * dy)) *  (180.0 / Math.PI));
    }

    /**
     * Same arcsine formula as xyToDegrees1, but computed in doubles before the final cast to
     * float.
     */
    public static float xyToDegrees2(Vector2 location, Vector2 center) {
        double dx = location.x - center.x;
        double dy = location.y - center.y;
        //sin(a) = dx/sqrt(dx*dx + dy*dy)
        double a1=dx/Math.sqrt(dx*dx + dy*dy);
        double a2=Math.asin(a1);
        return (float)Math.toDegrees(a2);
    }

    /**
     * Float overload: both bounds are truncated to int first, so random(1.9f, 3.2f) returns 1, 2
     * or 3; equal bounds return (int) max.
     */
    public static int random(float min, float max) {
        if (min == max)
            return (int) max;
        Random rn = new Random();
        return rn.nextInt(((int) max - (int) min) + 1) + (int) min;
    }

    /**
     * Measures the angle from the center of the actor's box, which is its location plus half its
     * width and half its height.
     */
    public static float xyToDegrees(Vector2 location, BaseActorMove zombie) {
        return xyToDegrees(location,
                new Vector2(zombie.getLocation().x + zombie.getWidth() / 2, zombie.getLocation().y + zombie.getHeight() / 2));
    }

    /**
     * Builds a fish directly from a name, with no intro bookkeeping and no fish3 or fish4 two-tap
     * setup: any non-special name gets no die frames and numberOfClick 1, with the same type rules
     * as the level-based factory.
     */
    public static BaseActorMove createEmptyFishActor(String myName) {
        if (myName == "nemo_fish") {
            return createEmptyMainActor();
        }
        if (myName == "ship") {
            return createEmptyShipActor();
        }
        if (myName == "touch_fish") {
            return createHoldOnFish();
        }

        Array<Sprite> frameSprites = getZombieRegion(myName);

        AtlasRegion dieRegion = Assets.atIcon.findRegion(myName + "_die");
        BaseActorMove output = new BaseActorMove(frameSprites, null, dieRegion, myName);
        output.type = ActorType.Bug;
        if (myName.contains("fish5") || myName.contains("fish52")) {
            output.type = ActorType.Alpha;
        } else if (myName.contains("fish6")) {
            output.type = ActorType.Born_New;
        }
        output.myName = myName;
        output.numberOfClick = 1;
        return output;
    }

    /**
     * Builds the cavang MinusActor typed Minus, and claims the cavang intro when none is pending
     * and its help flag is unset.
     */
    public static MinusActor createEmptyMinusActor() {
        Array<Sprite> frameSprites = Assets.atIcon.createSprites("cavang");
        AtlasRegion dieRegion = Assets.atIcon.findRegion("cavang_die");

        MinusActor output = new MinusActor(frameSprites, dieRegion, "cavang");
        output.type = ActorType.Minus;

        if (CurrentSetting.introZombieName == "") {
            if (!CurrentSetting.IsDoneShowHelpCaVang) {
                CurrentSetting.introZombieName = "cavang";
                CurrentSetting.IsDoneShowHelpCaVang = true;
            }
        }
        return output;
    }

    /**
     * Same sprites, type and intro handling as createEmptyMinusActor, but returns a plain
     * BaseActorMove instead of a MinusActor.
     */
    public static BaseActorMove createYellowFish() {
        Array<Sprite> frameSprites = Assets.atIcon.createSprites("cavang");
        AtlasRegion dieRegion = Assets.atIcon.findRegion("cavang_die");

        BaseActorMove output = new BaseActorMove(frameSprites, null, dieRegion, "cavang");
        output.type = ActorType.Minus;

        if (CurrentSetting.introZombieName == "") {
            if (!CurrentSetting.IsDoneShowHelpCaVang) {
                CurrentSetting.introZombieName = "cavang";
                CurrentSetting.IsDoneShowHelpCaVang = true;
            }
        }
        return output;
    }

    /**
     * Builds a Bug from fish6 sprites scaled to 0.75 and named fish_small, with no die frames, no
     * die region and no intro handling.
     */
    public static BaseActorMove createSmallFish() {
        Array<Sprite> frameSprites = Assets.atIcon.createSprites("fish6");

        BaseActorMove output = new BaseActorMove(frameSprites, null, null, "fish_small");
        output.changeSize(0.75f);
        output.type = ActorType.Bug;
        return output;
    }
}
