/*
 * Stores game progress and options in a libGDX Preferences store named "Settings". Every value is
 * saved as a string run through Helpers.encrypt and read back through Helpers.decrypt before it is
 * parsed. Game-specific accessors build their keys from a mode number and sometimes a level
 * number, then call the typed getters and setters. With no Gdx.app the handle stays null, so reads
 * give defaults and writes are dropped. Writes stay in memory until flush runs, and only the coin
 * and score setters flush on their own.
 */
package com.galravo.entity;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

    /**
     * Gdx.app is null outside a running libGDX application, and then the static handle is left as
     * it was; otherwise each new instance reassigns it.
     */
    public Settings() {
        if (Gdx.app != null) {
            prefs = Gdx.app.getPreferences("Settings");
        }
    }

    /**
     * Static, so every instance and the static isNeedShowRateDialog share whichever handle a
     * constructor assigned last.
     */
    private static Preferences prefs;


    public void activeLevel(int currentMode, int currentLevel)
    {
        // The key is mode, "_Active", level: mode 2, level 5 gives "2_Active5", the key
        // isLevelActive reads. It is not flushed here.
        putBoolean(currentMode + "_Active" + currentLevel, true);
    }

    // Persist the prefs to disk.
    public void flush() {
        prefs.flush();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }


    public int getCatched(int currentMode) {
        return getInteger(currentMode + "_Catched",0);
    }

    public int getCoin() {
        int coin = getInteger("Coin", 0);
        return coin;
    }
    public int getCurrentLevel(int currentMode) {
        return getInteger(currentMode + "_CurrentLevel", 1);
    }
    public int getCurrentMode() {
        return getInteger("CurrentMode", 0);
    }
    public int getCurrentScore(int currentMode) {
        return getInteger(currentMode + "_CurrentScore", 0);
    }
    public float getFloat(String key, float defValue) {
        if (prefs == null)  {
            return defValue;
        }
        // Reading with a null default tells a missing key apart from a stored value, so decryption
        // only runs on a stored string.
        String val = prefs.getString(key, null);
        if (val != null) {
            val= Helpers.decrypt(val);
        }
        // Decrypted text that Float.parseFloat cannot read throws NumberFormatException instead of
        // returning defValue.
        return val != null ? Float.parseFloat(val) : defValue;
    }
    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    public int getInteger(String key, int defValue) {
        if (prefs == null)  {
            return defValue;
        }
        String val = prefs.getString(key, null);
        if (val != null) {
            val= Helpers.decrypt(val);
        }
        // Only all-digit text is parsed: "42" gives 42, while "-5", "4.2" or "" give defValue. A
        // digit string beyond int range, such as "3000000000", makes Integer.parseInt throw
        // NumberFormatException.
        return val != null && val.matches("\\d+") ? Integer.parseInt(val) : defValue;
    }

    public int getLaunchCount(){
        return getInteger("launch_count",0);
    }
    public long getLong(String key, long defValue) {
        if (prefs == null)  {
            return defValue;
        }
        String val = prefs.getString(key, null);
        if (val != null) {
            val= Helpers.decrypt(val);
        }
        return val != null && val.matches("\\d+") ? Long.parseLong(val) : defValue;
    }

    public int getScore(int currentMode,int currentLevel)
    {
            // Per-level score under "<mode>_Score<level>", such as "1_Score3", kept apart from the
            // per-mode "1_Score" key that getScore(int) reads.
            return getInteger(currentMode + "_Score" + currentLevel, 0);
    }

    public int getStar(int currentMode,int currentLevel)
    {
        return getInteger(currentMode + "_Star" + currentLevel, 0);

    }

    public String getString(String key) {
        return getString(key, "");
    }

    public int increaseCoin(int num) {
        // Read, add, write on "Coin": 150 plus num 30 stores and returns 180. Unlike setCoin, it
        // does not flush.
        int coin = getInteger("Coin", 0);
        coin += num;
        putInteger("Coin",coin);
        return coin;
    }

    public boolean isDisplayAdv() {
        return getBoolean("IsDisplayAdv", true);
    }

    public boolean isLevelActive(int currentMode,int currentLevel)
    {
        // A level with no stored flag reads as false until activeLevel writes true.
        return getBoolean(currentMode + "_Active" + currentLevel);
    }

    // Putting values doesn't flush them automatically
    public void putBoolean(String key, boolean val) {
        if (prefs == null) return;
        // Booleans are stored as the text "true" or "false", which getBoolean compares ignoring
        // case.
        prefs.putString(key,  Helpers.encrypt(Boolean.toString(val)));
    }

    public void putFloat(String key, float val) {
        if (prefs == null) return;
        prefs.putString(key,  Helpers.encrypt(Float.toString(val)));
    }

    public void putInteger(String key, int val) {
        if (prefs == null) return;
        prefs.putString(key, Helpers.encrypt(Integer.toString(val)));
    }

    public void putLong(String key, long val) {
        if (prefs == null) return;
        prefs.putString(key, Helpers.encrypt(Long.toString(val)));
    }

    public void putString(String key, String val) {
        if (prefs == null) return;
        // null is stored as an empty string, so a later getString returns "" for that key, not its
        // default.
        prefs.putString(key, Helpers.encrypt(val==null? "" : val));
    }

    public void resetCoin() {
        putInteger("Coin",0);
        // Coin changes are flushed at once, so they persist even if no later flush happens.
        flush();
    }

    public void setCatched(int currentMode, int catched) {
        putInteger(currentMode + "_Catched", catched);
    }

    public void setCoin(int coin) {
        putInteger("Coin",coin);
        flush();
    }

    public void setCurrentLevel(int currentMode,int currentLevel) {
        putInteger(currentMode + "_CurrentLevel",currentLevel);
    }

    public void setCurrentMode(int currentMode) {
        putInteger("CurrentMode",currentMode);
    }

    public void setCurrentScore(int currentMode,int currentScore) {
        putInteger(currentMode + "_CurrentScore",currentScore);
    }

    public void setDisplayAd(boolean isDisplayAd) {
        putBoolean("IsDisplayAdv", isDisplayAd);
    }

    public void setScore(int currentMode,int currentLevel,int newScore)
    {
        putInteger(currentMode + "_Score" + currentLevel,newScore);
        // The per-level score is flushed at once, while setStar is not.
        flush();
    }

    public void setStar(int currentMode,int currentLevel,int newStar)
    {
        putInteger(currentMode + "_Star" + currentLevel,newStar);

    }

    // Values are stored as encrypted strings, so defaults are applied here
    public boolean getBoolean(String key, boolean defValue) {
        if (prefs == null) return false;
        String val = prefs.getString(key, null);
        if (val != null) {
            val= Helpers.decrypt(val);
        }
        // Any decrypted text other than "true", in any letter case, reads as false. defValue
        // applies only when the key is missing.
        return val != null ? val.equalsIgnoreCase("true") : defValue;
    }

    public int getScore(int currentMode)
    {
        return getInteger(currentMode + "_Score", 0);
    }

    public int getStar(int currentMode)
    {
        return getInteger(currentMode + "_Star", 0);

    }

    public String getString(String key, String defValue) {
        if (prefs == null) return defValue;
        String val = prefs.getString(key, null);
        if (val != null) {
            val= Helpers.decrypt(val);
        }

        return val != null ? val : defValue;
    }

    public void setStar(int currentMode,int newStar)
    {
        putInteger(currentMode + "_Star",newStar);

    }

    public void setScore(int currentMode,int newScore)
    {
        putInteger(currentMode + "_Score",newScore);
        flush();
    }




    public static int getMaxLevel(int currentMode)
    {
        // Only mode 2 is a level mode, with 108 levels. Every other mode reports a single level.
        if(isLevelMode(currentMode))
        {
            return 108;
        }
        else
        {
            return 1;
        }
    }

    public static int getMaxMode()
    {
        return 4;
    }

    public static boolean isLevelMode(int currentMode) {
        return currentMode == 2;
    }

    /**
     * The static handle acts as the guard, because it is null when no Gdx.app existed. The values
     * themselves are read through GalraVoGame.prefs.
     */
    public static boolean isNeedShowRateDialog() {
        if(prefs==null)
            return false;
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day. The result is true only when
        // "dontshowagain" is false and a day has passed since "date_firstlaunch". With that key
        // missing the start is 0, so the time test passes at once.
        return !GalraVoGame.prefs.getBoolean("dontshowagain") && System.currentTimeMillis() >= GalraVoGame.prefs.getLong("date_firstlaunch", 0) + (1000 * 60 * 60 * 24);
    }

}
