/*
 * Shows a looping sprite animation at a given point and angle and grows it to double scale over
 * 0.8 s. It then removes itself, makes the linked BaseActorMove visible and calls its onClick.
 * draw() uses the current Sprite's own state, so the position, size, origin, rotation and scale
 * overrides copy each change onto every sprite.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class HoldOnActor extends Actor {
    protected float elapsedTime = 0;
    protected boolean animating = true;
    Array<Sprite> sprites;

    protected Sprite currentSprite;
    protected Animation animation;
    protected HoldOnActor self;
    BaseActorMove linkedMove;
    public HoldOnActor(Array<Sprite> sprites, final BaseActorMove linkedMove, float x, float y, float angle)
    {
        this.sprites = sprites;
        this.currentSprite = this.sprites.get(0);
        this.animation = new Animation<>(0.07f, this.sprites);
        this.animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        self = this;
        this.setPosition(x,y);
        // Width and height are still zero here, so the origin becomes (0,0) unless the actor is
        // later resized and its origin set again.
        this.setOrigin(this.getWidth()/2,this.getHeight()/2);
        this.setRotation(angle);
        this.linkedMove = linkedMove;
        // Runs once the scale-up ends; this actor is removed and linkedMove shown within the same
        // act(), so one replaces the other on screen.
        this.addAction(sequence(scaleTo(2, 2, 0.8f),run(new Runnable() {
            @Override
            public void run() {
                self.remove();
                HoldOnActor.this.linkedMove.setVisible(true);
                HoldOnActor.this.linkedMove.onClick();
            }
        })));
    }
    @Override
    protected void positionChanged() {
        super.positionChanged();
        for(Sprite sprite: this.sprites){
            sprite.setPosition(this.getX(), this.getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(animating){
            elapsedTime += delta;
            // elapsedTime grows without bound, and the ping-pong mode set in the constructor maps
            // it back onto the frames.
            currentSprite =(Sprite) this.animation.getKeyFrame(elapsedTime, true);
        }
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        for (Sprite sprite : sprites){
            sprite.setSize(this.getWidth(), this.getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // elapsedTime starts at 0 and only grows by delta here, so drawing is skipped only if
        // something sets it negative.
        if(elapsedTime < 0){
            return;
        }
        currentSprite.setColor(this.getColor());
        currentSprite.draw(batch);
    }

    @Override
    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        for(Sprite sprite: sprites){
            sprite.setRotation(this.getRotation());
        }
    }

    @Override
    public void scaleBy(float amount) {
        // Routes through the two-argument override so the new scale reaches every sprite.
        this.scaleBy(amount, amount);
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        for(Sprite sprite: sprites){
            sprite.setOrigin(originX, originY);
        }
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        for(Sprite sprite: sprites){
            sprite.setRotation(this.getRotation());
        }
    }

    @Override
    public void setScale(float scaleXY) {
        // Routes through the two-argument override so the sprites receive the scale.
        this.setScale(scaleXY, scaleXY);
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        super.scaleBy(scaleX, scaleY);
        for(Sprite sprite: sprites){
            sprite.setScale(this.getScaleX(),this.getScaleY());
        }
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        for(Sprite sprite: sprites){
            sprite.setScale(this.getScaleX(),this.getScaleY());
        }
    }
    @Override
    public void setOrigin(int alignment) {
        // Whatever alignment is passed, each sprite's origin is centred on that sprite's own
        // bounds.
        super.setOrigin(alignment);
        for (Sprite sprite : sprites){
            sprite.setOriginCenter();
        }
    }
}
