/*
 * Flies a blinking rocket sprite from a start point to a target actor, then explodes and triggers
 * the target's onClick. The constructor sets the rotation and flight time from the distance. act()
 * moves the rocket each frame until that time runs out, then calls excuteRocket once. The
 * explosion sprite removes the whole group when its animation completes.
 */
package com.galravo.actors;

import com.galravo.effects.ImageSprite;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Animation;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class RocketActor extends Group{
	private FishSprite rocket;
	BaseActorMove target;
	private Vector2 vfrom;
	
	private double animTime;
	private double animTotalTime;
	
	public RocketActor(BaseActorMove t, Vector2 vFrom) {
		target = t;
		
		Array<Sprite> arr = Assets.atPlay.createSprites("rocket");
		rocket = new FishSprite(arr);
		rocket.setSize(20, 26);
		
		setSize(rocket.getWidth(), rocket.getHeight());
		
		setOrigin(getWidth() / 2, getHeight() / 2);
		
		vfrom = vFrom;
		setX(vfrom.x);
		setY(vfrom.y);
		
		Vector2 v2 = new Vector2(getX(), getY());
		// The aim point is the target's horizontal centre at its y.
		Vector2 v1 = new Vector2(t.getX() + t.getWidth() / 2, t.getY());
		float impactAngle = Helpers.xyToDegrees(v1, v2);
		float d = Helpers.getDistance(v1, v2);
		animTime = 0;
		// Flight time grows with distance, at about 0.00083 s per unit: a distance of 600 gives
		// 600 * 0.0025 / 1.2 * 0.4 = 0.5 s.
		animTotalTime = d * (.0025f / 1.2f) * .4f;
		
		setRotation(impactAngle);
		
		addActor(rocket);
		
		SoundManager.getInstance().playEffect(SoundManager.SoundType.Booster_Rocket);
		
		addAction(Actions.forever(Actions.sequence(Actions.alpha(.1f, 0.5f), Actions.alpha(1, 0.5f))));
	}

	/**
	 * Hiding the rocket also makes the visibility check in act() fail, so the explosion fires only
	 * once. The blast is centred on the group's origin.
	 */
	private void excuteRocket() {
		rocket.setVisible(false);
		
		Array<Sprite> boomFrames = Assets.atBomb.createSprites("bomb_small");
		ImageSprite imgSprite = new ImageSprite(boomFrames, 0.06f, 1);
		imgSprite.setSize(250, 252);
		imgSprite.setPosition(0 - imgSprite.getWidth() / 2, 0 - imgSprite.getHeight() / 2);
		addActor(imgSprite);
		
		imgSprite.setCompletedHandler(new IActivityRequestHandler.ICompleted() {
			@Override
			public void onCompleted() {
				remove();
			}
		});
		
		// isActiveGunShot is set before onClick so the target's click handling sees this as a gun
		// shot.
		target.isActiveGunShot = true;
		target.onClick();

		if (target.myName == "fish3" || target.myName == "fish4")
			target.onClick();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		animTime += delta;
		if (animTime >= animTotalTime) {
			if (rocket.isVisible()) {
				excuteRocket();
			}
		}
		else {
			// The end point is read from the target on every frame, so the rocket follows a target
			// that moves.
			setPosition(Animation.easeLinear(animTime, vfrom.x, target.getX() + target.getWidth() / 2 - vfrom.x, animTotalTime), 
					Animation.easeLinear(animTime, vfrom.y, target.getY() - vfrom.y, animTotalTime));
		}
	}
}
