/*
 * A fish that must not be tapped, with frames that run faster than the base timing. Tapping it
 * during play plays a wrong-smash sound, marks it dead, stops its actions and ends the game. In
 * mode 2 it also increments the saved death counters.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.CurrentSetting;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class DieActor extends BaseActorMove{
	public DieActor( Array<Sprite> sprites,TextureRegion shadowsprites, String name ) {
		super(sprites, null, shadowsprites, name);
		this.elapsedTime = 0;
		this.isDie = false;
		game = ScreenManager.getInstance().getGame();
		this.currentAction =null;
		this.type =ActorType.KillLife;
		this.setOrigin(getWidth()/2,getHeight()/2);
	}	
	
	@Override
	public void changeFrameDuration() {
		// Half of timeSpeed, halved again, then spread over the frames. With timeSpeed 4 and 4
		// sprites, each frame lasts 0.25 s.
		frameDuration = timeSpeed/2*0.5f/sprites.size;
		fishActor.setFrameduration(frameDuration);
		if (imgShadow != null) imgShadow.setFrameduration(frameDuration);
	}

	@Override
	public void onClick() {
		if(type == ActorType.None)
			return ;
		if(game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state==AbstractStage.State.Paused)
			return;
		if( isDie)
			return;
		
		SoundManager.getInstance().playEffect(SoundManager.SoundType.Wrong_Smash);
				
		isDie = true;
		if(ScreenManager.getInstance().getGame().getStage().getMode() == 2){
			// The two checks are independent. A level of 20 or lower increments both the beginner
			// and the expert count; levels 21 to 40 increment only the expert count.
			if( CurrentSetting.currentLevel<=20){
				GalraVoGame.prefs.putInteger("ClownFishDie_CountBeginner", GalraVoGame.prefs.getInteger("ClownFishDie_CountBeginner",0) +1);
				GalraVoGame.prefs.flush();
			}
			
			if( CurrentSetting.currentLevel<=40){
				GalraVoGame.prefs.putInteger("ClownFishDie_CountExpert", GalraVoGame.prefs.getInteger("ClownFishDie_CountExpert",0) +1);
				GalraVoGame.prefs.flush();
			}
		}
		
		// Clearing actions stops its movement. The stage switches to GameOver only from Playing;
		// any other state is left as it is.
		this.clearActions();
		if(game.getStage()._state == AbstractStage.State.Playing)
			game.getStage()._state = AbstractStage.State.GameOver;
	}

}
