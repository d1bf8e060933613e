/*
 * Shows an explosion centred on a point and hits nearby game actors while it plays. The
 * constructor sizes the actor to 640 by 815, centres it on the point, plays the boom sound and
 * adds one to the stored BoomExplosion count. Each act, unless the stage is paused or over,
 * advances the looping bomb animation and counts frame changes in hitCount. It turns that count
 * into a blast radius and calls onClick on each eligible living actor whose box meets the blast
 * circle. The actor removes itself when the animation wraps from its last frame back to the first.
 */
package com.galravo.actors;

import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class BombActor extends Actor {
    /**
     * Blast radius in world units around location, recomputed on every act from hitCount.
     */
    protected float radius = 0f;
    /**
     * Set once the last frame has shown, so the later return to the first frame marks the end
     * rather than the start.
     */
    protected boolean hasEnded = false;
    /**
     * Grows by one each time the drawn frame changes and selects the blast radius stage.
     */
    protected int hitCount = 0;
    GameStage stage;
    protected GalraVoGame game = ScreenManager.getInstance().getGame();

    protected Array<Sprite> frames;
    protected Animation animation;
    /**
     * Passed to Animation as the per-frame duration; stateTime below holds elapsed time.
     */
    protected float frameDuration = 0.17f;
    protected float stateTime;
    protected Sprite currentSprite;
    /**
     * Centre of the blast; the actor's bottom-left corner sits half its size below and to the left
     * of it.
     */
    protected Vector2 location;

    public BombActor(float x, float y) {
        location = new Vector2(x, y);
        stage = ScreenManager.getInstance().getGame().getStage();
        frames = Assets.atBomb.createSprites("bomb");
        currentSprite = frames.get(0);
        animation = new Animation<Sprite>(frameDuration, frames);
        setSize(640f, 815f);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        // For example, a point at 400,600 puts the corner at 80,192.5, so the 640 by 815 sprite is
        // centred on the point.
        setPosition(location.x - getWidth() / 2f, location.y - getHeight() / 2f);

        SoundManager.getInstance().playEffect(SoundManager.SoundType.Booster_Boom);

        // Each bomb adds one to the persisted BoomExplosion counter and flushes it at once.
        Settings sts = GalraVoGame.prefs;
        int count = sts.getInteger("BoomExplosion", 0);
        count += 1;
        sts.putInteger("BoomExplosion", count);
        GalraVoGame.prefs.flush();
    }

    private void checkCollision(ArrayList<BaseActorMove> listOfActor) {
        // Walks the list from its end, skipping actor kinds the blast ignores, and tests each
        // remaining actor against a circle of the current radius at location.
        int i = listOfActor.size() - 1;
        while (i >= 0) {
            BaseActorMove p_actor = listOfActor.get(i);
            i--;
            if (p_actor.type == BaseActorMove.ActorType.None && p_actor.isBonus == false) // skip plain non-bonus actors
                continue;
            if (p_actor.type == BaseActorMove.ActorType.Minus
                    || p_actor.type == BaseActorMove.ActorType.KillLife
                    || p_actor.type == BaseActorMove.ActorType.AddLife
                    || p_actor.type == BaseActorMove.ActorType.Ship || p_actor.isHavePearl
            ) // skip actors the bomb does not hit, and those holding a pearl
                continue;

            // The hit box uses the actor's location as its bottom-left corner, with the actor's
            // width and height.
            Rectangle ractActor = new Rectangle();
            ractActor.setWidth(p_actor.getWidth());
            ractActor.setHeight(p_actor.getHeight());
            ractActor.setX(p_actor.getLocation().x);
            ractActor.setY(p_actor.getLocation().y);

            Circle circleBoom = new Circle();
            circleBoom.set(location.x, location.y, radius);
            // Only actors whose isDie is false are clicked; one marked dead is left alone.
            if (p_actor.isDie == false && Intersector.overlaps(circleBoom, ractActor)) {
                p_actor.isSetAlpha = false;
                p_actor.onClick();
            }
        }
    }

    protected void positionChanged() {
        super.positionChanged(); // must call super

        // Keeps all frames at the actor's bottom-left corner, so the current sprite draws where
        // the actor is.
        for (Sprite sprite : frames) {
            sprite.setPosition(this.getX(), this.getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // While the game is over or paused, time stops and no hits are checked; super.act has
        // already run the actor's actions.
        if (game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state == AbstractStage.State.Paused)
            return;
        stateTime += delta;
        // The lookup loops, so after the last frame the time wraps to frame 0, which the end check
        // below relies on.
        Sprite currentFrame = (Sprite) animation.getKeyFrame(stateTime, true);
        if (currentFrame != currentSprite && currentFrame != null) // add  1 explose
        {
            hitCount++;
            currentSprite = currentFrame;
        }

        // Removal takes two steps: the last frame sets hasEnded, and the next time frame 0 comes
        // up the actor clears its actions and leaves the stage.
        if (currentFrame == frames.get(frames.size - 1)) // if finish Boom
        {
            hasEnded = true;
        } else if (currentFrame == frames.get(0) && hasEnded == true) {
            clearActions();
            remove();
        }

        // The loop scans a copy of the stage's list, so it is unaffected if onClick changes the
        // stage's own list.
        ArrayList<BaseActorMove> listCurrentActor = new ArrayList<BaseActorMove>(stage._listCurrentActor);
        // Radius grows with the frames shown: 150 for the first frame and 220 through the fourth.
        // With width 640, it is then 230 through the seventh and 200 after that.
        if (hitCount <= 1) {
            radius = 150f;
        } else if (hitCount <= 4) {
            radius = 220;
        } else if (hitCount <= 7) {
            radius = getWidth() / 2f - 90f;
        } else {
            radius = getWidth() / 2f - 120f;
        }

        // check collision
        if (radius > 0f)
            checkCollision(listCurrentActor);
    }

    protected void sizeChanged() {
        super.sizeChanged(); // must call super
        for (Sprite sprite : frames) {
            sprite.setSize(this.getWidth(), this.getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (stateTime < 0)
            return;
        currentSprite.setColor(getColor());
        currentSprite.draw(batch);
    }

    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        for (Sprite sprite : frames) {
            sprite.setRotation(getRotation());
        }
    }

    public void scaleBy(float amount) {
        scaleBy(amount, amount);
    }

    public void setOrigin(float x, float y) {
        super.setOrigin(x, y);
        for (Sprite sprite : frames) {
            sprite.setOrigin(x, y);
        }
    }

    public void setRotation(float degrees) {
        super.setRotation(degrees);
        for (Sprite sprite : frames) {
            sprite.setRotation(getRotation());
        }
    }

    public void setScale(float amount) {
        setScale(amount, amount);
    }

    public void scaleBy(float x, float y) {
        super.scaleBy(x, y);
        for (Sprite sprite : frames) {
            sprite.setScale(getScaleX(), getScaleY());
        }
    }

    public void setScale(float x, float y) {
        super.setScale(x, y);
        for (Sprite sprite : frames) {
            sprite.setScale(getScaleX(), getScaleY());
        }
    }

    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        for (Sprite sprite : frames) {
            sprite.setOriginCenter();
        }
    }
}
