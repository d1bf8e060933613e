/*
 * Plays a full-width strike animation across the stage at height y. While it plays, it triggers
 * onThunderActive on game actors that overlap its band. Each construction adds one to the stored
 * "GiantOctopus" preference counter. act() advances the frames only when the stage is neither
 * paused nor over, and it counts frame changes to decide when collisions are checked. The strike
 * removes itself after two full passes through the frames. draw() relies on transform changes
 * being copied onto every frame sprite.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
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

public class LightingActor extends Actor {
    Array<Sprite> frames;
    protected Animation animation;
    protected float stateTime;
    Sprite currentFrame;
    protected boolean soundPlayed = false;
    int frameIndex = 0;
    int cycleCount = 0;
    protected GalraVoGame game=ScreenManager.getInstance().getGame();
    GameStage stage;

    public LightingActor(float x, float y){
        this.stage = ScreenManager.getInstance().getGame().getStage();
        this.frames = Assets.atLighting.createSprites("booster_bachtuoc");
        this.animation = new Animation(0.1f, frames);
        currentFrame = (Sprite) animation.getKeyFrame(0);

        // Scales uniformly so the width matches the stage: a 400×200 frame on an 800-wide stage
        // gives scale 2 and an 800×400 actor, placed at x 0 with its centre on y.
        float scale = this.stage.getWidth() / currentFrame.getWidth();

        this.setSize(scale*currentFrame.getWidth(), scale*currentFrame.getHeight());
        this.setOrigin(this.getWidth()/2, this.getHeight()/2);
        this.setPosition((game.getStage().getWidth() - this.getWidth()) / 2 , y - this.getHeight()/2);
        // Reads the counter with default 0 and writes it back at once, so the counter goes up by
        // one for each strike created.
        GalraVoGame.prefs.putInteger("GiantOctopus",GalraVoGame.prefs.getInteger("GiantOctopus",0) + 1);
        GalraVoGame.prefs.flush();

    }

    /**
     * Walks the list from the end. It skips plain actors that are not bonus, as well as minus,
     * life, ship and pearl-carrying actors.
     */
    private void checkCollision(ArrayList<BaseActorMove> listCurentActor){
        int i = listCurentActor.size() - 1;
        while (i>=0){
            BaseActorMove actor = listCurentActor.get(i);
            if (actor.type != BaseActorMove.ActorType.None || actor.isBonus)
            {
                if (actor.type != BaseActorMove.ActorType.Minus && actor.type != BaseActorMove.ActorType.KillLife && actor.type != BaseActorMove.ActorType.AddLife && actor.type != BaseActorMove.ActorType.Ship
                        && !actor.isHavePearl) {
                    Rectangle recta = new Rectangle();
                    recta.setWidth(actor.getWidth());
                    recta.setHeight(actor.getHeight());
                    recta.setX(actor.getLocation().x);
                    recta.setY(actor.getLocation().y);

                    Rectangle otherRecta = new Rectangle();
                    // Keeps the strike's width, but the band is 100 px shorter and starts 50 px
                    // lower: for a 400 px tall strike at y 100 it covers y 50 to 350.
                    otherRecta.setWidth(this.getWidth() -  0);
                    otherRecta.setHeight(this.getHeight() -  100);
                    otherRecta.setX(this.getX() -  0);
                    otherRecta.setY(this.getY() - 50);

                    if (Intersector.overlaps(otherRecta, recta)) {
                        // Passes the strike's centre point to the struck actor.
                        actor.onThunderActive(this.getX() + this.getWidth()/2, this.getY() + this.getHeight()/2);
                    }
                }

            }
            i--;
        }

    }
    @Override
    protected void positionChanged() {
        super.positionChanged();
        for(Sprite sprite: this.frames){
            sprite.setPosition(this.getX(), this.getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only GameOver and Paused freeze the strike; in other states, including Wait and Finish,
        // it keeps animating and checking hits.
        if(this.game.getStage()._state == AbstractStage.State.GameOver || this.game.getStage()._state == AbstractStage.State.Paused ) {

        }
        else{
            if (!soundPlayed) {
                SoundManager.getInstance().playEffect(SoundManager.SoundType.Booster_Thunder);
                soundPlayed = true;
            }

            stateTime += delta;

            // frameIndex counts changes of the shown frame rather than reading the animation's
            // index, so it rises by at most one per act() even when several frames elapse in one
            // step.
            Sprite newFrame = (Sprite) animation.getKeyFrame(stateTime, true);
            if (newFrame != currentFrame) {
                if (newFrame != null) {
                    currentFrame = newFrame;
                    frameIndex++;
                }

            }
            // The copy keeps the loop steady if onThunderActive changes the stage's list; hits are
            // checked only while the counter is between 4 and 18 inclusive.
            if (frameIndex >= 4 && frameIndex <= 18)
                checkCollision( new ArrayList<BaseActorMove>(this.stage._listCurrentActor));

            if (frameIndex >= this.frames.size) {
                frameIndex = 0;
                cycleCount++;
                // The strike removes itself after the counter reaches the frame count twice; with
                // 10 frames that takes 20 frame changes.
                if (cycleCount == 2)
                    this.remove();
            }
        }


    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        for (Sprite sprite : frames){
            sprite.setSize(this.getWidth(), this.getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // stateTime starts at 0 and only increases here, so this hides the strike only if it is
        // set negative from elsewhere.
        if(stateTime < 0){
            return;
        }
        this.currentFrame.setColor(this.getColor());
        this.currentFrame.draw(batch);
    }

    @Override
    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        for(Sprite sprite: this.frames){
            sprite.setRotation(this.getRotation());
        }
    }

    @Override
    public void scaleBy(float amount) {
        this.scaleBy(amount, amount);
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        for(Sprite sprite: this.frames){
            sprite.setOrigin(originX, originY);
        }
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        for(Sprite sprite: this.frames){
            sprite.setRotation(this.getRotation());
        }
    }

    @Override
    public void setScale(float scaleXY) {
        this.setScale(scaleXY, scaleXY);
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        super.scaleBy(scaleX, scaleY);
        for(Sprite sprite: this.frames){
            sprite.setScale(this.getScaleX(),this.getScaleY());
        }
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        for(Sprite sprite: this.frames){
            sprite.setScale(this.getScaleX(),this.getScaleY());
        }
    }
    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        for (Sprite sprite : this.frames){
            sprite.setOriginCenter();
        }
    }
}
