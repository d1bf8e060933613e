/*
 * Screen backed by a TimeModeStage; AbstractScreen supplies all other behaviour.
 */
package com.galravo.screens;

import com.galravo.stages.TimeModeStage;

public class TimeModeScreen extends AbstractScreen {

    public TimeModeScreen() {
        super();
        stage = new TimeModeStage();
    }
}
