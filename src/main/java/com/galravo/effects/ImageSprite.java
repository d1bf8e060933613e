/*
 * A scene2d Actor that draws a frame-by-frame Sprite animation and keeps each source Sprite's
 * position, size, origin, rotation and scale in step with the actor, so the current frame draws
 * where the actor is. act advances stateTime, picks the key frame and, once a NORMAL-mode
 * animation finishes, either fades and removes the actor, removes it at once, or fires the
 * completion once when removal is switched off. Until then, an optional lifecycle handler fires
 * each time the current frame becomes the last source frame. A negative stateTime, set through
 * setWaitTime, holds back both animation and drawing.
 */
package com.galravo.effects;

import com.galravo.entity.IActivityRequestHandler;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ImageSprite extends Actor {
    float stateTime = 0;
    Animation<Sprite> animation;
    Sprite currentFrame;
    /**
     * Cleared only by stopRemoveWhenFinish; while true, finishing removes the actor from its
     * stage.
     */
    private boolean isRemoveWhenFinish = true;
    /**
     * Shared one-shot guard: it stops the fade action being queued every frame, stops the
     * completion repeating when removal is off, and marks that the lifecycle handler already fired
     * on the last frame.
     */
    private boolean isAdded = false;
    /**
     * Only values below 1 trigger a fade, so the MAX_VALUE default means remove without fading.
     */
    private float _opactity = Float.MAX_VALUE;
    private float _duration;
    Array<Sprite> frames;
    private int align = Align.center;
    private IActivityRequestHandler.ICompleted _handler, _handlerLifeCycle;

    /**
     * LOOP mode never reports the animation as finished, so the end handling in act does not run
     * unless setPlayMode changes the mode. The actor takes its size from the first frame.
     */
    public ImageSprite(Array<Sprite> array, float frameDuration) {
        this.frames = array;
        animation = new Animation<Sprite>(frameDuration, array, Animation.PlayMode.LOOP);
        currentFrame = animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    public void setCompletedHandler(IActivityRequestHandler.ICompleted _handler) {
        this._handler = _handler;
    }

    /**
     * Chains repeat copies of the frames and plays them once: repeat 3 with [A,B] gives
     * A,B,A,B,A,B; repeat 1 or less plays the frames a single time.
     */
    public ImageSprite(Array<Sprite> array, float frameDuration, int repeat) {
        this.frames = array;
        Array<Sprite> addArray = new Array<Sprite>(array);
        for (int i = 1; i < repeat; i++) {
            addArray.addAll(array);
        }
        animation = new Animation<Sprite>(frameDuration, addArray, Animation.PlayMode.NORMAL);
        currentFrame = animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    /**
     * Alternates reversed and forward copies after the first pass: repeat 3 with [A,B,C] gives
     * A,B,C,C,B,A,A,B,C, so each turning frame shows twice.
     */
    public ImageSprite(Array<Sprite> array, float frameDuration, int repeat, boolean isBackAgain) {
        this.frames = array;
        Array<Sprite> addArray = new Array<Sprite>(array);
        for (int i = 1, size = array.size, isBack = 1; i < repeat; i++, isBack ^= 1) {
            if (isBack == 1) {
                for (int j = size - 1; j >= 0; j--) {
                    addArray.add(array.get(j));
                }
            } else
                addArray.addAll(array);
        }
        animation = new Animation<Sprite>(frameDuration, addArray, Animation.PlayMode.NORMAL);
        currentFrame = animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    /**
     * Built from the other actor's source frames only, so any repeated or mirrored sequence is not
     * carried over. Both actors hold the same Sprite objects, so transforms applied to one also
     * move the other's frames.
     */
    public ImageSprite(ImageSprite a) {
        this.frames = a.frames;
        animation = new Animation<Sprite>(a.animation.getFrameDuration(), frames, a.animation.getPlayMode());
        currentFrame = animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Every frame is moved, not only the current one, so a later key frame already sits at the
        // actor's position.
        for (Sprite frame : frames) {
            frame.setPosition(getX(), getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
        // A negative time means the start delay from setWaitTime is still running.
        if (stateTime < 0)
            return;
        currentFrame = animation.getKeyFrame(stateTime);
        if (animation.getPlayMode() == Animation.PlayMode.NORMAL && animation.isAnimationFinished(stateTime)) {
            if (isRemoveWhenFinish) {
                // The fade runs as a queued action sequence, and removal happens in its final step
                // once the alpha has reached _opactity.
                if (_opactity < 1.0f) {
                    if (!isAdded) {
                        isAdded = true;
                        addAction(Actions.sequence(Actions.alpha(_opactity, _duration), Actions.run(new Runnable() {
                            public void run() {
                                onCompleted();
                                remove();
                            }
                        })));
                    }
                } else {
                    onCompleted();
                    remove();
                }
            } else if (!isAdded) {
                isAdded = true;
                onCompleted();
            }
        } else if (_handlerLifeCycle != null) {
            // Fires when the current frame becomes the last source frame and re-arms when the
            // animation moves off it. With a single frame, the current frame is always the last
            // one, so the handler fires only once.
            if (frames.get(frames.size - 1).equals(currentFrame) && !isAdded) {
                isAdded = true;
                _handlerLifeCycle.onCompleted();
            } else if (!frames.get(frames.size - 1).equals(currentFrame))
                isAdded = false;
        }
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        for (Sprite frame : frames) {
            frame.setSize(this.getWidth(), this.getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (stateTime < 0)
            return;
        // The actor's colour, including alpha changed by the fade action, is applied to the frame
        // before drawing.
        currentFrame.setColor(this.getColor());
        currentFrame.draw(batch);
    }

    public Sprite getCurrentFrame() {
        return currentFrame;
    }

    /**
     * The handler is cleared after its first call, so each handler that is set fires at most once.
     */
    protected void onCompleted() {
        if (_handler != null)
            _handler.onCompleted();
        _handler = null;
    }

    /**
     * Has an effect only while removal on finish is on: the actor fades to opacity over duration
     * seconds and is then removed.
     */
    public void opacityWhenFinish(float opacity, float duration) {
        this._opactity = opacity;
        this._duration = duration;
    }

    public void reset() {
        // Only the clock is rewound; isAdded keeps its value.
        stateTime = 0;
    }

    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        for (Sprite frame : frames) {
            frame.setRotation(getRotation());
        }
    }

    public void scaleBy(float scale) {
        scaleBy(scale, scale);
    }

    public void setHandlerLifeCycle(IActivityRequestHandler.ICompleted _handlerLifeCycle) {
        this._handlerLifeCycle = _handlerLifeCycle;
    }

    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        for (Sprite frame : frames) {
            frame.setOrigin(originX, originY);
        }
    }

    public void setPlayMode(Animation.PlayMode mode) {
        animation.setPlayMode(mode);
    }

    public void setRotation(float degrees) {
        super.setRotation(degrees);
        for (Sprite frame : frames) {
            frame.setRotation(getRotation());
        }
    }

    public void setScale(float scaleXY) {
        setScale(scaleXY, scaleXY);
    }

    public void setWaitTime(float waitTime) {
        // For example, setWaitTime(0.5) sets stateTime to -0.5. Nothing is drawn for half a
        // second, and then the animation starts from frame 0.
        stateTime = -1 * waitTime;
    }

    public void stopRemoveWhenFinish() {
        isRemoveWhenFinish = false;
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        super.scaleBy(scaleX, scaleY);
        for (Sprite frame : frames)
            frame.setScale(getScaleX(), getScaleY());
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        for (Sprite frame : frames)
            frame.setScale(getScaleX(), getScaleY());
    }

    /**
     * @see Actor#setOrigin(float, float)
     */
    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        for (Sprite frame : frames) {
            frame.setOriginCenter();
        }
    }

}
