package com.galravo.utils;

public class Constants {
	/** Width the fish formations are laid out in. **/
	public static final int APP_WIDTH_PADDING = 480;
	/** Spawn height; GameStage sets it to the stage height. **/
	public static int OBJECT_FROM_TOP = 960;
	/** Set by each game mode; read nowhere. **/
	public static float TIME_SPEED = 1.0f;
	/** Vertical step of the down-up and rotating moves. **/
	public static final int MOVE_DISTANCE = 200;
	/** The widest and tallest fish frame; a formation step is the size plus ACTOR_GAP. **/
	public static final int ACTOR_MAX_WIDTH = 110;
	public static final int ACTOR_MAX_HEIGHT = 170;
	public static final int ACTOR_GAP = 10;
	/** False reads the .asq (Base64) form of the lang, level and polygon files. **/
	public static final boolean DEBUG_MODE = false;
	public static final String SOUND_EXT = ".ogg";
}
