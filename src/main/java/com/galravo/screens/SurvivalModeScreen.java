/*
 * Screen backed by a SurvivalModeStage; AbstractScreen supplies all of its other behaviour.
 */
package com.galravo.screens;

import com.galravo.stages.SurvivalModeStage;

public class SurvivalModeScreen extends AbstractScreen {

    public SurvivalModeScreen() {
        super();
        stage = new SurvivalModeStage();
    }
}
