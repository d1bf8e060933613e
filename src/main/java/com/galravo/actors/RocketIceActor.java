/*
 * Flies a blinking ice projectile from a start point to a target actor and, on arrival, calls the
 * target's activeIceSlowMove. The flight time and the per-frame tracking match the rocket: time
 * grows with distance and the end point follows the target's current position.
 */
package com.galravo.actors;

import com.galravo.managers.SoundManager;
import com.galravo.utils.Animation;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class RocketIceActor extends Group{
	private FishSprite rocket;
	BaseActorMove target;
	private Vector2 vfrom;
	
	private double animTime;
	private double animTotalTime;
	
	public RocketIceActor(BaseActorMove t, Vector2 vFrom) {
		target = t;
		
		Array<Sprite> arr = Assets.atIcon.createSprites("ice_booster");
		rocket = new FishSprite(arr);
		rocket.setSize(40, 40);
		
		setSize(rocket.getWidth(), rocket.getHeight());
		
		setOrigin(getWidth() / 2, getHeight() / 2);
		
		vfrom = vFrom;
		setX(vfrom.x);
		setY(vfrom.y);
		
		Vector2 v2 = new Vector2(getX(), getY());
		Vector2 v1 = new Vector2(t.getX() + t.getWidth() / 2, t.getY());
		float impactAngle = Helpers.xyToDegrees(v1, v2);
		float d = Helpers.getDistance(v1, v2);
		animTime = 0;
		animTotalTime = d * (.0025f / 1.2f) * .4f;
		
		setRotation(impactAngle);
		
		addActor(rocket);
		
		SoundManager.getInstance().playEffect(SoundManager.SoundType.Booster_Rocket);
		
		addAction(Actions.forever(Actions.sequence(Actions.alpha(.1f, 0.5f), Actions.alpha(1, 0.5f))));
	}

	/**
	 * Removing the group takes it off the stage, so act() is not called again and the effect is
	 * applied once.
	 */
	private void excuteRocket() {
		target.activeIceSlowMove();
		
		rocket.remove();
		remove();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		animTime += delta;
		// Once the flight time is used up, the projectile stops moving and applies its effect.
		if (animTime >= animTotalTime) {
			if (rocket.isVisible()) {
				excuteRocket();
			}
		}
		else {
			setPosition(Animation.easeLinear(animTime, vfrom.x, target.getX() + target.getWidth() / 2 - vfrom.x, animTotalTime), 
					Animation.easeLinear(animTime, vfrom.y, target.getY() - vfrom.y, animTotalTime));
		}
	}
}
