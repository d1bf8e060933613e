/*
 * Runs time mode, a 60-second countdown in which the catch count is the result. A libGDX Timer
 * task ticks each second, lowering timeLeft and updating the time label, the progress circle and
 * the low-time sound. When time reaches zero the task sets GameOver, and addActorToScreen then
 * stops the timer and shows game over. While the state is Playing, an empty screen pulls a new
 * group from levelFactory, with bonus-time and booster pickups gated by seconds accumulated in
 * _timeAddBonus. saveState stores the score and keeps the best catch count for mode 3.
 */
package com.galravo.stages;

import com.galravo.actors.AnimationImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.TimeModeLevelFactory;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

public class TimeModeStage extends GameStage {
	protected Label timeLabel;
	TimeModeLevelFactory levelFactory;
	/**
	 * TIMERUSH is both the starting time and the denominator of the progress percentage.
	 */
	private static final int TIMERUSH = 60; // seconds
	protected int timeLeft = TIMERUSH;
	protected Timer countdownTimer = null;
	protected boolean timerRunning;
	/**
	 * Bonus-time pickups are offered only while this is positive. resetGame sets it back to 10.
	 */
	private int nfishBonusTime = 10;
	/**
	 * Seconds of play since the last 4-second window. It gates bonus time and boosters and is
	 * zeroed after a group is added once it reaches 4.
	 */
	private float _timeAddBonus = 0;
	
	public TimeModeStage(){
		 ScreenManager.getInstance().getGame().trackScreenView("Time Mode");
	}
	
	private ArrayList<AnimationImage> lstLifeIcon = new ArrayList<AnimationImage>(3);

	private void initMode() {
		Constants.TIME_SPEED = 1.0f;
		CurrentSetting.isAddDieActor = false;
		CurrentSetting.isAddMinusActor = true;
		initPreviews();
	}

	@Override
	public void addActorToScreen(float delta) {
		if (_state == State.Playing) {
			_timeAddBonus += delta;
			// The countdown starts on the first Playing frame. Because stop clears timerRunning,
			// returning to Playing from another state restarts it.
			if (!timerRunning)
				start();
			// Game over waits until pending actors have finished.
			if (timeLeft <= 0 && nCountWaiting == 0) {
				_state = State.GameOver;
			}

			else if (_listCurrentActor.size() == 0) {
				CurrentSetting.introZombieName = "";

				_state = State.AddingFish;
				CurrentSetting.isAddGunShot = true;
				// For example, 5 seconds accumulated with 10 bonuses left offers bonus time, and a
				// booster too if fewer than three are on screen.
				if (nfishBonusTime > 0 && _timeAddBonus >= 4f) {
					CurrentSetting.isAddBonusTime = true;
				}

				else {
					CurrentSetting.isAddBonusTime = false;
				}
				CurrentSetting.isAddBooster = (getCountBooster() < 3 && _timeAddBonus >= 4f);

				levelFactory.addGroupToStage();
				CurrentSetting.isAddGunShot = false;
				if (!CurrentSetting.isAddBonusTime && _timeAddBonus >= 4f)
					nfishBonusTime--;
				_state = State.Playing;

				showIntroFishDialog();
				if (_timeAddBonus >= 4f) {
					_timeAddBonus = 0;
				}
			}
		} else if (_state == State.GameOver) {
			stop();
			ScreenManager.getInstance().getGame().increaseKillFishes();
			displayGameOver();
		} else {
			stop();
		}
	}

	@Override
	protected void initLifeIcons() {
		addScoreInfo();
	}

	private void addScoreInfo() {
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontManager.getInstance().getFont("font_timer");

		Label lblTime = new Label(LanguagesManager.getInstance().getString("time_count"), style);
		lblTime.setPosition(sidePanel.getX() - 150f, getHeight() - (lblTime.getHeight() + 130f));
		addActor(lblTime);

		timeLabel = new Label(Integer.toString(timeLeft), style);
		timeLabel.setX(lblTime.getX() + lblTime.getPrefWidth());
		timeLabel.setY(lblTime.getY());

		// lblTime is shifted left so that the time value ends 5 units short of sidePanel's x. The
		// value label is then re-aligned right after the caption.
		lblTime.setX(sidePanel.getX() - lblTime.getPrefWidth() - timeLabel.getPrefWidth() - 5);
		timeLabel.setX(lblTime.getX() + lblTime.getPrefWidth());

		addActor(timeLabel);

	}

	@Override
	public SoundManager.GameMode getGameModeForSound() {
		return SoundManager.GameMode.Time;
	}

	@Override
	public Vector2 getTimeLocation() {
		// This relies on addScoreInfo having created timeLabel.
		return new Vector2(timeLabel.getX(), timeLabel.getY());

	}

	@Override
	protected void saveState() {
		super.saveState();

		// The score is always stored. The catch count is stored, and prefs flushed, only when it
		// beats the saved best.
		GalraVoGame.prefs.setCurrentScore(mode, score);
		int catched = GalraVoGame.prefs.getCatched(mode);
		if (fishCatched > catched) {
			GalraVoGame.prefs.setCatched(mode, fishCatched);
			GalraVoGame.prefs.flush();
		}
	}

	@Override
	public void increaseTime(int amount) {
		// No upper bound is applied, and the label shows the new value on the next tick.
		timeLeft += amount;
	}

	@Override
	public void resetLife() {
		// Saves state, removes the current icons, then builds three icons leftward from sidePanel,
		// each at the previous x minus (width + 10).
		saveState();
		for (int i = 0; i < lifeCount; i++) {
			lstLifeIcon.get(i).remove();
		}
		
		float currentX = this.sidePanel.getX();
		
		lstLifeIcon.clear();
		if (lstLifeIcon.size() == 0) {
			Array<Sprite> listSprites = Assets.atPlay.createSprites("red_circle2");
			for (int i = 0; i < 3; i++) {
				AnimationImage img = new AnimationImage(listSprites, 0.07f);
				img.setAutoRemove(true);
				img.setAutorun(false);
				currentX -= (10.0f + img.getWidth());
				img.setX(currentX);
				img.setY(pauseButton.getY() + 10f);		
				
				lstLifeIcon.add(img);
			}
		}
		lifeCount = 3;
		for (int i = 0; i < lifeCount; i++) {
			addActor(lstLifeIcon.get(i));
		}
	}

	@Override
	public void initStage() {
		super.initStage();
		ScreenManager.getInstance().getGame().showBannerAd();
		resetGame();
		showHelpDialog();
	}

	@Override
	public void onReset() {
		levelFactory = new TimeModeLevelFactory();
	}

	@Override
	public void releaseObject() {
		super.releaseObject();
		stop();
		levelFactory = null;

	}

	@Override
	public void resetGame() {
		super.resetGame();
		levelFactory = new TimeModeLevelFactory();
		isResumed = false;
		nfishBonusTime = 10;
		fishCatched = 0;
		_timeAddBonus = 0;

		this._listCurrentActor.clear();
		this._listMainActor.clear();
		this._listMineActor.clear();

		this.addAction(Actions.alpha(1f, 0.0001f));
		mode = 3;
		// The saved level is read under "CurrentLevel" plus the mode number, defaulting to 1.
		CurrentSetting.currentLevel = GalraVoGame.prefs.getInteger("CurrentLevel" + mode, 1);
		CurrentSetting.isAddDieActor = false;

		lstLifeIcon.clear();
		groupStage.clear();

		score = 0;
		_bonusScore = 0;
		_state = State.Playing;
		// The timer returns to 60 seconds and is marked stopped, so the next Playing frame starts
		// it.
		timeLeft = TIMERUSH;
		timerRunning = false;
		initMode();
		if (progressCircle != null)
			progressCircle.setPercentage(0);

		levelFactory = new TimeModeLevelFactory();
		addBackGround();
		addActor(groupStage);
		initHud();
		initLifeIcons();
		updateScore();
		addEffectTouchDown();

	}

	@Override
	public void updateScore() {
		updateIconOnOff();
		this.scoreLabel.setText(Integer.toString(fishCatched));
	}

	/**
	 * Does nothing once time has run out. The Timer is created once and reused after stop.
	 */
	public void start() {
		if (timeLeft > 0) {
			if (countdownTimer == null) {
				countdownTimer = new Timer();
			}

			if (!timerRunning) {
				// ticks once per second: counts down and updates the progress circle
				countdownTimer.scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						timeLeft--;
						timeLabel.setText(Integer.toString(timeLeft));
						if (timeLeft <= 0) {
							stop();
							_state = State.GameOver;
						}
						
						// The low-time sound plays at 10 seconds or fewer. At zero, stop has
						// already cleared timerRunning, so the sound is switched off.
						if (timerRunning && timeLeft <= 10) {
							SoundManager.getInstance().playLowerTimer(true);
						}
						else
							SoundManager.getInstance().playLowerTimer(false);
						
						// For example, timeLeft 45 gives (60 - 45) / 60 * 100 = 25 percent.
						float percent = 1.0f*(TIMERUSH-timeLeft) / TIMERUSH;
						percent *= 100.0f;
						progressCircle.setPercentage(percent);
					}
				}, 1, 1);

				countdownTimer.start();
				timerRunning = true;
			}
		}
	}

	public void stop() {
		timerRunning = false;
		if (countdownTimer != null) {

			// Clearing the scheduled tasks keeps a later start from adding a second ticking task.
			countdownTimer.clear();
			countdownTimer.stop();
		}
	}

}
