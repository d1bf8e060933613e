/*
 * Holds global mutable game flags as static fields that any class can read or change. The
 * IsDoneShowHelp fields are filled from preferences by LoadingScreen.loadResource().
 */
package com.galravo.stages;

import com.galravo.fishcrush.GalraVoGame;

public class CurrentSetting {
    public static boolean isAnimationHome = true;
    public static boolean isAddUp = false;
    public static boolean isAddDieActor = false;
    public static boolean isAddMinusActor = false;
    public static boolean isAddBooster = false;
    public static boolean isShowFreeCoin = false;
    public static boolean isShowHelpShop = false;
    public static boolean isAddBonusTime = false;
    public static boolean isAddGunShot = false;

    public static boolean IsDoneShowHelpType3 = false;
    public static boolean IsDoneShowHelpType4 = false;
    public static boolean IsDoneShowHelpType5 = false;
    public static boolean IsDoneShowHelpType6 = false;
    public static boolean IsDoneShowHelpShip = false;
    public static boolean IsDoneShowHelpCaVang = false;
    public static boolean IsDoneShowHelpNemo = false;
    public static boolean IsDoneShowHelpTouch = false;
    public static boolean IsDoneShowHelpChuRua = false;
    public static String introZombieName = "";
    public static int currentMode = 0;
    public static int currentLevel = 1;

    /**
     * True when introZombieName, compared with == to the nine listed names, matches one and
     * preference "intro" + name is not true; nemo_fish gives intronemo_fish, a key loadResource()
     * also reads. The preference is read on each call, not from the cached flags.
     */
    public static boolean isShowIntroZombie() {
        if (introZombieName != "") {
            if (introZombieName == "fish3" || introZombieName == "fish4"
                    || introZombieName == "fish5" || introZombieName == "fish6"
                    || introZombieName == "ship" || introZombieName == "cavang"
                    || introZombieName == "touch_fish"
                    || introZombieName == "churua"
                    || introZombieName == "nemo_fish") {
                if (!GalraVoGame.prefs.getBoolean("intro" + introZombieName,
                        false)) {
                    return true;
                }
            }
        }

        return false;
    }

}
