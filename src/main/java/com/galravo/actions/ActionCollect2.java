/*
 * Moves the target along a short Catmull-Rom spline that overshoots 30 units to the right of the
 * destination before settling on it. moveTo stores the destination, begin builds the spline from
 * the target's current position, and update places the actor at the sampled point.
 */
package com.galravo.actions;

import com.galravo.utils.Helpers;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionCollect2 extends TemporalAction {
    private float desX;
    private float desY;
    private float startX;
    private float startY;
    private float speed;
    CatmullRomSpline<Vector2> spline;
    Vector2 position;
    public static ActionCollect2 moveTo(float x, float y, float speed){

        ActionCollect2 actionCollect=new ActionCollect2();
        actionCollect.desX=x;
        actionCollect.desY=y;
        actionCollect.speed=speed;
        return actionCollect;
    }

    @Override
    protected void update(float percent) {
        position =new Vector2();
        spline.valueAt(position,percent);
        actor.setPosition(position.x,position.y);
    }

    @Override
    protected void begin() {
        startX=target.getX();
        startY=target.getY();
        Helpers.randomNegative();
        // Five points give two spans: start to the overshoot point, then the overshoot point to
        // the destination.
        Vector2[] v2=new Vector2[5];
        v2[0]=new Vector2(startX,startY);
        v2[1]=new Vector2(startX,startY);
        v2[2]=new Vector2(desX+30,desY);

            v2[3]=new Vector2(desX,desY);
            v2[4]=new Vector2(desX,desY);

        spline=new CatmullRomSpline<>(v2,false);
        // The duration scales with distance. A distance of 320 gives 320 * 1.5 * 0.0020833334 = 1
        // second.
        setDuration((float)Math.sqrt((desY-startY)*(desY-startY)+(desX-startX)*(desX-startX))*1.5f*0.0020833334f);

    }

}
