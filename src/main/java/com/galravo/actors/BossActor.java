/*
 * A clickable enemy that needs several taps. Each tap during live play spends one of its remaining
 * clicks and adds one point. It flashes while clicks remain; when the count reaches zero it dies
 * and leaves the stage.
 */
package com.galravo.actors;

import com.galravo.managers.ScreenManager;
import com.galravo.stages.AbstractStage;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class BossActor extends BaseActorMove{

	public BossActor(Array<Sprite> sprites,TextureRegion shadowsprites,String name) {
		super(sprites, null, shadowsprites, name);
		this.sprites = sprites;
		this.elapsedTime = 0;
		this.isDie = false;	
		game = ScreenManager.getInstance().getGame();	
		this.currentAction =null;	
		this.type =ActorType.Minus;
		this.setOrigin(getWidth()/2,getHeight()/2);
		isOnlyClick = true;
	}

	@Override
	public void onClick() {
		if(game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state==AbstractStage.State.Paused)
			return;
		if( isDie)
			return;
		// The point is scored on every accepted tap, the final one included.
		numberOfClick--;
		game.getStage().increaseScore(1);
		if(numberOfClick>0){
			this.addAction(Actions.sequence(Actions.alpha(0.1f, 0.12f),Actions.fadeIn(0.12f)));
			return;
		}
		// Marked dead before onDie so that any later tap returns early at the isDie check.
		isDie = true;
		onDie();		
		this.remove();
	}
}
