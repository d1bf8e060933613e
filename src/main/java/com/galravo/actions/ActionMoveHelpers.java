/*
 * Builds libGDX scene2d movement scripts for falling game actors. Each public method sets the
 * actor's direction tag, chains moveTo, moveBy and rotateTo steps into a SequenceAction that it
 * usually keeps in actor.currentSequence, and attaches it with addAction. Every leg gets its
 * duration from one rule, timeSpeed × distance × 0.0020833334f, so a larger timeSpeed gives a
 * slower leg; at timeSpeed 1 a 480-unit leg lasts about one second. Most paths end below the
 * bottom edge, and several read rndDirection to pick an exit. The findWayMoveRandom pair instead
 * makes one short hop and sets isFindNextWay when it lands, so the caller can ask for the next
 * hop.
 */
package com.galravo.actions;

import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BaseActorMove.ActorType;
import com.galravo.actors.BaseActorMove.DIRECTION;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ActionMoveHelpers {
    /**
     * Set to the last actor passed to either findWayMoveRandom overload and not read elsewhere in
     * this class.
     */
    private static BaseActorMove currentActor;

    /**
     * Source of stage width, height and mode for the methods that aim at the screen middle or do
     * random hops.
     */
    protected static GalraVoGame game;

    static {
        // Runs once when the class loads, so the other methods use whatever game ScreenManager
        // held then; only the findWayMoveRandom overloads read it again.
        game = ScreenManager.getInstance().getGame();
    }

    /**
     * add BaseActor move down action.
     *
     * @param actor BaseActor
     */
    public static void actionMoveDown(final BaseActorMove actor) {
        // Distance from the current y down to y = -(height + 20), which puts the actor fully below
        // the bottom edge. Example: y = 800 and height = 100 give 920 units, which take about 1.92
        // s at timeSpeed 1.
        final float desHeight = actor.getY() + actor.getHeight() + 20;
        actor.direction = DIRECTION.TOP_DOWN;
        actor.currentSequence = new SequenceAction();
        actor.currentSequence.addAction(Actions.moveTo(actor.getX(), -(actor.getHeight() + 20), actor.getTimeSpeed() * desHeight * 0.0020833334f));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Drops the actor in 300-unit legs that speed up once they pass below y = 1150. The actor's
     * own timeSpeed is not changed; only the local copy shrinks, so other readers of getTimeSpeed
     * still see the start value.
     */
    public static void actionMoveDownFaster(final BaseActorMove actor) {
        float desHeight = actor.getY();
        float timeSpeed = actor.getTimeSpeed();
        SequenceAction move = new SequenceAction();
        actor.direction = DIRECTION.MOVE_DOWN_FASTER;
        actor.currentSequence = new SequenceAction();

        float step = 300;
        // The exit test runs before the subtraction, so the last target can land up to one step
        // past -2 × height. Example: y = -100 with height 100 passes the test (100 ≥ 0) and adds a
        // leg to -400.
        while (desHeight + actor.getHeight() * 2 >= 0) {
            desHeight = desHeight - step;
            move.addAction(Actions.moveTo(actor.getX(), desHeight, timeSpeed * step * 0.0020833334f));
            // The cut is applied after the leg is added, so it affects the next leg. Example:
            // start at y = 1500 with timeSpeed 2: the legs to 1200 and 900 each take 1.25 s, then
            // timeSpeed becomes 1.8, and the leg to 600 takes 1.125 s.
            if (desHeight <= 1150) {
                timeSpeed -= 0.10f * timeSpeed;
            }
            // Floor on the shrinking factor, so no 300-unit leg gets shorter than about 0.31 s.
            if (timeSpeed < 0.5) {
                timeSpeed = 0.5f;
            }
        }
        actor.addAction(move);
        // The empty sequence made above is replaced here, so currentSequence refers to the
        // sequence that is actually running.
        actor.currentSequence = move;
    }

    /**
     * Moves down 1.5 × MOVE_DISTANCE, spins once to ±360° in 0.5 s, then keeps sliding down by
     * MOVE_DISTANCE forever. Because of the forever step the sequence never finishes by itself.
     */
    public static void actionMoveDownRotation360(final BaseActorMove actor) {
        final int rndRotation = Helpers.randomNegative();
        // The first leg is half again longer than the repeating leg that follows the spin.
        final float desHeight = Constants.MOVE_DISTANCE + Constants.MOVE_DISTANCE / 2.0f;
        actor.direction = DIRECTION.TOP_DOWN_ROTATION360;
        actor.currentSequence = new SequenceAction();
        actor.currentAction = new MoveByAction();
        actor.currentAction.setDuration(actor.getTimeSpeed() * desHeight * 0.0020833334f);
        actor.currentAction.setAmountY(-desHeight);
        MoveByAction secondAction = new MoveByAction();
        secondAction.setDuration(actor.getTimeSpeed() * Constants.MOVE_DISTANCE * 0.0020833334f);
        secondAction.setAmountY(-Constants.MOVE_DISTANCE);
        actor.currentSequence.addAction(actor.currentAction);
        // Helpers.randomNegative gives the factor that sets the turn direction of the single spin.
        actor.currentSequence.addAction(Actions.rotateTo(1 * 360 * rndRotation, 0.5f));
        actor.currentSequence.addAction(Actions.forever(secondAction));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Swings the actor through 45°, 0°, -45° and 0° while it drops MOVE_DISTANCE / 2 in each
     * quarter, so one cycle descends two MOVE_DISTANCE. The whole cycle repeats forever.
     */
    public static void actionMoveDownRotation45(BaseActorMove actor) {
        float timeSpeed = actor.getTimeSpeed();
        float yDistance = (Constants.MOVE_DISTANCE / 2.0f);
        // All four quarters share this duration, so the swing and the drop keep step with each
        // other.
        float timeDuration = timeSpeed * yDistance * 0.0020833334f;
        actor.direction = DIRECTION.TOP_DOWN_ROTATION45;
        actor.currentSequence = new SequenceAction();
        actor.currentAction = new MoveByAction();
        actor.currentAction.setDuration(timeDuration);
        actor.currentAction.setAmountY(-yDistance);

        MoveByAction secondAction = new MoveByAction();
        secondAction.setDuration(timeDuration);
        secondAction.setAmountY(-yDistance);

        MoveByAction thirdAction = new MoveByAction();
        thirdAction.setDuration(timeDuration);
        thirdAction.setAmountY(-yDistance);

        MoveByAction fourthAction = new MoveByAction();
        fourthAction.setDuration(timeDuration);
        fourthAction.setAmountY(-yDistance);

        actor.currentSequence.addAction(Actions.sequence(
                Actions.parallel(actor.currentAction, Actions.rotateTo(45, timeDuration)),
                Actions.parallel(secondAction, Actions.rotateTo(0, timeDuration)),
                Actions.parallel(thirdAction, Actions.rotateTo(-45, timeDuration)),
                Actions.parallel(fourthAction, Actions.rotateTo(0, timeDuration))
        ));
        // currentSequence keeps the inner four-step sequence, but the actor runs it wrapped in
        // forever. Code that looks at currentSequence sees one cycle, not the endless wrapper.
        actor.addAction(Actions.forever(actor.currentSequence));
    }

    /**
     * Three legs: down to OBJECT_FROM_TOP at normal pace, then to mid-stage with 0.6 × timeSpeed
     * (so that stretch is quicker), then off the bottom at normal pace.
     */
    public static void actionMoveDownSpeedUp(final BaseActorMove actor) {
        final float desHeight = actor.getY();
        final float timeSpeed = actor.getTimeSpeed() * 0.6f;
        actor.direction = DIRECTION.TOP_DOWN_SPEED_UP;
        actor.currentSequence = new SequenceAction();

        // The first leg is added only when the actor starts above OBJECT_FROM_TOP. Otherwise the
        // middle leg starts from the current y.
        if (desHeight > Constants.OBJECT_FROM_TOP) {
            actor.currentSequence.addAction(Actions.moveTo(actor.getLocation().x, Constants.OBJECT_FROM_TOP, actor.getTimeSpeed() * (desHeight - Constants.OBJECT_FROM_TOP) * 0.0020833334f));
        }
        // This distance is always measured from OBJECT_FROM_TOP, even when the first leg was
        // skipped, so the middle leg's duration does not depend on where the actor started.
        float distance = (Constants.OBJECT_FROM_TOP - game.getStage().getHeight() / 2);
        actor.currentSequence.addAction(Actions.moveTo(actor.getLocation().x, game.getStage().getHeight() / 2, timeSpeed * distance * 0.0020833334f));
        // The final leg is timed from mid-stage down to y = -(height + 10).
        distance = game.getStage().getHeight() / 2 + actor.getHeight() + 10;
        actor.currentSequence.addAction(Actions.moveTo(actor.getLocation().x, -(actor.getHeight() + 10), actor.getTimeSpeed() * distance * 0.0020833334f));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Repeats forever: down MOVE_DISTANCE, then back up half of it, for a net descent of
     * MOVE_DISTANCE / 2 per cycle. Both legs share one duration, so the upward leg covers half the
     * ground at half the rate.
     */
    public static void actionMoveDownUp(BaseActorMove actor) {
        actor.direction = DIRECTION.TOP_DOWN_UP;
        actor.currentAction = new MoveByAction();
        actor.currentAction.setDuration(actor.getTimeSpeed() * Constants.MOVE_DISTANCE * 0.0020833334f);
        actor.currentAction.setAmountY(-Constants.MOVE_DISTANCE);

        MoveByAction secondAction = new MoveByAction();
        secondAction.setDuration(actor.getTimeSpeed() * Constants.MOVE_DISTANCE * 0.0020833334f);
        secondAction.setAmountY((Constants.MOVE_DISTANCE) / 2.0f);
        actor.currentSequence = new SequenceAction(actor.currentAction, secondAction);
        actor.addAction(Actions.forever(actor.currentSequence));
    }

    /**
     * Drops in 300-unit legs whose pace alternates between two factors, and pushes each factor
     * into the actor when its leg begins.
     */
    public static void actionMoveFastAndSlow(final BaseActorMove actor) {
        float desHeight = actor.getY();
        float timeSpeed = actor.getTimeSpeed();
        final float initTimeSpeed = actor.getTimeSpeed();
        // Half of timeSpeed, but 0.9 when that half is under 1. Example: 3 gives 1.5, and 1.6
        // gives 0.9 (0.8 is under 1). Halving the factor halves each leg's duration.
        final float slowTimeSpeed = actor.getTimeSpeed() * 0.5f < 1 ? 0.9f : actor.getTimeSpeed() * 0.5f;
        actor.direction = DIRECTION.FAST_AND_SLOW;
        SequenceAction move = new SequenceAction();
        while (desHeight > actor.getHeight() * -2) {
            desHeight = desHeight - 300;
            // The first leg always takes this branch because timeSpeed starts equal to
            // initTimeSpeed. If initTimeSpeed is 0.9 the two factors are equal and every leg takes
            // this branch, with the same result.
            if (timeSpeed == initTimeSpeed) {
                final float speed = slowTimeSpeed;
                move.addAction(Actions.sequence(
                        Actions.run(() -> {
                            actor.setTimeSpeed(speed);
                        }),
                        Actions.moveTo(actor.getLocation().x, desHeight, slowTimeSpeed * 300 * 0.0020833334f)
                ));
                timeSpeed = slowTimeSpeed;
            } else {
                move.addAction(Actions.sequence(
                        Actions.run(() -> {
                            actor.setTimeSpeed(initTimeSpeed);
                        }),
                        Actions.moveTo(actor.getLocation().x, desHeight, initTimeSpeed * 300 * 0.0020833334f)
                ));
                timeSpeed = initTimeSpeed;
            }
        }
        actor.currentSequence = move;
        actor.addAction(move);
    }

    /**
     * Enters from the right edge, heads to a point near horizontal centre at mid-stage, then
     * leaves below the bottom edge.
     */
    public static void actionMoveHalfStraightLeft(BaseActorMove actor) {
        actor.direction = DIRECTION.HALF_STRAINGT_LEFT;
        float timeSpeed = actor.getTimeSpeed();
        actor.currentSequence = new SequenceAction();
        float centerWidth = 0;
        // Places the actor flush with the right side of the play width before its start point is
        // measured.
        actor.setX(Constants.APP_WIDTH_PADDING - actor.getWidth());
        centerWidth = (Constants.APP_WIDTH_PADDING / 2.0f) + actor.getWidth() / 2;
        float centerHeight = game.getStage().getHeight() / 2 - actor.getHeight() / 2;
        float desHeight;

        final Vector2 location = new Vector2(actor.getX(), actor.getY());
        Vector2 center = new Vector2(centerWidth, centerHeight);
        float rotation = Helpers.xyToDegrees2(center, location);
        desHeight = Helpers.getDistance(center, location);
        desHeight = desHeight * timeSpeed * 0.0020833334f;
        // Turning takes only 0.01 s, so the actor faces the centre almost at once before moving.
        actor.currentSequence.addAction(Actions.rotateTo(rotation, 0.01f));
        // desHeight already holds a duration here (distance × timeSpeed × 0.0020833334f), not a
        // distance.
        actor.currentSequence.addAction(Actions.moveTo(centerWidth, centerHeight, desHeight));

        Vector2 edge;
        // rndDirection 0 sends the actor back down toward the bottom-right corner at the matching
        // angle. Any other value drops it straight down from the centre with rotation 0.
        if (actor.rndDirection == 0) {
            edge = new Vector2(Constants.APP_WIDTH_PADDING - actor.getWidth(), actor.getHeight() * -2);
            desHeight = Helpers.getDistance(edge, center);
            rotation = Helpers.xyToDegrees2(edge, center);
        } else {
            edge = new Vector2(center.x, actor.getHeight() * -2);
            desHeight = center.y + actor.getHeight() * 2;
            rotation = 0;
        }
        // The turn takes timeSpeed × 0.10 s and runs alongside the move, so the actor turns while
        // it travels.
        actor.currentSequence.addAction(Actions.parallel(Actions.moveTo(edge.x, edge.y, desHeight * 0.0020833334f * timeSpeed),
                Actions.rotateTo(rotation, timeSpeed * 0.10f)));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Mirror of actionMoveHalfStraightLeft. It enters from x = 0, and for rndDirection 0 it exits
     * toward the bottom-left corner.
     */
    public static void actionMoveHalfStraightRight(BaseActorMove actor) {
        actor.direction = DIRECTION.HALF_STRAINGT_RIGHT;
        float timeSpeed = actor.getTimeSpeed();
        actor.setX(0);
        actor.currentSequence = new SequenceAction();
        // This centre x is 1.5 actor widths left of mid-width, while the left-entry version is
        // half a width right of it.
        float centerWidth = Constants.APP_WIDTH_PADDING / 2.0f - actor.getWidth() - actor.getWidth() / 2;
        float centerHeight = game.getStage().getHeight() / 2 - actor.getHeight() / 2;
        float desHeight;

        final Vector2 location = new Vector2(actor.getX(), actor.getY());
        Vector2 center = new Vector2(centerWidth, centerHeight);
        float rotation = Helpers.xyToDegrees2(center, location);
        desHeight = Helpers.getDistance(center, location);
        desHeight = desHeight * timeSpeed * 0.0020833334f;
        actor.currentSequence.addAction(Actions.rotateTo(rotation, 0.01f));
        actor.currentSequence.addAction(Actions.moveTo(centerWidth, centerHeight, desHeight));

        Vector2 edge;
        if (actor.rndDirection == 0) {
            edge = new Vector2(0, actor.getHeight() * -2);
            desHeight = Helpers.getDistance(edge, center);
            rotation = Helpers.xyToDegrees2(edge, center);
        } else {
            edge = new Vector2(center.x, actor.getHeight() * -2);
            desHeight = center.y + actor.getHeight() * 2;
            rotation = 0;
        }
        actor.currentSequence.addAction(Actions.parallel(Actions.moveTo(edge.x, edge.y, desHeight * 0.0020833334f * timeSpeed),
                Actions.rotateTo(rotation, timeSpeed * 0.10f)));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Starts at a random side and zigzags down through the middle of the play width to the
     * opposite side. Within each pair of legs it uses one pace and then the other.
     */
    public static void actionMoveLeftRightFastAndSlow(final BaseActorMove actor) {
        actor.setX(Helpers.randomNegative() == 1 ? 0 : Constants.APP_WIDTH_PADDING - actor.getWidth());
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        float desHeight = actor.getY();
        // Despite the name this is half of the right-edge x, which is the middle of the horizontal
        // travel range.
        float leftEdge = (Constants.APP_WIDTH_PADDING - actor.getWidth()) / 2;
        float rightEdge = Constants.APP_WIDTH_PADDING - actor.getWidth();
        float locationWidth = actor.getX();
        final float initTimeSpeed = actor.getTimeSpeed();
        final float slowTimeSpeed = actor.getTimeSpeed() * 0.5f < 1 ? 0.9f : actor.getTimeSpeed() * 0.5f;
        actor.direction = DIRECTION.LEFT_RIGHT_FAST_AND_SLOW;
        SequenceAction move = new SequenceAction();
        // A random pick that decides which pace the first leg of every pair uses; the second leg
        // of the pair always uses the other pace.
        final float speed = Helpers.randomNegative() == 1 ? initTimeSpeed : slowTimeSpeed;
        // A third of the travel range. Each leg drops this much, so one loop pass descends two
        // steps. Example: a range of 600 gives a step of 200 and 400 units per pass.
        float step = (Constants.APP_WIDTH_PADDING - actor.getWidth())/3;
        Vector2 location = new Vector2(0, desHeight);
        Vector2 center = new Vector2(leftEdge, desHeight - step);
        // Distance and angle come from the first leg out of x = 0. They are reused for every leg,
        // so each leg gets the same duration at a given pace and the same tilt, whatever its real
        // length.
        float distance = Helpers.getDistance(location, center);
        float rotation = Helpers.xyToDegrees(center, location);

        // Two legs are added per pass with only one test, so the last target can end up to two
        // steps past -2 × height.
        while (desHeight > actor.getHeight() * -2) {
            desHeight = desHeight - step;
            // An actor on the left side goes to the middle and then to the right edge with a
            // positive tilt. The other branch goes back to x = 0 with the tilt negated.
            if (locationWidth == 0) {
                move.addAction(Actions.parallel(
                        Actions.run(() -> {
                            actor.setTimeSpeed(speed);
                        }),
                        Actions.rotateTo(rotation, 0.01f),
                        Actions.moveTo(leftEdge, desHeight, speed * distance * 0.0020833334f)
                ));
                desHeight = desHeight - step;
                move.addAction(Actions.parallel(
                        Actions.run(() -> {
                            actor.setTimeSpeed(speed == initTimeSpeed ? slowTimeSpeed : initTimeSpeed);
                        }),
                        Actions.rotateTo(rotation, 0.01f),
                        Actions.moveTo(rightEdge, desHeight, (speed == initTimeSpeed ? slowTimeSpeed : initTimeSpeed) * distance * 0.0020833334f)
                ));
                // Records which side the pair ended on, so the next pass goes the other way.
                locationWidth = rightEdge;
            } else {
                // go to left
                move.addAction(Actions.parallel(
                        Actions.run(() -> {
                            actor.setTimeSpeed(speed);
                        }),
                        Actions.rotateTo(-rotation, 0.01f),
                        Actions.moveTo(leftEdge, desHeight, speed * distance * 0.0020833334f)
                ));
                desHeight = desHeight - step;
                move.addAction(Actions.parallel(
                        Actions.run(() -> {
                            actor.setTimeSpeed(speed == initTimeSpeed ? slowTimeSpeed : initTimeSpeed);
                        }),
                        Actions.rotateTo(-rotation, 0.01f),
                        Actions.moveTo(0, desHeight, (speed == initTimeSpeed ? slowTimeSpeed : initTimeSpeed) * distance * 0.0020833334f)
                ));
                locationWidth = 0;
            }
        }
        actor.currentSequence = move;
        actor.addAction(move);
    }

    /**
     * Sets the rotation origin to the actor's centre before the first random hop, so the turns
     * pivot on its middle.
     */
    public static void actionMoveRandom(final BaseActorMove actor) {
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        findWayMoveRandom(actor);
    }

    /**
     * Falls off the bottom in one straight leg toward the left edge, a point 86 units in from the
     * right edge, or directly below, with no rotation.
     */
    public static void actionMoveRandomLeftRight(final BaseActorMove actor) {
        actor.direction = DIRECTION.TOP_DOWN_REDIRECT;
        actor.currentSequence = new SequenceAction();
        Vector2 location = new Vector2(actor.getLocation().x, actor.getLocation().y);

        float desHeight = 0;
        Vector2 edge = null;
        // A pick is made only when none is stored yet and is saved back, so later calls for this
        // actor reuse the same exit.
        if (actor.rndDirection == 0) {
            actor.rndDirection = Helpers.random(1, 3);
        }
        int rnd = actor.rndDirection;
        if (rnd == 1) edge = new Vector2(0, actor.getHeight() * -2);
        else if (rnd == 2)
            edge = new Vector2(Constants.APP_WIDTH_PADDING - actor.getWidth() - 86, actor.getHeight() * -2);
        // The slanted exits are timed by their true diagonal length, while the straight exit uses
        // its vertical drop y + 2 × height.
        if (rnd == 1 || rnd == 2) {
            desHeight = Helpers.getDistance(location, edge);
        } else {
            edge = new Vector2(location.x, actor.getHeight() * -2);
            desHeight = location.y + actor.getHeight() * 2;
        }
        actor.currentSequence.addAction(Actions.moveTo(edge.x, edge.y, actor.getTimeSpeed() * desHeight * 0.0020833334f));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Goes to the stage centre, then exits below the bottom edge at the left edge, the right edge
     * or the centre column. The second leg uses 0.8 × timeSpeed, so it runs a little quicker.
     */
    public static void actionMoveToCenter(BaseActorMove actor) {
        actor.direction = DIRECTION.MOVE_TO_CENTER;
        // Raises the start point by half the actor's height before the path is measured.
        actor.setY(actor.getY() + actor.getHeight() / 2);
        float timeSpeed = actor.getTimeSpeed();
        actor.currentSequence = new SequenceAction();
        float centerWidth = (Constants.APP_WIDTH_PADDING / 2.0f) - actor.getWidth() / 2;
        float centerHeight = game.getStage().getHeight() / 2;
        float desHeight;

        final Vector2 location = new Vector2(actor.getX(), actor.getY());
        Vector2 center = new Vector2(centerWidth, centerHeight);
        float rotation = Helpers.xyToDegrees2(center, location);
        desHeight = Helpers.getDistance(center, location);
        desHeight = desHeight * timeSpeed * 0.0020833334f;
        actor.currentSequence.addAction(Actions.parallel(Actions.moveTo(centerWidth, centerHeight, desHeight),
                Actions.rotateTo(rotation, 0.1f)));
        // Unlike the redirect methods, a random pick here is not stored back into rndDirection.
        int turn = actor.rndDirection;
        if (turn == 0) {
            turn = Helpers.random(1, 3);
        }
        // KillLife actors always take the straight exit, whatever rndDirection holds.
        if (actor.type == ActorType.KillLife) turn = 3;
        // turn 3 keeps going straight down from the center
        float desWidth = centerWidth;
        desHeight = -(actor.getHeight() + 10);
        if (turn == 1) {
            desWidth = 0;
        } else if (turn == 2) {
            desWidth = Constants.APP_WIDTH_PADDING - actor.getWidth();
        }
        float fastSpeed = timeSpeed * 0.8f;
        // The two vectors are reused for the second leg. Its start is the centre target plus half
        // the actor's size, so angle and distance are measured from the actor's middle.
        location.set(center.x + actor.getWidth() / 2, center.y + actor.getHeight() / 2);
        center.set(desWidth, desHeight);
        rotation = Helpers.xyToDegrees2(center, location);
        desHeight = Helpers.getDistance(center, location);
        desHeight = desHeight * fastSpeed * 0.0020833334f;
        actor.currentSequence.addAction(Actions.parallel(Actions.moveTo(desWidth, center.y, desHeight),
                Actions.rotateTo(rotation, fastSpeed * 0.10f)));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Zigzags between points 15 units outside each side of the play width, going to the left one
     * first. The first leg drops 200 units and each later one drops APP_WIDTH_PADDING + 30.
     */
    public static void actionMoveTopLeftDown(BaseActorMove actor) {
        // The path is built only while direction is still null; this method itself never assigns
        // direction.
        if (actor.direction == null) {
            actor.currentSequence = new SequenceAction();
            float desHeight = actor.getLocation().y;
            float desWidth = actor.getLocation().x;
            float offSetX = -15;
            float offSetY = 200;
            while (desHeight + actor.getHeight() >= 0) {
                Vector2 location = new Vector2(desWidth, desHeight);
                Vector2 center = new Vector2(offSetX, desHeight - Math.abs(offSetY));
                desHeight = desHeight - Math.abs(offSetY);
                float desHeight2 = Helpers.getDistance(center, location);
                // The tilt is picked from the side being aimed at: -45° for the left target and
                // 45° for the right. Then the target flips for the next leg. Example: y = 1000
                // gives a first leg to (-15, 800) tilted -45°.
                if (offSetX > 0) {
                    actor.currentDegree = 45f;
                    offSetX = -15;
                } else {
                    actor.currentDegree = -45f;
                    offSetX = Constants.APP_WIDTH_PADDING - actor.getWidth() + 15;
                }
                offSetY = Constants.APP_WIDTH_PADDING + 30;
                actor.currentSequence.addAction(Actions.parallel(Actions.rotateTo(actor.currentDegree, actor.getTimeSpeed() * 0.15f),
                        Actions.moveTo(center.x, center.y, actor.getTimeSpeed() * desHeight2 * 0.0020833334f)));
                desWidth = center.x;
            }
            actor.addAction(actor.currentSequence);
        }
    }

    /**
     * Starts at the left edge, raised by ACTOR_MAX_HEIGHT / 2, and crosses in one diagonal to the
     * right edge at y = -2 × height while turning to face the way it goes.
     */
    public static void actionMoveTopLeftToBottomRight(final BaseActorMove actor) {
        actor.direction = DIRECTION.STRAINGT_RIGHT;
        actor.setY(actor.getY() + Constants.ACTOR_MAX_HEIGHT / 2.0f);
        float timeSpeed = actor.getTimeSpeed();
        actor.currentSequence = new SequenceAction();
        actor.setX(0);
        // Distance and angle are measured from the actor's centre, while moveTo places its
        // lower-left corner.
        final Vector2 location = new Vector2(actor.getLocation().x + actor.getWidth() / 2, actor.getLocation().y + actor.getHeight() / 2);
        Vector2 center = new Vector2(Constants.APP_WIDTH_PADDING - actor.getWidth(), actor.getHeight() * -2);
        float desHeight = Helpers.getDistance(center, location);
        float rotation = Helpers.xyToDegrees2(center, location);
        actor.currentSequence.addAction(Actions.parallel(Actions.rotateTo(rotation, 0.1f),
                Actions.moveTo(Constants.APP_WIDTH_PADDING - actor.getWidth(), center.y, desHeight * 0.0020833334f * timeSpeed)));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Same zigzag as actionMoveTopLeftDown, but the first leg goes to the right-hand point with a
     * 45° tilt.
     */
    public static void actionMoveTopRightDown(BaseActorMove actor) {
        if (actor.direction == null) {
            actor.currentSequence = new SequenceAction();
            float desHeight = actor.getLocation().y;
            float desWidth = actor.getLocation().x;
            float offSetX = Constants.APP_WIDTH_PADDING - actor.getWidth() + 15;
            float offSetY = 200;
            while (desHeight + actor.getHeight() >= 0) {
                Vector2 location = new Vector2(desWidth, desHeight);
                Vector2 center = new Vector2(offSetX, desHeight - Math.abs(offSetY));
                desHeight = desHeight - Math.abs(offSetY);
                float desHeight2 = Helpers.getDistance(center, location);
                if (offSetX > 0) {
                    actor.currentDegree = 45f;
                    offSetX = -15;
                } else {
                    actor.currentDegree = -45f;
                    offSetX = Constants.APP_WIDTH_PADDING - actor.getWidth() + 15;
                }
                offSetY = Constants.APP_WIDTH_PADDING + 30;
                actor.currentSequence.addAction(Actions.parallel(Actions.rotateTo(actor.currentDegree, actor.getTimeSpeed() * 0.15f),
                        Actions.moveTo(center.x, center.y, actor.getTimeSpeed() * desHeight2 * 0.0020833334f)));
                desWidth = center.x;
            }
            actor.addAction(actor.currentSequence);
        }
    }

    /**
     * Mirror of actionMoveTopLeftToBottomRight: it starts at the right edge and crosses diagonally
     * to x = 0 below the bottom edge.
     */
    public static void actionMoveTopRightToBottomLeft(final BaseActorMove actor) {
        actor.direction = DIRECTION.STRAINGT_LEFT;
        actor.setY(actor.getY() + Constants.ACTOR_MAX_HEIGHT / 2.0f);
        actor.currentSequence = new SequenceAction();
        float timeSpeed = actor.getTimeSpeed();
        actor.setX(Constants.APP_WIDTH_PADDING - actor.getWidth());
        final Vector2 location = new Vector2(actor.getLocation().x + actor.getWidth() / 2, actor.getLocation().y + actor.getHeight() / 2);
        Vector2 center = new Vector2(0, actor.getHeight() * -2);
        float desHeight = Helpers.getDistance(center, location);
        float rotation = Helpers.xyToDegrees2(center, location);
        actor.currentSequence.addAction(Actions.parallel(Actions.rotateTo(rotation, 0.1f),
                Actions.moveTo(0, center.y, desHeight * 0.0020833334f * timeSpeed)));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Zigzags at 45°, with each leg moving as far sideways as it drops. Setting direction to
     * ZIG_ZAG makes later calls do nothing for this actor.
     */
    public static void actionMoveZigZag(final BaseActorMove actor) {
        if (actor.direction == null) {
            float rotationDegree = 45f;
            actor.currentSequence = new SequenceAction();
            float desHeight = actor.getLocation().y;
            // Swing width is half the actor's width plus 100. Example: width 80 gives 140.
            float offSetX = actor.getWidth() / 2 + 100;
            // The start x is clamped so a swing either way stays about 15 units inside both edges.
            // Example: with a swing of 140, x = 50 moves to 165.
            if (actor.getX() - offSetX < 15) {
                actor.setX(offSetX + 15 + 10);
            }
            if (actor.getX() + offSetX > Constants.APP_WIDTH_PADDING - 15) {
                actor.setX(Constants.APP_WIDTH_PADDING - offSetX - 15);
            }
            float desWidth = actor.getLocation().x;
            // A result of 1 makes the first swing go left with a -45° tilt; any other value starts
            // it rightward at 45°.
            int sign = Helpers.random(1, 2);
            actor.direction = DIRECTION.ZIG_ZAG;
            if (sign == 1) {
                offSetX = -offSetX;
                rotationDegree = -rotationDegree;
            }
            while (desHeight + actor.getHeight() >= 0) {
                Vector2 location = new Vector2(desWidth, desHeight);
                Vector2 center = new Vector2(desWidth + offSetX, desHeight - Math.abs(offSetX));
                desHeight = desHeight - Math.abs(offSetX);
                float desHeight2 = Helpers.getDistance(center, location);
                // Swing direction and tilt both flip after each leg, so the actor rocks in step
                // with its zigzag.
                offSetX = -offSetX;
                actor.currentDegree = rotationDegree;
                actor.currentSequence.addAction(Actions.parallel(Actions.rotateTo(actor.currentDegree, actor.getTimeSpeed() * 0.15f),
                        Actions.moveTo(center.x, center.y, actor.getTimeSpeed() * desHeight2 * 0.0020833334f)));
                rotationDegree = -rotationDegree;
                desWidth = center.x;
            }
            actor.addAction(actor.currentSequence);
        }
    }

    /**
     * Drops straight to mid-stage, then exits below the bottom edge along one of three lines
     * chosen by rndDirection, turning to face the slanted ones.
     */
    public static void actionTopDownRedirect(final BaseActorMove actor) {
        actor.direction = DIRECTION.TOP_DOWN_REDIRECT;
        actor.currentSequence = new SequenceAction();

        float desHeight = 0.0f;
        Vector2 edge = null;
        Vector2 center = new Vector2(actor.getX(), game.getStage().getHeight() / 2);
        // Vertical distance to mid-stage, used to time the first leg.
        desHeight = actor.getY() - game.getStage().getHeight() / 2;
        actor.currentSequence.addAction(Actions.moveTo(actor.getX(), game.getStage().getHeight() / 2, actor.getTimeSpeed() * desHeight * 0.0020833334f));

        // The pick is stored back into rndDirection, so the same actor keeps the same exit on
        // later calls.
        if (actor.rndDirection == 0) {
            actor.rndDirection = Helpers.random(1, 3);
        }
        int rnd = actor.rndDirection;
        if (rnd == 1) {
            edge = new Vector2(0, actor.getHeight() * -2);
            desHeight = Helpers.getDistance(center, edge);
            actor.currentDegree = Helpers.xyToDegrees(edge, center);
        } else if (rnd == 2) {
            edge = new Vector2(Constants.APP_WIDTH_PADDING - actor.getWidth() - 86, actor.getHeight() * -2);
            desHeight = Helpers.getDistance(center, edge);
            actor.currentDegree = Helpers.xyToDegrees(edge, center);
        } else {
            // The straight exit does not update currentDegree, so the rotateTo below turns to
            // whatever angle the actor last held.
            edge = new Vector2(center.x, actor.getHeight() * -2);
            desHeight = center.y + actor.getHeight() * 2;
        }
        actor.currentSequence.addAction(Actions.parallel(Actions.rotateTo(actor.currentDegree, actor.getTimeSpeed() * 0.15f),
                Actions.moveTo(edge.x, edge.y, actor.getTimeSpeed() * desHeight * 0.0020833334f)));
        actor.addAction(actor.currentSequence);
    }

    /**
     * Moves the actor to a random nearby point and flags it to look for the next way when it arrives.
     *
     * @param actor actor to move
     */
    public static void findWayMoveRandom(final BaseActorMove actor) {
        // Cleared at the start and set back to true only when the hop finishes, so a caller that
        // polls this flag starts one hop at a time.
        actor.isFindNextWay = false;
        game = ScreenManager.getInstance().getGame();
        currentActor = actor;
        // An actor that already has a direction and is fully below the bottom edge gets no new
        // hop. A new actor with no direction always moves.
        if (actor.getY() <= -actor.getHeight() && actor.direction != null) return;
        actor.direction = DIRECTION.MOVE_RANDOM;
        // Random hop sizes drawn by Helpers.random between one actor size and a third of the stage
        // along each axis.
        float offSetX = Helpers.random(actor.getWidth(), game.getStage().getWidth() / 3);
        float offSetY = Helpers.random(actor.getHeight(), game.getStage().getHeight() / 3);
        int rndPossible = Helpers.random(1, 3);
        if (rndPossible > 1) {
            // At the left edge the offset itself becomes the target x. Away from either edge the
            // actor steps left or right by the offset at random. At the right edge it always steps
            // left.
            if (actor.getX() <= 0) {
                // Adding 0 leaves the drawn offset as an absolute x between the actor's width and
                // a third of the stage width.
                offSetX += 0;
            } else if (actor.getX() >= game.getStage().getWidth() - actor.getWidth()) {
                offSetX = actor.getX() - offSetX;
            } else {
                offSetX = actor.getX() + (Helpers.randomNegative() * offSetX);
            }
        } else {
            offSetX = actor.getX();
        }
        rndPossible = Helpers.random(1, 3);
        if (rndPossible > 1) {
            // Outside stage mode 2, an actor in the upper half always moves down and one in the
            // lower half may go up or down. In mode 2 it always moves down. Example: y = 900 on a
            // 1280-high stage with an offset of 200 targets y = 700.
            if (game.getStage().getMode() != 2) {
                if (actor.getY() > game.getStage().getHeight() / 2) {
                    offSetY = actor.getY() - offSetY;
                } else {
                    offSetY = actor.getY() + (Helpers.randomNegative() * offSetY);
                }
            } else {
                offSetY = actor.getY() - offSetY;
            }
        } else {
            offSetY = actor.getY();
        }
        float rotation = Helpers.xyToDegrees(new Vector2(offSetX, offSetY), actor);
        Vector2 location = new Vector2(actor.getLocation().x, actor.getLocation().y);
        Vector2 center = new Vector2(offSetX, offSetY);
        float distance = Helpers.getDistance(center, location);
        // Turns toward the target in 0.05 s while moving, and raises isFindNextWay only after the
        // move finishes.
        actor.addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(rotation, 0.05f),
                Actions.moveTo(center.x, center.y, distance * actor.getTimeSpeed() * 0.0020833334f)), Actions.run(() -> {
            actor.isFindNextWay = true;
        })));
    }

    /**
     * Same as the one-argument actionMoveRandom, but the hop goes to the given point instead of a
     * random one.
     */
    public static void actionMoveRandom(final BaseActorMove actor, float offSetX, float offSetY) {
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        findWayMoveRandom(actor, offSetX, offSetY);
    }

    /**
     * Hops to the given point with the same turn, timing and completion flag as the random
     * version. It does not clear isFindNextWay first, so the flag keeps its old value until this
     * hop ends.
     */
    public static void findWayMoveRandom(final BaseActorMove actor, float offSetX, float offSetY) {
        game = ScreenManager.getInstance().getGame();
        currentActor = actor;
        if (actor.getY() <= -actor.getHeight() && actor.direction != null) return;
        actor.direction = DIRECTION.MOVE_RANDOM;
        float rotation = Helpers.xyToDegrees(new Vector2(offSetX, offSetY), actor);
        Vector2 location = new Vector2(actor.getLocation().x, actor.getLocation().y);
        Vector2 center = new Vector2(offSetX, offSetY);
        float distance = Helpers.getDistance(center, location);
        actor.addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(rotation, 0.05f),
                Actions.moveTo(center.x, center.y, distance * actor.getTimeSpeed() * 0.0020833334f)), Actions.run(() -> {
            actor.isFindNextWay = true;
        })));
    }
}
