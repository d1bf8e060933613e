/*
 * Screen whose drawing, input and lifecycle all come from an IntroStage.
 */
package com.galravo.screens;

import com.galravo.stages.IntroStage;

public class IntroScreen extends AbstractScreen {

    public IntroScreen() {
        super();
        stage = new IntroStage();
    }
}
