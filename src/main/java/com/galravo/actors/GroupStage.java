/*
 * Wraps a scene2d Group so its children and actions advance only while the game stage is running.
 * Paused or waiting states freeze it, game-over and finish clear the group's own actions, and an
 * exception thrown while acting is printed and ignored.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.AbstractStage;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupStage extends Group {
    protected GalraVoGame game=ScreenManager.getInstance().getGame();
    @Override
    public void act(float delta) {
        if(game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state == AbstractStage.State.Finish )
            this.clearActions();
        else {
            if (game.getStage()._state != AbstractStage.State.Paused && game.getStage()._state != AbstractStage.State.Wait) {
                try{
                    super.act(delta);
                }catch (Exception e){
                    System.out.println("GroupState act:"+e.getMessage());
                }
            }

        }
    }
}
