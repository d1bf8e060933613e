/*
 * Moves an actor around an ellipse centred on a fixed point, optionally turning it to follow the
 * path. The factory methods fill in the radii, duration, centre, direction, rotation flag and
 * interpolation. On the first update the actor's angle from the centre becomes the starting angle.
 * Each update then adds a fraction of whole turns and places the actor on the ellipse at that
 * angle.
 */
package com.galravo.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Transforms the angular position of actor on a circle, with the center of the circle at given coordinates.
 * Angular position is actor angle from centerX, centerY, measured from the right horizontal line towards the top
 * vertical line.
 */
public class ActionMoveCircle extends TemporalAction {
    /**
     * Set to false by the factory, so the first update measures the start angle from the actor's
     * position.
     */
    private boolean angleSet;
    private float r1;
    /**
     * Stored negated and counted in whole turns. An input of 1 makes one full clockwise turn over
     * the duration, and 0.5 makes a half turn.
     */
    private float direction;
    private float r2;
    private boolean toRotate;

    /**
     * The centre of the ellipse, not the actor's starting point.
     */
    private Vector2 start;
    private float startAngle;

    /**
     * @return new instance of MoveCircle action
     */
    public static ActionMoveCircle actionCircle(float centerX,
                                                float centerY,
                                                float radius,
                                                float direction,
                                                boolean toRotate,
                                                float duration) {
        // A circle is an ellipse with both radii equal.
        return actionEllipse(centerX, centerY, radius, radius, direction, toRotate, duration);
    }

    /**
     * @return new instance of MoveCircle action
     */
    public static ActionMoveCircle actionEllipse(float centerX,
                                                 float centerY,
                                                 float r1,
                                                 float r2,
                                                 float direction,
                                                 boolean toRotate,
                                                 float duration) {
        // Defaults to linear interpolation.
        return actionEllipse(centerX, centerY, r1, r2, direction, toRotate, duration, Interpolation.linear);
    }
    protected void setToRotate(boolean toRotate) {
        this.toRotate = toRotate;
    }

    protected void setDirection(float direction) {
        this.direction = -direction;
    }

    protected void setPosition(float centerX, float centerY) {
        this.start = new Vector2(centerX, centerY);
    }
    public void setR(float r1, float r2) {
        this.r1 = r1;
        this.r2 = r2;
    }

    public static ActionMoveCircle actionCircle(float centerX,
                                                float centerY,
                                                float radius,
                                                float direction,
                                                boolean toRotate,
                                                float duration,
                                                Interpolation interpolation) {
        return actionEllipse(centerX, centerY, radius, radius, direction, toRotate, duration, interpolation);
    }

    /**
     * @return new instance of MoveCircle action
     */
    public static ActionMoveCircle actionEllipse(float centerX,
                                                 float centerY,
                                                 float r1, float r2,
                                                 float direction,
                                                 boolean toRotate,
                                                 float duration,
                                                 Interpolation interpolation) {
        ActionMoveCircle action = new ActionMoveCircle();
        action.setR(r1, r2);
        action.setDuration(duration);
        action.setPosition(centerX, centerY);
        action.angleSet = false;
        action.setDirection(direction);
        action.setToRotate(toRotate);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        //not using
    }

    @Override
    protected void update(float percent) {
        if (!angleSet) {
            // Vector2.angle() gives degrees in 0 to 360, measured from the positive x axis. An
            // actor at (0, 50) around a centre at (0, 0) gives 90 degrees, which is π/2.
            startAngle = (float) Math.toRadians(new Vector2(actor.getX(), actor.getY()).sub(start).angle());
            angleSet = true;
        }
        // Continuing the example with an input direction of 1, which is stored as -1: at percent
        // 0.25 the angle is -π/2 + π/2 = 0.
        float angle = (float) (direction * percent / 1f * 2 * Math.PI) + startAngle;
        // r1 scales x and r2 scales y. The actor is placed on the ellipse at the current angle, so
        // if it started at another distance from the centre it jumps onto the curve. At angle 0
        // the position is (centre x + r1, centre y).
        actor.setPosition(start.x + r1 * (float) Math.cos(angle), start.y + r2 * (float) Math.sin(angle));
        if (toRotate) {
            // The rotation is the path angle minus 90 degrees, so at angle 0 the actor is rotated
            // -90.
            actor.setRotation((float) Math.toDegrees(angle) - 90f);
        }
    }
}
