/*
 * A 110 by 110 reward button built from four layers. A light image from the dialog atlas is scaled
 * to the button width and spins without end. A figure from the play atlas is shown at 80% about
 * its centre. A star particle effect sits on top, with a "Free +20" caption near the figure's
 * bottom. Clicks follow a guarded path: the listener sets isClicked, and clicking plays a sound,
 * squashes the group, runs the caller's runnable and then clears the flag.
 */
package com.galravo.actors;

import com.galravo.managers.FontManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ExtAdFreeCoinButton extends Group {
	/** Background Image **/
	private ExtImage background;
	/** Sound Type **/
	private SoundManager.SoundType _soundType = SoundManager.SoundType.Click_Normal;
	
	private SequenceAction clickingAnimation = null;
	
	private ExtLabel label = null;
	
	/** Avoid multi-click **/
	private boolean isClicked = false;
	
	private float _currentScaleX = -1;
	private float _currentScaleY = -1;
	
	public ExtAdFreeCoinButton(String regionName) {
		
		setSize(110, 110);
		// background dynamic
		background = new ExtImage(Assets.atDialog.findRegion("light"));
		// One factor scales both sides, so the light keeps its aspect ratio. A region 220 wide
		// gives a ratio of 0.5.
		float ratio = 110f / background.getWidth();
		background.setSize(
				background.getWidth() * ratio, 
				background.getHeight() * ratio);
		background.setOrigin(background.getWidth() / 2, background.getHeight() / 2);
		
		// repeat(-1) repeats forever, turning 10 degrees every 0.15 s, or about 67 degrees a
		// second.
		background.addAction(Actions.repeat(-1, Actions.rotateBy(10f, .15f)));
		addActor(background);
		
		ExtImage figure = new ExtImage(Assets.atPlay.findRegion(regionName));
		figure.setOrigin(
				figure.getWidth() / 2, 
				figure.getHeight() / 2);

		figure.setScale(0.8f);
		
		// Centred from its unscaled size. The 0.8 scale works about the centre origin, so the
		// figure stays centred.
		figure.setPosition(getWidth() / 2 - figure.getWidth() / 2, 
				getHeight() / 2 - figure.getHeight() / 2);
		
		addActor(figure);

		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		
		// pearl
		ParticleEffectActor pearl = new ParticleEffectActor("effects/starpearl.p", Assets.atDialog);
		pearl.setPosition(
				getWidth() / 2 - pearl.getWidth() / 2, 
				getHeight() / 2 - pearl.getHeight() / 2);
		addActor(pearl);
		
		// text 
		ExtLabel label = new ExtLabel("Free +20",FontManager.getInstance().getFont("fb_username"));
		label.setAlignment(Align.center);		
		label.setFontScale(0.7f);
		label.setWidth(getWidth());
		// The caption's top lands 10 units above the figure's bottom edge: y is figure.y minus the
		// label's height plus 10.
		label.setY(figure.getY() - label.getPrefHeight() + 10);
		label.setWrap(true);
		addActor(label);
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
					// caller's action is never itself added to this group.
					RunnableAction action = new RunnableAction();
					action.setRunnable(sourceAction.getRunnable());
					
					clicking(action);
					
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		});
	}
	
	protected void clicking(RunnableAction action) {
		SoundManager.getInstance().playEffect(_soundType);
		
		/** Remember the original scale so repeated clicks start from it **/
		if (_currentScaleX == -1f) {
			_currentScaleX = this.getScaleX();
			_currentScaleY = this.getScaleY();
		}
		
		this.setScale(_currentScaleX, _currentScaleY);
		
		// The default squash scales by +0.2/-0.1 and then back, 0.15 s each. The final run step
		// allows clicks again.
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
