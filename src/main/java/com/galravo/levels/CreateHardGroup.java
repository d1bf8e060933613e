/*
 * Builds the hard-level enemy formations. Each public method reads a GroupConfig, reloads the
 * shared gapX and gapY from CreateGroup, creates actors through CreateGroup.createZombie and
 * places each one with CreateGroup.addValueToActor on the given stage and group. The ids passed to
 * createZombie are numbered so that no two actors in one group share an id. The actors of the last
 * loop pass, or of chosen rows, are requested as Bug or KillLife types. Every method ends by
 * storing in CreateGroup.MAX_Y a y value worked out from the last row's offset plus a gap. Because
 * gapX and gapY are static, each group overwrites the values the previous group left behind.
 */
package com.galravo.levels;

import com.galravo.actors.BaseActorMove;
import com.galravo.actors.GroupStage;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;

import java.util.ArrayList;

public class CreateHardGroup {

    /**
     * Row and column spacing shared by all builders. Each builder reloads both from CreateGroup
     * before placing anything, so values left from an earlier group are never read.
     */
    protected static float gapX, gapY;
    /**
     * List handed to every createZombie call made here. This class only passes it along and never
     * reassigns it.
     */
    protected static ArrayList<Integer> zombieIndexes;

    private static void addActorToList(GameStage s, BaseActorMove baseActor) {
        CreateGroup.addActorToList(s, baseActor);
    }



    /**
     * Builds two staggered columns. Each pass places a left actor at x 0 and a right actor flush
     * with APP_WIDTH_PADDING one gap further, using ids i and i + number so the 2 * number ids
     * never collide. A numberZombie of 0 means CurrentSetting.currentLevel + 5 passes. Example:
     * with fromY 100, gapY 50 and three passes, left actors land at 100, 150, 200 and right actors
     * at 150, 200, 250, so MAX_Y is 250.
     */
    public static void createGroupHard_1(GameStage s, GroupStage gr, GroupConfig gc) {
        int number = gc.numberZombie;
        float fromY = 0;

        if (number == 0) {
            number = CurrentSetting.currentLevel + 5;
        }

        Helpers.random(1, 2);
        BaseActorMove.DIRECTION leftDirection = BaseActorMove.DIRECTION.HALF_STRAINGT_LEFT;
        BaseActorMove.DIRECTION rightDirection = BaseActorMove.DIRECTION.HALF_STRAINGT_RIGHT;
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();

        for (int i = 1; i <= number; i++) {
            BaseActorMove actor;

            // Only the final pass asks for a Bug type; earlier passes pass null instead.
            if (i < number) {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            // The first pass anchors at gc.fromY and later passes add gapY, so after the loop
            // fromY holds the last left actor's y.
            if (i == 1) {
                fromY = gc.fromY;
            } else {
                fromY = fromY + gapY;
            }

            CreateGroup.addValueToActor(actor, 0, fromY, actor.rndDirection, leftDirection, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }
            // Subtracting the actor's own width keeps its right side at APP_WIDTH_PADDING. The
            // extra gapY staggers it one row past its left partner.
            CreateGroup.addValueToActor(actor, Constants.APP_WIDTH_PADDING - actor.getWidth(), gapY + fromY, actor.rndDirection, rightDirection, s, gr);
        }

        // With a count of zero or less the loop never runs and fromY stays 0, so MAX_Y becomes
        // just gapY.
        CreateGroup.MAX_Y = fromY + gapY;
    }

    /**
     * Builds three diagonal columns per pass: one at x 0 and fromY, a centred one at fromY + gapY,
     * and a right-aligned one at fromY + 2 * gapY. Their ids are i, i + number and i + 2 * number.
     * MAX_Y lands on the last right actor's y.
     */
    public static void createGroupHard_2(GameStage s, GroupStage gr, GroupConfig gc) {
        float fromY = 0;
        int number = gc.numberZombie;

        if (number == 0) {
            number = CurrentSetting.currentLevel + 5;
        }

        Helpers.random(1, 2);

        BaseActorMove.DIRECTION leftDirection = BaseActorMove.DIRECTION.HALF_STRAINGT_LEFT;
        // Drawn once, so every centre actor in this group shares the same random pick between
        // MOVE_DOWN_FASTER and TOP_DOWN_SPEED_UP.
        BaseActorMove.DIRECTION centerDirection = DirectionFactory.createTopDownSpeedUp();
        BaseActorMove.DIRECTION rightDirection = BaseActorMove.DIRECTION.HALF_STRAINGT_RIGHT;
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();

        for (int i = 1; i <= number; i++) {
            BaseActorMove actor;

            if (i < number) {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            if (i == 1) {
                fromY = gc.fromY;
            } else {
                fromY = fromY + gapY;
            }

            CreateGroup.addValueToActor(actor, 0, fromY, actor.rndDirection, leftDirection, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }
            // Centres the actor as half the padded width minus half its own width. For example,
            // 480 / 2 - 60 / 2 = 210.
            CreateGroup.addValueToActor(actor, Constants.APP_WIDTH_PADDING / 2f - actor.getWidth() / 2, gapY + fromY, actor.rndDirection, centerDirection, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number * 2, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number * 2, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }
            CreateGroup.addValueToActor(actor, Constants.APP_WIDTH_PADDING - actor.getWidth(), gapY * 2 + fromY, actor.rndDirection, rightDirection, s, gr);
        }
        CreateGroup.MAX_Y = fromY + gapY * 2;
    }

    /**
     * Staggered like createGroupHard_1, but left actors start at x 0 with MOVE_TO_CENTER. Right
     * actors start at a random x in the right half and share one top-down variant drawn for the
     * whole group.
     */
    public static void createGroupHard_3(GameStage s, GroupStage gr, GroupConfig gc) {
        int number = gc.numberZombie;
        float fromY = 0;

        if (number == 0) {
            number = CurrentSetting.currentLevel + 5;
        }

        Helpers.random(1, 2);

        BaseActorMove.DIRECTION leftDirection = BaseActorMove.DIRECTION.MOVE_TO_CENTER;
        BaseActorMove.DIRECTION rightDirection = DirectionFactory.createTopDown();

        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();

        for (int i = 1; i <= number; i++) {
            BaseActorMove actor;

            if (i < number) {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            if (i == 1) {
                fromY = gc.fromY;
            } else {
                fromY = fromY + gapY;
            }

            // Assigned before addValueToActor receives it, so the left actor's rndDirection comes
            // from Helpers.randomNegative instead of from createZombie. Right actors keep their
            // own value.
            actor.rndDirection = Helpers.randomNegative();

            CreateGroup.addValueToActor(actor, 0, fromY, actor.rndDirection, leftDirection, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            // random x in the right half of the screen
            float x = Helpers.random(Constants.APP_WIDTH_PADDING / 2f, Constants.APP_WIDTH_PADDING - actor.getWidth());

            CreateGroup.addValueToActor(actor, x, gapY + fromY, actor.rndDirection, rightDirection, s, gr);

        }

        CreateGroup.MAX_Y = fromY + gapY;
    }

    /**
     * Mirror of createGroupHard_3. Left actors get a random x between 0 and one actor width plus a
     * shared top-down variant, while right actors sit flush right and use MOVE_TO_CENTER.
     */
    public static void createGroupHard_4(GameStage s, GroupStage gr, GroupConfig gc) {
        int number = gc.numberZombie;
        float fromY = 0;

        if (number == 0) {
            number = CurrentSetting.currentLevel + 5;
        }

        Helpers.random(1, 4);
        BaseActorMove.DIRECTION leftDirection = DirectionFactory.createTopDown();
        BaseActorMove.DIRECTION rightDirection = BaseActorMove.DIRECTION.MOVE_TO_CENTER;
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();

        for (int i = 1; i <= number; i++) {
            BaseActorMove actor;

            if (i < number) {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            float x = Helpers.random(0f, actor.getWidth());
            if (i == 1) {
                fromY = gc.fromY;
            } else {
                fromY = fromY + gapY;
            }

            CreateGroup.addValueToActor(actor, x, fromY, actor.rndDirection, leftDirection, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            x = Constants.APP_WIDTH_PADDING - actor.getWidth();
            // Only right actors get this override; left actors pass on the rndDirection that
            // createZombie gave them.
            actor.rndDirection = Helpers.random(2, 3);
            CreateGroup.addValueToActor(actor, x, gapY + fromY, actor.rndDirection, rightDirection, s, gr);

        }

        CreateGroup.MAX_Y = fromY + gapY;
    }

    /**
     * Builds three staggered columns, where a numberZombie of 0 means currentLevel + 4 passes.
     * Pass i places its left, centre and right actors at fromY, fromY + gapY and fromY + 2 * gapY.
     * Example: with fromY 0, gapY 50 and two passes, left actors land at 0 and 50, centre at 50
     * and 100, right at 100 and 150; fromY ends at 100 and MAX_Y at 150, the last right actor's y.
     */
    public static void createGroupHard_5(GameStage s, GroupStage gr, GroupConfig gc) {
        int number = gc.numberZombie;
        float fromY;

        if (number == 0) {
            number = CurrentSetting.currentLevel + 4;
        }

        Helpers.random(1, 4);
        BaseActorMove.DIRECTION leftDirection = DirectionFactory.createTopDown();
        // Left and right columns draw separately, so the two outer columns can move differently
        // while each column stays uniform.
        BaseActorMove.DIRECTION rightDirection = DirectionFactory.createTopDown();
        BaseActorMove.DIRECTION centerDirection = DirectionFactory.createTopDownSpeedUp();
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();
        fromY = gc.fromY;

        for (int i = 1; i <= number; i++) {
            BaseActorMove actor;

            if (i < number) {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            // Jitters the left column by up to half an actor width from the edge.
            float x = Helpers.random(0f, actor.getWidth() / 2);

            CreateGroup.addValueToActor(actor, x, fromY, actor.rndDirection, leftDirection, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            x = Constants.APP_WIDTH_PADDING / 2f - actor.getWidth() / 2;
            CreateGroup.addValueToActor(actor, x, gapY + fromY, actor.rndDirection, centerDirection, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number * 2, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number * 2, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            // Random x between APP_WIDTH_PADDING - 1.5 widths and APP_WIDTH_PADDING - 1 width, so
            // the actor's right side lands within half a width of the padded edge.
            x = Helpers.random(Constants.APP_WIDTH_PADDING - (actor.getWidth() + actor.getWidth() / 2), Constants.APP_WIDTH_PADDING - actor.getWidth());
            CreateGroup.addValueToActor(actor, x, gapY * 2 + fromY, actor.rndDirection, rightDirection, s, gr);
            // Advancing at the end of the pass lets pass 1 use gc.fromY directly and leaves fromY
            // one gap past the last left actor.
            fromY += gapY;
        }

        CreateGroup.MAX_Y = fromY + gapY;
    }

    /**
     * Builds rows of three side by side. Each pass picks a new random x and places actors at x, x
     * - gapX and x + gapX on one y, all sharing one direction. The count defaults to currentLevel
     * + 4 and is capped at 20 passes, so at most 60 actors.
     */
    public static void createGroupHard_6(GameStage s, GroupStage gr, GroupConfig gc) {
        int number = gc.numberZombie;
        float fromY = 0, x;

        if (number == 0) {
            number = CurrentSetting.currentLevel + 4;
        }

        if (number > 20) {
            number = 20;
        }

        Helpers.random(1, 4);
        BaseActorMove.DIRECTION direction = DirectionFactory.createTopDown();
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();

        for (int i = 1; i <= number; i++) {
            BaseActorMove actor;
            // The range from gapX to APP_WIDTH_PADDING - 2 * gapX leaves room for both neighbours.
            // With padding 480 and gapX 60, x spans 60 to 360, so if Helpers.random keeps to its
            // bounds the left neighbour starts at 0 or more and the right one at 420 at most.
            x = Helpers.random(gapX, Constants.APP_WIDTH_PADDING - gapX * 2);

            if (i < number) {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            if (i == 1) {
                fromY = gc.fromY;
            } else {
                fromY = fromY + gapY;
            }
            CreateGroup.addValueToActor(actor, x, fromY, actor.rndDirection, direction, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }
            CreateGroup.addValueToActor(actor, x - gapX, fromY, actor.rndDirection, direction, s, gr);

            if (i < number) {
                actor = CreateGroup.createZombie(i + number * 2, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i + number * 2, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }
            CreateGroup.addValueToActor(actor, x + gapX, fromY, actor.rndDirection, direction, s, gr);
        }

        // MAX_Y is one gap past the last row.
        CreateGroup.MAX_Y = fromY + gapY;
    }

    /**
     * Builds a fixed nine-actor hourglass that ignores numberZombie. Its rows sit at offsets of
     * ±1.5 gapX, then ±gapX, then a lone KillLife at the centre, then ±gapX, then two Bug actors
     * at ±1.5 gapX. Rows are gapY apart, so MAX_Y = gc.fromY + 5 * gapY.
     */
    public static void createGroupHard_7(GameStage s, GroupStage gr, GroupConfig gc) {
        BaseActorMove.DIRECTION direction = DirectionFactory.createTopDown();
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();


        float fromY = gc.fromY;
        // Subtracting gapX before halving centres a gapX-wide actor placed here. For example,
        // padding 480 and gapX 60 give centerX 210, with the outer actors at 120 and 300.
        float centerX = (Constants.APP_WIDTH_PADDING - gapX) / 2;

        BaseActorMove actor1 = CreateGroup.createZombie(1, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor1, centerX - (gapX + 0.5f * gapX), fromY, actor1.rndDirection, direction, s, gr);

        BaseActorMove actor2 = CreateGroup.createZombie(2, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor2, centerX + (gapX + 0.5f * gapX), fromY, actor2.rndDirection, direction, s, gr);

        fromY = fromY + gapY;
        BaseActorMove actor3 = CreateGroup.createZombie(3, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor3, centerX - gapX, fromY, actor3.rndDirection, direction, s, gr);

        BaseActorMove actor4 = CreateGroup.createZombie(4, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor4, centerX + gapX, fromY, actor4.rndDirection, direction, s, gr);

        fromY = fromY + gapY;
        BaseActorMove actor5 = CreateGroup.createZombie(5, zombieIndexes, gc, BaseActorMove.ActorType.KillLife);
        CreateGroup.addValueToActor(actor5, centerX, fromY, actor5.rndDirection, direction, s, gr);

        fromY = fromY + gapY;
        BaseActorMove actor6 = CreateGroup.createZombie(6, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor6, centerX - gapX, fromY, actor6.rndDirection, direction, s, gr);

        BaseActorMove actor7 = CreateGroup.createZombie(7, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor7, centerX + gapX, fromY, actor7.rndDirection, direction, s, gr);


        fromY = fromY + gapY;
        BaseActorMove actor8 = CreateGroup.createZombie(8, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
        CreateGroup.addValueToActor(actor8, centerX - (gapX + 0.5f * gapX), fromY, actor8.rndDirection, direction, s, gr);

        BaseActorMove actor9 = CreateGroup.createZombie(9, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
        CreateGroup.addValueToActor(actor9, centerX + (gapX + 0.5f * gapX), fromY, actor9.rndDirection, direction, s, gr);

        CreateGroup.MAX_Y = fromY + gapY;
    }

    /**
     * Builds a fixed seven-actor shape around a random centre column. The top row holds three
     * actors with KillLife in the middle, then one centre actor, then a bottom row of three whose
     * outer two are Bug. Rows are gapY apart, so MAX_Y = gc.fromY + 3 * gapY.
     */
    public static void createGroupHard_8(GameStage s, GroupStage gr, GroupConfig gc) {
        Helpers.random(1, 4);
        DirectionFactory.createTopDown();
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();

        float centerX;
        float fromY = gc.fromY;
        BaseActorMove actor;
        // Same x range as createGroupHard_6, leaving gapX of room on both sides for the neighbours
        // at centerX ± gapX.
        centerX = Helpers.random(gapX, Constants.APP_WIDTH_PADDING - gapX * 2);
        // One direction shared by all seven actors.
        BaseActorMove.DIRECTION direction = DirectionFactory.createTopDown();

        actor = CreateGroup.createZombie(1, zombieIndexes, gc, BaseActorMove.ActorType.KillLife);
        CreateGroup.addValueToActor(actor, centerX, fromY, actor.rndDirection, direction, s, gr);

        actor = CreateGroup.createZombie(2, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor, centerX - gapX, fromY, actor.rndDirection, direction, s, gr);

        actor = CreateGroup.createZombie(3, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor, centerX + gapX, fromY, actor.rndDirection, direction, s, gr);
        fromY = fromY + gapY;


        actor = CreateGroup.createZombie(4, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor, centerX, fromY, actor.rndDirection, direction, s, gr);
        fromY = fromY + gapY;


        actor = CreateGroup.createZombie(5, zombieIndexes, gc, null);
        CreateGroup.addValueToActor(actor, centerX, fromY, actor.rndDirection, direction, s, gr);

        actor = CreateGroup.createZombie(6, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
        CreateGroup.addValueToActor(actor, centerX - gapX, fromY, actor.rndDirection, direction, s, gr);

        actor = CreateGroup.createZombie(7, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
        CreateGroup.addValueToActor(actor, centerX + gapX, fromY, actor.rndDirection, direction, s, gr);

        CreateGroup.MAX_Y = fromY + gapY;
    }

    /**
     * Builds a single scattered column of up to 10 actors, where a numberZombie of 0 means
     * currentLevel + 5. Each actor gets a random x from 10 to the right edge. Placement starts at
     * the stage height instead of gc.fromY and steps by gapY, and the last actor is a Bug.
     */
    public static void createGroupRandom(GameStage s, GroupStage gr, GroupConfig gc) {
        BaseActorMove.DIRECTION direction = DirectionFactory.createTopDown();
        gapY = CreateGroup.getGapY();
        gapX = CreateGroup.getGapX();

        int number = gc.numberZombie;
        float fromY;

        if (number == 0) {
            number = CurrentSetting.currentLevel + 5;
        }

        if (number > 10) {
            number = 10;
        }

        fromY = s.getHeight();

        for (int i = 1; i <= number; i++) {
            BaseActorMove actor;

            if (i < number) {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, null);
            } else {
                actor = CreateGroup.createZombie(i, zombieIndexes, gc, BaseActorMove.ActorType.Bug);
            }

            CreateGroup.addValueToActor(actor, Helpers.random(10f, Constants.APP_WIDTH_PADDING - actor.getWidth()), fromY, actor.rndDirection, direction, s, gr);
            // fromY advances after each placement, so it ends one gap past the last actor and
            // MAX_Y two gaps past it. For example, height 800, gapY 50 and three actors at 800,
            // 850, 900 give MAX_Y 1000.
            fromY = fromY + gapY;

        }

        CreateGroup.MAX_Y = fromY + gapY;
    }

}
