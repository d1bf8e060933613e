/*
 * A rocking ad button drawn from a play-atlas region, swinging between 10 and -10 degrees without
 * end. A click plays a sound, runs a squash animation, then the caller's runnable, and only then
 * accepts another click. The isClicked flag is set in the listener and cleared by the last step of
 * the click sequence, so taps made during the animation are dropped.
 */
package com.galravo.actors;

import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ExtAdButton extends Group {
	/** Background Image **/
	private ExtImage background;
	/** Sound Type **/
	private SoundManager.SoundType _soundType = SoundManager.SoundType.Click_Normal;
	
	private SequenceAction clickingAnimation = null;
	
	private ExtLabel label = null;
	
	/** Avoid multi-click **/
	private boolean isClicked = false;
	
	/**
	 * -1 marks the base scale as not yet captured; clicking records the real scale on first use.
	 */
	private float _currentScaleX = -1;
	private float _currentScaleY = -1;
	
	public ExtAdButton() {
		background = new ExtImage(Assets.atPlay.findRegion("fish_ad"));
		addActor(background);
		
		this.setSize(background.getWidth(), background.getHeight());
		this.setOrigin(Align.center);
		
		this.setTouchable(Touchable.enabled);
		
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		
		autoAnimation();
	}
	
	public ExtAdButton(String regionName) {
		background = new ExtImage(Assets.atPlay.findRegion(regionName));
		addActor(background);
		
		this.setSize(background.getWidth(), background.getHeight());
		this.setOrigin(Align.center);
		
		this.setTouchable(Touchable.enabled);
		
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		
		autoAnimation();
	}
	
	public void addCaptureListener(final RunnableAction sourceAction) {
		this.addCaptureListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isClicked)
					return;
				
				isClicked = true;
				try {
					
					// A fresh RunnableAction wrapping the source's runnable is built for each
					// click, so the caller's action is never itself added to this group.
					RunnableAction action = new RunnableAction();
					action.setRunnable(sourceAction.getRunnable());
					
					clicking(action);
					
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		});
	}
	
	public void autoAnimation() {
		// Drops any actions already on the group before the endless rocking starts.
		this.clearActions();
		
		this.addAction(Actions.forever(Actions.sequence(
				Actions.rotateTo(10.f, 1.2f),
				Actions.delay(0.05f),
				Actions.rotateTo(-10, 1.2f))));
	}
	
	/**
	 * The group first snaps back to its captured scale, so the default scaleBy pair ends where it
	 * began. From 1x1 it goes to 1.2x0.9 over 0.15 s, pauses 0.05 s, then returns to 1x1.
	 */
	protected void clicking(RunnableAction action) {
		SoundManager.getInstance().playEffect(_soundType);
		
		/** Remember the original scale so repeated clicks start from it **/
		if (_currentScaleX == -1f) {
			_currentScaleX = this.getScaleX();
			_currentScaleY = this.getScaleY();
		}
		
		this.setScale(_currentScaleX, _currentScaleY);
		
		// A custom clickingAnimation, if set, replaces the default squash. The closing run step
		// re-enables clicks.
		this.addAction(Actions.sequence(
				(clickingAnimation == null ?
						Actions.sequence(Actions.scaleBy(0.2f, -0.1f, 0.15f, Interpolation.bounceOut),
								Actions.delay(0.05f),
								Actions.scaleBy(-0.2f, 0.1f, 0.15f, Interpolation.bounceOut)) :
							clickingAnimation),
						action,
						Actions.run(new Runnable() {
							@Override
							public void run() {
								isClicked = false;
							}
						})
					));
	}
	
	public void setBackground(TextureRegion texture) {
		background.setBackground(texture);
	}
	
	public void setClickingAnimation(SequenceAction sequenceAction) {
		clickingAnimation = sequenceAction;
	}
	
	/** SetSoundType **/
	public void setSoundType(SoundManager.SoundType type) {
		this._soundType = type;
	}
}
