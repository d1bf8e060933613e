/*
 * Shows progress as an icon sliding down a bar: setTotalValue() sets the full-scale value, and
 * each updateValue() call moves the icon from the top at 0 toward the bottom as the value nears
 * the total.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Vertical progress bar whose icon moves down as the current value approaches the total.
 */
 public class TimerWareBar extends Group
{
	protected int totalValue;
	protected int currentValue;
	ExtImage backgroundImage;
	ExtImage iconImage;
	protected float travelHeight;
	public TimerWareBar(TextureRegion background,TextureRegion icon)
	{
		backgroundImage = new ExtImage(background);
		// Scale affects drawing only; the widths and heights used below are the unscaled ones.
		backgroundImage.setScale(0.9f);
		iconImage = new ExtImage(icon);
		iconImage.setScale(0.9f);
		setWidth(backgroundImage.getWidth());
		setHeight(backgroundImage.getHeight());
		
		if(iconImage.getWidth() > backgroundImage.getWidth())
		{
			iconImage.setWidth(backgroundImage.getWidth());
			iconImage.setHeight(iconImage.getWidth());
		}
		iconImage.setX(backgroundImage.getWidth()/2 - iconImage.getWidth()/2);
		travelHeight = backgroundImage.getHeight() - iconImage.getHeight();
		iconImage.setY(travelHeight);
		addActor(backgroundImage);
		addActor(iconImage);
	}
	private void calculatorBarIcon()
	{
		// Call setTotalValue() first. Example: travelHeight 200, total 10, current 4 gives y = 200
		// - 0.4*200 = 120; values above the total give a negative y, clamped to 0.
		float y = travelHeight - currentValue*1.0f/totalValue * travelHeight;
		if(y<0)
			y = 0;
		iconImage.setY(y);
	}
	public void setTotalValue(int totalValue)
	{
		this.totalValue = totalValue; 
	}
	public void updateValue(int currentValue)
	{
		this.currentValue = currentValue;
		calculatorBarIcon();
	}
}
