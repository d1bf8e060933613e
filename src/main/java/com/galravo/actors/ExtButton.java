/*
 * A texture button, optionally sized, that can carry a centred label fitted to 85% of its width. A
 * click passes a guard: the capture listener sets isClicked, and clicking plays the chosen sound,
 * runs the squash or a custom animation, then the caller's runnable, then clears the flag.
 * autoZoom and clicking share the captured base scale, so both the pulse and a click restart from
 * the same size.
 */
package com.galravo.actors;

import com.galravo.managers.SoundManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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

public class ExtButton extends Group {
	/** Background Image **/
	private ExtImage background;
	/** Sound Type **/
	private SoundManager.SoundType _soundType = SoundManager.SoundType.Click_Normal;
	
	private SequenceAction clickingAnimation = null;
	
	private ExtLabel label = null;
	
	/** Avoid multi-click **/
	private boolean isClicked = false;
	
	/**
	 * -1 means the base scale has not been recorded yet.
	 */
	private float _currentScaleX = -1;
	private float _currentScaleY = -1;
	
	public ExtButton(TextureRegion texture) {
		background = new ExtImage(texture);
		addActor(background);
		
		this.setSize(background.getWidth(), background.getHeight());
		this.setOrigin(Align.center);
		
		this.setTouchable(Touchable.enabled);
	}
	
	public ExtButton(TextureRegion texture, float width, float height) {
		background = new ExtImage(texture, width, height);
		addActor(background);
		
		this.setSize(background.getWidth(), background.getHeight());
		this.setOrigin(Align.center);
		
		this.setTouchable(Touchable.enabled);
	}
	
	public void addCaptureListener(final RunnableAction sourceAction) {
		this.addCaptureListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isClicked)
					return;
				
				isClicked = true;
				try {
					
					// A fresh action wrapping the source runnable is built for each click, so the
					// caller's action is never itself attached here.
					RunnableAction action = new RunnableAction();
					action.setRunnable(sourceAction.getRunnable());
					
					clicking(action);
					
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		});
	}
	
	public void addText(String text, BitmapFont font) {
		addText(text, font, 0f);
	}
	
	/**
	 * The label spans 85% of the width and the full height, is centred horizontally, and shrinks
	 * its font if the text is too wide. On a 200-wide button it is 170 wide at x 15.
	 */
	public void addText(String text, BitmapFont font, float positionY) {
		label = new ExtLabel(text, font);
		label.setSize(getWidth() * 0.85f, getHeight());
		label.setPosition(getWidth() / 2 - label.getWidth() / 2, positionY);
		label.setAlignment(Align.center);
		label.autoFontScale();
		
		addActor(label);
	}
	
	/**
	 * The caller's label is added as is. The label field is not set, so setText does not change
	 * it.
	 */
	public void addText(ExtLabel label) {
		addActor(label);
	}
	
	/** AutoZoom In/Out **/
	public void autoZoom() {
		// Replaces all actions, including a running click sequence, so its guard is cleared here.
		this.clearActions();
		isClicked = false;
		
		if (_currentScaleX == -1f) {
			_currentScaleX = this.getScaleX();
			_currentScaleY = this.getScaleY();
		}
		
		this.setScale(_currentScaleX, _currentScaleY);
		
		// The pulse grows by 0.15 in x and 0.1 in y over 1.2 s, then shrinks back; from 1x1 it
		// peaks at 1.15x1.1.
		this.addAction(Actions.forever(Actions.sequence(
				Actions.scaleBy(0.15f, 0.1f, 1.2f, Interpolation.sine),
				Actions.delay(0.05f),
				Actions.scaleBy(-0.15f, -0.1f, 1.2f, Interpolation.sine))));
	}
	
	public void setText(String text) {
		if (label != null) {
			label.setText(text);
			label.autoFontScale();
		}
	}
	
	protected void clicking(RunnableAction action) {
		SoundManager.getInstance().playEffect(_soundType);
		
		/** Avoid scale button if the button was done
		 *         autoZoom() method
		 **/
		if (_currentScaleX == -1f) {
			_currentScaleX = this.getScaleX();
			_currentScaleY = this.getScaleY();
		}
		
		// Snapping to the base scale cancels any partial zoom, so every squash starts from the
		// same size.
		this.setScale(_currentScaleX, _currentScaleY);
		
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
