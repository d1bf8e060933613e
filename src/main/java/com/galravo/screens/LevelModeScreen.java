/*
 * Screen backed by a LevelStage; AbstractScreen supplies all other behaviour.
 */
package com.galravo.screens;

import com.galravo.stages.LevelStage;

public class LevelModeScreen extends AbstractScreen {

    public LevelModeScreen() {
        stage = new LevelStage();
    }
}
