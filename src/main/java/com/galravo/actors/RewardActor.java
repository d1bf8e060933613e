/*
 * Builds a lucky-wheel reward screen as a scene2d group. initReward lays out the wheel, a hint
 * hand and decorations, and a touch on the centre circle starts randomLucky. randomLucky picks a
 * slot, writes the prize to GalraVoGame.prefs straight away, then spins bonusImage; when the spin
 * ends it adds a light and calls addResult, which shows the amount, icon, name and a next button.
 * The actor has two hosts: with a stage it goes back to the main screen when dismissed, and
 * without one it closes its BaseDlg. The lucky_screen.pak atlas is loaded in the constructor and
 * unloaded in remove().
 */
package com.galravo.actors;

import com.galravo.dialog.BaseDlg;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RewardActor extends Group{
	Image bonusImage, arrowImage;
	/**
	 * Set by randomLucky to a slot label, either a prize name or a digit string that holds a pearl
	 * count.
	 */
	String rewardType;
	int rewardCount;
	
	private Group bigGroup;
	/**
	 * A null stage selects dialog mode, where a title is drawn and dialog is closed on dismissal.
	 */
	AbstractStage stage = null;
	BaseDlg dialog = null;
	
	public RewardActor(AbstractStage _stage, BaseDlg _dialog) {
		stage = _stage;
		dialog = _dialog;
		
		// finishLoading blocks until the atlas is ready, so initReward can fetch it with
		// assets.get at once; remove() unloads it again.
		if (!GalraVoGame.assets.isLoaded("lucky_screen.pak")) {
			TextureAtlasLoader.TextureAtlasParameter para2 = new TextureAtlasLoader.TextureAtlasParameter();  
			GalraVoGame.assets.load("lucky_screen.pak", TextureAtlas.class, para2);  
			GalraVoGame.assets.finishLoading();
		}
		
		initReward();
	}

	/**
	 * Runs only after the spin has stopped, so rewardType and rewardCount are set. Items are
	 * placed around bonusImage's centre: the count label 80 px above it, the icon on it and the
	 * name label under the icon.
	 */
	private void addResult() {
		float centerY = bonusImage.getY() + bonusImage.getHeight() /2;
		float centerX = bonusImage.getX() + bonusImage.getWidth() / 2;
		
		// add text
		ExtLabel lb = new ExtLabel("+" + rewardCount, FontManager.getInstance().getFont("fb_username"));
		lb.setFontScale(1f);
		lb.setWidth(bonusImage.getWidth());
		lb.setY(centerY + 80);
		lb.autoPostition(bonusImage, lb.getY());
		lb.setWrap(true);
		bigGroup.addActor(lb);
		
		// Special shows two icons side by side, so both are drawn at 0.8 scale.
		float fScale = 1;
		if (rewardType.equals("Special"))
			fScale = 0.8f;
		
		String reward = "";
		String iconName = "bomb";
		
		
		if (rewardType.equals("Special")) {
			reward = LanguagesManager.getInstance().getString("mine") + " + " + LanguagesManager.getInstance().getString("octopus");
			iconName = "mine";
		}
		else if (rewardType.equals("Bomb")) {
			reward = LanguagesManager.getInstance().getString("bomb");
		}
		else if (rewardType.equals("Octopus")) {
			reward = LanguagesManager.getInstance().getString("octopus");
			iconName = "octopus";
		}
		else if (rewardType.equals("Torpedo")) {
			reward = LanguagesManager.getInstance().getString("mine");
			iconName = "mine";
		}
		else {
			// Any other rewardType is a digit string, a pearl amount; counts 0 and 1 both take the
			// singular string.
			if (rewardCount > 1)
				reward = LanguagesManager.getInstance().getString("pearls");
			else 
				reward = LanguagesManager.getInstance().getString("pearl");
			iconName = "coin";
		}
		
		
		Actor img = new SimpleImage(Assets.atPlay.findRegion(iconName));
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(fScale);
		img.setX(centerX - img.getWidth() / 2);
		img.setY(centerY - img.getHeight() / 2);
		bigGroup.addActor(img);
		
		if (rewardType.equals("Special")) {
			// The mine icon moves left by half its width plus 5, and the octopus ends at the
			// mine's x plus the octopus width plus 15 (x + w/2 + 10, then + w/2 + 5). It keeps the
			// mine's y and is resized to 83x95.
			img.setScale(fScale);
			img.setX(img.getX() - img.getWidth() / 2 - 5);
			float index = img.getX();
			float idy = img.getY();
			
			img = new SimpleImage(Assets.atPlay.findRegion("octopus"));
			img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
			img.setScale(fScale);
			img.setX(index + img.getWidth() / 2 + 10);
			img.setX(img.getX() + img.getWidth() / 2 + 5);
			img.setSize(83, 95);
			img.setY(idy);
			bigGroup.addActor(img);
		}
		
		lb = new ExtLabel(reward, FontManager.getInstance().getFont("fb_username"));
		lb.setFontScale(1f);
		lb.setWidth(bonusImage.getWidth());
		// img now refers to the last icon added (the octopus for Special), which shares the row's
		// y, so the name label sits 10 px below the icons.
		lb.setY(img.getY() - lb.getHeight() - 10);
		lb.autoPostition(bonusImage, lb.getY());
		lb.setWrap(true);
		bigGroup.addActor(lb);
		
		float index = bonusImage.getX() + bonusImage.getWidth() / 2;
		
		ExtButton nextBtn = new ExtButton(
				Assets.atDialog.findRegion("btn_next2"));
		nextBtn.setPosition(index - nextBtn.getWidth() / 2, bonusImage.getY() - 60);
		nextBtn.setOrigin(nextBtn.getWidth() / 2, nextBtn.getHeight() / 2);
		bigGroup.addActor(nextBtn);
		nextBtn.autoZoom();
		nextBtn.addCaptureListener(Actions.run(new Runnable() {
			@Override
			public void run() {
				// In screen mode the actor removes itself and shows the main screen; in dialog
				// mode it closes the dialog first, then removes itself.
				if (stage != null) {
					remove();
					ScreenManager.getInstance().show(ScreenManager.Screens.MAIN);
				}
				else {
					dialog.removeDialog();
					remove();
				}
			}
		}));
		
		ScreenManager.getInstance().getGame().increaseBoosterComboScore();
		// The ad button is added only when the game reports isShowAdDirect.
		if (ScreenManager.getInstance().getGame().isShowAdDirect()) {
			ExtAdButton btn = new ExtAdButton();
			btn.setOrigin(btn.getWidth() / 2, btn.getHeight() / 2);
			btn.setScale(0.8f);
			btn.setPosition(bonusImage.getX() + bonusImage.getWidth() - 60, 860);
			btn.addCaptureListener(Actions.run(new Runnable() {
				@Override
				public void run() {
					ScreenManager.getInstance().getGame().showSmartWallDirect();
				}
			}));
			bigGroup.addActor(btn);
		}
	}
	
	/**
	 * Builds the fixed 640x960 wheel layout. Nothing is awarded here; the prize is drawn only when
	 * the centre circle is touched.
	 */
	private void initReward() {
		TextureAtlas atLucky = GalraVoGame.assets.get("lucky_screen.pak", TextureAtlas.class);
		bigGroup = new Group();
		
		SoundManager.getInstance().playMusic(SoundManager.MusicType.Menu, true);
		
		bigGroup.setSize(640f, 960f);
		bigGroup.setPosition(0, 0);
		
		// The title banner and the lucky_reward text appear only in dialog mode.
		if (stage == null) {
			// set image title
			Actor imgBgTitle = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
			imgBgTitle.setPosition((bigGroup.getWidth() - imgBgTitle.getWidth()) / 2, 860);
			bigGroup.addActor(imgBgTitle);
			// set text title
			BitmapFont font = FontManager.getInstance().getFont("fntLevel");
			String text = LanguagesManager.getInstance().getString("lucky_reward");
			ExtLabel lb = new ExtLabel(text, font);
			lb.autoPostition(imgBgTitle, 865);
			bigGroup.addActor(lb);
		}
		
		// set bound group
		setSize(bigGroup.getWidth(), bigGroup.getHeight());
		
		// set circle gift
		Actor img = new Image(atLucky.findRegion("on_circle"));
		img.setScale(.85f);
		img.setPosition((bigGroup.getWidth() - img.getWidth()) / 2, 120);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		bigGroup.addActor(img);
		
		// set bonus image random
		bonusImage = new Image(atLucky.findRegion("bonus"));
		bonusImage.setScale(.85f);
		bonusImage.setPosition((bigGroup.getWidth() - bonusImage.getWidth()) / 2 - 3, 165);
		bonusImage.setOrigin(bonusImage.getWidth() / 2, bonusImage.getHeight() / 2);
		bigGroup.addActor(bonusImage);
		// toBack puts the wheel beneath the on_circle ring added before it. The win effects and
		// light_bonus sent back later end up behind the wheel.
		bonusImage.toBack();
		
		// set center bonus image
		img = new Image(atLucky.findRegion("center_circle"));
		img.setScale(0.85f);
		img.setPosition(bonusImage.getX() + (bonusImage.getWidth() - img.getWidth()) / 2 + 8, 379);
		bigGroup.addActor(img);
		
		// Kept as a final reference so the touch listener can remove the very circle it is
		// attached to.
		final Image centerCircleActor = (Image) img;
		
		// add fish win and win effects
		img = new Image(Assets.atDialog.findRegion("fish_win"));
		img.setScale(0.85f);
		img.setPosition(170, 700);
		bigGroup.addActor(img);
		
		img = new SimpleImage(Assets.atDialog.findRegion("win_effect"));
		img.setPosition(145, 530);
		bigGroup.addActor(img);
		img.toBack();
		
		// The flip is done on a copy, so the shared atlas region used by the first win_effect
		// stays unflipped.
		TextureRegion region = new TextureRegion(Assets.atDialog.findRegion("win_effect"));
		region.flip(true, false);
		img = new SimpleImage(region);
		img.setPosition(320, 530);
		bigGroup.addActor(img);
		img.toBack();
		
		// add bkg
		img = new SimpleImage(atLucky.findRegion("light_bonus"));
		img.setPosition(18, 576);
		bigGroup.addActor(img);
		img.toBack();
		
		// add hand
		ExtButton handImg = new ExtButton(Assets.atDialog.findRegion("hand"));
		handImg.setSize(handImg.getWidth() * 0.5f, handImg.getHeight() * 0.5f);
		handImg.setPosition(318, 330);
		// The hand is shown at half size and ignores touches, so taps reach the circle beneath it.
		handImg.setTouchable(Touchable.disabled);
		bigGroup.addActor(handImg);
		handImg.autoZoom();
		// Fades to half alpha over 1 s and back over 1 s, without end.
		handImg.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(0.5f, 1), Actions.sequence(Actions.alpha(1f, 1)))));
		
		// add Aim arrow
		arrowImage = new Image(atLucky.findRegion("arrow"));
		arrowImage.setScale(.85f);
		arrowImage.setPosition(293, 617);
		bigGroup.addActor(arrowImage);
		
		// add to game
		addActor(bigGroup);
		
		// Removing the hand and the centre circle on the first touch means the wheel can be spun
		// only once.
		centerCircleActor.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				SoundManager.getInstance().playEffect(SoundManager.SoundType.Click_Normal);
				
				handImg.remove();
				centerCircleActor.remove();
				bonusImage.setRotation(0f);
				
				randomLucky();
				
				SoundManager.getInstance().playEffect(SoundManager.SoundType.WinGame);
				
				return true;
			};
		});
	}
	
	/**
	 * Picks a slot, grants its prize and starts the spin animation.
	 */
	private void randomLucky() {
		bonusImage.setRotation(0f);
		
		String arr[] = new String[16];
		arr[0] = "Bomb";
		arr[1] = "5";
		arr[2] = "4";
		arr[3] = "Special";
		arr[4] = "0";
		arr[5] = "3";
		arr[6] = "Torpedo";
		arr[7] = "2";
		arr[8] = "Octopus";
		arr[9] = "1";
		arr[10] = "0";
		arr[11] = "1";
		arr[12] = "2";
		arr[13] = "3";
		arr[14] = "4";
		arr[15] = "5";
		
		// arr lists the ten wheel slots and then repeats six digit slots. Each pick is mapped to
		// the first matching index in arr2, so those six values have two chances each. For
		// example, a pick of 12 ("2") maps to slot 7.
		int ind = Helpers.random(0, 15);
		int div = 360 / 10;
		
		String arr2[] = {"Bomb", "5", "4", "Special", "0", "3", "Torpedo", "2", "Octopus", "1"};
		for (int i = 0; i < arr2.length; i++) {
			if (arr2[i].equals(arr[ind])) {
				ind = i;
				break;
			}
		}
		
		// The wheel turns 4 to 8 full circles past the slot. Example: slot 7, offset 10, 5 turns
		// gives 7*36 + 10 + 1800 = 2062 degrees, applied below as a rotation of -2062 over 3 s.
		int turns = Helpers.random(4, 8);
		int slotOffset = Helpers.random(5, 20);
		float angle = ind * div + slotOffset;
		angle += turns * 360;
		
		rewardType = arr2[ind];
		rewardCount = 1;
		
		// grant reward
		if (rewardType.equals("0") || rewardType.equals("1") || rewardType.equals("2") || rewardType.equals("3") || rewardType.equals("4") || rewardType.equals("5")) {
			rewardCount = Integer.parseInt(rewardType);
			int money = GalraVoGame.prefs.getCoin() + rewardCount;
			GalraVoGame.prefs.setCoin(money);
		}
		else if (rewardType.equals("Bomb")) {
			int num = GalraVoGame.prefs.getInteger("Number_Boom", 0) + 1;
			GalraVoGame.prefs.putInteger("Number_Boom", num);
		}
		else if (rewardType.equals("Special")) {
			int num = GalraVoGame.prefs.getInteger("Number_Torpedo", 0) + 1;
			GalraVoGame.prefs.putInteger("Number_Torpedo", num);
			num = GalraVoGame.prefs.getInteger("Number_Octopus", 0) + 1;
			GalraVoGame.prefs.putInteger("Number_Octopus", num);
		}
		else if (rewardType.equals("Torpedo")) {
			int num = GalraVoGame.prefs.getInteger("Number_Torpedo", 0) + 1;
			GalraVoGame.prefs.putInteger("Number_Torpedo", num);
		}
		else if (rewardType.equals("Octopus")) {
			int num = GalraVoGame.prefs.getInteger("Number_Octopus", 0) + 1;
			GalraVoGame.prefs.putInteger("Number_Octopus", num);
		}
		
		GalraVoGame.prefs.flush();
		
		// After the spin eases out and a 0.5 s pause, the sound and light are played and addResult
		// builds the result view.
		bonusImage.addAction(Actions.sequence(Actions.rotateBy(-angle, 3, Interpolation.circleOut), 
				Actions.delay(0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (rewardType.equals("0")) {
					SoundManager.getInstance().playEffect(SoundManager.SoundType.Wrong_Smash);
				}
				else {
					SoundManager.getInstance().playEffect(SoundManager.SoundType.Collect_Booster);
				}
				
				TextureRegion light = Assets.atDialog.findRegion("light");
				Actor imgLight = new SimpleImage(light);
				imgLight.setOrigin(imgLight.getWidth() / 2, imgLight.getHeight() / 2);
				imgLight.setPosition(bonusImage.getX() + (bonusImage.getWidth() - imgLight.getWidth()) / 2, bonusImage.getY() + (bonusImage.getHeight() - imgLight.getHeight()) / 2);
				// A zero-pearl result gets a still light instead of a rotating one.
				if (!rewardType.equals("0"))
					imgLight.addAction(Actions.repeat(-1, Actions.rotateBy(-10, 0.15f)));
				bigGroup.addActor(imgLight);
				
				addResult();
			}
		})));
	}

	@Override
	public boolean remove() {
		// Releases the atlas loaded in the constructor whenever the actor is removed.
		if (GalraVoGame.assets.isLoaded("lucky_screen.pak"))
			GalraVoGame.assets.unload("lucky_screen.pak");
		return super.remove();
	}
}
