/*
 * Shows a short tip bubble next to an anchor point and dismisses it after two seconds. act adds up
 * elapsed time and, once it reaches 2, removes the dialog and sets the stage state straight to
 * Playing. The touch listener does the same, but only after that time, so earlier taps are taken
 * and ignored.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtLabel;
import com.galravo.actors.SimpleImage;
import com.galravo.managers.FontManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class HelpWeaponDlg extends BaseDlg {
	private ExtLabel lbScore;
	private int mode;
	/**
	 * Seconds since the dialog started acting; both ways of dismissing it compare this to 2.
	 */
	float elapsed = 0;
	String text;
	Vector2 anchor;

	GameStage stage;

	public HelpWeaponDlg(GameStage stage, String text, Vector2 anchor) {
		this.stage = stage;
		this.text = text;
		this.anchor = anchor;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
		if (elapsed >= 2) {
			this.removeDialog();
			stage._state = AbstractStage.State.Playing;
		}
	}

	@Override
	protected void onCancel() {
		if (stage != null)
			stage.continueGame();
	}

	@Override
	protected void initDialog() {
		super.initDialog();
		
		Actor arrow = new SimpleImage(Assets.atPlay.findRegion("box_help_arrow"));
		// The arrow sits left of the anchor by its own width and two arrow heights above it; the
		// bubble is stacked on the arrow's top edge.
		arrow.setPosition(anchor.x - arrow.getWidth(), anchor.y + arrow.getHeight() * 2);
		this.addActor(arrow);
		
		Actor im = new SimpleImage(Assets.atPlay.findRegion("box_help"));
		im.setPosition(anchor.x - im.getWidth(), arrow.getY() + arrow.getHeight());
		this.addActor(im);
		
		ExtLabel label = new ExtLabel(text, FontManager.getInstance().getFont("fb_username"));
		label.setWidth(im.getWidth());
		label.setFontScale(0.7f);
		// Centres the label inside the bubble, then autoPostition places it against the bubble at
		// that y.
		label.setPosition(im.getX() + ((im.getWidth() - label.getWidth()) / 2),
				im.getY() + ((im.getHeight() - label.getHeight()) / 2));
		label.autoPostition(im, label.getY());
		this.addActor(label);

		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (elapsed >= 2) {
					removeDialog();
					stage._state = AbstractStage.State.Playing;
				}
				return true;
			}
		});

		float offset = 0;
		if (getStage() instanceof GameStage && !((getParent() instanceof BaseDlg))) {
			offset = -150;
		}

		content.setPosition(0, offset + heightOffset);
	}
}
