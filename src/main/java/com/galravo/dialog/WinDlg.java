/*
 * Shows the end-of-round win screen. initDialog reads the finished stage's mode, score and level,
 * and grades the round as one to three stars. It saves best scores, stars, coins and counters to
 * the shared prefs, then lays out labels and buttons on content. animateIn slides content in and
 * then calls activate, which sets the state so that act counts the shown score up to point frame
 * by frame. When the count ends, act spawns the earned star animations and, after a delay, may
 * open a rate dialog or a share tip; buttons leave through runContentAction.
 */
package com.galravo.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.galravo.actors.ExtAdButton;
import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatImage;
import com.galravo.actors.SimpleImage;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.managers.SoundManager.SoundType;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Utils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;

public class WinDlg extends BaseDlg {
	private ExtLabel	lbScore;
	/**
	 * Coin total shown by lblCoin; the label only takes a new value of it when a flying coin from
	 * animPlusCoin lands, or when a quest reward arrives.
	 */
	private int			nCoin;
	private SimpleImage	imgCoin;
	private ExtLabel	lblCoin;
	/**
	 * point is the final score of the round; drawPoint is the value lbScore shows during the
	 * count-up, starting at the int default of 0.
	 */
	private int 		point;
	private int			drawPoint;
	private int			nHighScore;
	/**
	 * Coin tag beside the share button; while it is non-null the share reward is still available,
	 * and the first completed share sets it to null so the coin is granted once per dialog.
	 */
	private SimpleImage	imgTagCoin;
	private ExtButton	btnShare;
	/**
	 * Overlay group built by showTipTagCoin; the dialog-wide touch listener removes it and resets
	 * it to null.
	 */
	private Group		gTagTip			= null;
	private int 		mode;
	GalraVoGame			game;
	GameStage 		    stage;
	/**
	 * One to three, set in initDialog; act uses it to decide how many lit stars to spawn, and the
	 * share calls send it.
	 */
	private int 		numberStar;
	private boolean		isDisplayShareDialog	= false;
	
	/**
	 * Initialize new instance
	 * 
	 * @param stage
	 */
	public WinDlg(GameStage stage) {
		super();
		this.stage = stage;
	}

	/**
	 * Unlit placeholder stars; act reads their positions to place the lit stars exactly on top of
	 * them.
	 */
	SimpleImage leftStar;
	SimpleImage middleStar;
	SimpleImage rightStar;

	/** Play animation +1 coin */
	private void animPlusCoin(float x, float y) {
		// The temporary coin copies imgCoin's size and starts fully transparent at (x, y), so it
		// appears only when the fade-in begins.
		final SimpleImage coin = new SimpleImage(Assets.atPlay.findRegion("coin"));
		coin.setSize(imgCoin.getWidth(), imgCoin.getHeight());
		coin.setPosition(x, y);
		coin.setColor(1, 1, 1, 0);
		content.addActor(coin);

		// Fade in 0.1s, fly to imgCoin in 0.5s, fade out 0.1s, so the label changes about 0.7s
		// after the call, once the coin reaches the counter.
		coin.addAction(sequence(alpha(1, 0.1f), moveTo(imgCoin.getX(), imgCoin.getY(), 0.5f), alpha(0, 0.1f), run(new Runnable() {
			@Override
			public void run() {
				coin.remove();
				lblCoin.setText(nCoin + "");
			}
		})));
	}

	/**
	 * Make an active star
	 * 
	 * @param x
	 * @param y
	 * @param delay
	 */
	private void createActiveStar(final float x, final float y, float delay, float rotation, final int starIndex) {
		// The lit star starts invisible at four times its size; after the given delay it fades in
		// over 0.15s, plays the sound, then bounces down to normal size over 0.5s, with the same
		// tilt as its placeholder.
		final ExtImage star = new ExtImage(Assets.atDialog.findRegion("star_on"));
		star.rotateBy(rotation);
		star.setPosition(x, y);
		star.setColor(1, 1, 1, 0);
		star.setScale(4);
		content.addActor(star);

		star.addAction(sequence(delay(delay), alpha(1, 0.15f), run(new Runnable() {
			@Override
			public void run() {
				SoundManager.getInstance().playEffect(SoundType.Collect_Booster);
			}
		}), scaleTo(1, 1, 0.5f, Interpolation.bounceOut), run(new Runnable() {
			@Override
			public void run() {
				// Only the star created with index 3 passes this test, and act creates it only
				// when numberStar is 3, which matches the single coin added in initDialog.
				if (starIndex > 2) {
					// The three-star coin was saved in initDialog; the label takes the saved total.
					nCoin = GalraVoGame.prefs.getCoin();
					
					// animation
					animPlusCoin(x + 20, y + 20);
				}
			}
		})));
	}
	
	/**
	 * Show rate dialog
	 */
	private void showRateDialog() {
		// The rate dialog is added as a child of this dialog, so it is drawn above content.
		RateDlg dlg = new RateDlg();
		addActor(dlg);
	}
	
	/**
	 * Show ShareDlg
	 */
	private void showShareDialog(int mode, int score) {
		ShareDlg dlg = new ShareDlg(mode, score);
		addActor(dlg);
	}

	/**
	 * Show tip coin
	 * 
	 * @param descript
	 * @param x display point of arrow
	 * @param y display point of arrow
	 */
	private void showTipTagCoin(String descript, float x, float y) {
		// Blur, arrow, tip box and label go into one group so a single remove in the touch
		// listener clears them all.
		gTagTip = new Group();
		content.addActor(gTagTip);

		// Blur
		Actor blur = new SimpleImage(Assets.atDialog.findRegion("blur"));
		// The group lives inside content, so subtracting content's x puts the blur at the left
		// edge of content's parent.
		blur.setPosition(-content.getX(), 0);
		blur.setSize(760, 1150);
		gTagTip.addActor(blur);

		// Arrow
		Actor arrow = new SimpleImage(Assets.atPlay.findRegion("box_help_arrow"));
		// The arrow's right edge sits at x and its bottom two arrow heights above y; for an arrow
		// 40 high and y = 297, the bottom is at 377.
		arrow.setPosition(x - arrow.getWidth(), y + arrow.getHeight() * 2);
		gTagTip.addActor(arrow);
		Actor boxTip = new SimpleImage(Assets.atPlay.findRegion("box_help"));
		// The box shares the arrow's right edge and rests directly on the arrow's top.
		boxTip.setPosition(x - boxTip.getWidth(), arrow.getY() + arrow.getHeight());
		gTagTip.addActor(boxTip);

		ExtLabel label = new ExtLabel(descript, FontManager.getInstance().getFont("fb_username"));
		// Together with the centring below, this leaves a 20 px margin left and right and 10 px
		// top and bottom inside the box.
		label.setSize(boxTip.getWidth() - 40, boxTip.getHeight() - 20);
		label.setFontScale(0.7f);
		label.setWrap(true);
		label.setPosition(boxTip.getX() + (boxTip.getWidth() - label.getWidth()) / 2, boxTip.getY()
				+ (boxTip.getHeight() - label.getHeight()) / 2);
		label.autoFontScale();
		gTagTip.addActor(label);
	}

	/**
	 * Update
	 */
	@Override
	public void act(final float deltaTime) {
		// Base actions run first, so the slide-in and any queued runnables advance before the
		// count-up step.
		super.act(deltaTime);

		// The count-up runs only in IncreasePoint, which activate sets once the slide-in has
		// finished.
		if (state == State.IncreasePoint) {
			// Each frame adds 5% of the remaining gap, but at least 5. For point 1000 the first
			// step is 50 (0 to 50); when the gap is 80 the step would be 4 and is raised to 5.
			int nIncrease = (int) ((point - drawPoint) * 0.05);
			if (nIncrease < 5) nIncrease = 5;
			// If the next step would reach or pass point, the value snaps to point; when point is
			// 0 or negative this happens on the first frame.
			if (drawPoint + nIncrease < point) {
				drawPoint += nIncrease;
			}
			else {
				drawPoint = point;
				// Switching to Active makes this branch run once, so the stars and the delayed
				// action below are created only once.
				state = State.Active;
				// Delays of 0, 0.8 and 1.6 seconds make the stars land one after another, left to
				// right.
				if (numberStar >= 1) {
					createActiveStar(leftStar.getX(), leftStar.getY(), 0.00f, 10, 1);
				}
				if (numberStar >= 2) createActiveStar(middleStar.getX(), middleStar.getY(), 0.80f, 0, 2);
				if (numberStar >= 3) createActiveStar(rightStar.getX(), rightStar.getY(), 1.60f, -10, 3);

				// The 1.5s wait lets the stars finish before any rate dialog or tip covers them.
				addAction(sequence(delay(1.5f), run(new Runnable() {
					@Override
					public void run() {						
						// ShowRateCount is raised and flushed before the dialog opens, so across
						// all wins the rate dialog appears at most three times.
						if (Settings.isNeedShowRateDialog() && GalraVoGame.prefs.getInteger("ShowRateCount", 0) < 3) {
							GalraVoGame.prefs.putInteger("ShowRateCount", GalraVoGame.prefs.getInteger("ShowRateCount", 0) + 1);
							GalraVoGame.prefs.flush();
							showRateDialog();
						}
						else if (GalraVoGame.prefs.getBoolean("ShowShareTip")
								&& (GalraVoGame.prefs.getInteger("ShowWinCount") % 8 != 0 || GalraVoGame.prefs.getInteger("ClickShareCount") > 0)
								&& (GalraVoGame.prefs.getInteger("ShowWinCount") != 25 || GalraVoGame.prefs.getInteger("ClickShareCount") > 3)) {
							// share tip is not needed this time
						}
						else {
							// Reached when the tip was never shown, or on every 8th win while
							// nothing was ever shared, or on the 25th win with three shares or
							// fewer; e.g. ShowWinCount 16 and ClickShareCount 0 shows it.
							// ShowWinCount was already raised for this win in initDialog.
							showTipTagCoin(LanguagesManager.getInstance().getString("share_fb_tip"), btnShare.getX(), btnShare.getY());
							// Both the tip group and the button are children of content, so
							// bringing the button to front draws it above the blur.
							btnShare.toFront();
							GalraVoGame.prefs.putBoolean("ShowShareTip", true);
							GalraVoGame.prefs.flush();
						}
					}
				})));
			}
			// Written on every counting frame, including the last one, which shows point exactly.
			lbScore.setText(drawPoint + "");
		}
	}

	/**
	 * Initialize dialog
	 */
	@Override
	protected void initDialog() {
		super.initDialog();
		Gdx.app.log("MyTag", "##QUEST test: begin WinDlg");
		// sound
		SoundManager.getInstance().playEffect(SoundType.WinGame);
		ScreenManager.getInstance().getGame().increaseFishDieForQuest();

		// add background for dialog
		game = ScreenManager.getInstance().getGame();
		// The constructor's stage is replaced by the game's current stage, and every later read of
		// mode and score comes from this one.
		stage = game.getStage();
		mode = stage.getMode();

		/* Light rotation */
		TextureAtlas.AtlasRegion lightRegion = Assets.atDialog.findRegion("light");
		final Actor light = new SimpleImage(lightRegion);

		light.setOrigin(light.getWidth() / 2f, light.getHeight() / 2f);
		light.setPosition(1, 457);
		// start an action to rotate the light forever
		final RepeatAction repeatAction = forever(Actions.rotateBy(10f, 0.15f));
		light.addAction(repeatAction);
		content.addActor(light);

		// Read before the three-star coin is added further down, so lblCoin first shows the old
		// total and the coin animation later reveals the new one.
		nCoin = GalraVoGame.prefs.getCoin();

		Actor effect1 = new SimpleImage(Assets.atDialog.findRegion("win_effect"));
		effect1.setPosition(158, 681);
		content.addActor(effect1);
		// A copy of the region is flipped, so effect1, which uses the atlas region itself, stays
		// unflipped.
		TextureRegion region2 = new TextureRegion(Assets.atDialog.findRegion("win_effect"));
		region2.flip(true, false);
		SimpleImage effect2 = new SimpleImage(region2);
		effect2.setPosition(326, 681);
		content.addActor(effect2);

		Actor boxWin = new SimpleImage(Assets.atDialog.findRegion("box_win"));
		boxWin.setPosition(77, 263);
		content.addActor(boxWin);

		// title
		Actor winTitle = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
		winTitle.setSize(299, 88);
		winTitle.setPosition(173, 741);
		content.addActor(winTitle);

		// add title fishWin
		Actor fishWin = new SimpleImage(Assets.atDialog.findRegion("fish_win"));
		fishWin.setPosition(157, 824);
		content.addActor(fishWin);

		// get current level
		final int lastLevel = GalraVoGame.prefs.getCurrentLevel(mode);
		BitmapFont fntPopup = FontManager.getInstance().getFont("fntLevel");

		ExtLabel lblTitle = null;
		// Modes 3, 1 and 0 get fixed localized titles; any other mode shows the "level" string
		// followed by lastLevel, e.g. level 12 gives "<level> 12".
		if (stage.getMode() == 3) {
			lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_win_time"), fntPopup);
		}
		else if (stage.getMode() == 1) {
			lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_win_survial"), fntPopup);
		}
		else if (game.getStage().getMode() == 0) {
			lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_win_protector"), fntPopup);
		}
		else {
			lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("level") + " " + lastLevel, fntPopup);
		}

		lblTitle.autoPostition(winTitle, winTitle.getY() + 10);
		content.addActor(lblTitle);

		// add Chain.
		Actor chain3 = new SimpleImage(Assets.atDialog.findRegion("chain3"));
		chain3.setPosition(100, 765);
		content.addActor(chain3);
		Actor chain2 = new RepeatImage(Assets.atDialog.findRegion("chain2"), 18, 350);
		chain2.setPosition(chain3.getX() + 21, chain3.getY() + 23);
		content.addActor(chain2);

		Actor chain1 = new SimpleImage(Assets.atDialog.findRegion("chain1"));
		chain1.setPosition(490, 773);
		content.addActor(chain1);
		Actor chain4 = new RepeatImage(Assets.atDialog.findRegion("chain2"), 18, 350);
		chain4.setPosition(chain1.getX() + 22, chain1.getY() + 20);
		content.addActor(chain4);

		// Non-level modes keep one best score per mode; level modes keep one per mode and level.
		nHighScore = 0;
		point = stage.getPoint();
		int nMode = stage.getMode();
		if (!Settings.isLevelMode(nMode)) {
			nHighScore = GalraVoGame.prefs.getScore(nMode);
		}
		else {
			nHighScore = GalraVoGame.prefs.getScore(nMode, lastLevel);
		}

		// Coin background
		Actor bgCoin = new SimpleImage(Assets.atDialog.findRegion("bg_shop_coin"));
		bgCoin.setSize(208, 60);
		// getStage() here is the scene2d stage holding this dialog, not the GameStage field; the
		// panel sits 10 px from the left and 5 px below the top.
		bgCoin.setPosition(10, getStage().getHeight() - bgCoin.getHeight() - 5);
		content.addActor(bgCoin);

		// Coin
		imgCoin = new SimpleImage(Assets.atPlay.findRegion("coin"));
		imgCoin.setSize(64, 61);
		// The coin overlaps the panel's left edge by 8 px, and lblCoin sits 75 px right of it and
		// 20 px up.
		imgCoin.setPosition(bgCoin.getX() - 8, bgCoin.getY());
		content.addActor(imgCoin);

		lblCoin = new ExtLabel(nCoin + "", FontManager.getInstance().getFont("fntcoin"));
		lblCoin.setPosition(imgCoin.getX() + 75, imgCoin.getY() + 20);
		content.addActor(lblCoin);

		// A higher point is the new best, saved and shown on the best label.
		if (point > nHighScore) {
			nHighScore = point;
			// Only non-level modes also store the number of fish caught with the new best.
			if (!Settings.isLevelMode(nMode)) {
				GalraVoGame.prefs.setScore(nMode, point);
				GalraVoGame.prefs.setCatched(nMode, stage.getFishCatched());
			}
			else {
				GalraVoGame.prefs.setScore(nMode, lastLevel, point);
			}
			GalraVoGame.prefs.flush();

			// new Score Label + youbest
			final Actor newHighScore = new SimpleImage(Assets.atDialog.findRegion("new_high_score"));
			float scale = 0.6f;
			float w = newHighScore.getWidth() * scale;
			float h = newHighScore.getHeight() * scale;

			/* animation */
			newHighScore.toFront();
			newHighScore.setWidth(w);
			newHighScore.setHeight(h);
			// The badge starts at x 480 on the stage's top edge, waits one second, then bounces
			// down to y 480 over 0.6s; moveTo takes the x read at this point, which is 480.
			newHighScore.setPosition(480, stage.getHeight());
			newHighScore.addAction(sequence(delay(1), run(new Runnable() {
				@Override
				public void run() {
				}
			}), moveTo(newHighScore.getX(), 480, 0.6f, Interpolation.bounceOut)));

			content.addActor(newHighScore);
		}

		// Stays 0 outside level modes, where it is never summed.
		int countStars = 0;
		// Time mode grades by score: up to 288 gives one star, 289 to 378 gives two, above that
		// three; e.g. 300 gives two.
		if (stage.getMode() == 3) { // time mode
			if (point <= 288) numberStar = 1;
			else if (point <= 378) numberStar = 2;
			else numberStar = 3;
			ScreenManager.getInstance().getGame().unlockTimeModeAchievements(stage.getFishCatched());
		}
		else if (stage.getMode() == 0) {
			// Protector mode: up to 43 gives one star, 44 to 57 two, 58 or more three.
			if (point <= 43) numberStar = 1;
			else if (point <= 57) numberStar = 2;
			else numberStar = 3;
			ScreenManager.getInstance().getGame().unlockProtectorMode(stage.getTimePlayed());
		}
		else if (game.getStage().getMode() == 1) {
			// Survival grades by lastLevel rather than score: up to 130 one star, 131 to 187 two,
			// higher three.
			if (lastLevel <= 130) numberStar = 1;
			else if (lastLevel <= 187) numberStar = 2;
			else numberStar = 3;

			ScreenManager.getInstance().getGame().unlockSurvivalSpecialLevels(lastLevel);
		}
		else {
			/* Calculate star */
			if (stage.getEscape() == 0) {
				numberStar = 3;

				String threeStarLevels = GalraVoGame.prefs.getString("Data_3Stars_Story", "");
				// Level numbers are wrapped in brackets, so that in a list like "[12][7]" a search
				// for level 1 looks for "[1]" and does not match inside "[12]"; the string is
				// flushed with the star below.
				String levelTag = "[" + lastLevel + "]";
				if (!threeStarLevels.contains(levelTag))
				{
					threeStarLevels = threeStarLevels + "[" + lastLevel + "]";
					GalraVoGame.prefs.putString("Data_3Stars_Story", threeStarLevels);
				}

			}
			else if (stage.getEscape() == 1) {
				numberStar = 2;
			}
			else numberStar = 1;

			// Levels 20 to 24 or 31 to 34 call the unlock with true; levels 40 to 44 or 51 to 54
			// call it with false.
			if ((lastLevel > 19 && lastLevel < 25) || (lastLevel > 30 && lastLevel < 35)) ScreenManager.getInstance().getGame().unlockClownGoldFishProtector(true);
			if ((lastLevel > 39 && lastLevel < 45) || (lastLevel > 50 && lastLevel < 55)) ScreenManager.getInstance().getGame().unlockClownGoldFishProtector(false);

			int nextLevel = lastLevel + 1;
			int currentStar = GalraVoGame.prefs.getStar(mode, lastLevel);
			// The stored star count only ever rises, so replaying a level for fewer stars keeps
			// the best result.
			if (currentStar < numberStar) GalraVoGame.prefs.setStar(mode, lastLevel, numberStar);
			// Stored values are read back only once flushed, so the sum below includes this level.
			GalraVoGame.prefs.flush();

			countStars = 0;
			// Sums stored stars over levels 1 to 108; in level modes this total is later sent as
			// the games-services score.
			for (int i = 1; i <= 108; i++) {
				int levelStars = GalraVoGame.prefs.getStar(mode, i);
				countStars += levelStars;
			}
			GalraVoGame.prefs.activeLevel(mode, nextLevel);
			ScreenManager.getInstance().getGame().unlockStorySpecialLevels(lastLevel);
		}
		// Any mode's three-star win adds one coin, on every such win rather than only the first.
		if (this.numberStar == 3) {
			GalraVoGame.prefs.increaseCoin(1);
		}
		// Raised on every win, before act's delayed check reads it to decide on the share tip.
		GalraVoGame.prefs.putInteger("ShowWinCount", GalraVoGame.prefs.getInteger("ShowWinCount", 0) + 1);
		GalraVoGame.prefs.flush();

		int borderPadding = 35;

		leftStar = new SimpleImage(Assets.atDialog.findRegion("star_off"));

		// location start draw star
		float x = boxWin.getX() + (boxWin.getWidth() - leftStar.getWidth()) / 2;

		leftStar.setPosition(x - leftStar.getWidth() - borderPadding, 616);
		// Centring the origin makes the 10-degree tilt turn the star about its middle; the middle
		// star has no tilt.
		leftStar.setOrigin(leftStar.getWidth() / 2, leftStar.getHeight() / 2);
		leftStar.rotateBy(10);
		content.addActor(leftStar);

		middleStar = new SimpleImage(Assets.atDialog.findRegion("star_off"));
		middleStar.setPosition(x, 636);
		content.addActor(middleStar);

		rightStar = new SimpleImage(Assets.atDialog.findRegion("star_off"));
		rightStar.setPosition(x + middleStar.getWidth() + borderPadding, leftStar.getY());
		rightStar.setOrigin(rightStar.getWidth() / 2, rightStar.getHeight() / 2);
		rightStar.rotateBy(-10);
		content.addActor(rightStar);

		float y = rightStar.getY();

		ExtLabel bestLabel = new ExtLabel(LanguagesManager.getInstance().getString("best_score"),
				FontManager.getInstance().getFont("fntWinDialog"));
		bestLabel.setWidth(boxWin.getWidth() * 0.8f);
		bestLabel.setPosition((640 - bestLabel.getWidth()) / 2, 555);
		bestLabel.setAlignment(Align.center);
		bestLabel.autoFontScale();
		content.addActor(bestLabel);
		y = bestLabel.getY();

		BitmapFont fnt = FontManager.getInstance().getFont("win_score");
		// Shows the stored best, or point when the best is 0.
		ExtLabel lbBestScore = new ExtLabel(Integer.toString(nHighScore == 0 ? point : nHighScore), fnt);
		lbBestScore.setWidth(bestLabel.getWidth());
		lbBestScore.setAlignment(Align.center);
		lbBestScore.setPosition(bestLabel.getX(), y - lbBestScore.getHeight() - 4);

		content.addActor(lbBestScore);
		y = lbBestScore.getY();

		ExtLabel yourLabel = new ExtLabel(LanguagesManager.getInstance().getString("current_score"),
				FontManager.getInstance().getFont("fntWinDialog"));
		yourLabel.setWidth(boxWin.getWidth() * 0.8f);
		// Uses bestLabel's width to centre; both labels are 80% of boxWin wide, so they line up.
		yourLabel.setPosition((640 - bestLabel.getWidth()) / 2, 440);
		yourLabel.setAlignment(Align.center);
		yourLabel.autoFontScale();
		content.addActor(yourLabel);
		y = yourLabel.getY();

		// Starts at point, but act rewrites it with drawPoint from the first counting frame, so
		// the shown value restarts near 0.
		lbScore = new ExtLabel(Integer.toString(point), fnt);
		lbScore.setWidth(bestLabel.getWidth());
		lbScore.setAlignment(Align.center);
		lbScore.setPosition(yourLabel.getX(), y - lbScore.getHeight() - 4);

		content.addActor(lbScore);

		// Buttons
		ExtButton btnMenu = new ExtButton(Assets.atDialog.findRegion("btn_home_win"));
		btnMenu.setPosition(125, 297);
		content.addActor(btnMenu);
		btnMenu.addCaptureListener(run(new Runnable() {
			@Override
			public void run() {
				// Each button's work goes through runContentAction, so content slides back up
				// before the dialog is removed and the next screen opens.
				runContentAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						removeDialog();
						ScreenManager.getInstance().show(ScreenManager.Screens.MAIN);
					}
				}));
			}
		}));

		// Retry is centred when there is no Next button, and moves to 228 when Next is added.
		float retryButtonX = (640 - btnMenu.getWidth()) / 2;

		if (Settings.isLevelMode(nMode)) {
			// Next shows while the following level is at most 108: current level 107 offers 108,
			// and current level 108 shows no Next.
			int levelDisplay = GalraVoGame.prefs.getCurrentLevel(mode) + 1;
			int levelPlayed = GalraVoGame.prefs.getInteger(mode + "_MaxLevelPlayed", 1);

			if (levelDisplay <= 108) {
				final ExtButton btnNext = new ExtButton(Assets.atDialog.findRegion("btn_next"));
				btnNext.setPosition(336, btnMenu.getY());
				content.addActor(btnNext);

				if (levelDisplay > levelPlayed) {
					// MaxLevelPlayed only rises, to the level that Next would open.
					GalraVoGame.prefs.putInteger(mode + "_MaxLevelPlayed", levelDisplay);
				}
				GalraVoGame.prefs.flush();

				btnNext.addCaptureListener(run(new Runnable() {
					@Override
					public void run() {
						runContentAction(Actions.run(new Runnable() {
							@Override
							public void run() {
								removeDialog();

								// The next level is read again when the button is clicked, and
								// capped so that 109 becomes 108.
								int nxt_level = GalraVoGame.prefs.getCurrentLevel(mode) + 1;
								if (nxt_level > 108) nxt_level -= 1;
								GalraVoGame.prefs.setCurrentLevel(stage.getMode(), nxt_level);
								GalraVoGame.prefs.flush();
								game.getStage().resetGame();
							}
						}));
					}
				}));

				retryButtonX = 228;
			}
		}

		ExtButton btnRe = new ExtButton(Assets.atDialog.findRegion("btn_retry_win"));

		btnRe.setPosition(retryButtonX, btnMenu.getY());
		content.addActor(btnRe);
		btnRe.addCaptureListener(run(new Runnable() {
			@Override
			public void run() {
				// Counted at click time, before the slide-out starts.
				ScreenManager.getInstance().getGame().increaseKillFishes();
				runContentAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						removeDialog();
						stage.resetGame();
					}
				}));
			}
		}));

		// Share - share on facebook
		btnShare = new ExtButton(Assets.atDialog.findRegion("btn_share_win"));
		btnShare.setPosition(435, btnMenu.getY());

		content.addActor(btnShare);
		btnShare.addCaptureListener(run(new Runnable() {
			@Override
			public void run() {
				// tracking GA
				ScreenManager.getInstance().getGame().trackButtonClick("WinDlg", "Share");
				// Counted on every click, whatever the share result; the share-tip check in act
				// reads this count.
				GalraVoGame.prefs.putInteger("ClickShareCount", GalraVoGame.prefs.getInteger("ClickShareCount", 0) + 1);
				GalraVoGame.prefs.flush();
				if (Settings.isLevelMode(nMode)) {
					// Level modes send the current level from prefs; other modes send lastLevel.
					ScreenManager.getInstance().getGame().shareScoreOnFacebookLevel(GalraVoGame.prefs.getCurrentLevel(nMode), nMode, numberStar,
							point, new IActivityRequestHandler.ICompleted() {
								@Override
								public void onCompleted() {
									// The tag acts as a once-only flag: the first completed share
									// grants a coin, and later completions find it null.
									if (imgTagCoin != null) {
										// increase coin
										nCoin = GalraVoGame.prefs.increaseCoin(1);
										GalraVoGame.prefs.flush();
										// animation
										animPlusCoin(imgTagCoin.getX() - 20, imgTagCoin.getY() - 20);
										// remove tag
										imgTagCoin.remove();
										imgTagCoin = null;
									}
								}
							});
				}
				else {
					ScreenManager.getInstance().getGame().shareScoreOnFacebook(numberStar, nMode, lastLevel, new IActivityRequestHandler.ICompleted() {
						@Override
						public void onCompleted() {
							if (imgTagCoin != null) {
								// increase coin
								nCoin = GalraVoGame.prefs.increaseCoin(1);
								GalraVoGame.prefs.flush();
								// animation
								animPlusCoin(imgTagCoin.getX() - 20, imgTagCoin.getY() - 20);
								// remove tag
								imgTagCoin.remove();
								imgTagCoin = null;
							}
						}
					});
				}
			}
		}));

		// Create tag coin
		imgTagCoin = new SimpleImage(Assets.atDialog.findRegion("tag_coin"));
		// The tag hangs 60 px right of and 37 px below the share button's corner.
		imgTagCoin.setPosition(btnShare.getX() + 60, btnShare.getY() - 37);
		content.addActor(imgTagCoin);

		Actor fish = new SimpleImage(Assets.atDialog.findRegion("fish2_pause"));
		fish.setPosition(btnShare.getX() + 60, btnShare.getY() + 40);
		fish.setOrigin(61, 55);
		// Rocks +2 then −2 degrees, 1.2s each way, forever, around the point (61, 55).
		fish.addAction(forever(sequence(Actions.rotateBy(2f, 1.2f), sequence(Actions.rotateBy(-2f, 1.2f)))));
		content.addActor(fish);

		// Leaderboard
		if (Settings.isLevelMode(nMode)) {

		}

		ExtButton btnLeaderBoard = new ExtButton(Assets.atHome.findRegion("btn_leaderboard"));

		// The leaderboard button sits in the stage's top-right corner with a 5 px margin; the
		// achievement button goes 5 px to its left.
		float deltaY = stage.getHeight() - btnLeaderBoard.getHeight();
		float delX = stage.getWidth() - btnLeaderBoard.getWidth();

		deltaY -= 5;
		delX -= 5;

		btnLeaderBoard.setPosition(delX, deltaY);
		content.addActor(btnLeaderBoard);
		btnLeaderBoard.addCaptureListener(run(new Runnable() {
			@Override
			public void run() {
				// MathUtils.random(2) returns 0, 1 or 2 inclusive, so roughly one click in three
				// also calls showSmartWall.
				int rd = MathUtils.random(2);
				if (rd == 1) ScreenManager.getInstance().getGame().showSmartWall(nMode);
				// tracking GA
				ScreenManager.getInstance().getGame().trackButtonClick("WinDlg", "Leaderboard");
				ScreenManager.getInstance().getGame().showLeaderboard(nMode);
			}
		}));

		// Achievement
		ExtButton btnAchivement = new ExtButton(Assets.atHome.findRegion("btn_achieve"));
		delX = btnLeaderBoard.getX() - btnAchivement.getWidth();
		delX -= 5;

		btnAchivement.setPosition(delX, deltaY);
		content.addActor(btnAchivement);
		btnAchivement.addCaptureListener(run(new Runnable() {
			@Override
			public void run() {
				int rd = MathUtils.random(2);
				if (rd == 1) ScreenManager.getInstance().getGame().showSmartWall(nMode);
				// tracking GA
				ScreenManager.getInstance().getGame().trackButtonClick("WinDlg", "Achievement");
				ScreenManager.getInstance().getGame().showAchivementBoard();
			}
		}));

		/* Show ad here */

		float plusHeight = 0;

		// content moves 100 px lower when the dialog is on a GameStage and its parent is not
		// another BaseDlg; heightOffset is added in both cases.
		if ((getStage() instanceof GameStage) && !(getParent() instanceof BaseDlg)) plusHeight = -100;
		content.setPosition(0, plusHeight + heightOffset);

		ScreenManager.getInstance().getGame().showSmartWall(nMode);

		if (game.isFacebookLogin()) {
			// Non-level modes submit the mode's stored totals; level modes submit this level's
			// stored best and stars.
			if (!Settings.isLevelMode(mode)) {
				ScreenManager.getInstance().getGame()
						.submitScoreFacebook(mode, GalraVoGame.prefs.getScore(mode), GalraVoGame.prefs.getStar(mode));
			}
			else {
				int bestScore = GalraVoGame.prefs.getScore(nMode, lastLevel);
				int star = GalraVoGame.prefs.getStar(nMode, lastLevel);
				game.submitScoreFacebookLevel(bestScore, lastLevel, star, mode);
			}
		}
		// In level modes the games-services score is the 108-level star total; otherwise it is
		// this round's point.
		int gamePlayMode = mode;
		int score = 0;
		int scoreLimit = point;
		if (Settings.isLevelMode(mode)) {
			score = countStars;
		}
		else
		{
			score = point;
		}
		ScreenManager.getInstance().getGame().submitScoreGamePlayServices(score, mode);

		// The level's fail count is read for the report and then reset to 0; e.g. mode 2, level 15
		// uses the key "2_Fail15".
		int failCount = GalraVoGame.prefs.getInteger(mode + "_Fail" + lastLevel, 0);
		GalraVoGame.prefs.putInteger(mode + "_Fail" + lastLevel, 0);
		if (Settings.isLevelMode(gamePlayMode)) ScreenManager.getInstance().getGame().submitWinLevel(lastLevel, 0, scoreLimit, failCount, gamePlayMode);
		else
			ScreenManager.getInstance().getGame().submitWin(gamePlayMode, lastLevel, scoreLimit, 0);

		// A capture listener on the whole dialog hears every touch before its children do, so any
		// tap clears the share tip; returning true lets it receive the rest of that touch.
		this.addCaptureListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// remove tip coin
				if (gTagTip != null) {
					gTagTip.remove();
					gTagTip = null;
				}
				return true;
			}
		});

		// The reward comes on every 10th current level, once per mode and level; e.g. level 20
		// checks and sets "reward_<mode>_level20".
		if (Settings.isLevelMode(mode) && GalraVoGame.prefs.getCurrentLevel(mode) % 10 == 0
				&& !GalraVoGame.prefs.getBoolean("reward_" + mode + "_level" + GalraVoGame.prefs.getCurrentLevel(mode), false)) {
			GalraVoGame.prefs.putBoolean("reward_" + mode + "_level" + GalraVoGame.prefs.getCurrentLevel(mode), true);
			GalraVoGame.prefs.flush();
			RewardDlg rewardDlg = new RewardDlg();
			rewardDlg.setSize(640, 960);
			addActor(rewardDlg);
		}
		ScreenManager.getInstance().getGame().onRegisterQuestComplete(new IActivityRequestHandler.IQuestCompleted() {
			@Override
			public void onCompleted(String quest, int reward) {
				// A quest result that arrives after the dialog has left is ignored.
				if (!hasParent()) return;
				WelcomeDlg dlg = new WelcomeDlg(stage, "GIFT", reward, "You have completed quest:" + quest + ". You get +" + reward
						+ " FREE Pearls!");

				addActor(dlg);
				// The coin total is re-read from prefs so the label includes the quest reward.
				nCoin = GalraVoGame.prefs.getCoin();
				lblCoin.setText(Integer.toString(nCoin));
			}
		});
		if (ScreenManager.getInstance().getGame().isShowAdDirect()) {
			ExtAdButton btnSmartwall = new ExtAdButton();
			// Centring the origin makes the 0.8 scale shrink the button about its middle.
			btnSmartwall.setOrigin(btnSmartwall.getWidth() / 2, btnSmartwall.getHeight() / 2);
			btnSmartwall.setScale(0.8f);
			btnSmartwall.setPosition(0, 450);
			btnSmartwall.addCaptureListener(run(new Runnable() {
				@Override
				public void run() {
					ScreenManager.getInstance().getGame().showSmartWallDirect();
				}
			}));
			content.addActor(btnSmartwall);
		}

		if (ScreenManager.getInstance().getGame().isFacebookLogin()) {
		}
	}

	@Override
	protected void activate() {
		// Starts the score count-up in act.
		state = State.IncreasePoint;
	}

	/**
	 * Animate in
	 */
	@Override
	protected void animateIn() {
		// activate runs when the slide-in finishes, so the count-up never starts while content is
		// still moving.
		Utils.addDialogMoveFromTopToCenterIn(content, run(new Runnable() {
			@Override
			public void run() {
				activate();
			}
		}));
	}

	@Override
	protected void onCancel() {
		// Does nothing without a stage; otherwise it returns to the main screen.
		if (stage == null) return;
		ScreenManager.getInstance().show(ScreenManager.Screens.MAIN);
	}

	@Override
	protected void runContentAction(RunnableAction run) {
		// All three exit buttons route their work through here, so a change here changes how every
		// exit is sequenced.
		Utils.addDialogMoveFromCenterBackToTop(content, run);
	}
}
