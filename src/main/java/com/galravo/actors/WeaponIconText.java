/*
 * Draws a weapon button with a count label, optionally over a circle image. The three constructors
 * differ in the circle: a given atlas region placed past the button's right edge, a region found
 * by name and centred, or "red_circle" at a given x. The label is centred on the circle, or on the
 * button when there is none. setValueOn() toggles the button and swaps the circle between its name
 * and name + "_off"; each constructor starts it on when the count is above zero.
 */
package com.galravo.actors;

import com.galravo.managers.FontManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class WeaponIconText extends com.badlogic.gdx.scenes.scene2d.Group
{
	protected OnOffButton button;
	
	ExtLabel label;
	private SimpleImage imgRedCirle;
	private boolean _isDrag = false;

	/**
	 * Set only by the constructors; setText() changes the label but not this value.
	 */
	int count = 0;

	public WeaponIconText(TextureRegion textureOn, TextureRegion textureOff, int number, float scale,
			TextureRegion textureRedCircle)
	{
		count = number;
		button = new OnOffButton(textureOn, textureOff);
		addActor(button);
		// setValueOn() looks up this name and name + "_off".
		iconName = ((TextureAtlas.AtlasRegion) textureRedCircle).name;
		imgRedCirle = new SimpleImage(textureRedCircle);
		// The circle's right edge sits 13 past the button's right edge, 5 below its bottom.
		imgRedCirle.setPosition(button.getWidth() -imgRedCirle.getWidth()+13, -5);
		addActor(imgRedCirle);
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontManager.getInstance().getFont("weapons_font");

		label = new ExtLabel(Integer.toString(count), FontManager.getInstance().getFont("weapons_font"));
		label.setFontScale(scale);
		label.setWidth(47);
		label.setHeight(45);
		label.autoFontScale();
		// Centres the label vertically on the circle and horizontally on it, nudged 3 to the
		// right.
		label.setY((imgRedCirle.getHeight() - label.getHeight()) / 2);
		label.setX(imgRedCirle.getX() + (imgRedCirle.getWidth() - label.getWidth()) / 2 +3);
		addActor(label);
		setSize(button.getWidth(), button.getHeight());
		setValueOn(count > 0 ? true : false);
	}
	/**
	 * Field initializers run before any constructor body, so these 33x32 defaults, and extraX
	 * below, are in place when the constructors use them.
	 */
	float circleWidth = 33;
	float circleHeight = 32;
	/**
	 * Needs a circle: imgRedCirle is null when showCircle was false. setValueOn() reapplies this
	 * size after each image swap.
	 */
	public void changeRedCirleSize(float x,float y)
	{
		circleWidth = x;
		circleHeight = y;
		imgRedCirle.setSize(circleWidth, circleHeight);
	}
	String iconName;
	public WeaponIconText(TextureRegion textureOn, TextureRegion textureOff, int number, float scale,
			boolean showCircle, String name)
	{
		count = number;
		button = new OnOffButton(textureOn, textureOff);
		setSize(button.getWidth(), button.getHeight());
		addActor(button);
		iconName = name;
		if (showCircle)
		{
			TextureRegion textureRedCircle = Assets.atPlay.findRegion(iconName);
			imgRedCirle = new SimpleImage(textureRedCircle);
			
			imgRedCirle.setSize(circleWidth, circleHeight);
			// Centres the circle on the button, 2 to the right, at the bottom edge.
			imgRedCirle.setPosition((getWidth() - imgRedCirle.getWidth()) / 2f+2, 0);
			addActor(imgRedCirle);
		}

		label = new ExtLabel(Integer.toString(count), FontManager.getInstance().getFont("weapons_font"));
		label.setWidth(47);
		label.setFontScale(scale);
		label.autoFontScale();

		if (showCircle)
		{
			label.setY((imgRedCirle.getHeight() - label.getHeight()) / 2);
			label.setX(imgRedCirle.getX() + (imgRedCirle.getWidth() - label.getWidth()) / 2 +3);
		}
		else
		{
			// Without a circle the label sits 3 above the bottom, centred plus extraX.
			label.setY(3);
			label.setX((button.getWidth() - label.getWidth()) / 2 + extraX);
		}
		addActor(label);
		setValueOn(count > 0 ? true : false);
	}
	public boolean getIsDrag()
	{
		return button.getIsDrag();
	}

	float extraX = 3f;
	float extraY = 0;
	
	/**
	 * Affects only later setText() calls; the constructors have already placed the label.
	 */
	public void setExtraX(float extra)
	{
		extraX = extra;
	}
	/**
	 * Shifts the label's current Y, so repeated calls add up; setText() later overwrites Y.
	 */
	public void setExtraY(float extraY)
	{
		this.extraY = extraY;
		label.setY(label.getY() + this.extraY );
		
	}

	public void setIsDrag(boolean value)
	{
		
		button.setIsDrag(value);
	}

	public void setText(String text)
	{
		label.setText(text);
		label.setWidth(47);
		label.autoFontScale();
		if (imgRedCirle != null)
		{
			label.setY(imgRedCirle.getY() + (imgRedCirle.getHeight() - label.getHeight()) / 2);
			label.autoPostition(imgRedCirle, label.getY());
		}
		else
		{
			// Without a circle, setText() centres the label plus extraX and 10, and sets y to 5.
			label.setX((button.getWidth() - label.getWidth()) / 2 + extraX+10);
			label.setY(5);
		}
	}

	public void setValueOn(boolean isOn)
	{
		button.setValueOn(isOn);
		if (imgRedCirle != null)
		{
			// Both regions must exist in Assets.atPlay for the circle to show on and off.
			TextureRegion textureRedCircle = isOn ? Assets.atPlay.findRegion(iconName)
					: Assets.atPlay.findRegion(iconName + "_off");
			imgRedCirle.setImage(textureRedCircle);
			imgRedCirle.setSize(circleWidth, circleHeight);
			
		}
	}

	/**
	 * Like setRedCircleY(), this needs a circle; imgRedCirle is null without one.
	 */
	public void setRedCircleX(float x)
	{
		imgRedCirle.setX(x);
	}

	public void setRedCircleY(float y)
	{
		imgRedCirle.setY(y);
	}
	public WeaponIconText(TextureRegion textureOn, TextureRegion textureOff, int number, float scale,
			boolean showCircle, float XRedCercle)
	{
		count = number;
		button = new OnOffButton(textureOn, textureOff);
		setSize(button.getWidth(), button.getHeight());
		addActor(button);
		// setValueOn() looks up this name and name + "_off".
		iconName = "red_circle";

		if (showCircle)
		{
			TextureRegion textureRedCircle = Assets.atPlay.findRegion(iconName);
			imgRedCirle = new SimpleImage(textureRedCircle);
			
			imgRedCirle.setSize(circleWidth, circleHeight);
			
			// Unlike the name-based constructor, the circle's x comes from the caller, not from
			// centring.
			imgRedCirle.setPosition(XRedCercle, 0);
			addActor(imgRedCirle);
		}

		label = new ExtLabel(Integer.toString(count), FontManager.getInstance().getFont("weapons_font"));
		label.setWidth(47);
		label.setHeight(45);
		label.setFontScale(scale);
		label.autoFontScale();

		if (showCircle)
		{
			label.setY((imgRedCirle.getHeight() - label.getHeight()) / 2);
			label.setX(imgRedCirle.getX() + (imgRedCirle.getWidth() - label.getWidth()) / 2 +3);
		}
		else
		{
			label.setY(3);
			label.setX((button.getWidth() - label.getWidth()) / 2 + extraX);
		}
		addActor(label);
		setValueOn(count > 0 ? true : false);
	}
}
