/*
 * Moves the target along a Catmull-Rom spline from where it stands when the action starts to a
 * destination, with an S-shaped detour on the way. moveTo stores the destination, begin reads the
 * start position, builds the spline and sets the duration, and update samples the spline at each
 * progress value.
 */
package com.galravo.actions;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ActionCollect extends TemporalAction {
    private float desX;
    private float desY;
    private float startX;
    private float startY;
    CatmullRomSpline<Vector2> spline;
    Vector2 position;
    public static ActionCollect moveTo(float x,float y ){

        ActionCollect actionCollect=new ActionCollect();
        actionCollect.desX=x;
        actionCollect.desY=y;
        return actionCollect;
    }

    @Override
    protected void update(float percent) {
        position =new Vector2();
        // The percent spans the whole spline, so 0 is the start point and 1 is the destination.
        spline.valueAt(position,percent);
        actor.setPosition(position.x,position.y);
    }

    @Override
    protected void begin() {
        startX=target.getX();
        startY=target.getY();
        // Both offsets shift only y: the path bulges 100 up, then 100 down.
        float offSetX=100f;
        float offSetY=100f;
        // Six points give three spans, from the start through the two offset points to the
        // destination; the repeated end points set the end tangents.
        float dX=(desX-startX)/4f;
        Vector2[] v2=new Vector2[6];
        v2[0]=new Vector2(startX,startY);
        v2[1]=new Vector2(startX,startY);
        v2[2]=new Vector2(startX+dX,startY+offSetY);
        v2[3]=new Vector2(startX+dX*3f,startY-offSetX);
        v2[4]=new Vector2(desX,desY);
        v2[5]=new Vector2(desX,desY);
       spline=new CatmullRomSpline<>(v2,false);
        // The duration is proportional to the straight-line distance. A distance of 500 gives 500
        // * 0.2 / 100 = 1 second. A zero distance gives a zero duration, so the action completes
        // on its first act.
        setDuration((float)Math.sqrt((desY-startY)*(desY-startY)+(desX-startX)*(desX-startX))*0.2f/100f);

    }

}
