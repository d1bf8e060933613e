/*
 * Plays a list of sprites as a scene2d actor: act advances stateTime and picks the current key
 * frame, and draw paints that single sprite tinted with the actor's color. The transform overrides
 * copy the actor's position, size, origin, rotation or scale onto all frames, so whichever sprite
 * becomes current already matches the actor. When the last key frame is reached, the image can
 * restart and reveal a linked relativeAnimation, fade itself out or remove itself, and it records
 * in isPlayToEnd that the end was reached.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class AnimationImage extends Actor {
	private float _duration, imageX, imageY, imageWidth, imageHeight;
	/**
	 * stateTime is the seconds of play fed to the Animation; it grows only while autorun is true,
	 * and reset or changeImage set it back to zero.
	 */
	protected float frameDuration = 0.07f, stateTime = 0f;
	/**
	 * autorun gates time and end handling in act, and autoRemove and autoHide choose what happens
	 * at the last key frame. isPlayToEnd latches true once that frame shows and is cleared only by
	 * changeImage or setIsPlayToEnd.
	 */
	protected boolean autorun = true, autoRemove = false, autoHide = false,
			isPlayToEnd = false;
	Array<Sprite> frames;
	Sprite currentSprite;
	/**
	 * Another image that is restarted, set running and made visible each time this one reaches its
	 * last key frame, which chains one animation onto the next.
	 */
	protected AnimationImage relativeAnimation;
	protected Animation animation;
	private boolean isRemoveWhenFinish = true, isAdded = false;
	private float _opactity = Float.MAX_VALUE;
	private int align = Align.center;

	/**
	 * Plays the frames back and forth forever at 0.07 seconds per frame. The actor takes the first
	 * sprite's size, and super.setSize still triggers sizeChanged, which resizes every frame.
	 */
	public AnimationImage(Array<Sprite> frames) {
		this.frames = frames;
		frameDuration = 0.07f;
		animation = new Animation<Sprite>(frameDuration, frames,
				Animation.PlayMode.LOOP_PINGPONG);
		currentSprite = (Sprite) animation.getKeyFrame(0);
		super.setSize(currentSprite.getWidth(), currentSprite.getHeight());
	}

	/**
	 * Same as the default constructor, but the Animation uses a frame time the caller chooses.
	 */
	public AnimationImage(Array<Sprite> frames, float frameDuration) {
		this.frames = frames;
		animation = new Animation<Sprite>(frameDuration, frames,
				Animation.PlayMode.LOOP_PINGPONG);
		currentSprite = (Sprite) animation.getKeyFrame(0);
		super.setSize(currentSprite.getWidth(), currentSprite.getHeight());
	}

	// 循环count次
	public AnimationImage(Array<Sprite> frames, float frameDuration, int count) {
		this.frames = frames;
		// The copy repeats the same Sprite objects count times and is played once in NORMAL mode:
		// frames A,B with count 3 give A,B,A,B,A,B. this.frames keeps only the original list, but
		// since the sprites are shared, the transform overrides still reach every played frame.
		Array<Sprite> frameArray = new Array<>(frames);
		for (int i = 1; i < count; i++) {
			frameArray.addAll(frames);
		}
		frames = frameArray;
		animation = new Animation<Sprite>(frameDuration, frames,
				Animation.PlayMode.NORMAL);
		currentSprite = (Sprite) animation.getKeyFrame(0);
		super.setSize(currentSprite.getWidth(), currentSprite.getHeight());
	}

	// 正反循环count次
	public AnimationImage(Array<Sprite> frames, float frameDuration,
			int count, boolean isPingPong) {
		this.frames = frames;
		// Passes alternate direction: frames A,B,C with count 3 become A,B,C then C,B,A then
		// A,B,C, nine frames played once. A count of 1 or less leaves a single forward pass.
		Array<Sprite> frameArray = new Array<>(frames);
		boolean isFirst = true;
		for (int i = 1; i < count; i++) {
			if (isFirst) {
				for (int j = frames.size - 1; j >= 0; j--)
					frameArray.add(frames.get(j));
				isFirst = false;
			} else {
				frameArray.addAll(frames);
				isFirst = true;
			}
		}
		frames = frameArray;
		animation = new Animation<Sprite>(frameDuration, frames,
				Animation.PlayMode.NORMAL);
		currentSprite = (Sprite) animation.getKeyFrame(0);
		super.setSize(currentSprite.getWidth(), currentSprite.getHeight());
	}

	/**
	 * The copy reuses the source's frames list and Sprite objects with the same frame time and
	 * play mode, so moving or resizing either actor changes the sprites both draw. Its own
	 * stateTime and flags start at their defaults.
	 */
	public AnimationImage(AnimationImage animationImage) {
		this.frames = animationImage.frames;
		animation = new Animation<Sprite>(animationImage.animation.getFrameDuration(), frames,
				animationImage.animation.getPlayMode());
		currentSprite = (Sprite) animation.getKeyFrame(0);
		super.setSize(currentSprite.getWidth(), currentSprite.getHeight());
	}

	/**
	 * scene2d calls this after any position change; pushing x and y to all frames keeps the next
	 * drawn sprite where the actor is.
	 */
	protected void positionChanged() {
		super.positionChanged(); // must call super
		for (Sprite sprite : frames) {
			sprite.setPosition(this.getX(), this.getY());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// When autorun is false the method returns before choosing a frame, so the image freezes
		// on its current sprite and no end effects fire.
		if (autorun) {
			stateTime += delta;
		}
		if (!autorun)
			return;
		currentSprite = (Sprite) animation.getKeyFrame(stateTime);
		// The end is the animation's last key frame, so it fires on every pass that reaches it,
		// and a counted image reaches it only on its last pass.
		boolean isLastFrame = animation.getKeyFrameIndex(stateTime) == animation.getKeyFrames().length - 1;
		if (isLastFrame) {
			isPlayToEnd = true;
		}
		if (isLastFrame
				&& relativeAnimation != null) {
			relativeAnimation.reset();
			relativeAnimation.setAutorun(true);
			relativeAnimation.setVisible(true);
		}
		if (autoHide
				&& isLastFrame) {
			// Stopping autorun freezes the last frame and keeps this fade from being queued again
			// on later calls. The alpha action then fades the actor out over 0.05 seconds.
			autorun = false;
			addAction(Actions.alpha(0,0.05f));
		}
		if (autoRemove
				&& isLastFrame) {
			// Pending actions such as a fade are dropped before the actor leaves its parent.
			clearActions();
			remove();
		}
	}

	protected void sizeChanged() {
		super.sizeChanged(); // must call super
		for (Sprite sprite : frames) {
			sprite.setSize(this.getWidth(), this.getHeight());
		}
	}

	/**
	 * Restarts from zero with a new frame list, looping back and forth at the current
	 * frameDuration. The actor's size is left as it is and is not pushed to the new sprites.
	 */
	public void changeImage(Array<Sprite> sprites) {
		this.frames = sprites;
		this.stateTime = 0f;
		currentSprite = frames.get(0);
		animation = new Animation<Sprite>(frameDuration, sprites);
		animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		isPlayToEnd = false;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (stateTime < 0)
			return;
		// Only the current sprite is drawn, and it takes the actor's color so alpha actions like
		// the autoHide fade show.
		currentSprite.setColor(getColor());
		currentSprite.draw(batch);
	}

	public boolean getAutoRemove() {
		return autoRemove;
	}

	public boolean getAutorun() {
		return autorun;
	}

	public boolean getIsPlayToEnd() {
		return isPlayToEnd;
	}

	/**
	 * Restarts from time zero with an Animation in the library's default NORMAL mode, and queues
	 * an alpha action back to fully opaque, which undoes an autoHide fade.
	 */
	public void reset() {
		animation = new Animation<Sprite>(frameDuration, frames);
		addAction(Actions.alpha(1));
		currentSprite = frames.get(0);
		stateTime = 0f;
	}

	public void rotateBy(float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		for (Sprite sprite : frames) {
			sprite.setRotation(getRotation());
		}
	}

	public void scaleBy(float amount) {
		scaleBy(amount, amount);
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

	/**
	 * The live Animation is updated too, so the new per-frame time applies from the next act
	 * without a restart.
	 */
	public void setFrameduration(float duration) {
		frameDuration = duration;
		animation.setFrameDuration(frameDuration);
	}

	public void setIsPlayToEnd(boolean isPlayToEnd) {
		this.isPlayToEnd = isPlayToEnd;
	}

	public void setOrigin(float x, float y) {
		super.setOrigin(x, y);
		for (Sprite sprite : frames) {
			sprite.setOrigin(x, y);
		}
	}

	public void setPlayMode(Animation.PlayMode mode) {
		this.animation.setPlayMode(mode);
	}

	public void setRelativeAnimation(AnimationImage p_animation) {
		relativeAnimation = p_animation;
	}

	public void setRotation(float degrees) {
		super.setRotation(degrees);
		for (Sprite sprite : frames) {
			sprite.setRotation(getRotation());
		}
	}

	public void setScale(float amount) {
		setScale(amount, amount);
	}

	public void setSize(float w, float h) {
		super.setSize(w, h);
		for (Sprite sprite : frames) {
			sprite.setSize(w, h);
		}
	}

	public void scaleBy(float x, float y) {
		super.scaleBy(x, y);
		for (Sprite sprite : frames) {
			sprite.setScale(getScaleX(), getScaleY());
		}
	}

	public void setScale(float x, float y) {
		super.setScale(x, y);
		for (Sprite sprite : frames) {
			sprite.setScale(getScaleX(), getScaleY());
		}
	}

	public void setOrigin(int alignment) {
		super.setOrigin(alignment);
		for (Sprite sprite : frames) {
			sprite.setOriginCenter();
		}
	}
}
