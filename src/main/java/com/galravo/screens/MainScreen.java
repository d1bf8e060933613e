/*
 * Screen showing a MainStage, created once in the constructor and stored in the inherited stage
 * field.
 */
package com.galravo.screens;

import com.galravo.stages.MainStage;

public class MainScreen extends AbstractScreen {

    public MainScreen() {
        stage = new MainStage();
    }
}
