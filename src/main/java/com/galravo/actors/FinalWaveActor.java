/*
 * Plays a one-shot banner. It is placed at half the stage height and centred within
 * Constants.APP_WIDTH_PADDING. It grows from 0.1 to 1.8 scale over 1.8 s, fades out over 0.3 s,
 * removes itself and calls the mode factory's onCompleted. setModeFactory only takes effect if it
 * is called before that final step, about 2.1 s after construction.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.BaseModeFactory;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FinalWaveActor extends Group {
	protected Image waveImage;
	protected GalraVoGame game = ScreenManager.getInstance().getGame();
	protected FinalWaveActor self = this;
	
	public FinalWaveActor(){
		TextureRegion texture =  Assets.atPlay.findRegion("finalware");
		waveImage = new Image(texture);
		// The image is made 86 px narrower than its region, truncated to a whole number, and the
		// group takes that narrower size.
		waveImage.setWidth((int)(texture.getRegionWidth() - 86f));
		setPosition((Constants.APP_WIDTH_PADDING - waveImage.getWidth())/2, game.getStage().getHeight()/2);
		addActor(waveImage);
		setSize(waveImage.getWidth(), waveImage.getHeight());
		// With the origin at the centre, the scaling grows from the middle.
		setOrigin(getWidth()/2, getHeight()/2);
		setScale(0.1f, 0.1f);
		
		this.addAction(Actions.sequence(Actions.scaleTo(1.8f, 1.8f, 1.8f), 
				Actions.alpha(0, 0.3f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				self.remove();
				// Without a factory, the banner just removes itself.
				if(modeFactory != null){
					modeFactory.onCompleted();
				}
			}
		})));
	}
	BaseModeFactory modeFactory;
	public void setModeFactory(BaseModeFactory factory) {
		modeFactory = factory;
	}
	
	
}
