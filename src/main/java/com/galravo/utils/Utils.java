/*
 * Static helpers that build scene2d action chains to show, hide, pulse and resize actors, plus
 * helpers that place a free-coin button. Most dialog helpers run a timed transition and put the
 * caller's RunnableAction last in the sequence, so it fires only after the animation ends. The
 * looping helpers attach forever or repeat actions that stay on the actor. The free-coin helpers
 * read and write GalraVoGame.prefs, both for the coin balance and for a persisted counter that
 * limits how often the tooltip appears.
 */
package com.galravo.utils;

import com.galravo.actors.ExtAdFreeCoinButton;
import com.galravo.actors.ExtLabel;
import com.galravo.dialog.ToolTipDlg;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.CurrentSetting;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.ArrayList;

public class Utils {
	public static void addDialogFadeIn(Actor actor, RunnableAction action) {
		// Alpha is set to zero before the actor becomes visible, so no frame is drawn at full
		// opacity before the fade starts.
		actor.setColor(1, 1, 1, 0);
		actor.setVisible(true);
		actor.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1,
				0.4f), action));
	}

	public static void addDialogFadeOut(Actor actor, RunnableAction action) {
		actor.addAction(Actions.sequence(Actions.alpha(0, 0.3f), action));
	}

	public static void addDialogMoveToRightOut(Actor actor,
			RunnableAction action) {
		// The move is relative: 760 units to the right of wherever the actor is, over 0.3s. The
		// actor stays visible and attached; hiding or removing it is left to the action.
		actor.addAction(Actions.sequence(
				Actions.moveBy(760f, 0, 0.3f), action));
	}

	public static void addDialogMoveFromLeftIn(Actor actor, RunnableAction action) {
		// The actor must already be on a stage, since getStage() is dereferenced here and below.
		// The target x centres a 640-wide dialog: on an 800-wide stage it is (800 - 640) / 2 = 80.
		actor.setPosition(-actor.getStage().getWidth(), actor.getY());
		actor.setVisible(true);
		actor.addAction(Actions.sequence(
					Actions.moveTo((actor.getStage().getWidth() - 640f) / 2, actor.getY(), 0.4f), action));
	}

	public static void addDialogMoveToBottomOut(Actor actor,
			RunnableAction action) {

		// Fade and slide run in parallel for 0.4s down to y = -1150. The action runs once both
		// have finished.
		actor.addAction(Actions.sequence(
				Actions.parallel(Actions.alpha(0, 0.4f),
						Actions.moveTo(actor.getX(), -1150f, 0.4f)), action));
	}

	public static void addDialogMoveFromTopToCenterIn(Actor actor,
			RunnableAction action) {
		// The current y is saved as the target before the actor is parked at y = 1150, so it drops
		// back to where it was placed.
		float y = actor.getY();
		actor.setPosition(actor.getX(), 1150f);
		actor.setVisible(true);
		actor.addAction(Actions.sequence(
				Actions.moveTo(actor.getX(), y, 1f, Interpolation.circleIn), action));
	}

	public static void addDialogMoveFromCenterBackToTop(Actor actor,
			RunnableAction action) {

		// This reverses the move-in: it goes back to y = 1150 over 0.6s, and circleOut decelerates
		// near the top.
		actor.addAction(Actions.sequence(
				Actions.moveTo(actor.getX(), 1150f,
						0.6f, Interpolation.circleOut), action));
	}

	public static void addActionAlpha(Actor actor, float duration) {
		// Pulses between 0.3 and full opacity without end. One cycle takes 2 * duration + 0.04s.
		actor.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.3f,
				duration), Actions.delay(0.02f), Actions.alpha(1f, duration),
				Actions.delay(0.02f))));

	}

	public static void addActionAlpha(Actor actor) {
		// Fixed pulse between 0.5 and full opacity, one cycle every 2.3s.
		actor.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f,
				1f), Actions.delay(0.1f), Actions.alpha(1, 1f),
				Actions.delay(0.2f))));

	}

	public static void addActionFloatingScore(Actor actor, float x, float y,
			RunnableAction action) {
		actor.setColor(1, 1, 1, 0);
		// The 0.1s fade-in runs alongside the whole sequence. sizeTo has no duration, so the size
		// halves at once while the actor moves to one actor-height above y. After that it fades
		// out and the action runs.
		actor.addAction(Actions.parallel(Actions.alpha(1, 0.1f),
				Actions.sequence(
						Actions.parallel(
								Actions.moveTo(x, y + actor.getHeight(), 1f),
								Actions.sizeTo(actor.getWidth() / 2,
										actor.getHeight() / 2)),
								Actions.alpha(0, 0.1f), action)));
	}

	public static void addActionFloatingScore(Actor actor, RunnableAction action) {
		actor.setColor(1, 1, 1, 0);
		// The actor rises 50 units over 0.9s and then fades for 0.1s, so the action runs after
		// about 1s.
		actor.addAction(Actions.parallel(Actions.alpha(1, 0.1f),
				Actions.sequence(
						Actions.moveBy(0, 50, 0.9f, Interpolation.linear),
								Actions.alpha(0, 0.1f), action)));
	}

	public static void addActionZoomInOut(Actor actor, float scale,
			float duration, int repeat) {
		// The deltas come from the size at call time, and each cycle shrinks by the same amount it
		// grew. For example, width 100 with scale 0.2 goes to 120 and back to 100.
		float w = actor.getWidth() * scale;
		float h = actor.getHeight() * scale;
		actor.addAction(Actions.repeat(
				repeat,
				Actions.sequence(Actions.sizeBy(w, h, duration, Interpolation.sine),
						Actions.delay(0.05f),
						Actions.sizeBy(-w, -h, duration, Interpolation.sine))));
	}

	public static void addActionZoomInOut(Actor actor, float scale) {
		float w = actor.getWidth() * scale;
		float h = actor.getHeight() * scale;
		actor.addAction(Actions.forever(
				Actions.sequence(Actions.sizeBy(w, h, 1.2f, Interpolation.sine),
						Actions.delay(0.05f),
						Actions.sizeBy(-w, -h, 1.2f, Interpolation.sine))));
	}

	public static void addBoosterActionZoomInOut(Actor actor) {
		// Same grow-and-shrink loop with a fixed 10% delta and 0.3s per half.
		float w = actor.getWidth() * 0.1f;
		float h = actor.getHeight() * 0.1f;
		actor.addAction(Actions.forever(
				Actions.sequence(Actions.sizeBy(w, h, 0.3f, Interpolation.sine),
						Actions.delay(0.05f),
						Actions.sizeBy(-w, -h, 0.3f, Interpolation.sine))));
	}

	public static void addActionCongratulation(Actor actor, float delay) {
		// The target is taken before the actor is shrunk to 1x1. A 200x100 actor bounces up to
		// 260x130 in 0.2s, holds for delay, fades out and removes itself from its parent.
		float w = actor.getWidth() * 1.3f;
		float h = actor.getHeight() * 1.3f;
		actor.setColor(1, 1, 1, 0);
		actor.setSize(1, 1);
		actor.addAction(Actions.sequence(
				Actions.parallel(Actions.alpha(1, 0.1f), Actions.sizeTo(w, h, 0.2f, Interpolation.bounceOut)),
				Actions.delay(delay),
				Actions.alpha(0, 0.1f),
				Actions.removeActor()
				));
	}

	public static void addActionCongratulation(Actor actor) {
		addActionCongratulation(actor, 0.6f);
	}

	public static Action createForeverRotateAction(float time) {
		// The instant rotateTo(0) snaps back after each turn. -360 and 0 look the same, so the
		// loop shows no jump.
		return Actions.forever(Actions.sequence(Actions.rotateTo(-360, time), Actions.rotateTo(0)));
	}

	public static Group createHelpDialog(float w, float h, ArrayList<String> list) {
		return new Group();
	}

	public static void makeLabelFly(final ExtLabel label, float time, float h) {
		label.setColor(1, 1, 1, 0);
		// Fades in while moving up by h over time, then fades out and removes the label. The total
		// is about time + 0.15s.
		label.addAction(Actions.sequence(
						Actions.parallel(Actions.alpha(1, 0.15f), Actions.moveBy(0, h, time)), 
						Actions.alpha(0, 0.15f),
						Actions.run(new Runnable() {
			
			@Override
			public void run() {
				label.remove();
			}
		})));
	}

	public static void addFreeCoin(final AbstractStage stage, float x, float y, String text, final int stageId, final IActivityRequestHandler.ICompleted callback) {
		// When the flag is off, nothing is added and the tooltip counter is left unchanged.
		if (!CurrentSetting.isShowFreeCoin) return;
		final ExtAdFreeCoinButton button = new ExtAdFreeCoinButton("coin");
		button.setPosition(x, y);
		stage.addActor(button);
		button.addCaptureListener(Actions.run(new Runnable() {
			@Override
			public void run() {
				// A non-null callback replaces the built-in +20 coin reward. showVungle is called
				// in both branches.
				if (callback != null) {
					callback.onCompleted();
				} else {
					int coin = GalraVoGame.prefs.getCoin();
					GalraVoGame.prefs.setCoin(coin + 20);
					GalraVoGame.prefs.flush();
				}

				ScreenManager.getInstance().getGame().showVungle();
			}
		}));
		// The count is persisted and flushed, so across sessions only the first two calls (count 0
		// and 1) add the tooltip. It sits 10 units from the button's corner.
		int c = GalraVoGame.prefs.getInteger("free_coin_count", 0);
		if (c < 2) {
			stage.addActor(new ToolTipDlg(null, stageId, "Watch video to get +20 free Pearls to buy boosters", (int) button.getX() + 10, (int) button.getY() + 10, 3, button));
			c += 1;
			GalraVoGame.prefs.putInteger("free_coin_count", c);
			GalraVoGame.prefs.flush();
		}
	}

	public static void addFreeCoin(final Group group, float x, float y, String text, final int stageId, final IActivityRequestHandler.ICompleted callback) {
		if (!CurrentSetting.isShowFreeCoin) return;
		final ExtAdFreeCoinButton button = new ExtAdFreeCoinButton("coin");
		button.setPosition(x, y);
		// Unlike the stage variant, x and y are relative to the group.
		group.addActor(button);
		button.addCaptureListener(Actions.run(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted();
				} else {
					int coin = GalraVoGame.prefs.getCoin();
					GalraVoGame.prefs.setCoin(coin + 20);
					GalraVoGame.prefs.flush();
				}

				ScreenManager.getInstance().getGame().showVungle();
			}
		}));
		int c = GalraVoGame.prefs.getInteger("free_coin_count", 0);
		if (c < 2) {
			group.addActor(new ToolTipDlg(null, stageId, "Watch video to get +20 free Pearls to buy boosters", (int) button.getX() + 10, (int) button.getY() + 10, 3, button));
			c += 1;
			GalraVoGame.prefs.putInteger("free_coin_count", c);
			GalraVoGame.prefs.flush();
		}
	}

	public static Action createHintAction(float time, int count) {
		// Each repeat lasts time. With time = 1, rotation goes -20 over 0.25s, +40 over 0.5s and
		// -20 over 0.25s, a net zero, while alpha dips to 0.6 and returns.
		return Actions.repeat(count, Actions.parallel(Actions.sequence(Actions.alpha(0.6f, time / 2f), Actions.alpha(1, time / 2f)),
				Actions.sequence(Actions.rotateBy(-20, time / 4f, Interpolation.linear),
						Actions.rotateBy(40, time / 2f, Interpolation.linear),
						Actions.rotateBy(-20, time / 4f, Interpolation.linear))));
	}
}
