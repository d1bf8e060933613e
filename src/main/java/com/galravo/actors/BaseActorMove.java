/*
 * A falling, tappable fish for a scene2d stage: a Group that wraps an animated FishSprite, plus an
 * optional shadow, booster icon, hat, star, cotton and ice overlays. The constructor rolls a
 * booster against the level and CurrentSetting flags, then loads a hit polygon from
 * polygon/<key>.xml into a static cache. setTimeSpeed must come before setDirection, which starts
 * the motion through ActionMoveHelpers. Each frame, act handles pause, the turn-around animation,
 * stage teardown, escape off the bottom and pearl pickup. Taps pass a polygon test into onClick,
 * which runs multi-hit, the death animation, static combo counting, scoring, removal from the
 * stage's _listCurrentActor and _listMainActor, and booster activation.
 */
package com.galravo.actors;

import com.galravo.actions.ActionMoveHelpers;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.CurrentSetting;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Hashtable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Children, in the order they are added: fishActor, then the booster image, then the shadow sent
 * to the back. Later hat, net, cotton, star, ice or pearl actors are added on demand, and onClick
 * detaches fishActor to animate the death.
 */
public class BaseActorMove extends Group {

    public MoveByAction currentAction = null;
    public SequenceAction currentSequence = null;
    /**
     * While true, act skips movement and actions for Bug, Hold_On, Alpha and Born_New actors. A
     * hold press sets it, and releasing the hold, removeStar, onClick's death path and
     * onThunderActive clear it.
     */
    public boolean isPaused = false;
    public boolean isBonus = false;
    /*
     * Set once the actor has been hit and switched to its hit animation
     */
    protected boolean isHit = false;
    /**
     * Within this class it is stored only for TOP_DOWN_REDIRECT and is nulled before redirects.
     * act compares it with MOVE_RANDOM, and changeDirection reads it to decide whether a redirect
     * is allowed.
     */
    public DIRECTION direction = null;
    public float currentDegree = 0;
    /*
     * Number of click need to Kill Actor
     */
    public int numberOfClick = 1;
    /**
     * Still Bug while the constructor runs, so the booster roll there treats every actor as Bug.
     * setDirection may later change it to AddLife or Alpha.
     */
    public ActorType type = ActorType.Bug;
    /**
     * Computed in the constructor while numberOfClick still holds its default 1, so it is false at
     * that point.
     */
    public Boolean isOnlyClick = false;
    public int totalScoreBonus = 0;

    public int rndDirection = 0;
    /*
     * Fish Sprite
     */
    public FishSprite fishActor;
    /**
     * Compared with == against literals in many places, so those checks match only when the name
     * is the same string instance as the literal.
     */
    public String myName = "";
    boolean isThunderActive = false;
    boolean isStarActive = false;
    boolean isIceSlowed = false;
    /**
     * Set by changeToAddLife. setDirection then re-applies the name "churua" and type AddLife on
     * every call.
     */
    boolean isConvertedToLife = false;
    /**
     * Rolled in the constructor. activeBooster acts on it after the kill, and createBoosterImage
     * picks the icon from it.
     */
    protected BoosterActor.BoosterType booster = null;
    protected Array<Sprite> sprites;
    protected Array<Sprite> alternateSprites;
    public boolean disabledRotation = false;
    private boolean isPlayed = false;
    public boolean isActiveGunShot = false;
    /**
     * Starts as numberOfClick (1). setDirection sets it to 3 for a hatted fish4, and onClick's
     * first hit on such a fish lowers it to 2 and removes the hat instead of running the hit.
     */
    private int totalClick = 0;
    public boolean isSetAlpha = false;
    public boolean isTurnAround = false;
    public boolean isHavePearl = false;
    public boolean isFindNextWay = false;
    private boolean isChangeDirection = false;
    /**
     * Summed from the possibly ice-scaled dt, and only on frames that get past all of act's early
     * returns.
     */
    protected float elapsedTime;
    public boolean isDie;
    /**
     * Duration scale for the movement and for changeFrameDuration; a larger value means a slower
     * fish. setDirection starts no motion while it is 0.
     */
    protected float timeSpeed;
    protected float frameDuration = 0.15f;
    protected GalraVoGame game;
    /**
     * Stays -1 unless onThunderActive records a target. onClick passes both values to
     * MoveFishToTarget.
     */
    float thunderX = -1;
    float thunderY = -1;
    private int comboScore = 0;
    /**
     * Static, so all fish share one combo counter and starttime window. comboScore is per instance
     * and is consumed within the onClick call that sets it.
     */
    private static int numberOfKill = 0;
    HoldOnActor holdOnActor;
    /**
     * Points for a normal kill, set from the name in the constructor; any name not listed keeps 1.
     */
    int scoreValue = 1;
    private static long starttime;
    /**
     * Latches after the first in-stage frame, so the appear sound plays at most once per actor.
     */
    private boolean isSpecialZombie = false;
    /**
     * Used inside the anonymous listeners and Runnables to refer to this actor. removeOutStage
     * sets it to null.
     */
    protected BaseActorMove selfActor;
    //Shadow
    public FishSprite imgShadow;
    protected Array<Sprite> shadowSprites;
    private SimpleImage imgBallNet;
    private SimpleImage imgCotton;
    public SimpleImage imgBooster;
    FishSprite starActor;
    public SimpleImage imgHat;
    
    public static enum DIRECTION {
        TOP_DOWN, // Top to Bottom
        TOP_DOWN_SPEED_UP, TOP_LEFT, TOP_RIGHT, TOP_DOWN_UP, TOP_DOWN_REDIRECT, ZIG_ZAG,
        MOVE_RANDOM, TOP_DOWN_ROTATION45, TOP_DOWN_ROTATION360, STRAINGT_RIGHT, STRAINGT_LEFT,
        HALF_STRAINGT_RIGHT, HALF_STRAINGT_LEFT, MOVE_DOWN_FASTER, MOVE_TO_CENTER, FAST_AND_SLOW, LEFT_RIGHT_FAST_AND_SLOW
    }

    public static enum ActorType {
        None, Hold_On, Bug, Alpha, Born_New, Minus, KillLife, Boss, Ship, AddLife
    }

    public static enum PlaySoundType {
        Die, Hit, Combo, CollectBooster
    }

    /**
     * sprites are the normal frames. alternateSprites, when non-null, marks a fish that takes an
     * extra hit before dying. shadowRegion is not read here; the shadow frames come from the atlas
     * by name.
     */
    public BaseActorMove(Array<Sprite> sprites, Array<Sprite> alternateSprites, TextureRegion shadowRegion,
            String name) {
        fishActor = new FishSprite(sprites);
        fishActor.setAutorun(true);
        myName = name;
        this.sprites = sprites;
        this.alternateSprites = alternateSprites;
        elapsedTime = 0;
        isDie = false;

        this.game = ScreenManager.getInstance().getGame();
        currentAction = null;
        // Centred origins on both fishActor and the group make rotation and scale pivot around the
        // middle of the fish.
        fishActor.setOrigin(fishActor.getWidth() / 2, fishActor.getHeight() / 2);
        addActor(fishActor);
        selfActor = this;

        setWidth(fishActor.getWidth());
        setHeight(fishActor.getHeight());
        setOrigin(fishActor.getWidth() / 2, fishActor.getHeight() / 2);
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // With no groupStage the touch is consumed but ignored, because the hull position
                // depends on that group's offset.
                if (game.getStage().groupStage == null) {
                    return true;
                }
                // The hull is kept in local coordinates. Moving it by groupStage's position plus
                // this actor's position, and copying rotation and scale, puts it in the same stage
                // space as event.getStageX/Y.
                polygon.setPosition(game.getStage().groupStage.getX() + getX(), game.getStage().groupStage.getY() + getY());
                polygon.setRotation(getRotation());
                polygon.setScale(getScaleX(), getScaleY());
                if (type != BaseActorMove.ActorType.Hold_On) {
                    Polygon touch = touchPolygon(event.getStageX(), event.getStageY());
                    // Only an actual overlap counts. The actor joins _listClickDieActor before
                    // onClick, so it is listed even if onClick then ignores the tap.
                    if (Intersector.overlapConvexPolygons(polygon, touch)) {
                        game.getStage()._listClickDieActor.add(selfActor);
                        onClick();
                    }
                } else {
                    // Holding works only while the stage is Playing or AddingFish. The fish pauses
                    // and hides, and a HoldOnActor takes its place at the same position, size and
                    // rotation until release.
                    if (game.getStage()._state != AbstractStage.State.Playing && game.getStage()._state != AbstractStage.State.AddingFish) {
                        return true;
                    }
                    isPaused = true;
                    setVisible(false);
                    Array<Sprite> spritesHold = Assets.atIcon.createSprites("touch_fish");
                    holdOnActor = new HoldOnActor(spritesHold, selfActor, getX(), getY(), getRotation());
                    holdOnActor.setSize(getWidth(), getHeight());
                    holdOnActor.setOrigin(holdOnActor.getWidth() / 2, holdOnActor.getHeight() / 2);
                    game.getStage().groupStage.addActor(holdOnActor);
                    game.getStage()._listClickDieActor.add(selfActor);
                }

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (type == BaseActorMove.ActorType.Hold_On) {
                    // x and y are local to this actor, so leaving the box from 0 to width and 0 to
                    // height cancels the hold the same way a release does.
                    if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                        isPaused = false;
                        if (holdOnActor != null) {
                            holdOnActor.remove();
                            holdOnActor = null;
                        }
                        setVisible(true);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (type == BaseActorMove.ActorType.Hold_On) {
                    isPaused = false;
                    if (holdOnActor != null) {
                        holdOnActor.remove();
                        holdOnActor = null;
                    }
                    setVisible(true);
                }
            }
        });
        // Java runs subclass field initialisers after this constructor, so numberOfClick is still
        // 1 here and totalClick becomes 1.
        isOnlyClick = (numberOfClick > 1);
        totalClick = numberOfClick;

        boolean isNotCreate = (myName == "fish_small" || myName == "cavang" || myName == "none" || myName == "nemo_fish" || myName == "touch_fish" || myName == "fish6" || myName == "ship");
        // The roll runs for Bug actors whose name is not in the isNotCreate list, from level 3 or
        // in mode 3. Mode 0 skips both checks, so there every actor rolls.
        if ((type == BaseActorMove.ActorType.Bug && !isNotCreate && (CurrentSetting.currentLevel >= 3 || game.getStage().getMode() == 3))
                || game.getStage().getMode() == 0) {
            int r = 0;

            // A wider range makes the fixed hit values (10, 20, 30 and so on) rarer, so boosters
            // are rarest up to level 10 and most common from 11 to 20. Modes 1 and 3 override the
            // range to 1..100.
            if (CurrentSetting.currentLevel <= 10) {
                r = Helpers.random(1, 250);
            } else if (CurrentSetting.currentLevel <= 20) {
                r = Helpers.random(1, 120);
            } else if (CurrentSetting.currentLevel <= 30) {
                r = Helpers.random(1, 200);
            } else if (CurrentSetting.currentLevel <= 40) {
                r = Helpers.random(1, 160);
            } else {
                r = Helpers.random(1, 140);
            }
            if (game.getStage().getMode() == 3 || game.getStage().getMode() == 1) {
                r = Helpers.random(1, 100);
            }

            // OCTOPUS, BOMB and MINE also need CurrentSetting.isAddBooster. Taking one clears the
            // flag, so no later actor can roll these until it is set again, and the stage's
            // booster count goes up.
            if (r == 10 && CurrentSetting.isAddBooster) {
                booster = BoosterActor.BoosterType.OCTOPUS;
                CurrentSetting.isAddBooster = false;
                game.getStage().increaseCountBooster();
            } else if (r == 20 && CurrentSetting.isAddBooster) {
                booster = BoosterActor.BoosterType.BOMB;
                CurrentSetting.isAddBooster = false;
                game.getStage().increaseCountBooster();
            } else if (r == 30 && CurrentSetting.isAddBooster) {
                booster = BoosterActor.BoosterType.MINE;
                CurrentSetting.isAddBooster = false;
                game.getStage().increaseCountBooster();
            } else if (r == 40) {
                booster = BoosterActor.BoosterType.PAUSED_ACTOR;
            } else if (r == 50) {
                booster = BoosterActor.BoosterType.COIN;
            } else if ((r == 60 || r == 61) && CurrentSetting.isAddGunShot == true) {
                booster = BoosterActor.BoosterType.GUN_SHOT;
                CurrentSetting.isAddGunShot = false;
            } else if ((r == 70 || r == 71) && CurrentSetting.isAddGunShot == true && CurrentSetting.currentLevel > 60) {
                booster = BoosterActor.BoosterType.ICE_SLOW;
                CurrentSetting.isAddGunShot = false;
            } else if (CurrentSetting.isAddUp) {
                r = Helpers.random(1, 100);
                if (r == 4 || r == 5) {
                    booster = BoosterActor.BoosterType.UP;
                    // An UP booster turns this fish into the extra-life fish before
                    // createBoosterImage runs, so that method sees the new name.
                    changeToAddLife();

                    CurrentSetting.isAddUp = false;
                }
            } else if (CurrentSetting.isAddBonusTime) {
                r = Helpers.random(1, 5);
                if (r == 2) {
                    booster = BoosterActor.BoosterType.UP3S;
                    CurrentSetting.isAddBonusTime = false;
                }
            } else if (game.getStage().getMode() == 0 && CurrentSetting.isAddGunShot) {
                r = Helpers.random(1, 100);
                if (r <= 20) {
                    booster = BoosterActor.BoosterType.GUN_SHOT;
                    CurrentSetting.isAddGunShot = false;
                }
            }
            if (booster != null) {
                createBoosterImage();
            }

        }
        // Added last among the initial children, but toBack in addShadow still draws it under the
        // fish and booster icon.
        addShadow();
        // Names are compared by reference here. Example: a fish built with the literal "fish3"
        // scores 4 per kill, and one whose name is not listed scores 1.
        if (myName == "fish1" || myName == "fish2") {
            scoreValue = 2;
        } else if (myName == "fish3" || myName == "fish4") {
            scoreValue = 4;
        } else if (myName == "fish5") {
            scoreValue = 3;
        } else if (myName == "fish6") {
            scoreValue = 3;
        } else if (myName == "touch_fish") {
            scoreValue = 5;
        } else if (myName == "fish_small") {
            scoreValue = 3;
        }
        // The vertices come from the shared cache. The centred origin matches the group's, so
        // setRotation and setScale on the hull pivot the same way as the drawing.
        polygon = new Polygon();
        polygon.setVertices(loadPolygon());
        polygon.setOrigin(getWidth() / 2, getHeight() / 2);
        polygon.setPosition(0, 0);
    }

    /**
     * Called by act once the turn-around animation has played through. The half-size cotton
     * replaces the net, sitting at y 20 (60 for fish3), and the booster icon is shown again on top
     * while the star stays hidden.
     */
    private void addCotton() {
        imgCotton = new SimpleImage(Assets.atIcon.findRegion("bong_bithuong"));
        imgCotton.setSize(imgCotton.getWidth() * 0.5f, imgCotton.getHeight() * 0.5f);
        imgCotton.setPosition(((getWidth() - imgCotton.getWidth()) / 2), 20);
        imgCotton.setTouchable(Touchable.disabled);
        if (imgBallNet != null) {
            imgBallNet.remove();
        }
        if (myName.equals("fish3")) {
            imgCotton.setY(60);
        }
        // The animation was just switched back to the normal frames, so the frame duration is
        // recomputed from timeSpeed.
        changeFrameDuration();
        addActor(imgCotton);
        if (imgBooster != null) {
            imgBooster.setVisible(true);
            imgBooster.toFront();
        }
        if (starActor != null) {
            starActor.setVisible(false);
            starActor.toFront();
        }
    }

    /**
     * Only setDirection calls this, for a fish4 from level 71. onClick's first tap on that fish
     * removes the hat through removeHat.
     */
    private void addHatToShark(){
        imgHat = new SimpleImage(Assets.atIcon.findRegion("hat"));
        imgHat.setOrigin(imgHat.getWidth()/2, imgHat.getHeight()/2);
        imgHat.setPosition(((getWidth() - imgHat.getWidth()) / 2), 23);
        addActor(imgHat);
    }
    
    /**
     * The shadow atlas name is myName plus "_shadow"; fish_small borrows fish6's. If createSprites
     * returns null, no shadow is made and imgShadow stays null.
     */
    private void addShadow() {
        String shadowSpriteName = myName + "_shadow";
        if (myName.equals("fish_small")) {
            shadowSpriteName = "fish6" + "_shadow";
        }
        shadowSprites = Assets.atIcon.createSprites(shadowSpriteName);
        if (shadowSprites != null) {
            imgShadow = new FishSprite(shadowSprites);
            // The x offset is randomly 8 to one side, and the shadow sits 5 above its default y.
            imgShadow.setPosition(fishActor.getX() + Helpers.randomNegative() * 8, imgShadow.getY() + 5);
            addActor(imgShadow);
            imgShadow.toBack();
        }
    }

    /**
     * Only fish3 and fish4 get this. On their first hit it swaps in the "_xoay" frames with the
     * end flag reset, which act watches to know when the animation has finished. It also lays a
     * square net, the height plus 10 on each side, centred over the fish.
     */
    private void addTurnAround() {
        if (myName == "fish3" || myName == "fish4") {
            String spriteName = myName + "_xoay";
            Array<Sprite> spritesList = Assets.atIcon.createSprites(spriteName);
            Array<Sprite> spritesShadowList = Assets.atIcon.createSprites(spriteName + "_shadow");
            isTurnAround = true;
            if (spritesList != null) {
                fishActor.changeImage(spritesList);
                fishActor.setIsPlayToEnd(false);
                imgShadow.changeImage(spritesShadowList);
                imgShadow.setIsPlayToEnd(false);
            }
            imgBallNet = new SimpleImage(Assets.atIcon.findRegion("net"));
            imgBallNet.setWidth(getHeight() + 10);
            imgBallNet.setHeight(getHeight() + 10);
            imgBallNet.setX((getWidth() - imgBallNet.getWidth()) / 2);
            imgBallNet.setY((getHeight() - imgBallNet.getHeight()) / 2);
            imgBallNet.setTouchable(Touchable.disabled);
            addActor(imgBallNet);
        }
    }

    /**
     * act calls this once, when a cavang or nemo_fish first reaches half the stage height. Above
     * level 15, in mode 0 or 2, a fish moving straight down or along a straight diagonal may
     * switch to TOP_LEFT or TOP_RIGHT.
     */
    private void changeDirection() {
        int r = 15;
        if (CurrentSetting.currentLevel > 15 && (game.getStage().getMode() == 2 || game.getStage().getMode() == 0)) {
            if (direction == DIRECTION.FAST_AND_SLOW || direction == DIRECTION.MOVE_DOWN_FASTER || direction == DIRECTION.STRAINGT_LEFT || direction == DIRECTION.STRAINGT_RIGHT
                    || direction == DIRECTION.TOP_DOWN || direction == DIRECTION.TOP_DOWN_SPEED_UP) {
                // nemo_fish keeps its path below level 40. Its roll range then narrows with level:
                // 25, 20, the starting 15 for levels 60 to 69, 10, and finally 5. Every other name
                // uses 5.
                if (myName.equals("nemo_fish")) {// below level 40 the direction is kept
                    if (CurrentSetting.currentLevel < 40) {
                        return;
                    } else if (CurrentSetting.currentLevel < 50) {
                        r = 25;
                    } else if (CurrentSetting.currentLevel < 60) {
                        r = 20;
                    } else if (CurrentSetting.currentLevel < 70) {
                    } else if (CurrentSetting.currentLevel < 80) {
                        r = 10;
                    } else {
                        r = 5;
                    }
                } else {
                    r = 5;
                }
                // Only results 1 and 2 redirect, so the chance is 2 in r. Example: r of 5 gives 2
                // in 5, assuming both bounds can come up.
                r = Helpers.random(1, r);

                if (r == 1) {
                    // timeSpeed is forced to 1 before the new path is built, so the redirected
                    // fish moves at that speed whatever its previous speed was.
                    direction = null;
                    timeSpeed = 1f;
                    setDirection(DIRECTION.TOP_LEFT);

                } else if (r == 2) {
                    direction = null;
                    timeSpeed = 1f;
                    setDirection(DIRECTION.TOP_RIGHT);
                }
            }

        }

    }

    /**
     * Turns the fish into the one-tap extra-life fish. Nulling alternateSprites makes the first
     * tap lethal, and the group is resized to the new first frame. The intro name is recorded only
     * if no intro is pending and that help has not been shown.
     */
    private void changeToAddLife() {
        myName = "churua";

        if (CurrentSetting.introZombieName == "" && CurrentSetting.IsDoneShowHelpChuRua == false)
        {
            CurrentSetting.introZombieName = myName;
        }
        this.isConvertedToLife = true;
        sprites = Assets.atIcon.createSprites(myName);
        alternateSprites = null;
        this.fishActor.changeImage(this.sprites);
        this.fishActor.setSize(this.sprites.get(0).getWidth(), this.sprites.get(0).getHeight());
        this.fishActor.setOrigin(this.fishActor.getWidth() / 2, this.fishActor.getHeight() / 2);
        this.setWidth(this.fishActor.getWidth());
        this.setHeight(this.fishActor.getHeight());
        this.setOrigin(this.fishActor.getWidth() / 2, this.fishActor.getHeight() / 2);
    }

    /**
     * In mode 0, a fish without a pearl that touches one of the stage's first three pearl icons
     * grabs it and carries it. Minus, KillLife, Ship and None actors never do.
     */
    private void checkCollisionPearl() {
        if (game.getStage().getMode() != 0 || isHavePearl) {
            return;
        }
        if (type == ActorType.None || type == ActorType.Minus || type == ActorType.Ship || type == ActorType.KillLife) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            final PearlActor pearl = (PearlActor) game.getStage().getListPearlIcon().get(i);

            final float width = pearl.getWidth();
            if (pearl.getIsRemove()) {
                continue;
            }

            // Both boxes are shrunk by 10 on every side. Example: a 100x80 fish at (50, 300) is
            // tested as the box (60, 310, 80x60).
            Rectangle intersetRect = new Rectangle();
            intersetRect.setWidth(pearl.getWidth()-20);
            intersetRect.setHeight(pearl.getHeight()-20);
            intersetRect.setX(pearl.getX() + 10);
            intersetRect.setY(pearl.getY() + 10);

            Rectangle intersetRect2 = new Rectangle();
            intersetRect2.setWidth(getWidth()-20);
            intersetRect2.setHeight(getHeight()-20);
            intersetRect2.setX(getX() + 10);
            intersetRect2.setY(getY() + 10);

            if (Intersector.overlaps(intersetRect2, intersetRect)) {
                isHavePearl = true;

                // After the grab the fish no longer takes taps (its listeners are cleared) and its
                // path is stopped. onClick also ignores it while it holds a pearl.
                clearListeners();
                isFindNextWay = false;
                clearActions();

                pearl.setIsRemove(true);
                final Vector2 pearlPosition = getPossitionAddPearl();
                // Over 0.1 s the pearl moves to the carry point in groupStage coordinates while
                // the fish rotates upright. The pearl is then reparented into this group at the
                // same point in local coordinates, and the fish restarts straight down.
                pearl.addAction(sequence(
                        parallel(
                                moveTo(getX() + pearlPosition.x - (width / 2), getY() + pearlPosition.y, 0.1f), run(new Runnable() {
                                    public void run() {

                                        selfActor.addAction(rotateTo(0, 0.1f));
                                    }
                                })), run(new Runnable() {
                            public void run() {
                                game.getStage().groupStage.removeActor(pearl);
                                pearl.setPosition(pearlPosition.x - pearl.getWidth() / 2, pearlPosition.y);
                                direction = null;
                                clearListeners();
                                clearActions();
                                addActor(pearl);
                                SoundManager.getInstance().playEffect(SoundManager.SoundType.BadFish_Laugh);

                                setDirection(DIRECTION.TOP_DOWN);
                            }
                        })));
                return;
            }
        }
    }
    
    /**
     * Runs when a Born_New fish dies. Up to level 30 it spawns one small fish. Levels 31 to 60
     * spawn two when the roll is 2. Above level 60, a roll of 4 spawns three, 3 spawns two, and
     * anything else spawns one.
     */
    private void createSmallFish(){
        SoundManager.getInstance().playEffect(SoundManager.SoundType.SmallFish_Appear);
            int total = 1;
            if (CurrentSetting.currentLevel > 30) {
                if (CurrentSetting.currentLevel <= 60) {
                    int r = Helpers.random(1, 3);
                    if (r == 2) {
                        total = 2;
                    } else {
                        total = 1;
                    }
                } else {
                    int r = Helpers.random(1, 5);
                    if (r == 4) {
                        total = 3;
                    } else if (r == 3) {
                        total = 2;
                    } else {
                        total = 1;
                    }
                }
            }

            BaseActorMove smallFish = Helpers.createSmallFish();
            smallFish.setX(getX() + getWidth() / 2);
            smallFish.setY(getY() + getHeight() / 2);
            // The children move at 0.6 times this fish's timeSpeed, with a minimum of 1. Example:
            // 4 becomes 2.4, and 1.5 becomes 0.9, which is raised to 1.
            smallFish.setTimeSpeed(timeSpeed * 0.6f < 1 ? 1f : timeSpeed * 0.6f);
            smallFish.setDirection(BaseActorMove.DIRECTION.TOP_DOWN);
            game.getStage().groupStage.addActor(smallFish);
            game.getStage()._listCurrentActor.add(smallFish);

            // The first child goes straight down. A second takes a random diagonal, and a third
            // takes the opposite one, so the three spread out.
            if (total > 1) {

                BaseActorMove.DIRECTION direction;
                if (Helpers.randomNegative() == 1) {
                    direction = BaseActorMove.DIRECTION.TOP_LEFT;
                } else {
                    direction = BaseActorMove.DIRECTION.TOP_RIGHT;
                }
                smallFish = Helpers.createSmallFish();
                smallFish.setX(getX() + getWidth() / 2);
                smallFish.setY(getY() + getHeight() / 2);
                smallFish.setTimeSpeed(timeSpeed * 0.6f < 1 ? 1f : timeSpeed * 0.6f);
                smallFish.setDirection(direction);
                game.getStage().groupStage.addActor(smallFish);
                game.getStage()._listCurrentActor.add(smallFish);

                if (total > 2) {
                    smallFish = Helpers.createSmallFish();

                    smallFish.setX(getX() + getWidth() / 2);
                    smallFish.setY(getY() + getHeight() / 2);
                    smallFish.setTimeSpeed(timeSpeed * 0.6f < 1 ? 1f : timeSpeed * 0.6f);
                    smallFish.setDirection(direction == BaseActorMove.DIRECTION.TOP_LEFT ? BaseActorMove.DIRECTION.TOP_RIGHT : BaseActorMove.DIRECTION.TOP_LEFT);
                    game.getStage().groupStage.addActor(smallFish);
                    game.getStage()._listCurrentActor.add(smallFish);
                }
            }
    }
    
    private float getMaxXScreen() {
        return Constants.APP_WIDTH_PADDING;
    }

    /**
     * The carry point in local coordinates: centred, at y 20, 60 for fish3 and 75 for fish1. The
     * booster icon and star use the same heights.
     */
    private Vector2 getPossitionAddPearl() {
        float x = getWidth() / 2;
        float y = 20;
        if (myName.equals("fish3")) {
            y = 60;
        }
        if (myName.equals("fish1")) {
            y = 75;
        }

        return new Vector2(x, y);
    }

    /**
     * Static and created lazily, so each polygon file is parsed once per key for all fish.
     */
    private static Hashtable<String, float[]> hashPolygon;

    /**
     * fish52 uses fish5's polygon and fish_small uses fish6's. The XY element holds
     * comma-separated floats read as x,y pairs; for example "0,0,40,0,40,30" gives a triangle. A
     * missing or malformed file makes parse or parseFloat throw inside the constructor.
     */
    private float[] loadPolygon() {
        if (hashPolygon == null) {
            hashPolygon = new Hashtable<String, float[]>();
        }
        String key = myName;

        if ( myName.equals("fish52")) {
            key = "fish5";
        } else if (myName.equals("fish_small")) {
            key = "fish6";
        }
        if (hashPolygon.containsKey(key)) {
            return hashPolygon.get(key);
        }

        XmlReader xml = new XmlReader();
        XmlReader.Element e = xml.parse(Helpers.readFile("polygon/" + key + ".xml"));
        String xy = e.getChildByName("XY").getText();
        String[] array = xy.split(",");
        float[] values = new float[array.length];
        for (int i = 0; i < array.length; i++) {
            values[i] = Float.parseFloat(array[i]);
        }
        hashPolygon.put(key, values);
        return values;
    }

    private void removeHat(){
        if (imgHat != null) {
            // The hat shrinks to 0.1 scale in 0.01 s and is then removed and nulled.
            imgHat.addAction(sequence(scaleTo(0.1f, 0.1f, 0.01f), run(new Runnable() {
                public void run() {
                    imgHat.remove();
                    imgHat = null;
                }
            })));
        }
    }

    /**
     * A 3x3 square centred on the point. Example: (100, 200) covers 98.5 to 101.5 and 198.5 to
     * 201.5, so a point tap can be tested with overlapConvexPolygons.
     */
    private Polygon touchPolygon(float x, float y) {
        float[] vertices = new float[]{
            0, 0,
            3, 0,
            3, 3,
            0, 3
        };
        Polygon p = new Polygon(vertices);
        p.setPosition(x - 1.5f, y - 1.5f);
        return p;
    }

    /**
     * Shared by touchDown and collisionXY, each of which sets its position, rotation and scale
     * before testing.
     */
    private Polygon polygon;

    @Override
    public void act(float dt) {
        // Because the scaled dt also drives this actor's children, the 3 s reset in
        // activeIceSlowMove takes 3 / 0.6 = 5 s of real time.
        if (isIceSlowed) {
            dt = dt * 0.6f;
        }
        // Actors added while the stage is AddingFish wait until it first reaches Playing. isPlayed
        // then latches, so later AddingFish phases no longer freeze them.
        if (isPlayed == false && game.getStage()._state == AbstractStage.State.AddingFish) {
            return;
        } else if (isPlayed == false && game.getStage()._state == AbstractStage.State.Playing) {
            isPlayed = true;
        }
        // Returning before super.act freezes the path actions. Only the star and fish animations
        // keep running, and only while a star exists, so addStar's 3-second timer on fishActor
        // still counts down during the pause.
        if ((type == BaseActorMove.ActorType.Bug || type == BaseActorMove.ActorType.Hold_On || type == BaseActorMove.ActorType.Alpha || type == BaseActorMove.ActorType.Born_New) && isPaused) {
            if (starActor != null) {
                starActor.act(dt);
                fishActor.act(dt);
            }
            return;
        }
        // While the turn-around plays, the path continues. When it ends, the normal frames and
        // shadow come back and the cotton is added, with no other per-frame work on that frame.
        if (isTurnAround) {//play turnaround
            if (fishActor.getIsPlayToEnd()) {
                isTurnAround = false;
                fishActor.changeImage(sprites);
                imgShadow.changeImage(shadowSprites);
                addCotton();
            } else {
                fishActor.act(dt);
                imgShadow.act(dt);
                super.act(dt);
            }
            return;
        }
        // A None actor never keeps a booster or its icon.
        if (type == ActorType.None) {
            if (booster != null) {
                this.booster = null;
            }
            if (imgBooster != null) {
                imgBooster.remove();
                imgBooster = null;
            }
        }
        // When the stage has finished, is over or is in None, the actor drops its actions and
        // leaves both lists but stays in the scene graph.
        if (game.getStage()._state == AbstractStage.State.Finish || game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state == AbstractStage.State.None) {
            clearActions();
            removeFromCurrentList();
            removeOrtherList();
            return;
        }
        // An exception from child actors or actions is printed and swallowed, so the rest of this
        // frame still runs.
        try {
            super.act(dt);
        } catch (Exception ex) {
            System.out.println("BaseActorMove Act Exception:" + ex.getMessage());
        }
        float y = getLocation().y;
        // Plays the appear sound the first frame the fish is below the stage's top edge.
        // MathUtils.random(3) returns 0 to 3, so nemo_fish calls for help 1 time in 4.
        if (!isSpecialZombie && y < game.getStage().getHeight()) {
            if (myName == "fish4" || myName == "fish6") {
                isSpecialZombie = true;
                SoundManager.getInstance().playEffect(SoundManager.SoundType.Shark_SuperFish_Appear);
            } else if (myName == "ship") {
                isSpecialZombie = true;
            } else if (myName == "nemo_fish") {
                isSpecialZombie = true;
                if(MathUtils.random(3) == 2){
                    SoundManager.getInstance().playEffect(SoundManager.SoundType.ClownFish_HelpMe);
                }
            }
        }
        // The fish has escaped once its top edge is at or below 0. Example: a height of 60 at y
        // -50 is still visible (top 10), while at y -70 it is gone (top -10).
        y = y + getHeight();
        if (y <= 0) {
            if(myName == "nemo_fish"){
                if(MathUtils.randomBoolean()){
                    SoundManager.getInstance().playEffect(SoundManager.SoundType.ClownFish_Escape);
                }
            }
            removeOutStage();
            // Only a live Bug, Hold_On, Alpha or Born_New fish escaping during Playing costs a
            // life and counts as an escape. In mode 0, carrying a pearl also costs a life
            // protector.
            if (!isDie && (type == BaseActorMove.ActorType.Bug || type == BaseActorMove.ActorType.Hold_On || type == BaseActorMove.ActorType.Alpha || type == BaseActorMove.ActorType.Born_New) && game.getStage()._state == AbstractStage.State.Playing) {

                game.getStage().decreaseLife();
                game.getStage().increaseEscape();
                SoundManager.getInstance().playEffect(SoundManager.SoundType.Lost_Life);
                if (game.getStage().getMode() == 0 && isHavePearl) {
                    game.getStage().decreaseLifeProtector();
                }
            }
            remove();
            return;

        }
        elapsedTime += dt;

        // A MOVE_RANDOM fish asks for its next leg when its actions run out or when isFindNextWay
        // is set.
        if (direction == DIRECTION.MOVE_RANDOM && (getActions().size == 0 || isFindNextWay)) {
            isFindNextWay = false;
            ActionMoveHelpers.findWayMoveRandom(this);
        }
        if (!isChangeDirection && (this.myName.equals("cavang") || this.myName.equals("nemo_fish")) && getY() <= game.getStage().getHeight() / 2) {
            changeDirection();
            isChangeDirection = true;
        }
        if (type != ActorType.None) {
            checkCollisionPearl();
        }
        // At y 700 or below, ship, cavang, nemo_fish and churua leave _listCurrentActor. They then
        // drop out of rocket and ice targeting and out of the empty-list check for combos; other
        // fish stay listed until they die or escape.
        if (getY() <= 700 && type != ActorType.None) {
            if (myName.equals("ship")) {
                removeFromCurrentList();
            } else if (myName.equals("cavang") || myName.equals("nemo_fish") || myName.equals("churua")) {
                if (game.getStage()._listCurrentActor.contains(this)) {
                    game.getStage()._listCurrentActor.remove(this);
                }
            }
        }

    }

    /**
     * onClick calls this after remove(), so getX and getY are still the fish's last position.
     * PAUSED_ACTOR, GUN_SHOT and ICE_SLOW take effect here directly. The other boosters spawn a
     * BoosterActor on the stage and play the collect sound.
     */
    public void activeBooster() {
        Actor imgBoosterActive = null;
        float x = getX() + getWidth() / 2;
        float y = getLocation().y + getHeight();
        if (booster == BoosterActor.BoosterType.OCTOPUS) {
            imgBoosterActive = new BoosterActor(x, y, BoosterActor.BoosterType.OCTOPUS);
            playSound(PlaySoundType.CollectBooster);
        } else if (booster == BoosterActor.BoosterType.BOMB) {
            imgBoosterActive = new BoosterActor(x, y, BoosterActor.BoosterType.BOMB);
            playSound(PlaySoundType.CollectBooster);
        } else if (booster == BoosterActor.BoosterType.MINE) {
            imgBoosterActive = new BoosterActor(x, y, BoosterActor.BoosterType.MINE);
            playSound(PlaySoundType.CollectBooster);
        } else if (booster == BoosterActor.BoosterType.COIN) {//collect pearl
            imgBoosterActive = new BoosterActor(x, y, BoosterActor.BoosterType.COIN);
            playSound(PlaySoundType.CollectBooster);
        } else if (booster == BoosterActor.BoosterType.PAUSED_ACTOR) {
            Helpers.changePausedActorStatus(true);
            // Each booster type that acts directly adds one to its own counter in prefs and
            // flushes at once.
            GalraVoGame.prefs.putInteger("ShockingTime_Count", GalraVoGame.prefs.getInteger("ShockingTime_Count", 0) + 1);
            GalraVoGame.prefs.flush();
        } else if (booster == BoosterActor.BoosterType.UP) {//add life
            imgBoosterActive = new BoosterActor(x, y, BoosterActor.BoosterType.UP);
            playSound(PlaySoundType.CollectBooster);
        } else if (booster == BoosterActor.BoosterType.UP3S) {//add 3s
            imgBoosterActive = new BoosterActor(x, y, BoosterActor.BoosterType.UP3S);
            playSound(PlaySoundType.CollectBooster);
        } else if (booster == BoosterActor.BoosterType.GUN_SHOT) {
            GalraVoGame.prefs.putInteger("Gunshot_Count", GalraVoGame.prefs.getInteger("Gunshot_Count", 0) + 1);
            GalraVoGame.prefs.flush();
            // The loop runs over a copy, so list changes made while rockets are created do not
            // disturb it. Fish more than twice this fish's height above the stage top are skipped,
            // and so are Minus, KillLife, Ship and AddLife actors.
            ArrayList<BaseActorMove> list = new ArrayList<BaseActorMove>(this.game.getStage()._listCurrentActor);
            for (int i = 0; i < list.size(); i++) {

                BaseActorMove actorTmp = list.get(i);
                if (actorTmp.getY() > game.getStage().getHeight() + (getHeight() * 2)) {
                    continue;
                }
                if(actorTmp.type == ActorType.Minus || actorTmp.type == ActorType.KillLife || actorTmp.type == ActorType.Ship || actorTmp.type == ActorType.AddLife){
                    continue;
                }
                // Transparent Alpha fish become hittable again, since onClick ignores them while
                // isSetAlpha is true.
                actorTmp.isSetAlpha = false;
                RocketActor rocket = new RocketActor(actorTmp, new Vector2(getX(), getY()));
                game.getStage().groupStage.addActor(rocket);

            }

        } else if (booster == BoosterActor.BoosterType.ICE_SLOW) {
            GalraVoGame.prefs.putInteger("Iceshot_Count", GalraVoGame.prefs.getInteger("Iceshot_Count", 0) + 1);
            GalraVoGame.prefs.flush();
            // Same targets as the gun shot, minus the height limit, so off-screen fish get an ice
            // rocket too.
            ArrayList<BaseActorMove> list = new ArrayList<BaseActorMove>(this.game.getStage()._listCurrentActor);
            for (int i = 0; i < list.size(); i++) {
                BaseActorMove actorTmp = list.get(i);
                if(actorTmp.type == ActorType.Minus || actorTmp.type == ActorType.KillLife || actorTmp.type == ActorType.Ship || actorTmp.type == ActorType.AddLife){
                    continue;
                }
                RocketIceActor rocket = new RocketIceActor(actorTmp, new Vector2(getX(), getY()));
                game.getStage().groupStage.addActor(rocket);
            }
        }

        // The booster actor is scaled to 80% and centred on this actor at imgBooster's height, or
        // at createBoosterImage's default 20 for a name that shows no booster image. It goes on
        // the stage itself, not groupStage.
        if (imgBoosterActive != null) {
            imgBoosterActive.setWidth(imgBoosterActive.getWidth() * 0.8f);
            imgBoosterActive.setHeight(imgBoosterActive.getHeight() * 0.8f);
            imgBoosterActive.setX(getX() + getWidth() / 2 - imgBoosterActive.getWidth() / 2);
            // onClick removed imgBooster from this group but did not null the field, so its y can
            // still be read here.
            imgBoosterActive.setY(getY() + (imgBooster != null ? imgBooster.getY() : 20));
        }

        if (imgBoosterActive != null) {
            game.getStage().addActor(imgBoosterActive);
            imgBoosterActive.toFront();
        }
    }

    /**
     * Shows a 60x62 ice overlay at the same heights as the booster icon. act slows this fish and
     * its children to 0.6 speed while isIceSlowed is set. A second call adds another overlay, and
     * the first timer to fire clears the flag for both.
     */
    public void activeIceSlowMove() {
        final ExtImage iceOver = new ExtImage(Assets.atIcon.findRegion("ice_over_fish"));
        iceOver.setTouchable(Touchable.disabled);
        iceOver.setSize(60, 62);
        iceOver.setX(getWidth() / 2 - iceOver.getWidth() / 2);
        iceOver.setY(20);
        if (myName.equals("fish3")) {
            iceOver.setY(60);
        } else if (myName.equals("fish1")) {
            iceOver.setY(85);
        } else if (booster == BoosterActor.BoosterType.ICE_SLOW && myName.equals("fish2")) {
            iceOver.setY(30);
        }
        addActor(iceOver);

        isIceSlowed = true;
        // The reset runs on the overlay, so the clearActions of a redirect or a pearl pickup
        // keeps it.
        iceOver.addAction(sequence(delay(3f), run(new Runnable() {
            public void run() {
                isIceSlowed = false;
                if (iceOver != null) {
                    iceOver.remove();
                }
           }
        })));
    }

    /**
     * Only one star at a time. It sits 40 above the fish (60 for fish3, 75 for fish1) and hides a
     * PAUSED_ACTOR icon while shown.
     */
    public void addStar() {
        if (starActor == null) {
            Array<Sprite> sprites = Assets.atIcon.createSprites("star");
            starActor = new FishSprite(sprites, 0.12f);
            starActor.setAutorun(true);
            starActor.setY(fishActor.getY() + 40);
            starActor.setX(fishActor.getX() + fishActor.getWidth() / 2 - starActor.getWidth() / 2);
            if (myName.equals("fish3")) {
                starActor.setY(60);
            }
            if (myName.equals("fish1")) {
                starActor.setY(75);
            }
            addActor(starActor);
            isStarActive = true;
            if (booster == BoosterActor.BoosterType.PAUSED_ACTOR && imgBooster != null) {
                imgBooster.setVisible(false);
            }
            // The timer lives on fishActor, which act keeps ticking while paused when a star
            // exists. After 3 s, removeStar also clears isPaused, and the PAUSED_ACTOR icon comes
            // back.
            fishActor.addAction(sequence(delay(3), run(new Runnable() {
                public void run() {
                    removeStar();
                    if (booster == BoosterActor.BoosterType.PAUSED_ACTOR && imgBooster != null) {
                        imgBooster.setVisible(true);
                    }
                }
            })));
        }
    }

    /**
     * The transparency is 0.2, or 0.06 for fish5 and 0.3 for fish3. The same instant alpha action
     * goes to the group, fishActor and imgShadow, and full alpha comes back on false.
     */
    public void changeAlpha(boolean b) {
        isSetAlpha = b;
        if (isSetAlpha) {
            float alpha = 0.2f;
            if (this.myName.equals("fish5")) {
                alpha = 0.06f;
            } else if (this.myName.equals("fish3")) {
                alpha = 0.3f;
            }
            addAction(alpha(alpha));
            fishActor.addAction(alpha(alpha));
            imgShadow.addAction(alpha(alpha));
        } else {
            addAction(alpha(1f));
            fishActor.addAction(alpha(1f));
            imgShadow.addAction(alpha(1f));
        }
    }

    public void changeFrameDuration() {
        // This equals timeSpeed / (4 × frames). Example: timeSpeed 4 with 8 frames gives 0.125 s
        // per frame, so faster fish (smaller timeSpeed) flap faster.
        frameDuration = timeSpeed / 2 * 0.5f / sprites.size;
        fishActor.setFrameduration(frameDuration);
        imgShadow.setFrameduration(frameDuration);
    }

    public void changeSize(float value) {
        setScale(value);
        fishActor.setScale(value);
        if (imgShadow != null) {
            imgShadow.setScale(value);
        }
    }

    /**
     * The same hull test as touchDown, taking a stage-space point. It returns true when the 3x3
     * square around the point overlaps the fish's hull.
     */
    public boolean collisionXY(float xT, float yT) {
        polygon.setPosition((game.getStage().groupStage.getX() + getX() ), (game.getStage().groupStage.getY() + getY()));
        polygon.setRotation(getRotation());
        polygon.setScale(getScaleX(), getScaleY());
        Polygon touch = touchPolygon(xT, yT);

        if (Intersector.overlapConvexPolygons(polygon, touch)) {
            return true;
        }
        return false;
    }

    /**
     * clear() drops children, actions and listeners. fishActor is nulled, so later calls that
     * touch it will fail.
     */
    public void dispose() {
        clear();
        fishActor = null;
    }

    /**
     * No icon is made for a non-Bug ship, nemo_fish, cavang or none. Each booster type has its own
     * region, and every type except PAUSED_ACTOR is then halved; for example BOMB goes from 70x95
     * to 35x47.5.
     */
    protected void createBoosterImage() {
        if (myName == "ship" && type != ActorType.Bug) {
            return;
        }
        if (myName == "nemo_fish" || myName == "cavang" || myName == "none") {
            return;
        }
        if (booster == BoosterActor.BoosterType.BOMB) {
            imgBooster = new SimpleImage(Assets.atPlay.findRegion("bomb"));
            imgBooster.setSize(70, 95);
        } else if (booster == BoosterActor.BoosterType.OCTOPUS) {
            imgBooster = new SimpleImage(Assets.atPlay.findRegion("octopus"));
            imgBooster.setSize(70, 70);
        } else if (booster == BoosterActor.BoosterType.MINE) {
            imgBooster = new SimpleImage(Assets.atPlay.findRegion("mine"));
            imgBooster.setSize(70, 80);
        } else if (booster == BoosterActor.BoosterType.COIN) { // vien ngoc trai
            imgBooster = new SimpleImage(Assets.atPlay.findRegion("vienngoctrai"));
        } else if (booster == BoosterActor.BoosterType.UP) {
            imgBooster = new SimpleImage(Assets.atPlay.findRegion("coin"));
        } else if (booster == BoosterActor.BoosterType.UP3S) {
            imgBooster = new SimpleImage(Assets.atPlay.findRegion("pause"));
        } else if (booster == BoosterActor.BoosterType.PAUSED_ACTOR) {
            imgBooster = new SimpleImage(Assets.atIcon.findRegion("star"));
        } else if (booster == BoosterActor.BoosterType.GUN_SHOT) {
            imgBooster = new SimpleImage(Assets.atPlay.findRegion("rocket"));
            imgBooster.setOrigin(imgBooster.getWidth() / 2, imgBooster.getHeight() / 2);
        } else if (booster == BoosterActor.BoosterType.ICE_SLOW) {
            imgBooster = new SimpleImage(Assets.atIcon.findRegion("ice_booster"));
            imgBooster.setOrigin(imgBooster.getWidth() / 2, imgBooster.getHeight() / 2);
        }
        if (booster != BoosterActor.BoosterType.PAUSED_ACTOR) {
            imgBooster.setWidth(imgBooster.getWidth() * 0.5f);
            imgBooster.setHeight(imgBooster.getHeight() * 0.5f);
        }

        // Centred at y 20, 60 for fish3, 75 for fish1, and 30 for an ICE_SLOW fish2, the same
        // heights the ice overlay uses.
        imgBooster.setX(getWidth() / 2 - imgBooster.getWidth() / 2);
        imgBooster.setY(20);
        imgBooster.setTouchable(Touchable.disabled);
        if (this.myName.equals("fish3")) {
            imgBooster.setY(60);
        } else if (this.myName.equals("fish1")) {
            imgBooster.setY(75);
        } else if (booster == BoosterActor.BoosterType.ICE_SLOW && this.myName.equals("fish2")) {
            imgBooster.setY(30);
        }
        // The extra-life fish gets an imgBooster but it is never added, so nothing shows.
        // activeBooster still reads its y.
        if (this.myName != "churua") {
            addActor(imgBooster);
        }

    }

    /**
     * Checks for null and membership first, so a second call does nothing.
     */
    protected void removeFromCurrentList() {
        if (this.game.getStage()._listCurrentActor != null && this.game.getStage()._listCurrentActor.contains(this)) {
            this.game.getStage()._listCurrentActor.remove(this);
        }
    }
    
    /**
     * Returns a new vector on each call.
     */
    public Vector2 getLocation() {
        return new Vector2(getX(), getY());
    }

    public float getTimeSpeed() {
        return timeSpeed;
    }

    /**
     * Taps count only while Playing. A dead fish reacts again only for a thunder kill, a
     * transparent Alpha fish reacts only to a gun shot, and a pearl carrier never reacts.
     */
    public void onClick() {
        if (game.getStage()._state == AbstractStage.State.GameOver || game.getStage()._state != AbstractStage.State.Playing || game.getStage()._state == AbstractStage.State.Paused) {
            return;
        }

        if (isDie && !isThunderActive) {
            return;
        } else if (isSetAlpha && type == ActorType.Alpha && !isActiveGunShot) {
            return;
        }
        //Click if actor have pearl
        if (isHavePearl) {
            return;
        }
        // The shadow and cotton go on every accepted tap, including one that only wounds.
        if (imgShadow != null) {
            imgShadow.remove();
        }
        if (imgCotton != null) {
            imgCotton.remove();
        }

        // The count is decremented, but the branch below is chosen by alternateSprites and isHit.
        numberOfClick--;
        // alternateSprites == null -> already hit or turnaround
        if (alternateSprites != null && !isHit) //hit
        {
            // A hatted fish4 needs three taps: the first removes the hat and restores scale 1, the
            // second plays the hit and turn-around, and the third kills.
            if (totalClick == 3)//for sharkSpecial
            {
                totalClick = 2;
                removeHat();
                setScale(1f);
                return;
            }
            // The first hit nulls alternateSprites and sets isHit, so the next tap takes the kill
            // branch. The booster icon and star are hidden but kept.
            addTurnAround();
            alternateSprites = null;
            playSound(PlaySoundType.Hit);
            isHit = true;
            if (imgBooster != null) {
                imgBooster.setVisible(false);
            }

            if (starActor != null) {
                starActor.setVisible(false);
            }
        } else {
            if (imgBooster != null) {
                imgBooster.remove();
            }
            // The death animation runs only once. A thunder re-entry on a dead fish skips it but
            // still goes through the scoring and removal below.
            if (!isDie) {
                setTouchable(Touchable.disabled);
                isDie = true;
                isPaused = false;

                toBack();
                float xFish = getX(), yFish = getY();
                // fishActor is detached and handed to a death animation on groupStage, so it
                // outlives this group's removal.
                removeActor(fishActor);
                // Minus and AddLife fish shrink to 0.1 and fade over 1.5 s inside a ball net. Only
                // Minus shows the "-5" label and plays the wrong-smash sound.
                if (type == ActorType.Minus || type == ActorType.AddLife) {
                    Group g = new Group();
                    g.setSize(fishActor.getHeight() + 10, fishActor.getHeight() + 10);
                    fishActor.setOrigin(fishActor.getWidth() / 2, fishActor.getHeight() / 2);
                    fishActor.setRotation(getRotation());
                    fishActor.setPosition(5, 5);
                    Actor ball_net = new SimpleImage(Assets.atBallNet.findRegion("ball_net"));
                    ball_net.setWidth(fishActor.getHeight() + 5);
                    ball_net.setHeight(fishActor.getHeight() + 5);
                    ball_net.setPosition(fishActor.getX() + (fishActor.getWidth() - ball_net.getWidth()) / 2, fishActor.getY() + (fishActor.getHeight() - ball_net.getHeight()) / 2);
                    g.setPosition(xFish - 5, yFish - 5);
                    g.setOrigin(g.getWidth() / 2, g.getHeight() / 2);
                    g.addActor(fishActor);
                    g.addActor(ball_net);
                    
                    String text = "-5";
                    final ExtLabel label = new ExtLabel(text, FontManager.getInstance().getFont("fnt_minus"));
                    label.setWidth(20);
                    label.setPosition((fishActor.getWidth() - label.getWidth()) / 2 - 10, fishActor.getHeight());
                    g.addAction(sequence(parallel(scaleTo(0.1f, 0.1f, 1.5f), alpha(0, 1.5f)), Actions.run(new Runnable() {
                        public void run() {
                            label.remove();
                            fishActor.remove();
                            g.remove();
                        }
                    })));
                    
                    if (type == ActorType.Minus) {
                        g.addActor(label);
                        SoundManager.getInstance().playEffect(SoundManager.SoundType.Wrong_Smash);
                    }
                    game.getStage().groupStage.addActor(g);
                } else if (type == ActorType.Ship) {

                } else {

                    fishActor.setOrigin(fishActor.getWidth() / 2, fishActor.getHeight() / 2);
                    fishActor.setRotation(getRotation());

                    // Other fish move toward the thunder point, or toward -1,-1 when there is
                    // none, over 0.7 × timeSpeed seconds. A thunder kill drops the ball net.
                    MoveFishToTarget moveToTarget = new MoveFishToTarget(xFish, yFish, fishActor, thunderX, thunderY, myName, 0.7f * timeSpeed);
                    if (isThunderActive) {
                        moveToTarget.removeBallNet();
                    }
                    if(imgCotton != null){
                        imgCotton.remove();
                    }
                    game.getStage().groupStage.addActor(moveToTarget);
                    moveToTarget.toBack();
                }
                
                if (type == ActorType.Born_New) {
                    createSmallFish();
                }

                playSound(PlaySoundType.Die);
            }
            // The window starts at the first kill; later kills within 1 s of that start, not of
            // the previous kill, add to the count. Example: kills at 0, 0.4 and 0.8 s with fish
            // still listed give a count of 3 and no combo yet. A kill at 1.5 s then sets
            // comboScore 3, so it scores 3 plus scoreValue.
            if (numberOfKill == 0) {
                starttime = System.currentTimeMillis();
                numberOfKill++;
            } else {
                long endtime = System.currentTimeMillis();
                if ((endtime - starttime) / 1000f <= 1) {
                    numberOfKill++;
                    if (numberOfKill > 2) {
                        // Within the window, a combo of three or more pays out only when
                        // _listCurrentActor is empty.
                        if (game.getStage()._listCurrentActor.size() == 0) // combo only once no fish is left
                        {
                            comboScore = numberOfKill;
                            numberOfKill = 0;
                        }
                    }
                } else {
                    if (numberOfKill > 2) {
                        comboScore = numberOfKill;
                        numberOfKill = 0;
                    } else {
                        // A window that closes with fewer than three kills resets. The current
                        // kill then scores normally and is not counted toward the next window.
                        numberOfKill = 0;
                        comboScore = 0;
                    }
                }
            }

            // Minus and AddLife kills neither count as catches nor score.
            if (type != ActorType.Minus && type != ActorType.AddLife) {

                game.getStage().inscreaseFishCatched();

                if (comboScore == 0) {//no combo
                    game.getStage().increaseScore(scoreValue);
                } else {
                    //Show combo
                    ComboActor combo = new ComboActor(comboScore);
                    combo.setPosition(getX() + (getWidth() - combo.getWidth()) / 2, getY() + (getHeight() - combo.getHeight()) / 2);
                    game.getStage().groupStage.addActor(combo);

                    // A combo adds its count to the fish's own points, shows a ComboActor over the
                    // fish, resets the counter and adds one to the ComboScores pref.
                    game.getStage().increaseScore(comboScore + scoreValue);
                    playSound(PlaySoundType.Combo);
                    comboScore = 0;
                    numberOfKill = 0;
                    GalraVoGame.prefs.putInteger("ComboScores", GalraVoGame.prefs.getInteger("ComboScores", 0) + 1);
                    GalraVoGame.prefs.flush();
                }
            }

            // Removal happens before the booster fires, so the gun shot and ice booster do not
            // target this fish.
            removeFromCurrentList();
            removeOrtherList();
            remove();

            if (booster != null) {
                activeBooster();
            }

        }
    }

    /**
     * Forces a one-tap kill toward (x, y): it drops the extra hit and the transparency, unpauses
     * the fish and calls onClick. onClick still requires Playing.
     */
    public void onThunderActive(float x, float y) {
        if (game.getStage()._state != AbstractStage.State.GameOver && game.getStage()._state != AbstractStage.State.Paused) {
            if (!isDie) {
                thunderX = x;
                thunderY = y;

                isThunderActive = true;
                this.alternateSprites = null;
                isHit = true;
                numberOfClick = 1;
                isSetAlpha = false;
                isPaused = false;
                onClick();
            }
        }
    }

    /**
     * Die picks a sound by name, falling back to the catch sound. Hit uses the same catch sound.
     */
    public void playSound(PlaySoundType t) {
        if (t == PlaySoundType.Die) {
            if (myName == "fish4" || myName == "fish6") {
                SoundManager.getInstance().playEffect(SoundManager.SoundType.Shark_Die);
            } else if (myName == "touch_fish") {
                SoundManager.getInstance().playEffect(SoundManager.SoundType.TouchFish_Die);
            } else if (myName == "fish5") {
                SoundManager.getInstance().playEffect(SoundManager.SoundType.BadFish_Die);
            } else {
                SoundManager.getInstance().playEffect(SoundManager.SoundType.Catch_Fish);
            }
        } else if (t == PlaySoundType.Hit) {
            SoundManager.getInstance().playEffect(SoundManager.SoundType.Catch_Fish);
        } else if (t == PlaySoundType.Combo) {
            SoundManager.getInstance().playEffect(SoundManager.SoundType.Combo_X);
        } else if (t == PlaySoundType.CollectBooster) {
            SoundManager.getInstance().playEffect(SoundManager.SoundType.Collect_Booster);
        }
    }

    /**
     * Checks for null and membership first, like removeFromCurrentList.
     */
    public void removeOrtherList() {
        if (this.game.getStage()._listMainActor != null && this.game.getStage()._listMainActor.contains(this)) {
            this.game.getStage()._listMainActor.remove(this);
        }
    }

    /**
     * Used when a fish escapes off the bottom. It stops actions, leaves both lists and the scene,
     * and nulls selfActor.
     */
    public void removeOutStage() {
        clearActions();
        removeFromCurrentList();
        removeOrtherList();
        remove();
        selfActor = null;
    }

    /**
     * For subclasses that kill the actor themselves: it leaves both lists, as in onClick.
     */
    protected void onDie() {
        removeFromCurrentList();
        removeOrtherList();
    }

    public void removeShadow() {
        if (imgShadow != null) {
            imgShadow.remove();
        }
    }

    /**
     * Does nothing unless a star is active. It also unpauses the fish, so the star's 3-second
     * timer ends the pause.
     */
    public void removeStar() {
        if (starActor != null && isStarActive) {
            starActor.remove();
            starActor = null;
            isPaused = false;
            isStarActive = false;
            isPaused = false;
        }
    }

    /**
     * Restarts the motion from scratch. x is clamped into 0 to APP_WIDTH_PADDING minus width, so x
     * -10 becomes 0. clearActions also drops any earlier blink loop before a new one is built.
     */
    public void setDirection(DIRECTION d) {
        if (getX() < 0) {
            setX(0);
        }
        if (getX() + getWidth() > Constants.APP_WIDTH_PADDING) {
            setX(Constants.APP_WIDTH_PADDING - getWidth());
        }
        if (isConvertedToLife) {
            this.myName = "churua";
            this.type = ActorType.AddLife;
        }
        setOrigin(getWidth() / 2, getHeight() / 2);
        clearActions();
        // With timeSpeed still 0 the fish is left without motion. setTimeSpeed must run first.
        if (timeSpeed == 0) {
            System.out.println("Time Speed = 0.");
            return;
        }

        // From these levels, each call has a 1-in-3 chance of making fish1, fish2 or fish6 blink
        // as Alpha, or of giving fish4 a hat, three taps and scale 1.3.
        if (CurrentSetting.currentLevel >= 61 && myName.equals("fish1") && MathUtils.random(1, 3) == 2) {
            this.type = ActorType.Alpha;
        }
        if (CurrentSetting.currentLevel >= 66 && myName.equals("fish2") && MathUtils.random(1, 3) == 2) {
            this.type = ActorType.Alpha;
        }
        if (CurrentSetting.currentLevel >= 71 && myName.equals("fish4") && MathUtils.random(1, 3) == 2) {
            totalClick = 3;
            setScale(1.3f);
            addHatToShark();
        }
        if (CurrentSetting.currentLevel >= 76 && myName.equals("fish6") && MathUtils.random(1, 3) == 2) {
            this.type = ActorType.Alpha;
        }

        if (this.type == ActorType.Alpha || myName.equals("fish3")) {
            // The transparent span is 0.4 × timeSpeed plus 0.1 to 0.4 s. Example: timeSpeed 5
            // gives about 2.1 to 2.4 s. The random delays are drawn once here, so every repeat of
            // the loop uses the same timings.
            float time = timeSpeed * 0.8f / 2;
            // Half the fish start transparent at once and later wait 1.7 to 2.0 s opaque. The
            // others wait 0.9 to 1.2 s opaque first, then stay transparent for the same span.
            if (MathUtils.random(1, 2) == 1) {
                addAction(forever(sequence(run(new Runnable() {//first time appear blink immediately
                    public void run() {
                        changeAlpha(true);
                    }
                }),
                        sequence(delay(time + (Helpers.random(1, 4) * 0.1f))),
                        Actions.run(new Runnable() {
                    public void run() {
                        changeAlpha(false);
                    }
                }),
                        delay((Helpers.random(5, 8) * 0.1f) + 1.2f))));
            } else {
                addAction(forever(sequence(delay((Helpers.random(5, 8) * 0.1f) + 0.4f), Actions.run(new Runnable() {
                    public void run() {
                        changeAlpha(true);
                    }
                }),
                        sequence(delay(time + (Helpers.random(1, 4) * 0.1f))), run(new Runnable() {
                    public void run() {
                        changeAlpha(false);
                    }
                })
                        )));
            }
        }

        // Each direction maps to one ActionMoveHelpers builder, and any other value, including
        // null, moves straight down. Only TOP_DOWN_REDIRECT is stored in direction here.
        if (d == DIRECTION.TOP_LEFT) {
            ActionMoveHelpers.actionMoveTopLeftDown(this);
        } else if (d == DIRECTION.TOP_RIGHT) {
            ActionMoveHelpers.actionMoveTopRightDown(this);
        } else if (d == DIRECTION.TOP_DOWN_UP) {
            ActionMoveHelpers.actionMoveDownUp(this);

        } else if (d == DIRECTION.TOP_DOWN_SPEED_UP) {
            ActionMoveHelpers.actionMoveDownSpeedUp(this);
        } else if (d == DIRECTION.TOP_DOWN_REDIRECT) {
            ActionMoveHelpers.actionTopDownRedirect(this);
            this.direction = d;
        } else if (d == DIRECTION.TOP_DOWN_ROTATION360) {
            ActionMoveHelpers.actionMoveDownRotation360(this);
        } else if (d == DIRECTION.TOP_DOWN_ROTATION45) {
            ActionMoveHelpers.actionMoveDownRotation45(this);
        } else if (d == DIRECTION.MOVE_RANDOM) {
            ActionMoveHelpers.actionMoveRandom(this);
        } else if (d == DIRECTION.STRAINGT_RIGHT) {
            ActionMoveHelpers.actionMoveTopLeftToBottomRight(this);
        } else if (d == DIRECTION.STRAINGT_LEFT) {
            ActionMoveHelpers.actionMoveTopRightToBottomLeft(this);
        } else if (d == DIRECTION.HALF_STRAINGT_RIGHT) {
            ActionMoveHelpers.actionMoveHalfStraightRight(this);
        } else if (d == DIRECTION.HALF_STRAINGT_LEFT) {
            ActionMoveHelpers.actionMoveHalfStraightLeft(this);
        } else if (d == DIRECTION.MOVE_DOWN_FASTER) {
            ActionMoveHelpers.actionMoveDownFaster(this);
        } else if (d == DIRECTION.MOVE_TO_CENTER) {
            ActionMoveHelpers.actionMoveToCenter(this);
        } else if (d == DIRECTION.ZIG_ZAG) {
            ActionMoveHelpers.actionMoveZigZag(this);
        } else if (d == DIRECTION.FAST_AND_SLOW) {
            ActionMoveHelpers.actionMoveFastAndSlow(this);
        } else if (d == DIRECTION.LEFT_RIGHT_FAST_AND_SLOW) {
            ActionMoveHelpers.actionMoveLeftRightFastAndSlow(this);
        } else {
            ActionMoveHelpers.actionMoveDown(this);
        }
    }

    public void setLocation(float x, float y) {
        this.setPosition(x, y);
    }

    /**
     * Also recomputes the animation frame duration, so a speed change alters both the path timing
     * used by setDirection and how fast the fish flaps.
     */
    public void setTimeSpeed(float d) {
        timeSpeed = d;
        changeFrameDuration();
    }
}
