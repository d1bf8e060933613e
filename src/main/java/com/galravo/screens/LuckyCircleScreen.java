/*
 * Screen showing a LuckyCircleStage, created once in the constructor and stored in the inherited
 * stage field.
 */
package com.galravo.screens;

import com.galravo.stages.LuckyCircleStage;

public class LuckyCircleScreen extends AbstractScreen {

    public LuckyCircleScreen() {
        stage = new LuckyCircleStage();
    }
}
