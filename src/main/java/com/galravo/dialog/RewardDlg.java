/*
 * Fills the dialog with a RewardActor sized to the whole dialog and added directly to it, above
 * content. Content's input is then disabled, so only that actor responds to touches.
 */
package com.galravo.dialog;

import com.galravo.actors.RewardActor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class RewardDlg extends BaseDlg {
    @Override
    protected void initDialog() {
        super.initDialog();

        Actor actor = new RewardActor(null, this);
        this.setSize(actor.getWidth(), actor.getHeight());
        actor.setPosition(0, 0);
        addActor(actor);
        actor.toFront();

        content.setTouchable(Touchable.disabled);
    }

}
