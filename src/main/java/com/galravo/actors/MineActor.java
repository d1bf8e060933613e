/*
 * A stationary mine that loops its animation and, on each frame, tests its bounds against a
 * snapshot of the stage's moving actors. On the first hit it removes itself from the stage and
 * from the stage's mine list, then spawns a BombActor at its centre. Every transform override
 * copies the actor's size, position, origin, rotation or scale onto all animation frames, so
 * whichever frame the animation returns is drawn with the actor's current geometry. Creating a
 * mine also bumps the persisted MineExplosion counter.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class MineActor extends Actor {

	/**
	 * All frames of the mine_booster animation; the constructor reads frame 0 for the size, so the
	 * atlas must hold at least one.
	 */
	protected Array<Sprite> frames;
	protected float stateTime = 0f;

	protected Sprite frame;
	protected Animation animation;

	GameStage stage;
	protected GalraVoGame game;

	public MineActor(float startX, float startY) {
		// frames is set first because setSize, setOrigin and setPosition below are overridden to
		// loop over it.
		frames = Assets.atPlay.createSprites("mine_booster");
		setSize(frames.get(0).getWidth(), frames.get(0).getHeight());
		game = ScreenManager.getInstance().getGame();

		stage = ScreenManager.getInstance().getGame().getStage();
		// update starting sprite frame
		frame = frames.get(0);

		// looping mine animation
		animation = new Animation(0.09f, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP);

		// update other parts of actor
		setSize(frame.getWidth(), frame.getHeight());
		// Origin is set after the final size so that it lands on the center. The mine is centered
		// on startX, startY.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setPosition(startX - getWidth() / 2,
				startY - getHeight() / 2);

		// The counter goes up once per mine constructed, whether or not it later explodes.
		GalraVoGame.prefs.putInteger("MineExplosion",
				GalraVoGame.prefs.getInteger("MineExplosion", 0) + 1);
		GalraVoGame.prefs.flush();
	}

	private void checkCollision(ArrayList<BaseActorMove> listOfActor) {

		// Mine bounds are the unscaled actor rectangle at its current position.
		Rectangle thisRect = new Rectangle();
		thisRect.setWidth(getWidth());
		thisRect.setHeight(getHeight());
		thisRect.setX(getX());
		thisRect.setY(getY());

		for (int i = listOfActor.size() - 1; i >= 0; i--) {

			BaseActorMove actor = listOfActor.get(i);
			BaseActorMove.ActorType type = actor.type;
			// Actors of these four types can never set the mine off.
			if (type == BaseActorMove.ActorType.None || type == BaseActorMove.ActorType.Minus
					|| type == BaseActorMove.ActorType.KillLife || type == BaseActorMove.ActorType.Ship)
				continue;
			// The target's box is shrunk by 5 px on each side, so a 60x40 actor at (100, 200) is
			// tested as 50x30 at (105, 205).
			Rectangle otherRect = new Rectangle();
			otherRect.setWidth(actor.getWidth() - 10);
			otherRect.setHeight(actor.getHeight() - 10);
			otherRect.setX(actor.getLocation().x + 5);
			otherRect.setY(actor.getLocation().y + 5);

			if (Intersector.overlaps(thisRect, otherRect)) {

				this.clearActions();
				game.getStage()._listMineActor.remove(this);
				this.remove();

				// getX and getY still hold the mine's position after remove(), so the bomb is
				// centred where the mine was; the break below means one mine makes one bomb.
				BombActor bomb = new BombActor(getX() + getWidth() / 2, getY()
						+ getHeight() / 2);
				game.getStage().groupStage.addActor(bomb);
				break;
			}
		}

	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		for (Sprite frame : frames) {
			frame.setPosition(getX(), getY());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// accumulate time for animation
		stateTime += delta;

		// get current frame of animation for the current stateTime
		frame = (Sprite) animation.getKeyFrame(stateTime, true);

		// A copy of the stage list is checked, so changes made to the stage list during the check
		// cannot disturb the loop.
		ArrayList<BaseActorMove> listOfActor = new ArrayList(
				stage._listCurrentActor);
		if (listOfActor.size() > 0) {
			checkCollision(listOfActor);
		}

	}

	@Override
	protected void sizeChanged() {

		super.sizeChanged();
		for (Sprite frame : frames) {
			frame.setSize(getWidth(), getHeight());
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (stateTime < 0)
			return;

		frame.setColor(getColor());
		frame.draw(batch);
	}

	@Override
	public void rotateBy(float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		for (Sprite frame : frames) {
			frame.setRotation(getRotation());
		}
	}

	@Override
	public void scaleBy(float scale) {
		scaleBy(scale, scale);
	}

	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		for (Sprite frame : frames) {
			frame.setOrigin(originX, originY);
		}
	}

	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		for (Sprite frame : frames) {
			frame.setRotation(getRotation());
		}
	}

	@Override
	public void scaleBy(float scaleX, float scaleY) {
		super.scaleBy(scaleX, scaleY);
		for (Sprite frame : frames) {
			frame.setScale(getScaleX(), getScaleY());
		}
	}

	@Override
	public void setScale(float scale) {
		setScale(scale, scale);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		for (Sprite frame : frames) {
			frame.setScale(getScaleX(), getScaleY());
		}
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		for (Sprite frame : frames) {
			frame.setSize(width, height);
		}
	}

	@Override
	public void setOrigin(int alignment) {
		super.setOrigin(alignment);
		for (Sprite frame : frames) {
			frame.setOriginCenter();
		}
	}

}
