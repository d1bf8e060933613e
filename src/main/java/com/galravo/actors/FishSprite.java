/*
 * Plays a list of Sprite frames as a scene2d actor. It picks the frame from an accumulated
 * stateTime and copies the actor's size, scale, rotation, position and colour onto that Sprite
 * before drawing it. The constructors build the libGDX Animation either as a ping-pong loop or as
 * a one-shot sequence of repeated copies of the frames. In act(), reaching the sequence's last key
 * frame sets isPlayToEnd and can restart a linked AnimationImage, fade this actor out, or remove
 * it, depending on the autoHide and autoRemove flags.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class FishSprite extends Actor {
    private float _duration;
    private float imageHeight;
    private float imageWidth;
    private float imageX;
    private float imageY;

    Array<Sprite> frames;
    protected Animation animation;
    protected float stateTime = 0;

    Sprite currentFrame;

    protected boolean autorun = true,
            autoRemove = false,
            autoHide = false;
    protected float frameDuration = 0.07f;
    protected boolean isPlayToEnd = false;

    private boolean isRemoveWhenFinish = true;

    private boolean isAdded = false;

    private float _opactity = Float.MAX_VALUE;

    private int align = Align.center;


    protected AnimationImage relativeAnimation;

    /**
     * Uses the default frameDuration of 0.07 s in a ping-pong loop; the actor takes the first
     * frame's size, and draw() stretches the later frames to it.
     */
    public FishSprite(Array<Sprite> frames) {
        this.frames = frames;
        this.animation = new Animation(this.frameDuration, frames, Animation.PlayMode.LOOP_PINGPONG);
        currentFrame = (Sprite) animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    public FishSprite(Array<Sprite> frames, float frameDuration) {
        this.frames = frames;
        this.animation = new Animation(frameDuration, frames, Animation.PlayMode.LOOP_PINGPONG);
        this.frameDuration = frameDuration;
        currentFrame = (Sprite) animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    /**
     * Plays the frames repeat times back to back, once, in NORMAL mode: 3 frames with repeat 2
     * give a 6-frame sequence, and a repeat of 1 or less gives a single copy.
     */
    public FishSprite(Array<Sprite> frames, float frameDuration, int repeat) {
        this.frames = frames;
        Array<Sprite> tmp = new Array<Sprite>(frames);

        for (int i = 1; i < repeat; i++) {
            tmp.addAll(frames);
        }

        this.animation = new Animation(frameDuration, tmp, Animation.PlayMode.NORMAL);
        this.frameDuration = frameDuration;
        currentFrame = (Sprite) animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    /**
     * After the first forward pass, reversed and forward copies alternate: frames a,b,c with
     * repeat 3 give a,b,c,c,b,a,a,b,c, played once in NORMAL mode.
     */
    public FishSprite(Array<Sprite> frames, float frameDuration, int repeat, boolean isBackward) {
        this.frames = frames;
        Array<Sprite> tmp = new Array<Sprite>(frames);
        boolean flag = true;
        for (int i = 1; i < repeat; i++) {
            if (flag){
                for (int j = frames.size - 1; j >=0; j--)
                    tmp.add(frames.get(j));
            }
            else
                tmp.addAll(frames);
            flag = !flag;
        }

        this.animation = new Animation(frameDuration, tmp, Animation.PlayMode.NORMAL);
        this.frameDuration = frameDuration;
        currentFrame = (Sprite) animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    /**
     * Takes ani's frames, frame duration and play mode, but the frameDuration field keeps its 0.07
     * s default, so a later reset() or changeImage() uses 0.07 s.
     */
    public FishSprite(AnimationImage ani) {
        this.frames = ani.frames;
        this.animation = new Animation(ani.animation.getFrameDuration(), frames, ani.animation.getPlayMode());
        currentFrame = (Sprite) animation.getKeyFrame(0);
        super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (autorun) {
            stateTime += delta;
        }
        // While autorun is false, stateTime and the current frame stay frozen, though queued
        // actions still run through super.act.
        if (!autorun)
            return;

        currentFrame = (Sprite) animation.getKeyFrame(stateTime);

        // The checks below look for the animation's last key frame, so repeated copies end only
        // after the last copy. They also match on every act() while that frame is shown.
        boolean isLastFrame = animation.getKeyFrameIndex(stateTime) == animation.getKeyFrames().length - 1;
        if (isLastFrame)
            isPlayToEnd = true;

        if (isLastFrame) {
            if (relativeAnimation != null) {
                relativeAnimation.reset();
                relativeAnimation.setAutorun(true);
                relativeAnimation.setVisible(true);
            }
        }
        if (autoHide) {
            if (isLastFrame) {
                // With autorun off, later act() calls return before this check, so the 0.05 s fade
                // is queued once and the last frame stays on screen while it fades.
                autorun = false;
                this.addAction(Actions.alpha(0, 0.05f));
            }
        }
        if (autoRemove) {
            if (isLastFrame) {
                // Drops any fade still queued by autoHide before the actor leaves its parent.
                this.clearActions();
                this.remove();
            }
        }
    }

    /**
     * Restarts from the first new frame in a ping-pong loop at the current frameDuration; the
     * actor's size is not changed, so the new frames are drawn stretched to it.
     */
    public void changeImage(Array<Sprite> framesChange) {
        this.frames = framesChange;
        stateTime = 0;
        currentFrame = this.frames.get(0);

        this.animation = new Animation(frameDuration, framesChange);
        this.animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        isPlayToEnd = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A negative stateTime hides the actor; this class itself only sets it to 0 or adds delta
        // to it.
        if (stateTime < 0) {
            return;
        }

        // The same Sprite object is used every time its frame is shown, so its transform is
        // rewritten from the actor before each draw.
        currentFrame.setSize(getWidth(), getHeight());
        currentFrame.setScale(this.getScaleX(), this.getScaleY());
        currentFrame.setRotation(this.getRotation());
        currentFrame.setPosition(this.getX(), this.getY());
        currentFrame.setColor(getColor());
        currentFrame.draw(batch);
    }

    public boolean getAutoRemove() {
        return this.autoRemove;
    }

    public boolean getAutorun() {
        return this.autorun;
    }

    public boolean getIsPlayToEnd() {
        return this.isPlayToEnd;
    }

    public void reset() {
        // Rebuilds from the original frames with the default NORMAL play mode, so a repeated or
        // ping-pong sequence becomes one forward pass; alpha returns to 1 through an instant
        // action on the next act().
        this.animation = new Animation(this.frameDuration, this.frames);
        this.addAction(Actions.alpha(1));
        this.currentFrame = this.frames.get(0);
        this.stateTime = 0;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
    }

    public void setAutorun(boolean autorun) {
        this.autorun = autorun;
    }

    public void setFrameduration(float duration) {
        this.frameDuration = duration;
        // Changes the running Animation in place and keeps stateTime, so the shown frame can jump.
        this.animation.setFrameDuration(frameDuration);
    }

    public void setIsPlayToEnd(boolean isPlayToEnd) {
        this.isPlayToEnd = isPlayToEnd;
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        for (Sprite sprite : frames) {
            sprite.setOrigin(originX, originY);
        }
    }

    public void setPlayMode(Animation.PlayMode mode) {
        this.animation.setPlayMode(mode);
    }

    public void setRelativeAnimation(AnimationImage animation) {
        this.relativeAnimation = animation;
    }

    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        for (Sprite sprite : frames) {
            sprite.setOriginCenter();
        }
    }
}
