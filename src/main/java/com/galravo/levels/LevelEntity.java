/*
 * Declares a level type whose constructor takes a mode and a level number.
 */
package com.galravo.levels;

import java.util.ArrayList;

public class LevelEntity {
	public LevelEntity(int mode, int level){
		new ArrayList<GroupInLevel>();
	}
}
