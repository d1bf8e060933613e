/*
 * Builds a dialog that introduces one kind of fish, chosen by the string given to the constructor.
 * initDialog lays out the box, the title strip and a heading label, then calls addIntro. addIntro
 * picks the fish image, its scale, its top edge and its intro text from that string, and may play
 * a sound. The continue button and onCancel both resume the game stage and show the banner ad. The
 * dialog also requests a native ad and, about one time in five, adds a direct ad button.
 */
package com.galravo.dialog;

import com.galravo.actors.BaseActorMove;
import com.galravo.actors.ExtAdButton;
import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class IntroFishDlg extends BaseDlg {
	/**
	 * Horizontal centre used to place the box and the title strip. It is set in initDialog before
	 * addIntro reads boxImage.
	 */
	float centerX;

	GalraVoGame game;
	SimpleImage boxImage;
	BitmapFont nameFont;
	BitmapFont introFont;
	private ExtLabel lbScore;
	ExtLabel introLabel;
	String introText;

	private int mode;

	GameStage stage;

	/**
	 * Key that selects the fish image, text, scale, vertical position and sound. The value
	 * "textwelcome" also changes the heading text in initDialog.
	 */
	String fishType;

	public IntroFishDlg(GameStage stage, String fishType) {
		super();
		this.stage = stage;
		this.fishType = fishType;
	}

	/**
	 * Starts from defaults: tile name equal to fishType, text "introfish1", scale 1 and top edge
	 * 650. Each if block matches one distinct key, so at most one of them changes these values,
	 * and an unknown key keeps the defaults. Needs boxImage and nameFont, so it must run after
	 * initDialog has set them.
	 */
	private void addIntro() {
		String tilename = fishType;
		String introtext = LanguagesManager.getInstance().getString("introfish1");
		float scale = 1f, posY = 650f;
		if (fishType.equals("fish1")) {
			introtext = LanguagesManager.getInstance().getString("introfish1");
		}

		if (fishType.equals("fish2")) {
			introtext = LanguagesManager.getInstance().getString("introfish1");
		}
		if (fishType.equals("fish3")) {
			introtext = LanguagesManager.getInstance().getString("introfish3");
			tilename = "fish3";
			scale = 1.2f;
			posY = 620f;
		}
		if (fishType.equals("fish4")) {
			introtext = LanguagesManager.getInstance().getString("introfish4");
			tilename = "fish4";
			SoundManager.getInstance().playEffect(SoundManager.SoundType.Shark_SuperFish_Appear);
		}
		if (fishType.equals("fish4_big")) {
			introtext = LanguagesManager.getInstance().getString("introfish4_big");
			tilename = "fish4";
			scale = 1.2f;
			SoundManager.getInstance().playEffect(SoundManager.SoundType.Shark_SuperFish_Appear);
		}
		if (fishType.equals("fish5")) {
			introtext = LanguagesManager.getInstance().getString("introfish5");
			tilename = "fish5";
		}
		if (fishType.equals("fish6")) {
			introtext = LanguagesManager.getInstance().getString("introfish6");
			tilename = "fish6";
			scale = 1.2f;
			posY = 620f;
			SoundManager.getInstance().playEffect(SoundManager.SoundType.Shark_SuperFish_Appear);
		}
		if (fishType.equals("cavang")) {
			introtext = LanguagesManager.getInstance().getString("introcavang");
			tilename = "cavang";
			posY = 620f;
		}
		if (fishType.equals("nemo_fish")) {
			introtext = LanguagesManager.getInstance().getString("intronemo_fish");
			tilename = "nemo_fish";
			SoundManager.getInstance().playEffect(SoundManager.SoundType.ClownFish_HelpMe);
		}
		if (fishType.equals("touch_fish")) {
			introtext = LanguagesManager.getInstance().getString("introtouch_fish");
			tilename = "touch_fish";
			scale = 0.95f;
			posY = 660f;
		}
		if (fishType.equals("ship")) {
			introtext = LanguagesManager.getInstance().getString("introship");
			tilename = "ship";
			scale = 0.9f;
			posY = 669f + 1f;
		}
		if (fishType.equals("churua")) {
			introtext = LanguagesManager.getInstance().getString("introchurua");
			tilename = "churua";
			scale = 1.2f;
			posY = 620f;
		}

		final BaseActorMove fishActor = Helpers.createEmptyFishActor(tilename);

		// The churua image is drawn turned by 180 degrees.
		if (tilename.equals("churua")) {
			fishActor.setRotation(180);
		}
		fishActor.type = BaseActorMove.ActorType.None;
		fishActor.setOrigin(fishActor.getWidth() / 2f, fishActor.getHeight() / 2f);
		fishActor.changeSize(scale);
		// Centres the fish inside the box. For example, a box at x 70 that is 500 wide and a fish
		// 100 wide give x = 70 + 200 = 270.
		fishActor.setX(boxImage.getX()
				+ (boxImage.getWidth() - fishActor.getWidth()) / 2);
		// posY marks the fish's top edge, less a 10 unit gap, using the height read after
		// changeSize. For example, posY 650 and height 80 give y = 560.
		fishActor.setY(posY - fishActor.getHeight() - 10f);

		// Blinks fish3 and fish5 without end: alpha on, a wait, alpha off, a longer wait. Both
		// delays are drawn once when the sequence is built, so every loop repeats the same timing;
		// a draw of 2 gives a wait of 1.0s.
		if (fishType.equals("fish5")
				|| fishType.equals("fish3")
		) {
			addAction(Actions.forever(Actions.sequence(Actions
					.run(new Runnable() {
						@Override
						public void run() {
							fishActor.changeAlpha(true);
						}
					}), Actions.sequence(Actions.delay(Helpers.random(1, 4) * 0.1f + 0.8f)), Actions.run(new Runnable() {
				@Override
				public void run() {
					fishActor.changeAlpha(false);
				}
			}), 
			Actions.delay(Helpers.random(5, 8) * 0.1f + 1.2f)
			)));
		}

		if (tilename.equals("fish5") || tilename.equals("fish52")) {
			fishActor.setY(fishActor.getY());
		} else if (tilename.equals("ship")) {
			fishActor.setY(fishActor.getY());
		} else if (tilename.equals("nemo_fish")) {
			// nemo_fish sits 30 units lower than the other fish; the remaining branches leave y
			// unchanged.
			fishActor.setY(fishActor.getY() - 30f);
		} else {
			fishActor.setY(fishActor.getY());
		}
		content.addActor(fishActor);

		// The big shark gets a hat. The fish first moves down 5 units, then the hat is centred
		// over it, shifted 3 units right, with its bottom at the fish's new y.
		if (fishType.equals("fish4_big")) {
			ExtImage hat = new ExtImage(Assets.atIcon.findRegion("hat"));
			hat.setOrigin(hat.getWidth() / 2, hat.getHeight() / 2);
			fishActor.setY(fishActor.getY() - 5);
			hat.setPosition(fishActor.getX() + (fishActor.getWidth() - hat.getWidth()) / 2f + 3f, fishActor.getY());
			content.addActor(hat);
		}

		// The label spans the box width in a 120 unit high area, wraps, and starts at scale 0.7
		// before autoFontScale adjusts it.
		ExtLabel label = new ExtLabel(introtext, nameFont);
		label.setFontScale(0.7f);
		label.setWidth(boxImage.getWidth());
		label.setHeight(120f);
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.autoPostition(boxImage, 350);

		label.autoFontScale();
		content.addActor(label);
		
		ExtButton btnContinue = new ExtButton(Assets.atHome.findRegion("button_bg2"));
		btnContinue.addText(LanguagesManager.getInstance().getString("taptocontinue"),FontManager.getInstance().getFont("home_button"));
		btnContinue.setPosition(boxImage.getX()+(boxImage.getWidth()-btnContinue.getWidth())/2, 290f);
		content.addActor(btnContinue);
		
		
		// Runs once each time the intro is built, before any tap.
		ScreenManager.getInstance().getGame().increaseKillFishes();
		
		// A tap passes its work to runContentAction rather than acting at once; the inner step
		// removes the dialog, resumes the stage and shows the banner ad.
		btnContinue.addCaptureListener(Actions.run(new Runnable() {
			@Override
			public void run() {
				runContentAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						removeDialog();
						stage.continueGame();
						ScreenManager.getInstance().getGame().showBannerAd();
					}
				}));
			}
		}));
	}

	/**
	 * Resumes the stage only when one was given; with a null stage nothing happens.
	 */
	@Override
	protected void onCancel() {
		if (stage != null) {
			stage.continueGame();
			ScreenManager.getInstance().getGame().showBannerAd();
		}
	}

	@Override
	protected void initDialog() {
		super.initDialog();

		ScreenManager.getInstance().getGame().showNativeAd(1);

		game = ScreenManager.getInstance().getGame();

		// When a stage was given, it is replaced by the game's current stage and its mode is
		// copied; a null stage stays null.
		if (stage != null) {
			stage = game.getStage();
			mode = stage.getMode();
		}

		float width, extraWidth;
		width = game.getStage().getWidth();
		// extraWidth is the width beyond the 640-unit layout, so centerX is always 320. A
		// width of 720 gives 360 - 40.
		extraWidth = game.getStage().getWidth() - 640;

		centerX = width / 2 - extraWidth / 2;

		boxImage = new SimpleImage(Assets.atDialog.findRegion("box_win"));
		boxImage.setPosition(centerX - boxImage.getWidth() / 2, 230f);

		content.addActor(boxImage);
		nameFont = FontManager.getInstance().getFont("fb_username");
		introFont = FontManager.getInstance().getFont("fnt_intro");

		SimpleImage img = new SimpleImage(Assets.atDialog.findRegion("title_bg"));
		img.setPosition(centerX - img.getWidth() / 2, boxImage.getY() + boxImage.getHeight() - img.getHeight());
		content.addActor(img);

		// The welcome text uses scale 0.6; every other key shows the "watchout" heading at 0.8.
		float scale = 1F;
		if (fishType.equals("textwelcome")) {
			introText = LanguagesManager.getInstance().getString("textwelcome");
			scale = 0.6f;
		} else {
			introText = LanguagesManager.getInstance().getString("watchout");
			scale = 0.8f;
		}

		introLabel = new ExtLabel(introText, introFont);
		introLabel.setWidth(boxImage.getWidth() - 30);
		introLabel.setFontScale(scale);
		introLabel.autoPostition(boxImage, 650);
		content.addActor(introLabel);

		addIntro();

		// y is 100 unless the dialog sits on a GameStage and is not nested in another BaseDlg, in
		// which case it is 0. Adding the stage height minus 960 keeps a 960-high layout anchored
		// to the top; a height of 1136 adds 176.
		float y = 100;
		if (getStage() instanceof GameStage && !(getParent() instanceof BaseDlg)) {
			y = 0;
		}

		if (stage != null) {
			content.setPosition(0, y + (stage.getHeight() - 960));
		} else {
			content.setPosition(0, y + (getStage().getHeight() - 960));
		}

		// MathUtils.random(4) returns 0 to 4, so this branch is taken one time in five, and only
		// when the game allows direct ads.
		if (MathUtils.random(4) == 1) {
			if (ScreenManager.getInstance().getGame().isShowAdDirect()) {
				final ExtAdButton btnAd = new ExtAdButton();
				btnAd.setOrigin(btnAd.getWidth() / 2, btnAd.getHeight() / 2);
				btnAd.setScale(0.8f);
				btnAd.setPosition(500f, 760);
				content.addActor(btnAd);

				btnAd.addCaptureListener(Actions.run(new Runnable() {
					@Override
					public void run() {
						ScreenManager.getInstance().getGame().showSmartWallDirect();
					}
				}));
			}
		}
	}
}
