/*
 * A one-shot animated effect whose frames together play for animTime seconds, reusing ImageSprite
 * for timing, drawing and removal once the run ends. When the run ends, the inherited completion
 * hook is routed to the ICompleted callback given here, if any.
 */
package com.galravo.effects;

import com.galravo.entity.IActivityRequestHandler;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

public class BoomEffect extends ImageSprite {

    private double _time;
    private IActivityRequestHandler.IEffect _callBack;
    private IActivityRequestHandler.ICompleted _callBackComplete;
    private static float animTime = 0.6f;

    public BoomEffect(Array<Sprite> frames, final IActivityRequestHandler.IEffect doAnything, final IActivityRequestHandler.ICompleted onCompleted) {

        // Dividing animTime by the frame count makes one full pass last 0.6 s whatever the count:
        // 12 frames give 0.05 s each.
        super(frames, animTime / frames.size, 1);
        _callBack = doAnything;
        _callBackComplete = onCompleted;
        _time = 0;
    }

    @Override
    protected void onCompleted() {
        // Overrides without calling super, so a handler set through setCompletedHandler is not
        // fired here.
        if (_callBackComplete != null)
            _callBackComplete.onCompleted();
    }

    @Override
    public void act(float delta) {
        _time += delta;
        if (_time > animTime / 2 && _callBack != null) {
            _callBack = null;
        }
        super.act(delta);
    }
}
