/*
 * A group that plays the capture of a fish: it records kill statistics, covers the fish with a
 * growing ball net, swaps the net for a background frame, then flies the group towards a target
 * while shrinking it. The constructor builds and starts the whole action chain and increments the
 * stage's nCountWaiting. The final step of either movement branch decrements that counter after
 * removing the fish and this group, then calls animationAquaBox. A target of (-1, -1) means the
 * stage's target location; any other pair is a fixed target with its own movement.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MoveFishToTarget extends Group {

	Vector2 targetPosition = null;

	/**
	 * Read when the background replaces the net, so calling removeBallNet before then hides the
	 * background too.
	 */
	boolean ballNetVisible = true;

	boolean fixedTarget = false;
	FishSprite fish;
	float startX, startY, duration;
	String fishName;
	TextureRegion[] ballNetFrames;
	protected TextureRegion ballNetFrame;
	protected MoveFishToTarget self;

	protected GalraVoGame game = ScreenManager.getInstance().getGame();

	ExtImage ballNetImage;

	public MoveFishToTarget(float startX, float startY, FishSprite fish,
			float targetX, float targetY, String fishName, float duration) {

		this.fish = fish;
		this.startX = startX;
		this.startY = startY;
		this.duration = duration;

		this.addActor(this.fish);

		this.fishName = fishName;
		if (this.fishName == "fish4") {
			GalraVoGame.prefs.putInteger("SharkDie_Count",
					GalraVoGame.prefs.getInteger("SharkDie_Count", 0) + 1);
			GalraVoGame.prefs
					.putInteger("SharkDie_CountQuest", GalraVoGame.prefs
							.getInteger("SharkDie_CountQuest", 0) + 1);

		} else if (this.fishName == "fish5") {
			GalraVoGame.prefs.putInteger("AlphaFishDie_Count",
					GalraVoGame.prefs.getInteger("AlphaFishDie_Count", 0) + 1);
			GalraVoGame.prefs
					.putInteger("AlphaFishDie_CountQuest", GalraVoGame.prefs
							.getInteger("AlphaFishDie_CountQuest", 0) + 1);
		} else if (this.fishName == "touch_fish") {
			GalraVoGame.prefs.putInteger("HoldFishDie_Count",
					GalraVoGame.prefs.getInteger("HoldFishDie_Count", 0) + 1);
		} else if (this.fishName == "fish6") {
			GalraVoGame.prefs.putInteger("MotherFishDie_Count",
					GalraVoGame.prefs.getInteger("MotherFishDie_Count", 0) + 1);
		} else if (this.fishName == "fish3") {
			GalraVoGame.prefs.putInteger("OctopusDie_Count",
					GalraVoGame.prefs.getInteger("OctopusDie_Count", 0) + 1);
		}

		// This quest counter rises for every fish, whatever its name.
		GalraVoGame.prefs
				.putInteger("BadFishDie_CountQuest", GalraVoGame.prefs
						.getInteger("BadFishDie_CountQuest", 0) + 1);
		GalraVoGame.prefs.flush();

		// map fish names onto the ball net artwork that exists for them
		if (this.fishName == "cavang" || this.fishName == "nemo_fish") {
			this.fishName = "fish2";
		}
		if (this.fishName == "fish_small") {
			this.fishName = "fish6";
		}
		if (this.fishName == "fish5") {
			this.fishName = "fish3";
		}
		if (this.fishName == "touch_fish") {
			this.fishName = "fish4";
		}

		// At least two regions are needed: frame 0 is shown first and frame 1 replaces it after
		// the net has grown.
		ballNetFrames = Assets.atBallNet.findRegions("ball_net_" + this.fishName)
				.toArray(TextureAtlas.AtlasRegion.class);
		ballNetFrame = ballNetFrames[0];

		ScreenManager.getInstance().getGame().getStage();
		if (targetX == -1 && targetY == -1) {
			targetPosition = game.getStage().getTargetLocation();
		} else {
			targetPosition = new Vector2(targetX, targetY);
			fixedTarget = true;
		}

		self = MoveFishToTarget.this;

		// The group is a square of fish height plus 10, placed 5 px down and left of the start, so
		// the fish, set at (5, 5), stays at startX, startY.
		setSize(this.fish.getHeight() + 10, this.fish.getHeight() + 10);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setPosition(this.startX - 5, this.startY - 5);
		this.fish.setPosition(5, 5);
		ballNetImage = new ExtImage(ballNetFrame);
		// The net starts at 30% of the group height, so the scale below is always about 3.33 and
		// grows it to the full group height in 0.2 s.
		ballNetImage.setSize(getHeight() * 0.3f, getHeight() * 0.3f);
		ballNetImage.setPosition(this.fish.getX()
				+ (this.fish.getWidth() - ballNetImage.getWidth()) / 2,
				this.fish.getY()
						+ (this.fish.getHeight() - ballNetImage.getHeight())
						/ 2);
		ballNetImage.setOrigin(ballNetImage.getWidth() / 2,
				ballNetImage.getHeight() / 2);

		addActor(ballNetImage);
		ballNetImage.setTouchable(Touchable.disabled);

		// Paired with the decrement in whichever cleanup step runs at the end.
		game.getStage().nCountWaiting++;

		ballNetImage.addAction(Actions.sequence(Actions.scaleTo(getHeight()
				/ ballNetImage.getHeight(), getHeight()
				/ ballNetImage.getHeight(), 0.2f), Actions.run(new Runnable() {

			@Override
			public void run() {
				ballNetImage.setDrawable(new TextureRegionDrawable(
						ballNetFrames[1]));

			}
		}), Actions.delay(0.1f), Actions.run(new Runnable() {

			@Override
			public void run() {
				Actor bg = new SimpleImage(Assets.atBallNet
						.findRegion("bg_ballnet_" + MoveFishToTarget.this.fishName));
				bg.setWidth(fish.getHeight() + 10);
				bg.setHeight(fish.getHeight() + 10);

				bg.setPosition(
						fish.getX() + (fish.getWidth() - bg.getWidth()) / 2,
						fish.getY() + (fish.getHeight() - bg.getHeight()) / 2);
				bg.setTouchable(Touchable.disabled);
				addActor(bg);
				ballNetImage.remove();
				bg.setVisible(ballNetVisible);

				// Travel time scales with distance: a 480 px trip gives 480 * 0.0020833 = 1.0
				// times duration, and 960 px gives twice duration.
				float time = Helpers.getDistance(targetPosition, new Vector2(
						startX, startY)) * 0.0020833333334f * duration;
				// The parallel step ends only when both branches finish, here after the longer of
				// time and duration + 0.3 s.
				if (!fixedTarget)
					addAction(Actions.sequence(
							Actions.parallel(
									Actions.scaleTo(0.15f, 0.15f, time,
											Interpolation.fade),
									Actions.sequence(Actions
											.moveTo(targetPosition.x,
													targetPosition.y + 50,
													duration), Actions.run(new Runnable() {

										@Override
										public void run() {
											// Midway the group is moved from groupStage to the
											// stage root and brought to front, so the last 0.3 s
											// drop to 25 px below the target draws above the other
											// root actors.
											game.getStage().groupStage
													.removeActor(self);
											game.getStage().addActor(self);
											self.toFront();

										}
									}), Actions.moveTo(targetPosition.x,
											targetPosition.y - 25, 0.3f))),
							Actions.run(new Runnable() {

								@Override
								public void run() {
									fish.remove();
									fish.clear();
									self.remove();
									game.getStage().nCountWaiting--;
									game.getStage().animationAquaBox();
									MoveFishToTarget.this.fish = null;
									self = null;
								}
							})));
				else
					addAction(Actions.sequence(
							Actions.parallel(
									Actions.moveTo(targetPosition.x,
											targetPosition.y, time),
									Actions.scaleTo(0.2f, 0.2f, time * 1.5f)),
							Actions.run(new Runnable() {

								@Override
								public void run() {
									// In the fixed-target branch this cleanup waits for the scale
									// to 0.2, which takes 1.5 times the move time.
									game.getStage().groupStage
											.removeActor(self);
									fish.remove();
									fish.clear();
									self.remove();
									game.getStage().nCountWaiting--;
									game.getStage().animationAquaBox();
									MoveFishToTarget.this.fish = null;
									self = null;
								}
							})));
			}
		})));
		this.setTouchable(Touchable.disabled);

	}

	/**
	 * Hides the net now and, through ballNetVisible, the background that replaces it later.
	 */
	public void removeBallNet() {
		ballNetImage.setVisible(false);
		ballNetVisible = false;
	}

}
