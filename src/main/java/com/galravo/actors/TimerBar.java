/*
 * Shows a countdown as an icon that slides from the top of a background bar to its bottom, driven
 * by a libGDX Timer task that decrements second once a second and moves the icon. act() starts
 * counting on the first frame, stops it while the stage is paused or over, and restarts it when
 * play resumes, with each restart creating a new Timer. resetTime() restores the starting count
 * and the icon's top position.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.AbstractStage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Timer;

/**
 * Vertical countdown bar whose icon moves down as the seconds run out.
 */
 public class TimerBar extends Group
{
	protected GalraVoGame game = ScreenManager.getInstance().getGame();
	public int second = 15*8;
	Timer timer = null;
	protected boolean started = false;
	private int start_second;
	ExtImage backgroundImage;
	ExtImage iconImage;
	private float start_y;
	private float current_y;
	public TimerBar(int second, TextureRegion background, TextureRegion icon)
	{
		this.second = second;
		start_second = second;
		
		backgroundImage = new ExtImage(background);
		iconImage = new ExtImage(icon);
		setWidth(backgroundImage.getWidth());
		setHeight(backgroundImage.getHeight());
		
		if(iconImage.getWidth() > backgroundImage.getWidth())
		{
			iconImage.setWidth(backgroundImage.getWidth());
			iconImage.setHeight(iconImage.getWidth());
		}
		iconImage.setX(backgroundImage.getWidth()/2 - iconImage.getWidth()/2);
		start_y = backgroundImage.getHeight() - iconImage.getHeight();
		iconImage.setY(start_y);
		current_y = start_y;
		addActor(backgroundImage);
		addActor(iconImage);
	}
	private void calculatorBarIcon()
	{
		// Worked example: start_second 120 and second 90 give range 30, so y = start_y -
		// 0.25*start_y, three quarters of the way up; at second 0 the icon reaches y 0.
		float range = start_second*1.0f - second;		
		float y = start_y - (range/start_second)*start_y;
		iconImage.setY(y);
	}
	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(!started && timer == null)
		{
			start();
		}
		if(game.getStage()._state == AbstractStage.State.GameOver)
		{
			stop();
			clearActions();
			return;
		}
		if(game.getStage()._state == AbstractStage.State.Paused)
		{
			stop();
			return;
		}
		if(!started)
			start();

	}
	public int getCurrentTime()
	{
		if(second < 0 )
			second = 0;
		return second;
	}
	public void resetTime()
	{
		second = start_second;
		iconImage.setY(start_y);
		// A running timer is stopped first, so only one counts down.
		if(timer != null)
			stop();
		start();
	}
	public void start()
	{
		if(second > 0)
		{
			timer = new Timer();
			// A delay and interval of 1 mean the first decrement comes one second after start,
			// then once a second.
			timer.scheduleTask(new Timer.Task()
			{
				 @Override
		            public void run()
		            {
		            	second--;
		            	calculatorBarIcon();
		            	// Once at zero, act() calls start() again, which schedules nothing but
		            	// sets started, so counting stays stopped.
		            	if(second <= 0)
			            	stop();
		            }
		        },1,1);
		}
		started = true;
	}
	public void stop()
	{
		timer.clear();
		timer.stop();
		started = false;
	}
}
