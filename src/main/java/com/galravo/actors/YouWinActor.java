/*
 * Plays a win banner: a blur overlay is added to the stage group, then the banner drops from the
 * top while rotating from -30 to 0 over one second. When it lands, a particle effect starts behind
 * it and a native ad is requested. After 1.5 more seconds, the overlay and banner are removed, the
 * mode factory is notified and the banner ad is shown.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.BaseModeFactory;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class YouWinActor extends Group
{
	protected GalraVoGame game = ScreenManager.getInstance().getGame();
	protected Image image;
	protected YouWinActor self;
	public YouWinActor()
	{

		// Half the stage height beyond 960; for a height of 1100 this is 70, added to the banner's
		// centred landing y.
		float extraHeight = (game.getStage().getHeight() - 960) / 2;
		
		final SimpleImage blur = new SimpleImage(Assets.atDialog.findRegion("blur"));
		blur.setPosition(0,0);

		blur.setSize(760, 1150);
		game.getStage().groupStage.addActor(blur);
		self = this;
		TextureRegion textureRegion = Assets.atPlay.findRegion("youwin");
		image = new Image(textureRegion);
		image.setWidth(textureRegion.getRegionWidth() - 86);
		// Starting y equals the stage height, placing the banner just above the top.
		setPosition((Constants.APP_WIDTH_PADDING - image.getWidth()) / 2, game.getStage().getHeight());
		addActor(image);
		setSize(image.getWidth(), image.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		setRotation(-30);
		// circleIn starts slowly and speeds up, so the banner accelerates as it falls.
		addAction(
				Actions.sequence(
				Actions
						.parallel(Actions.rotateTo(0, 1),
								Actions.moveTo(getX(), (game.getStage().getHeight() - image.getHeight()) / 2 + extraHeight,
										1, Interpolation.circleIn)),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								ParticleEffectActor particleEffectActor = new ParticleEffectActor("effects/youwin.p",
										Assets.atHome);
								particleEffectActor.setPosition((Constants.APP_WIDTH_PADDING - particleEffectActor.getWidth()) / 2, 80);
								addActor(particleEffectActor);
								particleEffectActor.start();
								particleEffectActor.toBack();
								ScreenManager.getInstance().getGame().showNativeAd(0);
							}
						})
				,
				Actions.delay(1.5f), 
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						blur.remove();
						self.remove();
						// setModeFactory() must run before this step, about 2.5 seconds in, or
						// onCompleted() is skipped.
						if (modeFactory != null)
							modeFactory.onCompleted();
						self = null;
						ScreenManager.getInstance().getGame().showBannerAd();
					}
				})));
	}
	public void setModeFactory(BaseModeFactory modeFactory)
	{
		this.modeFactory = modeFactory;
	}

	BaseModeFactory modeFactory;
	
}
