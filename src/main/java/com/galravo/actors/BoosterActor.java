/*
 * Flies a booster icon from a given point to the stage's HUD spot for its type and credits the
 * booster on arrival. The constructor raises the stage's nCountWaiting, picks the target and
 * sprite per type, sizes the actor, and queues a moveTo followed by a run action. That action adds
 * to the matching stage counter, lowers nCountWaiting again and removes the actor. Coins are also
 * counted in the stored PearlCollector value, and UP adds its life right away, both at
 * construction rather than on arrival. Only the first sprite is drawn, since stateTime and
 * currentSprite never change after construction.
 */
package com.galravo.actors;

import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Array;

public class BoosterActor extends Actor {

    /**
     * Chooses the target, sprite, size, speed and the counter credited on arrival.
     */
    public BoosterType boosterType = null;
    protected GalraVoGame game = ScreenManager.getInstance().getGame();
    protected BoosterActor self = this;

    GameStage stage;

    protected Array<Sprite> frames;
    protected float stateTime;
    protected Sprite currentSprite;

    public BoosterActor(float x, float y, BoosterType pBooster) {
        boosterType = pBooster;
        stage = ScreenManager.getInstance().getGame().getStage();
        // Counts this booster as in flight until the arrival action lowers the count again.
        stage.nCountWaiting++;

        String spriteName = "light_booster";
        Vector2 targetLocation = null;
        // Only these six types set a target; any other leaves it null for the moveTo below.
        if (boosterType == BoosterType.OCTOPUS) {
            targetLocation = game.getStage().getOctopusLocation();
            spriteName = "octopus";
        } else if (boosterType == BoosterType.BOMB) {
            targetLocation = game.getStage().getBombLocation();
            spriteName = "bomb";
        } else if (boosterType == BoosterType.COIN) {
            // The pearl counter is persisted and flushed when the coin is spawned, not when it
            // lands.
            Settings sets = GalraVoGame.prefs;
            int count = sets.getInteger("PearlCollector", 0);
            count += 1;
            sets.putInteger("PearlCollector", count);
            GalraVoGame.prefs.flush();
            targetLocation = game.getStage().getShopLocation();
            spriteName = "vienngoctrai";
        } else  if (boosterType == BoosterType.MINE) {
            targetLocation = game.getStage().getTorpLocation();
            spriteName = "mine";
        } else if (boosterType == BoosterType.UP) {
            // The extra life is granted here at spawn; the arrival action has no UP branch.
            game.getStage().increaseLife();
            targetLocation = game.getStage().getUpLocation();
            spriteName = "coin";
        } else if(boosterType == BoosterType.UP3S) {
            targetLocation = game.getStage().getTimeLocation();
            spriteName = "3s";
        }
        frames = Assets.atPlay.createSprites(spriteName);

        currentSprite = frames.get(0);

        setPosition(x, y);

        float w = currentSprite.getWidth();
        float h = currentSprite.getHeight();

        // UP3S keeps its sprite's own size, COIN is fixed at 37 by 42, and every other type uses
        // half its atlas region, so a 120 by 80 region becomes 60 by 40.
        if (boosterType != BoosterType.UP3S) {
            if (boosterType == BoosterType.COIN) {
                w = 37f;
                h = 42f;
            } else {
                w = frames.get(0).getRegionWidth() * 0.5f;
                h = frames.get(0).getRegionHeight() * 0.5f;
            }
        }

        setSize(w, h);

        // The centred origin makes any rotation or scale turn about the icon's middle.
        setOrigin(w / 2f, h / 2f);

        // Travel time is distance divided by 480, times timeScale: 960 units per second normally
        // and 640 for UP and UP3S. A 960-unit trip takes 1 second, or 1.5 for those two.
        float timeScale = 0.5f;
        Vector2 source = new Vector2(x, y);
        float distance = Helpers.getDistance(targetLocation, source);

        float prop = 1f;

        if(boosterType == BoosterType.UP3S || boosterType == BoosterType.UP)
            timeScale *= 1.5f;

        // moveTo places the actor's bottom-left corner on the target point.
        MoveToAction act = Actions.moveTo(targetLocation.x, targetLocation.y, (distance
                * prop * (1 / 480f)) * timeScale);

        this.addAction(Actions.sequence(act, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (boosterType == BoosterType.BOMB) {
                    game.getStage().increaseBomb();
                } else if (boosterType == BoosterType.OCTOPUS) {
                    game.getStage().increaseLight();
                } else if (boosterType == BoosterType.COIN) {
                    game.getStage().increaseCoin();
                } else if (boosterType == BoosterType.MINE) {
                    game.getStage().increaseTorp();
                } else if (boosterType == BoosterType.UP3S) {
                    game.getStage().increaseTime(4);
                }
                // Lowered on arrival for every type, matching the rise in the constructor, before
                // the actor clears its actions and leaves.
                stage.nCountWaiting--;
                self.clearActions();
                self.remove();
            }
        })));
    }

    /**
     * The moveTo action changes the position each frame; copying it to all frames makes the drawn
     * sprite follow the flight.
     */
    protected void positionChanged() {
        super.positionChanged(); // must call super

        for (Sprite sprite : frames) {
            sprite.setPosition(this.getX(), this.getY());
        }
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

    public void setSize(float w, float h) {
        super.setSize(w, h);
        for (Sprite sprite : frames) {
            sprite.setSize(w, h);
        }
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

    /**
     * Types without a branch in the constructor keep the default light_booster sprite.
     */
    public enum BoosterType {
        BOMB, OCTOPUS, GUN_SHOT, PAUSED_ACTOR, COIN, MINE, UP, UP3S, ICE_SLOW;
    }
}
