/*
 * Screen backed by a ProtectorModeStage; AbstractScreen supplies all other behaviour.
 */
package com.galravo.screens;

import com.galravo.stages.ProtectorModeStage;

public class ProtectorModeScreen extends AbstractScreen {

    public ProtectorModeScreen() {
        stage = new ProtectorModeStage();
    }
}
