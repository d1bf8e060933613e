/*
 * Builds the daily reward screen: a randomly chosen play background with a tree overlay and a
 * bubble particle effect, then a title banner, the reward actor and a bottom blur strip. initStage
 * draws everything in back-to-front order, the back action returns to the main screen, and
 * releaseObject drops the reward actor and unloads the screen's asset pack.
 */
package com.galravo.stages;

import com.galravo.actors.ExtLabel;
import com.galravo.actors.ParticleEffectActor;
import com.galravo.actors.RewardActor;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LuckyCircleStage extends AbstractStage {
	private RewardActor rewardActor;
	
	private void addBackground() {
		// The index picks one of the numbered background files. The image is centred on a 760 by
		// 1150 canvas, so with a stage width of 720 its x is -(760 - 720) / 2 = -20.
		int idx = Helpers.random(1, 2);
		Texture texture = GalraVoGame.assets.get("backgrounds/bg_play" + idx + ".jpg", Texture.class);
		Actor bg = new SimpleImage(new TextureRegion(texture));
		bg.setPosition(-(760 - getWidth())/2, -(1150 - getHeight())/2);
		addActor(bg);
		
		Actor tree = new SimpleImage(new TextureRegion(Assets.atDialog.findRegion("bg_tree")));
		// The tree overlay shares the background's origin, so the two images stay aligned whatever
		// the stage size.
		tree.setPosition(bg.getX(), bg.getY());
		addActor(tree);
		
		ParticleEffectActor particleEffect = new ParticleEffectActor("effects/bongbong_dialog.p", Assets.atHome);
		particleEffect.setPosition((getWidth() - particleEffect.getWidth()) / 2, 0);
		addActor(particleEffect);
		particleEffect.start();
		
	}
	@Override
	public void initStage() {
		super.initStage();
		ScreenManager.getInstance().getGame().showBannerAd();
		
		SoundManager.getInstance().playMusic(SoundManager.MusicType.Menu, true);
		addBackground();
		
		// Only the width beyond 960 counts as padding, clamped at zero. Two thirds of it lift the
		// title: a width of 1080 gives padding 120 and a title y of 940.
		float padding = getWidth() - 960;
		if (padding < 0) {
			padding = 0;
		}
		float topRewardActorPadding = padding * 2 / 3 + 860;
		Actor titleBg = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
		titleBg.setPosition((getWidth() - titleBg.getWidth()) / 2, topRewardActorPadding);
		addActor(titleBg);
		
		BitmapFont font = FontManager.getInstance().getFont("fntLevel");
		String text = LanguagesManager.getInstance().getString("daily_reward");
		
		ExtLabel titleLabel = new ExtLabel(text, font);
		// The label is positioned against the title background, 4 units above the banner's y.
		titleLabel.autoPostition(titleBg, topRewardActorPadding + 4);
		
		addActor(titleLabel);
		// The reward actor is only centred horizontally here.
		rewardActor = new RewardActor(this, null);
		rewardActor.setX((getWidth() - rewardActor.getWidth()) / 2);
		addActor(rewardActor);
		
		// Added last, so the 100-unit strip across the full width draws over everything else.
		Actor blur = new SimpleImage(Assets.atDialog.findRegion("blur"));
		blur.setSize(getWidth(), 100);
		blur.setPosition(0, 0);
		addActor(blur);
	}

	@Override
	protected void proccessOnStageBack() {
		ScreenManager.getInstance().show(ScreenManager.Screens.MAIN);
	}
	
	@Override
	public void releaseObject() {
		super.releaseObject();
		rewardActor = null;
		
		// Guarded by isLoaded so unload is only called for a pack that is actually loaded.
		if (GalraVoGame.assets.isLoaded("lucky_screen.pak")) {
			GalraVoGame.assets.unload("lucky_screen.pak");
		}
	}
}
