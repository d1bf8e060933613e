/*
 * Builds the in-game help dialog: a header with a light, a person and two rocking fish, a backing
 * box, and then either a one-time "how to play" page or a help page for the current game mode.
 * initDialog gets the game and stage and creates boxImage and bodyFont before choosing a page,
 * because the mode page builders place their labels and pictures on that box with that font. A
 * touch on the dialog either replaces the how-to-play group with the mode page through addHelp, or
 * closes the dialog and resumes play through stage.continueGame. When direct ads are allowed, an
 * ad button is also added at random on some openings.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtAdButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

public class  HelpPlayModeDlg extends BaseDlg {
	private ExtLabel lbScore;
	private int mode;
	/**
	 * Taken from ScreenManager in initDialog; addHelp and the touch listener read the stage mode
	 * through it.
	 */
	GalraVoGame game;

	/**
	 * Created in initDialog; every mode text builder sizes and centres its content on this box, so
	 * it must exist before any of them runs.
	 */
	SimpleImage boxImage;
	BitmapFont  bodyFont;

	/**
	 * Holds the how-to-play page while it is shown. A non-null value makes the next touch switch
	 * to the mode help instead of closing; each mode builder removes the group and sets the field
	 * back to null.
	 */
	Group helpGroup;
	GameStage stage;
	BitmapFont introFont;

	float centerX;

	/**
	 * This stage is replaced in initDialog by the stage the game reports.
	 */
	public HelpPlayModeDlg(GameStage stage) {
		this.stage = stage;
	}

	/**
	 * Adds the help box with the help text for the current game mode.
	 */
	private void addHelp() {
		TextureRegion texture = new TextureRegion(Assets.atDialog.findRegion("box_top"));
		// The flipped copy of the top piece is passed as the bottom cap of the repeating box.
		texture.flip(false, true);
		RepeatVerticalImage box = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"),Assets.atDialog.findRegion("box_center"),
				texture, 560, 629);
		ExtImage tailImage = new ExtImage(Assets.atDialog.findRegion("box_tail"));
		// Centres the tail under the box and hangs it below the bottom edge, overlapping the box
		// by 9 units.
		tailImage.setPosition(
				(box.getWidth()-tailImage.getWidth()) / 2,
				-tailImage.getHeight()+9);
		box.addActor(tailImage);

		box.setScale(0.75f);
		// (640 - width) / 2 centres the unscaled width in the 640-wide layout; a box 560 wide
		// lands at x = 40.
		box.setPosition((640 - box.getWidth()) / 2,90);
		content.addActor(box);

		// 3: time mode, 0: protector mode, 1: survival mode
		if(stage.getMode() == 3){
			this.addTimeHelpText();
		}else if (stage.getMode() == 0){
			this.addProtectorHelpText();
		}else if (game.getStage().getMode() == 1){
			this.addSurvivalHelpText();
		}
	}
	/**
	 * Adds the first help page, "How to play", showing how to catch a fish.
	 */
	private void addHowToPlay() {
		helpGroup = new Group();
		// Sized to the whole content so the page can later be taken off in one remove() call.
		helpGroup.setSize(content.getWidth(),content.getHeight());

		TextureRegion texture = new TextureRegion(Assets.atDialog.findRegion("box_top"));
		texture.flip(false, true);
		RepeatVerticalImage box = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"),Assets.atDialog.findRegion("box_center"),
				texture, 560, 629);
		ExtImage tailImage = new ExtImage(Assets.atDialog.findRegion("box_tail"));
		tailImage.setPosition(
				(box.getWidth()-tailImage.getWidth()) / 2,
				-tailImage.getHeight()+9);
		box.addActor(tailImage);

		box.setScale(0.75f);
		box.setPosition((640 - box.getWidth()) / 2,90);
		helpGroup.addActor(box);


		ExtLabel tap = new ExtLabel(LanguagesManager.getInstance().getString("taptocatch"), introFont);
		tap.setFontScale(0.7f);
		// The label spans the box's scaled width less a 60-unit margin; for a box 560 wide at 0.75
		// that is 420 - 60 = 360, and x = (640 - 360) / 2 = 140 centres it.
		tap.setWidth(box.getWidth() * box.getScaleX() - 60);
		tap.setPosition((640 - tap.getWidth()) / 2, 520);
		tap.setAlignment(Align.center);
		tap.autoFontScale();
		helpGroup.addActor(tap);

		content.addActor(helpGroup);

		// The fish with the hand, the right arrow, then the same fish under the net illustrate the
		// tap-to-catch text above.
		Actor fishImage = new SimpleImage(Assets.atIcon.findRegion("fish1"));
		fishImage.setSize(81, 168);
		fishImage.setPosition(144, 331);
		helpGroup.addActor(fishImage);

		Actor aimImage = new SimpleImage(Assets.atDialog.findRegion("hand"));
		aimImage.setPosition(198, 273);
		helpGroup.addActor(aimImage);

		Actor arrowImage = new SimpleImage(Assets.atDialog.findRegion("arrow_right"));
		arrowImage.setPosition(240, 401);
		helpGroup.addActor(arrowImage);

		Actor fish2Image = new SimpleImage(Assets.atIcon.findRegion("fish1"));
		fish2Image.setSize(81, 168);
		fish2Image.setPosition(375, 331);
		helpGroup.addActor(fish2Image);

		Actor netImage = new SimpleImage(Assets.atIcon.findRegion("net"));
		netImage.setSize(152, 152);
		netImage.setPosition(339, 341);
		helpGroup.addActor(netImage);

	}

	private void addProtectorHelpText() {
		// Removes the how-to-play page if present, so this page takes its place and the next touch
		// closes the dialog.
		if (helpGroup != null) {
			helpGroup.remove();
			helpGroup = null;
		}

		Actor titleImage = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
		titleImage.setPosition(161, 595);
		content.addActor(titleImage);

		BitmapFont titleFont = FontManager.getInstance().getFont("fntLevel");

		ExtLabel lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_win_protector"), titleFont);
		lblTitle.autoPostition(titleImage, titleImage.getY() + 5);
		lblTitle.autoFontScale();
		lblTitle.setFontScale(0.7f);
		content.addActor(lblTitle);

		ExtLabel protectmode = new ExtLabel(LanguagesManager.getInstance().getString("text_help_protector"), bodyFont);
		protectmode.setWrap(true);
		protectmode.setWidth(boxImage.getWidth());
		protectmode.setAlignment(Align.center);
		// The y is set first because it is passed to autoPostition, which places the label against
		// boxImage; the x shift of 10 is applied afterwards.
		protectmode.setY(355);
		protectmode.setHeight(200);
		protectmode.autoPostition(boxImage, protectmode.getY());
		protectmode.setFontScale(0.7f);
		protectmode.setX(protectmode.getX() + 10);
		content.addActor(protectmode);

		Actor charImage2 = new SimpleImage(Assets.atIcon.findRegion("fish1"));
		charImage2.setSize(70, 160);
		// Centres the fish on boxImage: box x plus half the box width minus half the image width.
		charImage2.setX(boxImage.getX() + (boxImage.getWidth() / 2 - charImage2.getWidth() / 2));
		charImage2.setY(190);
		content.addActor(charImage2);
	}

	private void addSurvivalHelpText() {
		if (helpGroup != null) {
			helpGroup.remove();
			helpGroup = null;
		}
		Actor titleImage = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
		titleImage.setPosition(161, 595);
		content.addActor(titleImage);

		BitmapFont titleFont = FontManager.getInstance().getFont("fntLevel");

		ExtLabel lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_win_survial"), titleFont);
		lblTitle.autoPostition(titleImage, titleImage.getY() + 5);
		lblTitle.autoFontScale();
		content.addActor(lblTitle);

		ExtLabel movingmode = new ExtLabel(LanguagesManager.getInstance().getString("text_help_suvival_1"), bodyFont);
		movingmode.setWrap(true);
		movingmode.setAlignment(Align.center);
		movingmode.setY(485);
		movingmode.autoPostition(boxImage, movingmode.getY());
		movingmode.setX(movingmode.getX() + 10);
		movingmode.autoFontScale();
		movingmode.setFontScale(0.7f);
		content.addActor(movingmode);
		// Later pieces are stacked downward from this label's y: the fish 35 units below it, then
		// the second text 110 below the fish's bottom.
		float currentY = movingmode.getY();

		Actor charImage2 = new SimpleImage(Assets.atIcon.findRegion("nemo_fish"));
		float value = 0.8f;
		// Shrinks the fish to 80% of its region size before centring it.
		charImage2.setSize(charImage2.getWidth() * value, charImage2.getHeight() * value);
		charImage2.setX(boxImage.getX() + boxImage.getWidth() / 2 - charImage2.getWidth() / 2);
		charImage2.setY(currentY - charImage2.getHeight() - 35);
		content.addActor(charImage2);
		currentY = charImage2.getY() - 110;

		ExtLabel movingmode2 = new ExtLabel(LanguagesManager.getInstance().getString("text_help_suvival_2"), bodyFont);
		movingmode2.setWrap(true);
		movingmode2.setWidth(boxImage.getWidth());
		movingmode2.setAlignment(Align.center);
		movingmode2.setY(currentY);
		movingmode2.autoPostition(boxImage, currentY);
		movingmode2.setX(movingmode2.getX() + 10);
		movingmode2.autoFontScale();
		movingmode2.setFontScale(0.7f);
		content.addActor(movingmode2);
	}

	private void addTimeHelpText() {
		if (helpGroup != null) {
			helpGroup.remove();
			helpGroup = null;
		}

		Actor titleImage = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
		titleImage.setPosition(161, 595);
		content.addActor(titleImage);

		BitmapFont titleFont = FontManager.getInstance().getFont("fntLevel");

		ExtLabel lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_win_time"), titleFont);
		lblTitle.autoPostition(titleImage, titleImage.getY() + 5);
		lblTitle.autoFontScale();
		lblTitle.setFontScale(0.7f);
		content.addActor(lblTitle);

		ExtLabel timeText = new ExtLabel(LanguagesManager.getInstance().getString("text_help_timemode"), bodyFont);
		timeText.setWrap(true);
		timeText.setWidth(boxImage.getWidth());
		timeText.setAlignment(Align.center);
		timeText.setY(350);
		timeText.autoPostition(boxImage, timeText.getY());
		timeText.setX(timeText.getX() + 10);
		timeText.autoFontScale();
		timeText.setFontScale(0.7f);
		timeText.setHeight(200);
		content.addActor(timeText);

		Actor clockImage = new SimpleImage(Assets.atDialog.findRegion("clock"));
		// Same centring on boxImage as the other mode pages.
		clockImage.setX(boxImage.getX() + (boxImage.getWidth() / 2 - clockImage.getWidth() / 2));
		clockImage.setY(200);
		content.addActor(clockImage);
	}

	@Override
	protected void onCancel() {
		if (stage != null)
			stage.continueGame();
	}


	@Override
	protected void initDialog() {
		super.initDialog();

		// The game's current stage replaces the one given to the constructor, and its mode is
		// cached here.
		game = ScreenManager.getInstance().getGame();
		stage = game.getStage();
		mode = stage.getMode();

		float width = game.getStage().getWidth();
		float extraWidth = game.getStage().getWidth() - 640;
		game.getStage().getHeight();

		// width / 2 - (width - 640) / 2 always reduces to 320; a stage 800 wide gives 400 - 80 =
		// 320, so the light is centred on the 640-wide layout.
		centerX = width / 2 - extraWidth / 2;

		TextureAtlas.AtlasRegion light = Assets.atDialog.findRegion("light_help");
		Actor spiLight = new SimpleImage(light);
		spiLight.setOrigin(spiLight.getWidth() / 2, spiLight.getHeight() / 2);
		spiLight.setPosition(centerX - spiLight.getWidth() / 2, 535);

		content.addActor(spiLight);

		Actor man = new SimpleImage(Assets.atDialog.findRegion("help_person"));
		man.setPosition(190, 555);
		content.addActor(man);

		Actor fish1 = new SimpleImage(Assets.atDialog.findRegion("fish1_pause"));
		fish1.setPosition(13, 723);
		fish1.setOrigin(45, 47);
		// Rotates -2 degrees and then +2 over 1.2 s each, a net change of zero, so the loop rocks
		// the fish in place; fish2 uses the reverse order and swings opposite.
		SequenceAction seq = Actions.sequence(Actions.rotateBy(-2, 1.2f),
				Actions.sequence(Actions.rotateBy(2, 1.2f)));

		fish1.addAction(Actions.forever(seq));

		content.addActor(fish1);

		Actor fish2 = new SimpleImage(Assets.atDialog.findRegion("fish2_pause"));
		fish2.setOrigin(61, 55);
		SequenceAction seq2 = Actions.sequence(Actions.rotateBy(2, 1.2f),
				Actions.sequence(Actions.rotateBy(-2, 1.2f)));

		fish2.addAction(Actions.forever(seq2));
		fish2.setPosition(520, 723);
		content.addActor(fish2);

		// Created before either page builder runs, since the mode texts position themselves on it.
		boxImage = new SimpleImage(Assets.atDialog.findRegion("box_pause"));
		boxImage.setSize(427, 497);
		boxImage.setPosition(98, 165);
		content.addActor(boxImage);

		bodyFont = FontManager.getInstance().getFont("fb_username");
		introFont = FontManager.getInstance().getFont("fnt_intro");


		// The how-to-play page appears on the first opening, when the flag is unset, or when
		// introZombieName is "HowToPlay"; the flag is stored and flushed at once so later openings
		// go straight to addHelp.
		if (!GalraVoGame.prefs.getBoolean("HowToPlay", false) || CurrentSetting.introZombieName.equals("HowToPlay")) {
			addHowToPlay();
			GalraVoGame.prefs.putBoolean("HowToPlay", true);
			GalraVoGame.prefs.flush();
		} else {
			addHelp();
		}

		float offset = 0;
		// Content moves down 150 only when the dialog sits directly on a GameStage and not inside
		// another dialog.
		if (getStage() instanceof GameStage && !((getParent() instanceof BaseDlg))) {
			offset = -150;
		}
		content.setPosition(0, offset + heightOffset);

		this.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// While the how-to-play page is showing, a touch swaps in the mode help, except in
				// mode 2, where it closes; every other touch closes the dialog through
				// runContentAction and then resumes play.
				if (helpGroup != null && game.getStage().getMode() != 2) {
					addHelp();
				} else {

					runContentAction(Actions.run(new Runnable() {

						@Override
						public void run() {
							removeDialog();
							stage.continueGame();
						}
					}));
				}

				// Returning true marks the touch as handled by this dialog.
				return true;
			}
		});

		// MathUtils.random(4) returns 0 to 4 inclusive, so the ad button appears on about one
		// opening in five when direct ads are allowed.
		if (MathUtils.random(4) == 1 && ScreenManager.getInstance().getGame().isShowAdDirect()) {
			ExtAdButton adButton = new ExtAdButton();
			adButton.setOrigin(adButton.getWidth() / 2,
					adButton.getHeight() / 2);
			adButton.setScale(0.8f);
			adButton.setPosition(500, 850);
			adButton.addCaptureListener(Actions.run(new Runnable() {

				@Override
				public void run() {
					ScreenManager.getInstance().getGame()
					.showSmartWallDirect();
				}
			}));
			content.addActor(adButton);
		}
	}
}
