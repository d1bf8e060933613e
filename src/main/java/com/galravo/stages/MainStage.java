/*
 * Builds and runs the home menu: a tall scrolling group (bigGroup) holds the two stacked
 * backgrounds, decorations, top-right board buttons, sound toggles, a slide-out gift menu and the
 * game-mode buttons. initStage lays everything out, then either plays the cloud intro, which
 * scrolls bigGroup up and afterwards calls addModeButtons, or snaps bigGroup into place and calls
 * addModeButtons at once. When the Story button finishes sliding in, the one-time launch-count
 * tooltips and the first-run welcome dialog are shown. Gift counts are read from preferences and
 * refreshed through a handler registered here and released in releaseObject.
 */
package com.galravo.stages;

import com.galravo.actions.ActionCollect;
import com.galravo.actors.AnimationImage;
import com.galravo.actors.ClipGroup;
import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.MusicButton;
import com.galravo.actors.ParticleEffectActor;
import com.galravo.actors.SimpleImage;
import com.galravo.actors.SoundButton;
import com.galravo.dialog.AlertDlg;
import com.galravo.dialog.ChooseLanguageDlg;
import com.galravo.dialog.ConfirmExitDlg;
import com.galravo.dialog.PurchaseShopDlg;
import com.galravo.dialog.RateDlg;
import com.galravo.dialog.SendGiftDlg;
import com.galravo.dialog.ToolTipDlg;
import com.galravo.dialog.WelcomeDlg;
import com.galravo.effects.ImageSprite;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

public class MainStage extends AbstractStage {

	/**
	 * Parent of nearly every home actor; its Y is animated by the cloud intro, so all children
	 * scroll together.
	 */
	private Group bigGroup;
	/**
	 * The single tip bubble currently shown by showTipMode, if any.
	 */
	private Group groupTip;
	private ExtButton btnLanguage;
	private ExtButton btnLeveMode, btnSurvival, btnTimeMode, btnProtector;
	private PurchaseShopDlg purchaseShopDlg;
	private WelcomeDlg welcomeDlg;
	/**
	 * True while the gift menu is slid open; flipped on every tap of btnSettingGift.
	 */
	private boolean isSettingOn = false;
	private ExtLabel lblSetting = null;
	private ExtLabel lblInBox = null;
	/**
	 * Holds the open tooltip so the back key can close it; reset to null by the tooltip's close
	 * handler and by the back handler.
	 */
	private ToolTipDlg toolTipDlg;

	private ExtButton btnQuest;
	private ExtButton btnAchi;
	private ExtButton btnLeaderboard;

	private ExtButton btnSettingGift;

	/**
	 * reload Language
	 */
	private void reloadLanguage() {
		// Loads the stored language and its font, then relabels the four mode buttons; expects
		// addModeButtons to have created those buttons already.
		String currentLanguageCode = GalraVoGame.prefs
				.getString("CurrentLanguage");

		LanguagesManager.getInstance().loadLanguage(currentLanguageCode);
		FontManager.getInstance().cacheFontWithLanguage(
				LanguagesManager.getInstance().getString("font_prefix"));
		// Blocks until queued assets, including the newly cached font, are loaded, so the labels
		// below render with the new language's font.
		GalraVoGame.assets.finishLoading();

		btnTimeMode.setText(LanguagesManager.getInstance().getString("Time"));
		btnSurvival.setText(LanguagesManager.getInstance()
				.getString("Survival"));
		btnProtector.setText(LanguagesManager.getInstance().getString(
				"Protector"));
		btnLeveMode.setText(LanguagesManager.getInstance().getString("Story"));
	}

	private void showChooseLanguageDialog() {
		addActor(new ChooseLanguageDlg(new IActivityRequestHandler.ICompleted() {

			@Override
			public void onCompleted() {
				reloadLanguage();

			}
		}));
	}

	/**
	 * Shows a wrapped message in a lock box, replacing any earlier tip, and removes it after 3
	 * seconds.
	 */
	private void showTipMode(String tipMsg, float x, float y) {

		if (groupTip != null)
			groupTip.remove();

		groupTip = new Group();
		ExtImage imgBox = new ExtImage(Assets.atHome.findRegion("box_lock"));
		imgBox.setScale(1.2f);
		groupTip.addActor(imgBox);
		groupTip.setSize(imgBox.getWidth(), imgBox.getHeight());

		ExtLabel lblTip = new ExtLabel(tipMsg, FontManager.getInstance()
				.getFont("fb_username"));
		groupTip.addActor(lblTip);

		lblTip.setWrap(true);
		lblTip.setWidth(imgBox.getWidth());
		lblTip.setHeight(imgBox.getHeight());

		// Auto-scaling runs first and the fixed 0.75 scale then overrides it, so the tip text
		// always ends at 0.75.
		lblTip.autoFontScale();
		lblTip.setFontScale(0.75f);
		lblTip.autoPostition(groupTip, 20);

		// Places the box so its right edge sits 65 units past x and 40 units above y; for x = 155
		// and a 200-wide box it starts at x = 20.
		groupTip.setPosition(x - groupTip.getWidth() + 65, y + 40);

		bigGroup.addActor(groupTip);

		groupTip.addAction(Actions.sequence(Actions.delay(3.0f), Actions
				.run(new Runnable() {

					@Override
					public void run() {
						groupTip.remove();
					}
				})));

	}

	/**
	 * Shows at most one feature tooltip per call, chosen by the exact launch count: 3 for quests,
	 * 4 for achievements, 5 for gifts, 6 for the leaderboard. Each has its own preference flag,
	 * saved right away, so it appears only once even if the stage is rebuilt during that launch.
	 */
	private void showTooltip() {

		if (GalraVoGame.prefs.getInteger("launch_count", 0) == 3
				&& !GalraVoGame.prefs.getBoolean("showQuest",
						false)) {
			toolTipDlg = new ToolTipDlg(
					this,
					4,
					"Join the Quests to get special Reward!",
					btnQuest.getX(),
					btnQuest.getY(),
					4,
					btnQuest);
			bigGroup.addActor(toolTipDlg);

			GalraVoGame.prefs.putBoolean("showQuest", true);
			GalraVoGame.prefs.flush();
		} else if (GalraVoGame.prefs.getInteger("launch_count", 0) == 4
				&& !GalraVoGame.prefs.getBoolean("showAchi",
						false)) {
			toolTipDlg = new ToolTipDlg(this, 4,
					"Get challenge Achievements to master the game",
					btnAchi.getX(),
					btnAchi.getY(),
					4, btnAchi);
			bigGroup.addActor(toolTipDlg);
			GalraVoGame.prefs.putBoolean("showAchi", true);
			GalraVoGame.prefs.flush();
		} else if (GalraVoGame.prefs.getInteger("launch_count", 0) == 5
				&& !GalraVoGame.prefs
						.getBoolean("showGift", false)) {
			toolTipDlg = new ToolTipDlg(this, 3,
					"Send or request gifts (boosters) to/from your friends!",
					btnSettingGift.getX(),
					btnSettingGift.getY(),
					4,
					btnSettingGift);
			bigGroup.addActor(toolTipDlg);
			GalraVoGame.prefs.putBoolean("showGift", true);
			GalraVoGame.prefs.flush();
		} else if (GalraVoGame.prefs.getInteger("launch_count", 0) == 6
				&& !GalraVoGame.prefs.getBoolean(
						"showLeaderboard", false)) {
			toolTipDlg = new ToolTipDlg(this, 4,
					"Leaderboard to compare rank with other players",
					btnLeaderboard.getX(),
					btnLeaderboard.getY(),
					4,
					btnLeaderboard);
			bigGroup.addActor(toolTipDlg);
			GalraVoGame.prefs.putBoolean("showLeaderboard", true);
			GalraVoGame.prefs.flush();
		}

		// If an earlier tooltip is still held, the handler is set on it again; closing it clears
		// the field so the back key falls back to the exit dialog.
		if (toolTipDlg != null) {
			toolTipDlg.setCloseHandler(new IActivityRequestHandler.ICompleted() {

				@Override
				public void onCompleted() {
					toolTipDlg = null;

				}
			});
		}
	}

	/**
	 * Shows the welcome dialog only while the ShowWelcome flag is unset, then sets and saves the
	 * flag.
	 */
	private void showWelcome() {
		if (!GalraVoGame.prefs.getBoolean("ShowWelcome", false)) {

			GalraVoGame.prefs.getCoin();
			welcomeDlg = new WelcomeDlg(
					this,
					LanguagesManager.getInstance().getString("textwelcome"),
					10, LanguagesManager.getInstance()
							.getString("text_bonus_firsttime"));
			welcomeDlg.setCloseHandler(new IActivityRequestHandler.ICompleted() {

				@Override
				public void onCompleted() {
					String currentLanguageCode = ScreenManager.getInstance()
							.getGame().getCurrentLanguageCode();

					// This is the same condition under which addBackgroundDecor creates
					// btnLanguage, so the button exists whenever this branch runs.
					if (!currentLanguageCode.equals("en")
							&& LanguagesManager.getInstance()
									.isSupportLanguage(currentLanguageCode)) {
						showTipMode(LanguagesManager.getInstance().getString(
								"choose_language"), 155, btnLanguage.getY());
						btnLanguage.autoZoom();

						// After 3 seconds the zoom pulse is stopped and the scale reset; the null
						// check covers a stage already released by then.
						new Timer().scheduleTask(new Timer.Task() {

							@Override
							public void run() {
								if (btnLanguage != null) {
									btnLanguage.clearActions();
									btnLanguage.setScale(1f, 1f);
								}

							}
						}, 3f);

					}
				}

			});
			addActor(welcomeDlg);

			GalraVoGame.prefs.putBoolean("ShowWelcome", true);
			GalraVoGame.prefs.flush();
		}
	}

	/**
	 * Refreshes the gift badges when the app resumes, since the count may have changed meanwhile.
	 */
	@Override
	public void onResume() {
		updateGiftCount();
	}

	@Override
	public void initStage() {
		super.initStage();
		ScreenManager.getInstance().getGame().showBannerAd();

		isSettingOn = false;

		// bigGroup is created before addBackgroundDecor and playCloudIntro, which both add to it.
		bigGroup = new Group();

		SoundManager.getInstance().playMusic(SoundManager.MusicType.Menu, true);

		float groupWidth = getWidth();

		float fullHeight = getHeight();

		Actor bg_light = new SimpleImage(new TextureRegion(GalraVoGame.assets.get("backgrounds/bg_home1.jpg", Texture.class)));

		// Offsets the background so 760-unit-wide art is centred; for a 480-wide stage x =
		// -(760-480)/2 = -140. It also starts 95 units below the stage.
		bg_light.setPosition(-(760-groupWidth)/2, -95);
		bigGroup.addActor(bg_light);
		 

		Actor bg_dark = new SimpleImage(new TextureRegion(GalraVoGame.assets.get("backgrounds/bg_home2.jpg", Texture.class)));

		bg_dark.setX(-(760-groupWidth)/2);
		// The second background is stacked directly on top of the first.
		bg_dark.setY(bg_light.getY() + bg_light.getHeight());
		bigGroup.addActor(bg_dark);

		// Height runs from the group's origin to the top of the second image, which is 95 less
		// than the two image heights summed, because the first image starts at -95.
		bigGroup.setSize(getWidth(), bg_light.getY() + bg_light.getHeight()
				+ bg_dark.getHeight());
		// Starts the group lowered by half its height; the cloud intro or the else branch below
		// then brings it to Y = 0.
		bigGroup.setPosition(0, -bigGroup.getHeight() / 2);

		addActor(bigGroup);

		addBackgroundDecor();

		// right side
		btnLeaderboard = new ExtButton(
				Assets.atHome.findRegion("btn_leaderboard"));

		// Pinned 10 units from the stage's top-right corner; the next two buttons line up to its
		// left with 10-unit gaps.
		btnLeaderboard.setPosition(
				groupWidth - btnLeaderboard.getWidth() - 10, fullHeight
						- btnLeaderboard.getHeight() - 10);
		bigGroup.addActor(btnLeaderboard);

		btnLeaderboard.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				// MathUtils.random(6) returns 0 to 6 inclusive, so the extra smart wall shows on
				// about 1 in 7 taps; the random(3) calls below give 1 in 4.
				int i = MathUtils.random(6);
				if (i == 1) {

					ScreenManager.getInstance().getGame()
							.showSmartWall(4);
				}
				ScreenManager.getInstance().getGame().showLeaderboard();
			}
		}));

		btnAchi = new ExtButton(Assets.atHome.findRegion("btn_achieve"));

		btnAchi.setPosition(btnLeaderboard.getX() - btnAchi.getWidth() - 10,
				btnLeaderboard.getY());
		bigGroup.addActor(btnAchi);

		btnAchi.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				int i = MathUtils.random(3);
				if (i == 1) {

					ScreenManager.getInstance().getGame()
							.showSmartWall(4);
				}
				ScreenManager.getInstance().getGame().showAchivementBoard();
			}
		}));

		btnQuest = new ExtButton(Assets.atHome.findRegion("btn_quest"));
		btnQuest.setPosition(btnAchi.getX() - btnQuest.getWidth() - 10,
				btnLeaderboard.getY());
		bigGroup.addActor(btnQuest);
		btnQuest.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				int i = MathUtils.random(3);
				if (i == 1) {

					ScreenManager.getInstance().getGame()
							.showSmartWall(4);
				}
				ScreenManager.getInstance().getGame().showQuestBoard();
			}
		}));

		// Music and sound toggles sit side by side at Y = 100 on the right edge.
		Actor btnMusic = new MusicButton(64, 68);
		btnMusic.setPosition(groupWidth - btnMusic.getWidth() - 10, 100);
		bigGroup.addActor(btnMusic);

		Actor btnSound = new SoundButton(64, 68);
		btnSound.setPosition(btnMusic.getX() - btnSound.getWidth() - 10, 100);
		bigGroup.addActor(btnSound);

		ParticleEffectActor effectLogo = new ParticleEffectActor(
				"effects/bongbong_logo.p", Assets.atHome);
		bigGroup.addActor(effectLogo);
		effectLogo.start();

		Actor logo = new SimpleImage(Assets.atHome.findRegion("logofishcrush"));
		logo.setPosition(groupWidth / 2 - logo.getWidth() / 2, 635);
		logo.setTouchable(Touchable.disabled);
		bigGroup.addActor(logo);

		// The particle effect is added before the logo, so it draws behind it.
		effectLogo.setPosition(230, 780);

		// Brings the three board buttons to the front of bigGroup so later decorations cannot
		// cover them.
		this.btnAchi.toFront();
		this.btnLeaderboard.toFront();
		this.btnQuest.toFront();

		Array<Sprite> sprStar = Assets.atHome.createSprites("star");
		AnimationImage starAnimImage = new AnimationImage(sprStar);

		starAnimImage.setScale(0.9f);
		starAnimImage.setPosition(395, 740);
		starAnimImage.setFrameduration(0.18f);
		starAnimImage.setAutorun(true);
		starAnimImage.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

		bigGroup.addActor(starAnimImage);

		Array<Sprite> sprFish = Assets.atIcon.createSprites("fish3");
		AnimationImage fishAnim = new AnimationImage(sprFish);

		fishAnim.setRotation(-30);
		fishAnim.setPosition(3, 500);
		fishAnim.setAutorun(true);
		fishAnim.setFrameduration(0.15f);

		bigGroup.addActor(fishAnim);

		// The intro plays only while the flag is set, and the flag is cleared at once so returning
		// to this stage skips it.
		if (CurrentSetting.isAnimationHome) {
			playCloudIntro();
			CurrentSetting.isAnimationHome = false;
			// Show free coin
			if (GalraVoGame.prefs.getInteger("count_open", 0) < 2) {
				// Counts intro runs up to 2; from the third run on the free-coin flag is set
				// instead. With count_open at 0, 1, 2 the outcomes are: store 1, store 2, set the
				// flag.
				GalraVoGame.prefs.putInteger("count_open",
						GalraVoGame.prefs.getInteger("count_open",
								0) + 1);
				GalraVoGame.prefs.flush();
			} else {

				CurrentSetting.isShowFreeCoin = true;
			}

		} else {

			// Without the intro the group is shown in its final position and the mode buttons
			// appear at once.
			bigGroup.setY(0f);
			addModeButtons();
		}

		// Refreshes the badges when the game reports a gift count change, but only while this
		// stage is showing.
		ScreenManager.getInstance().getGame()
				.registerGiftCoungChangeHandler(new IActivityRequestHandler.ICompleted() {

					@Override
					public void onCompleted() {
						if (_state != State.NotShow) {
							updateGiftCount();
						}
					}
				});
		ScreenManager.getInstance().getGame().increasePearlCollector();
	}

	/**
	 * Both badges show the same GiftCount preference; each label is null-checked because
	 * addBackgroundDecor creates them and releaseObject clears them.
	 */
	private void updateGiftCount() {
		if (GalraVoGame.prefs == null) {
			return;
		}

		if (lblSetting != null)
			lblSetting.setText(""
					+ GalraVoGame.prefs.getInteger("GiftCount"));
		if (lblInBox != null)
			lblInBox.setText(""
					+ GalraVoGame.prefs.getInteger("GiftCount"));
	}

	@Override
	protected void proccessOnStageBack() {
		// Back first closes an open tooltip and consumes the press; only with no tooltip does it
		// ask to confirm exit.
		if (toolTipDlg != null) {
			toolTipDlg.onBack();
			toolTipDlg = null;
			return;
		}else{
			addActor(new ConfirmExitDlg());
		}

		

	}

	/**
	 * Drops every actor reference and unregisters the gift-count handler so it cannot refresh this
	 * released stage.
	 */
	@Override
	public void releaseObject() {
		super.releaseObject();

		bigGroup = null;
		groupTip = null;
		btnLanguage = null;
		btnLeveMode = btnSurvival = btnTimeMode = btnProtector = null;
		purchaseShopDlg = null;
		welcomeDlg = null;
		ScreenManager.getInstance().getGame().unRegisterGiftCoungChangeHandler();
		lblSetting = null;
		lblInBox = null;
		toolTipDlg = null;
		btnQuest = btnAchi = btnLeaderboard = null;
		btnSettingGift = null;
		
	}

	/**
	 * Adds grass, stars, particle effects and the animated figure, then the language, shop and
	 * gift controls in their fixed places.
	 */
	protected void addBackgroundDecor() {

		Array<Sprite> sprGrass = Assets.atHome.createSprites("grass1");
		Actor grass1 = new ImageSprite(sprGrass, 0.09f);

		grass1.setPosition(544, 448);
		bigGroup.addActor(grass1);

		Array<Sprite> sprGrass1 = Assets.atHome.createSprites("grass1");
		Actor grass2 = new ImageSprite(sprGrass1, 0.09f);

		grass2.setPosition(459, 167);
		bigGroup.addActor(grass2);

		Array<Sprite> sprGrass2 = Assets.atHome.createSprites("grass1");
		Actor grass3 = new ImageSprite(sprGrass2, 0.09f);

		grass3.setPosition(34, 160);
		bigGroup.addActor(grass3);

		Array<Sprite> sprGrass3 = Assets.atHome.createSprites("grass1");
		Actor grass4 = new ImageSprite(sprGrass3, 0.09f);

		grass4.setPosition(-20, 100);
		bigGroup.addActor(grass4);

		Array<Sprite> sprGrass4 = Assets.atHome.createSprites("grass1");
		ImageSprite grass5 = new ImageSprite(sprGrass4, 0.09f);

		grass5.setPosition(585, 290);
		grass5.setRotation(90);
		bigGroup.addActor(grass5);

		Array<Sprite> sprGrass5 = Assets.atHome.createSprites("grass1");
		Actor grass6 = new ImageSprite(sprGrass5, 0.09f);

		grass6.setPosition(-10, 275);
		bigGroup.addActor(grass6);

		Array<Sprite> sprGrass6 = Assets.atHome.createSprites("grass7");
		Actor grass7 = new ImageSprite(sprGrass6, 0.09f);

		grass7.setPosition(591, 204);
		bigGroup.addActor(grass7);

		Actor flower = new SimpleImage(Assets.atHome.findRegion("flower"));
		flower.setPosition(0, 153);
		bigGroup.addActor(flower);

		Array<Sprite> sprStar = Assets.atHome.createSprites("star");
		ImageSprite star1 = new ImageSprite(sprStar, 0.17f);
		star1.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		star1.setPosition(118, 289);
		// Tints this star brownish at full opacity.
		star1.setColor(0.545f, 0.271f, 0.196f, 1.0f);
		bigGroup.addActor(star1);

		Array<Sprite> sprStar1 = Assets.atHome.createSprites("star3");
		ImageSprite star2 = new ImageSprite(sprStar1, 0.15f);
		star2.setPosition(590, 442);
		star2.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		bigGroup.addActor(star2);

		ParticleEffectActor effectLight = new ParticleEffectActor(
				"effects/bongbong_trangchu.p", Assets.atHome);
		// Centres the particle effect on the stage.
		effectLight
				.setPosition(
						(getWidth() - effectLight.getWidth()) / 2,
						(getHeight() - effectLight.getHeight()) / 2);
		bigGroup.addActor(effectLight);
		effectLight.start();

		Array<Sprite> sprNang = Assets.atNangTienCa.createSprites("nangtienca");
		ImageSprite effectUpDown = new ImageSprite(sprNang, 0.1f);

		effectUpDown.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		effectUpDown.setSize(524, 250);
		effectUpDown.setPosition(129, 83);
		// When the animated figure's lifecycle handler fires, a new bubble effect is added to
		// bigGroup and started.
		effectUpDown.setHandlerLifeCycle(new IActivityRequestHandler.ICompleted() {

			@Override
			public void onCompleted() {
				ParticleEffectActor effectBubble = new ParticleEffectActor(
						"effects/bongbong_nangtienca.p", Assets.atHome);
				effectBubble.setPosition(550, 350);
				bigGroup.addActor(effectBubble);
				effectBubble.start();

			}
		});
		bigGroup.addActor(effectUpDown);

		String currentLanguageCode = ScreenManager.getInstance().getGame()
				.getCurrentLanguageCode();

		// The language button exists only for a supported language other than English; elsewhere
		// btnLanguage stays null.
		if (!currentLanguageCode.equals("en")
				&& LanguagesManager.getInstance().isSupportLanguage(
						currentLanguageCode)) {
			btnLanguage = new ExtButton(
					Assets.atHome.findRegion("btn_language"));
			btnLanguage.setPosition(90, 100);
			bigGroup.addActor(btnLanguage);

			btnLanguage.addCaptureListener(Actions.run(new Runnable() {

				@Override
				public void run() {
					ScreenManager.getInstance().getGame().trackButtonClick(MainStage.class.getSimpleName(), "Language");
					showChooseLanguageDialog();

				}
			}));
		}
		
			ExtButton btnShop = new ExtButton(
					Assets.atPlay.findRegion("shop_icon"), 66, 66);
			btnShop.setPosition(10, 100);
			bigGroup.addActor(btnShop);

			btnShop.addCaptureListener(Actions.run(new Runnable() {

				@Override
				public void run() {
					ScreenManager.getInstance().getGame().trackButtonClick(MainStage.class.getSimpleName(), "Purchase Shop");
					purchaseShopDlg = new PurchaseShopDlg();
					addActor(purchaseShopDlg);

				}
			}));
		

		// Button inbox-send.
		btnSettingGift = new ExtButton(
				Assets.atHome.findRegion("btn_setting_gift"));
		// The gift button sits 10 units from the top-left corner.
		btnSettingGift.setPosition(10, getHeight()
				- btnSettingGift.getHeight() - 10);
		// Spins the button a quarter-second backwards as its default click animation; the toggle
		// below swaps this per state.
		btnSettingGift.setClickingAnimation(Actions.sequence(Actions.parallel(Actions.rotateBy(-360f, .3f))));
		bigGroup.addActor(btnSettingGift);

		lblSetting = new ExtLabel("0", FontManager.getInstance().getFont(
				"weapons_font"));
		lblSetting.setFontScale(.5f);
		lblSetting.setSize(18, 18);
		lblSetting.setAlignment(Align.center);
		lblSetting.setPosition(40, 20);
		lblSetting.autoFontScale();
		btnSettingGift.addText(lblSetting);

		// Clipping box hanging below the gift button; for a 250-high box its top is half a button
		// height above the button's bottom edge.
		ClipGroup box = new ClipGroup();
		box.setSize(btnSettingGift.getWidth() + 20, 250);
		box.setPosition(
				btnSettingGift.getX()
						- (box.getWidth() - btnSettingGift.getWidth()) / 2,
				btnSettingGift.getY() - box.getHeight()
						+ btnSettingGift.getHeight() / 2);
		bigGroup.addActor(box);

		// Keeps the gift button drawn over the clip box that was just added after it.
		btnSettingGift.toFront();
		final Group giftGroup = new Group();
		giftGroup.setSize(btnSettingGift.getWidth(), box.getHeight());
		// Starts giftGroup at Y = box height, fully above the clip area and therefore hidden;
		// sliding it to 0 reveals it.
		giftGroup.setPosition((box.getWidth() - giftGroup.getWidth()) / 2,
				box.getHeight());
		box.addActor(giftGroup);

		final ExtButton btnSend = new ExtButton(
				Assets.atHome.findRegion("btn_send"));
		// Send, Request and Inbox are stacked downward from near the group's top with 5-unit gaps.
		btnSend.setPosition(0,
				giftGroup.getHeight() - btnSettingGift.getHeight() * 3 / 2 - 5);
		giftGroup.addActor(btnSend);
		btnSend.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				ScreenManager.getInstance().getGame().trackButtonClick(MainStage.class.getSimpleName(), "Send Gift Click Click");
				// SendGiftDlg takes 1 here for sending and 2 in the Request handler.
				SendGiftDlg dlg = new SendGiftDlg(1);
				addActor(dlg);
			}
		}));

		final ExtButton btnRequest = new ExtButton(
				Assets.atHome.findRegion("btn_request"));
		btnRequest.setPosition(0, btnSend.getY() - btnSend.getHeight() - 5);
		giftGroup.addActor(btnRequest);

		btnRequest.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				ScreenManager.getInstance().getGame().trackButtonClick(MainStage.class.getSimpleName(), "Send Request Click");
				SendGiftDlg dlg = new SendGiftDlg(2);
				addActor(dlg);
			}
		}));

		final ExtButton btnInbox = new ExtButton(
				Assets.atHome.findRegion("btn_inbox"));

		btnInbox.setPosition(0,
				btnRequest.getY() - btnRequest.getHeight() - 5);

		giftGroup.addActor(btnInbox);

		btnInbox.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				ScreenManager.getInstance().getGame().trackButtonClick(MainStage.class.getSimpleName(), "Inbox Click");
				ScreenManager.getInstance().getGame().openInBox();
			}
		}));

		lblInBox = new ExtLabel("0", FontManager.getInstance().getFont(
				"weapons_font"));
		lblInBox.setFontScale(.5f);
		lblInBox.setSize(18, 18);
		lblInBox.setAlignment(Align.center);
		lblInBox.setPosition(40, 20);
		lblInBox.autoFontScale();
		btnInbox.addText(lblInBox);

		// Fills both badges now that the two labels exist.
		updateGiftCount();

		btnSettingGift.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {
				// Each tap toggles the menu: open slides giftGroup to 0 in 0.3 s, closed slides it
				// back to its hidden height. The spin direction flips with the state.
				isSettingOn = !isSettingOn;

				if (isSettingOn) {
					btnSettingGift.setClickingAnimation(Actions.sequence(Actions.parallel(Actions.rotateBy(360f, .5f))));
					giftGroup.addAction(Actions.moveTo(giftGroup.getX(), 0, .3f));
				} else {
					btnSettingGift.setClickingAnimation(Actions.sequence(Actions.parallel(Actions.rotateBy(-360f, .5f))));
					giftGroup.addAction(Actions.moveTo(giftGroup.getX(),
							giftGroup.getHeight(), .3f));
				}
			}
		}));
	}

	/**
	 * Slides the cloud in, then scrolls the home group into view and adds the
	 * mode buttons.
	 */
	protected void playCloudIntro() {
		// The cloud starts just off the left edge, 20 units below the group's top.
		Actor cloud = new SimpleImage(Assets.atHome.findRegion("cloud"));
		cloud.setX(-cloud.getWidth());
		cloud.setY(bigGroup.getHeight() - cloud.getHeight() - 20);
		// Order matters: the cloud slides in, then bigGroup scrolls up to 0 over 2 s, and only
		// then are the mode buttons added.
		cloud.addAction(Actions.sequence(
				ActionCollect.moveTo(0, cloud.getY()), Actions.run(new Runnable() {

					@Override
					public void run() {
						bigGroup.addAction(Actions.sequence(Actions.moveTo(
								bigGroup.getX(), 0, 2f, Interpolation.fade),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										addModeButtons();
									}
								})));
					}
				})));

		bigGroup.addActor(cloud);
	}

	/**
	 * Creates the four mode buttons, sliding them in alternately from the right and left edges and
	 * stacking them upward from Y = 290 with 15-unit gaps. Locked modes get a disabled background
	 * and show an unlock tip instead of starting.
	 */
	protected void addModeButtons() {
		// Clears the chosen mode; each button's handler sets its own code: 0 Protector, 1
		// Survival, 2 Story, 3 Time.
		CurrentSetting.currentMode = -1;

		// Highest level played, defaulting to 1; it decides which modes are unlocked.
		int maxlevel = GalraVoGame.prefs.getInteger(
				"2_MaxLevelPlayed", 1);

		// Story is created first because the other buttons use its width to centre themselves.
		btnLeveMode = new ExtButton(Assets.atHome.findRegion("button_bg"));

		String iconTime = "button_bg_disabled";
		String iconSurvival = "button_bg_disabled";

		// Time unlocks from level 9; the listener test maxlevel > 8 below picks the same cases.
		if (maxlevel < 9) {
			iconTime = "button_bg_disabled";
		} else {
			iconTime = "button_bg";
		}
		// Time

		btnTimeMode = new ExtButton(Assets.atHome.findRegion(iconTime));
		btnTimeMode.setWidth(219);
		btnTimeMode.addText(
				LanguagesManager.getInstance().getString("Time"), FontManager
						.getInstance().getFont("home_button"));
		btnTimeMode.setSoundType(SoundManager.SoundType.Click_Normal);

		// Starts just past the right edge and slides to centre in 0.5 s.
		btnTimeMode.setPosition(getWidth(), 290);
		bigGroup.addActor(btnTimeMode);

		btnTimeMode.autoZoom();

		btnTimeMode.addAction(Actions.moveTo(getWidth() / 2
				- btnLeveMode.getWidth() / 2, btnTimeMode.getY(), .5f));

		if (maxlevel > 8) {

			btnTimeMode.addCaptureListener(Actions.run(new Runnable() {

				@Override
				public void run() {
					CurrentSetting.currentMode = 3;

					ScreenManager.getInstance().show(ScreenManager.Screens.TIMEMODE);
				}
			}));
		} else {
			// Show popup.
			btnTimeMode.addCaptureListener(Actions.run(new Runnable() {

				@Override
				public void run() {

					// The unlock tip fills the localized format with 8 for Time; Survival uses 4.
					showTipMode(
							String.format(
									LanguagesManager.getInstance().getString(
											"unlock_mode"),
									Integer.toString(8)),
							btnTimeMode.getX(), btnTimeMode.getY());

				}
			}));
		}

		// Survival

		if (maxlevel >= 5) {
			// Survival unlocks from level 5, which matches the maxlevel > 4 listener test.
			iconSurvival = "button_bg";
		} else {
			iconSurvival = "button_bg_disabled";
		}

		btnSurvival = new ExtButton(Assets.atHome.findRegion(iconSurvival));
		btnSurvival.setWidth(219);
		btnSurvival.addText(
				LanguagesManager.getInstance().getString("Survival"),
				FontManager.getInstance().getFont("home_button"));
		btnSurvival.setSoundType(SoundManager.SoundType.Click_Normal);
		// Starts just past the left edge, one row above Time.
		btnSurvival.setPosition(-btnSurvival.getWidth(),
				btnTimeMode.getY() + btnTimeMode.getHeight() + 15);
		bigGroup.addActor(btnSurvival);

		btnSurvival.autoZoom();

		btnSurvival.addAction(Actions.moveTo(
				getWidth() / 2 - btnLeveMode.getWidth() / 2,
				btnSurvival.getY(), .5f));

		if (maxlevel > 4) {

			btnSurvival.addCaptureListener(Actions.run(new Runnable() {

				@Override
				public void run() {
					CurrentSetting.currentMode = 1;

					// If a Survival run is already past level 1, AlertDlg(1) is shown instead of
					// starting the screen directly.
					int level = GalraVoGame.prefs.getCurrentLevel(1);
					if (level > 1) {
						AlertDlg alertDlg = new AlertDlg(1);
						addActor(alertDlg);
					} else {

						ScreenManager.getInstance().show(ScreenManager.Screens.SURVIVAL);

					}

				}
			}));

		} else {
			btnSurvival.addCaptureListener(Actions.run(new Runnable() {

				@Override
				public void run() {
					showTipMode(
							String.format(
									LanguagesManager.getInstance().getString(
											"unlock_mode"),
									Integer.toString(4)),
							btnSurvival.getX(), btnSurvival.getY());

				}
			}));
		}

		// Story
		btnLeveMode.addText(
				LanguagesManager.getInstance().getString("Story"), FontManager
						.getInstance().getFont("home_button"));
		btnLeveMode.setSoundType(SoundManager.SoundType.Click_Normal);

		// Story starts on the right, one row above Survival.
		btnLeveMode.setPosition(getWidth(), btnSurvival.getY()
				+ btnSurvival.getHeight() + 15);
		bigGroup.addActor(btnLeveMode);

		btnLeveMode.autoZoom();

		// The tooltip and welcome dialog appear only after Story finishes sliding in, so they show
		// above the finished menu.
		btnLeveMode.addAction(Actions.sequence(Actions.moveTo(getWidth() / 2
				- btnLeveMode.getWidth() / 2, btnLeveMode.getY(), .5f),
				Actions.run(new Runnable() {

					@Override
					public void run() {

						showTooltip();
						showWelcome();
					}
				})));

		btnLeveMode.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {

				CurrentSetting.currentMode = 2;

				ScreenManager.getInstance().show(ScreenManager.Screens.LEVEL);

			}
		}));
		// Protector
		btnProtector = new ExtButton(Assets.atHome.findRegion("button_bg"));

		btnProtector.setWidth(219);
		btnProtector.addText(
				LanguagesManager.getInstance().getString("Protector"), FontManager
						.getInstance().getFont("home_button"));
		btnProtector.setSoundType(SoundManager.SoundType.Click_Normal);

		// Protector is the top row and slides in from the left.
		btnProtector.setPosition(-btnProtector.getWidth(),
				btnLeveMode.getY() + btnLeveMode.getHeight() + 15);
		bigGroup.addActor(btnProtector);

		btnProtector.autoZoom();

		btnProtector.addAction(Actions.moveTo(
				getWidth() / 2 - btnLeveMode.getWidth() / 2,
				btnProtector.getY(), .5f));

		btnProtector.addCaptureListener(Actions.run(new Runnable() {

			@Override
			public void run() {

				CurrentSetting.currentMode = 0;

				ScreenManager.getInstance().show(ScreenManager.Screens.PROTECTOR);

			}
		}));

		// The smart wall is requested every time the mode buttons are built.
		ScreenManager.getInstance().getGame().showSmartWall(4);

		// ShowRateCount
		if (Settings.isNeedShowRateDialog()) {
			// The rate dialog appears only on the 15th launch, when Settings says it is needed;
			// each showing increments ShowRateCount.
			if (GalraVoGame.prefs.getInteger("launch_count", 0) == 15) {
				GalraVoGame.prefs.putInteger("ShowRateCount",
						GalraVoGame.prefs.getInteger("ShowRateCount",
								0) + 1);
				GalraVoGame.prefs.flush();
				addActor(new RateDlg());
			}
		}

		// A 100-high blur strip across the stage bottom.
		Actor blur = new SimpleImage(Assets.atDialog.findRegion("blur"));
		blur.setSize(getWidth(), 100);
		blur.setPosition(0, 0);

		// Added to the stage, not bigGroup, so it stays fixed during scrolling and, being added
		// last, draws over the buttons.
		addActor(blur);

	}
}
