/*
 * A white-font label that can reveal its text one character at a time in act, and can shrink its
 * font to fit its box.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ExtLabel extends Label {
	
	float elapsedTime = 0f;
	String typingText = null;
	float charDuration = 0f;
	
	public ExtLabel(String text, BitmapFont font) {
		super(text, new Label.LabelStyle(font, new Color(1f, 1f, 1f, 1f)));
		
		this.setOrigin(Align.center);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		/** Animate typing **/
		if (this.typingText != null) {
			elapsedTime += delta;
			// Example: 10 characters over 2 s give 0.2 s per character, so at 0.5 s two are shown.
			// The count is capped at the text length.
			int charactor = (int)(elapsedTime / charDuration);
			if (charactor > this.typingText.length()) 
				charactor = this.typingText.length();
			if (charactor > 0) {
				super.setText(this.typingText.subSequence(0, charactor));
			}
		}
	}
	
	/** Animate typing character **/
	public void animateTyping(float duration) {
		this.typingText = this.getText().toString();
		this.setText("");
		this.elapsedTime = 0f;
		// With empty text the per-character time is infinite, so nothing is revealed.
		this.charDuration = duration / this.typingText.length();
	}
	
	/** Auto change font size **/
	public void autoFontScale() {
		if (getText().length() == 0) 
			return;
		
		// If there is no preferred width and the text is too tall, the scale shrinks in 5% steps
		// until the text fits. Otherwise it scales by width: a preferred width of 300 in a 150 box
		// halves the scale.
		if (this.getPrefWidth() == 0f && getPrefHeight() > getHeight()) { // vertical
			float initialFontScale = this.getFontScaleX();
			float scale = 1f;
			do {
				scale -= 0.05f;
				this.setFontScale(initialFontScale * scale);
			} while (getPrefHeight() > getHeight());
		}
		else if (getPrefWidth() > getWidth()) { // horizontal
			this.setFontScale(this.getFontScaleX() * this.getWidth() / this.getPrefWidth());
		}
	}
	
	public void autoPostition(Actor actor, float positionY) {
		this.setWidth(actor.getWidth() * 0.85f);
		this.setAlignment(Align.center);
		this.setPosition(actor.getX() + actor.getWidth() / 2 - this.getWidth() / 2
				, positionY);
		this.autoFontScale();
	}
	
}
