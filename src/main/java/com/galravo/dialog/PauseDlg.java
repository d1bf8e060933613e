/*
 * Builds the pause dialog shown over a GameStage: animated decoration, a title, sound and music
 * toggles, and home, continue and replay buttons. Continue and onCancel resume the stage, and home
 * removes the dialog and opens the main screen. Replay resets the stored level and score in
 * GalraVoGame.prefs and restarts the stage. In mode 1 above level 1 it asks for confirmation
 * first, while in mode 2 it keeps the level and counts a failure. Building the dialog also tracks
 * the view, requests a native ad and the smart wall, and may add a direct ad button.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtAdButton;
import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.MusicButton;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.actors.SoundButton;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class PauseDlg extends BaseDlg {
	private GameStage stage;
	private GalraVoGame game;

	/**
	 * Confirmation dialog made by the replay button and added as a child of this dialog.
	 */
	ConfirmDlg confirmDlg;

	public PauseDlg(GameStage stage) {
		super();
		this.stage = stage;
	}

	@Override
	protected void onCancel() {
		if (stage != null) {
			stage.continueGame();
			ScreenManager.getInstance().getGame().showBannerAd();
		}
	}

	/**
	 * Positions assume a 640-wide layout; content is shifted vertically at the end.
	 */
	@Override
	protected void initDialog() {
		super.initDialog();

		ScreenManager.getInstance().getGame().showNativeAd(1);

		game = ScreenManager.getInstance().getGame();

		float width, height, extraWidth;
		width = game.getStage().getWidth();
		extraWidth = game.getStage().getWidth() - 640;

		height = game.getStage().getHeight() ;

		ScreenManager.getInstance().getGame().trackDialogView("PauseDlg");

		SimpleImage light = new SimpleImage(Assets.atDialog.findRegion("light"));
		light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
		light.setPosition(1f, 281f);
		// Spins the light forever, at 10 degrees per 0.15s.
		light.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(-10, 0.15f)));
		content.addActor(light);

		SimpleImage pause_person = new SimpleImage(Assets.atDialog.findRegion("pause_person"));
		pause_person.setPosition(145f, 552f);
		content.addActor(pause_person);

		
		SimpleImage fish_pause1 = new SimpleImage(Assets.atDialog.findRegion("fish1_pause"));
		fish_pause1.setPosition(30f, 673f);
		// Each fish rocks 2 degrees one way and back, 1.2s per half, about its own origin; the
		// second fish starts in the opposite direction.
		fish_pause1.setOrigin(45f, 47f);
		fish_pause1.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-2f,1.2f),Actions.sequence(Actions.rotateBy(2f,1.2f)))));
		content.addActor(fish_pause1);
		
		SimpleImage fish_pause2 = new SimpleImage(Assets.atDialog.findRegion("fish2_pause"));
		fish_pause2.setOrigin(61f, 55f);
		fish_pause2.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(2f,1.2f),Actions.sequence(Actions.rotateBy(-2f,1.2f)))));
		fish_pause2.setPosition(500f, 673f);
		content.addActor(fish_pause2);
		
		// A copy of box_top is flipped vertically to serve as the bottom cap, so the shared atlas
		// region stays unflipped.
		TextureRegion flip = new TextureRegion(Assets.atDialog.findRegion("box_top"));
		flip.flip(false, true);
		final int boxHeight= 520;
		// The box is 560 wide and 520 high, built from a top cap, a repeated centre and the
		// flipped bottom.
		RepeatVerticalImage box = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"),Assets.atDialog.findRegion("box_center"),flip,560,boxHeight);
		
		ExtImage waterTail = new ExtImage(Assets.atDialog.findRegion("box_tail"));
		// The tail is centred under the box and overlaps its bottom edge by 9 units.
		waterTail.setPosition((box.getWidth()-waterTail.getWidth())/2,-waterTail.getHeight()+9f);
		box.addActor(waterTail);
		// setScale does not change getWidth, so x is computed from the unscaled width.
		box.setScale(0.75f);
		box.setPosition((640-box.getWidth())/2, 199);
		content.addActor(box);

		SimpleImage imgTitle = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
		imgTitle.setPosition((640 - imgTitle.getWidth()) / 2, 580f);
		content.addActor(imgTitle);
		BitmapFont font1 = FontManager.getInstance().getFont("fntLevel");
		ExtLabel label = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_pause"), font1);
		label.autoPostition(imgTitle, 590f);	
		content.addActor(label);

		SoundButton btnSound = new SoundButton();
		btnSound.setPosition(155f, 307f);
		btnSound.setSize(77f, 75f);
		content.addActor(btnSound);

		ExtButton btnHome = new ExtButton(Assets.atDialog.findRegion("btn_home_win"));
		// Home sits 50 units right of the sound button: 155 + 77 + 50 = 282.
		btnHome.setPosition(btnSound.getX() + btnSound.getWidth()+50f, 307f);
		btnHome.setSize(77f, 75f);
		content.addActor(btnHome);
		btnHome.addCaptureListener(Actions.run(new Runnable() {
			@Override
			public void run() {
				runContentAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						removeDialog();
						ScreenManager.getInstance().show(ScreenManager.Screens.MAIN);
						ScreenManager.getInstance().getGame().showBannerAd();
					}
				}));
			}
		}));
		
		MusicButton btnMusic = new MusicButton();
		// Music sits at 282 + 77 + 35 = 394, using the sound button's width.
		btnMusic.setPosition((btnHome.getX() + btnSound.getWidth()+35f), 307f);
		btnMusic.setSize(77f, 75f);
		content.addActor(btnMusic);
		

		BitmapFont font2 = FontManager.getInstance().getFont("home_button");
		
		ExtButton btnContinue = new ExtButton(Assets.atDialog.findRegion("button_bg"));
		btnContinue.addText(LanguagesManager.getInstance().getString("btn_continue"), font2,9f);
		btnContinue.setPosition((640 - btnContinue.getWidth()) / 2, 497);
		content.addActor(btnContinue);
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

		ExtButton btnPlayAgain = new ExtButton(Assets.atDialog.findRegion("button_bg"));
		btnPlayAgain.addText(LanguagesManager.getInstance().getString("btn_replay"), font2,9f);
		// Replay shares the continue button's x and sits 91 units below it.
		btnPlayAgain.setPosition(btnContinue.getX(), 406f);
		content.addActor(btnPlayAgain);
		btnPlayAgain.addCaptureListener(Actions.run(new Runnable() {
			@Override
			public void run() {
				// Each tap counts once here, before any branch runs.
				ScreenManager.getInstance().getGame().increaseKillFishes();
				final int level = GalraVoGame.prefs.getCurrentLevel(stage.getMode());
				// Only mode 1 above level 1 asks first. Yes stores level 1 and score 0, flushes,
				// removes this dialog, resets the stage and tracks "<mode>_NewGame"; no only shows
				// the banner ad.
				if (stage.getMode() == 1 && level > 1) {
					confirmDlg = new ConfirmDlg(LanguagesManager.getInstance().getString("are_you_sure"), new IActivityRequestHandler.IConfirmHandler() {
						@Override
						public void yes() {
							GalraVoGame.prefs.setCurrentLevel(stage.getMode(), 1);
							GalraVoGame.prefs.setCurrentScore(stage.getMode(), 0);
							GalraVoGame.prefs.flush();
							removeDialog();
							stage.resetGame();
							ScreenManager.getInstance().getGame().trackButtonClick("AlertDlg", stage.getMode() + "_NewGame");
							ScreenManager.getInstance().getGame().showBannerAd();
						}

						@Override
						public void no() {
							ScreenManager.getInstance().getGame().showBannerAd();
						}

					});
					addActor(PauseDlg.this.confirmDlg);
					ScreenManager.getInstance().getGame().showBannerAd();
				}
				else {
					runContentAction(Actions.run(new Runnable() {
						@Override
						public void run() {
							// Other cases restart at level 1, except mode 2, which keeps the level
							// and increments a per-level fail counter; mode 2 at level 5 uses key
							// "2_Fail5". That key's mode is read from the game's current stage.
							int newLevel = 1;
							if (stage.getMode() == 2) {
								newLevel = level;
								int mode = ScreenManager.getInstance().getGame().getStage().getMode();
								int numFail = GalraVoGame.prefs.getInteger(mode + "_Fail" + level, 0);
								numFail++;

								GalraVoGame.prefs.putInteger(mode + "_Fail" + level, numFail);
								GalraVoGame.prefs.flush();
							}

							// Prefs are written and flushed before resetGame is called.
							removeDialog();
							GalraVoGame.prefs.setCurrentLevel(stage.getMode(), newLevel);
							GalraVoGame.prefs.setCurrentScore(stage.getMode(), 0);
							GalraVoGame.prefs.flush();
							stage.resetGame();
							ScreenManager.getInstance().getGame().showBannerAd();
						}
					}));
				}
			}
		}));
		
		{
			// Requests the smart wall for the current mode and counts once each time the dialog is
			// built.
			ScreenManager.getInstance().getGame().showSmartWall(game.getStage().getMode());
			ScreenManager.getInstance().getGame().increaseKillFishes();
		}
		if (ScreenManager.getInstance().getGame().isShowAdDirect()) {
			ExtAdButton btnAd = new ExtAdButton();
			btnAd.setOrigin(btnAd.getWidth() / 2, btnAd.getHeight() / 2);
			btnAd.setScale(0.8f);
			btnAd.setPosition(10f, 400f);
			content.addActor(btnAd);

			btnAd.addCaptureListener(Actions.run(new Runnable() {
				@Override
				public void run() {
					ScreenManager.getInstance().getGame().showSmartWallDirect();
				}
			}));
		}
		// The offset is -100 when the dialog sits on a GameStage and is not nested in another
		// BaseDlg, otherwise 0; heightOffset is added in both cases.
		float y = 0;
		if (getStage() instanceof GameStage && !(getParent() instanceof BaseDlg)) {
			y = -100;
		}
		content.setPosition(0, y + heightOffset);
	}
}
