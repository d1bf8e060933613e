/*
 * Holds group-progress counters for a level mode; reset rewinds the group index to -1 and the
 * counter to zero but keeps the offset.
 */
package com.galravo.levels;

import com.galravo.managers.ScreenManager;

public class BaseModeFactory {
	protected int currentGroupIndex = -1;
	protected int levelGroupOffset = 0;
	protected int groupCounter = 0;
	public int numbberOfGroupInLevel = 0;
	
	public BaseModeFactory()
	{
		ScreenManager.getInstance().getGame().getStage();
	}
	
	public void reset()
	{
		this.currentGroupIndex = -1;
		groupCounter = 0;
	}
	public void onCompleted()
	{
		
	}
}
