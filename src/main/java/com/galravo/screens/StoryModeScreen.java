/*
 * Screen backed by a StoryModeStage; AbstractScreen supplies all other behaviour.
 */
package com.galravo.screens;

import com.galravo.stages.StoryModeStage;

public class StoryModeScreen extends AbstractScreen{
    public StoryModeScreen() {
        super();
        stage = new StoryModeStage();
    }
}
