/*
 * Runs one round of gameplay on top of AbstractStage: it builds a randomly chosen animated
 * background, a 640-wide play area (groupStage), a side panel of weapon and shop icons, an aqua
 * box and life hearts, and it keeps score plus bomb, octopus, torpedo and coin counts in step with
 * GalraVoGame.prefs. initStage must run first because it creates the actor lists and groupStage
 * that initHud, initAquaBox and the touch listeners read; initHud must precede initLifeIcons, and
 * initPreviews must run before any weapon icon is dragged. Each frame act either lets
 * addActorToScreen spawn actors or, once _state reaches Finish or GameOver, calls endGame, which
 * opens the result dialog and sets _state to None so it fires once. Most counters are written back
 * to prefs as soon as they change.
 */
package com.galravo.stages;

import com.galravo.actors.AnimationImage;
import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BombActor;
import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.GroupStage;
import com.galravo.actors.LightingActor;
import com.galravo.actors.MineActor;
import com.galravo.actors.ParticleEffectActor;
import com.galravo.actors.PearlActor;
import com.galravo.actors.ProgressCircle;
import com.galravo.actors.ShipActor;
import com.galravo.actors.SimpleImage;
import com.galravo.actors.WeaponIconText;
import com.galravo.dialog.FailseLevelDlg;
import com.galravo.dialog.HelpPlayModeDlg;
import com.galravo.dialog.HelpWeaponDlg;
import com.galravo.dialog.IntroFishDlg;
import com.galravo.dialog.PauseDlg;
import com.galravo.dialog.ShopDlg;
import com.galravo.dialog.ShowTextDlg;
import com.galravo.dialog.WinDlg;
import com.galravo.effects.ImageSprite;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.LevelInfo;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.CreateGroup;
import com.galravo.levels.DirectionFactory;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;
import com.galravo.utils.Utils;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class GameStage extends AbstractStage {
    public GroupStage groupStage;

    // field
    protected int score;
    /**
     * Read through getTimePlayed; nothing in this class ever changes it.
     */
    protected float timePlayed;
    /**
     * Play mode number: 2 selects the win/fail dialogs and per-level score carry-over, 3 selects
     * the out-of-time image, 0 drops the time box from the aqua box, and 1 and 2 label the side
     * panel with "level".
     */
    protected int mode;

    protected SoundManager.GameMode gameMode;
    /**
     * Counter raised by increaseEscape and cleared by resetEscape; this class only stores it.
     */
    protected int escape = 0;

    //hud
    protected ExtButton pauseButton;
    protected Group sidePanel;
    protected Group aquaBoxGroup;
    protected ExtLabel catchedLabel;
    protected ExtLabel scoreLabel;
    protected LevelInfo levelInfo;
    protected SimpleImage backgroundImage;
    protected GalraVoGame game;
    protected ProgressCircle progressCircle;
    protected WeaponIconText bombIcon;
    protected WeaponIconText octopusIcon;
    protected WeaponIconText shopIcon;
    protected WeaponIconText torpedoIcon;
    protected LightingActor lightingActor;
    /**
     * Non-null while the aqua box wobble is running; animationAquaBox uses it to avoid starting a
     * second wobble.
     */
    SequenceAction aquaBoxAction;

    Image gameOverImage;

    // dialog
    private PauseDlg _pauseDlg;
    private ShopDlg _shopDlg;

    public int _bonusScore = 0;

    // game
    public ArrayList<BaseActorMove> _listCurrentActor = null;
    /**
     * Spawned moving actors; touchDragged on groupStage tests these for drag hits, and addShip and
     * addTouchShip append to it.
     */
    public ArrayList<BaseActorMove> _listMainActor = null;

    /**
     * Torpedo mines dropped from the torpedo icon are tracked here after being added to
     * groupStage.
     */
    public ArrayList<MineActor> _listMineActor = null;
    /**
     * Actors collected for the next touch; the groupStage touchDown listener tests them and then
     * clears the list, so it only ever holds entries added since the previous touch.
     */
    public ArrayList<BaseActorMove> _listClickDieActor = null;
    /**
     * Number of hearts built by initLifeIcons; in mode 2, a Finish state with zero lives counts as
     * a failed level.
     */
    public int lifeCount = 3;

    /**
     * Hearts and their sparkle effects are filled in pairs by initLifeIcons, so index i in both
     * lists belongs to the same life.
     */
    protected ArrayList<AnimationImage> lifeImages = new ArrayList<AnimationImage>(3);
    protected ArrayList<ParticleEffectActor> lifeEffects = new ArrayList<ParticleEffectActor>(3);

    public boolean isResumed = false;
    public boolean _isAddUp = false;

    /**
     * Half-transparent previews that follow a finger while a weapon icon is dragged; the torpedo
     * icon reuses bombPreview.
     */
    AnimationImage bombPreview = null;
    AnimationImage octopusPreview = null;
    /**
     * Shared by all three weapon icons so a preview is added to groupStage only once per drag;
     * touchUp on the stage resets it.
     */
    Boolean previewAdded = false;

    /**
     * Weapon and coin counts mirror the prefs keys Number_Boom, Number_Octopus, Number_Torpedo and
     * the coin value; loadState reads them and saveState writes them back.
     */
    protected int bombCount = 0;
    protected int octopusCount = 0;
    protected int coinCount = 0;
    protected int torpedoCount = 0;
    private int countRandomBooster = 0;

    // thrown location
    Vector2 throwLocation;
    protected int fishCatched = 0;
    /**
     * Lazily created in initAquaBox for the progress circle and disposed by both dispose and
     * releaseObject; nulling it afterwards stops a second dispose.
     */
    private PolygonSpriteBatch pbatch;

    public int nCountWaiting = 0;

    /**
     * Places a 100-wide blur strip just outside each side of the play area, then moves the side
     * panel against the play area's right edge. With a stage width of 760, groupStage sits at x
     * 60, so the strips start at -40 and 700 and the panel moves to 60 + 640 - 86 = 614.
     */
    private void addBlur() {
        SimpleImage blur = new SimpleImage(Assets.atPlay.findRegion("blur"));
        blur.setSize(100, getHeight());
        blur.setPosition(groupStage.getX() - blur.getWidth(), 0);
        addActor(blur);

        blur = new SimpleImage(Assets.atPlay.findRegion("blur"));
        blur.setSize(100, getHeight());
        blur.setPosition(groupStage.getX() + groupStage.getWidth(), 0);
        addActor(blur);

        // Overrides the fixed x of 554 set in initHud; this only works because initHud calls
        // addBlur after sidePanel exists.
        sidePanel.setX(groupStage.getX() + groupStage.getWidth() - 86);
    }

    /**
     * Decorations for the first background: looping star and grass sprites at fixed stage
     * positions. Each grass frame time is random(3, 6) * 0.01 + 0.03, so a roll of 4 gives 0.07
     * seconds per frame, which keeps neighbouring plants out of step.
     */
    private void addMotion1() {
        Array<Sprite> effect = Assets.atHome.createSprites("star");
        ImageSprite aniMation = new ImageSprite(effect, 0.09f);
        aniMation.setPosition(19, 20 + 749);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 6) * 0.01f + 0.03f);
        aniMation.setPosition(527, 657);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        aniMation.setRotation(90);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 6) * 0.01f + 0.03f);
        aniMation.setPosition(86, 843);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("star3");
        aniMation = new ImageSprite(effect, 0.09f);
        aniMation.setPosition(456, 867);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 6) * 0.01f + 0.03f);
        aniMation.setPosition(0, 384);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("star");
        aniMation = new ImageSprite(effect, 0.09f);
        aniMation.setPosition(0, 284);
        // Tints this star a brown shade rather than leaving it white.
        aniMation.setColor(0.545f, 0.271f, 0.196f, 1f);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 6) * 0.01f + 0.03f);
        aniMation.setPosition(0, 92);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass7");
        aniMation = new ImageSprite(effect, Helpers.random(3, 6) * 0.01f + 0.03f);
        aniMation.setPosition(189, 89);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 6) * 0.01f + 0.03f);
        aniMation.setPosition(433, 110);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 6) * 0.01f + 0.03f);
        aniMation.setPosition(445, 444);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);
    }

    /**
     * Decorations for the second background, built the same way as addMotion1 but with grass frame
     * times from random(3, 8), that is between 0.06 and 0.11 seconds per frame.
     */
    private void addMotion2() {
        Array<Sprite> effect = Assets.atHome.createSprites("grass1");
        ImageSprite aniMation = new ImageSprite(effect, Helpers.random(3, 8) * 0.01f + 0.03f);
        aniMation.setPosition(0, 401);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("star");
        aniMation = new ImageSprite(effect, 0.09f);
        aniMation.setPosition(3, 310);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 8) * 0.01f + 0.03f);
        aniMation.setPosition(39, 799);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("star");
        aniMation = new ImageSprite(effect, 0.09f);
        aniMation.setPosition(347, 827);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        aniMation.setColor(0.545f, 0.271f, 0.196f, 1f);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 8) * 0.01f + 0.03f);
        aniMation.setPosition(496, 843);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        aniMation.setRotation(90);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 8) * 0.01f + 0.03f);
        aniMation.setPosition(459, 398);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 8) * 0.01f + 0.03f);
        aniMation.setPosition(15, 126);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass7");
        aniMation = new ImageSprite(effect, Helpers.random(3, 8) * 0.01f + 0.03f);
        aniMation.setPosition(223, 97);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("grass1");
        aniMation = new ImageSprite(effect, Helpers.random(3, 8) * 0.01f + 0.03f);
        aniMation.setPosition(430, 127);
        aniMation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        addActor(aniMation);

        effect = Assets.atHome.createSprites("star3");
        aniMation = new ImageSprite(effect, 0.09f);
        aniMation.setPosition(545, 95);
        // Unlike the other sprites here, this star loops forward only instead of ping-ponging.
        aniMation.setPlayMode(Animation.PlayMode.LOOP);
        addActor(aniMation);
    }

    /**
     * Fires the octopus lightning at a drop point. The drag preview is removed first on every
     * call, so it disappears even when the throw is refused because the game isn't Playing or no
     * octopus is left.
     */
    private void throwLighting(Vector2 location) {
        octopusPreview.remove();
        if (_state != State.Playing)
            return;
        if (octopusCount == 0)
            return;
        // The lightning goes into the play area behind the existing actors, and the lowered count
        // is saved to prefs at once so it survives the app quitting mid-level.
        lightingActor = new LightingActor(location.x, location.y);
        groupStage.addActor(lightingActor);
        lightingActor.toBack();
        octopusCount--;
        octopusIcon.setText(Integer.toString(octopusCount));
        GalraVoGame.prefs.putInteger("Number_Octopus", octopusCount);
        GalraVoGame.prefs.flush();
    }

    private void displayYouWin() {
    }

    private void displayYouLose() {
    }

    /**
     * Per-frame update. While the round is running it hands delta to addActorToScreen; on Finish
     * or GameOver it calls endGame, which moves _state to None so the next frame goes back to the
     * first branch and the end dialog is not rebuilt. Any exception in a frame is caught and
     * printed, so a failing frame is skipped rather than ending the game.
     */
    @Override
    public void act(float delta) {
        try {
            super.act(delta);
            if (_state != State.Finish && _state != State.GameOver) {
                addActorToScreen(delta);
            } else {
                endGame();
            }

            if (_state == State.Playing) {
                // The in-memory flag saves a prefs read on every frame; the stored HelpUseShop
                // flag limits the shop hint to one showing, shared with increaseCoin, and
                // showHelpWeapon pauses play while it is open.
                if (!CurrentSetting.isShowHelpShop) {
                    if (!GalraVoGame.prefs.getBoolean("HelpUseShop", false)) {
                        CurrentSetting.isShowHelpShop = true;
                        GalraVoGame.prefs.putBoolean("HelpUseShop", true);
                        GalraVoGame.prefs.flush();
                        showHelpWeapon(LanguagesManager.getInstance().getString("use_shop"), getShopLocation());
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("GameStage:" + ex.getMessage());
        }
    }

    /**
     * Shows a "-points" label at (x, y) that flies to the score label; only when it arrives is
     * score reduced. If score would go below zero it costs a life and is clamped, so a score of 30
     * hit for 50 becomes -20, triggers decreaseLife, and ends at 0. The subtraction is not gated
     * on Playing, unlike decreaseScore.
     */
    public void actionFloatingScore(float x, float y, final int points) {
        Vector2 from = new Vector2(x, y);
        final ExtLabel floatLabel = new ExtLabel("-" + points, FontManager.getInstance().getFont("fnt_minus"));
        floatLabel.setPosition(from.x - floatLabel.getWidth() / 2, from.y - floatLabel.getHeight() / 2);
        addActor(floatLabel);
        // Target is the score label in stage coordinates: the label sits inside sidePanel, so the
        // panel offset is added, and the label's own height is subtracted from y.
        Vector2 destination = new Vector2(sidePanel.getX() + scoreLabel.getX(), sidePanel.getY() + scoreLabel.getY() - floatLabel.getHeight());
        Utils.addActionFloatingScore(floatLabel, destination.x, destination.y, Actions.run(new Runnable() {
            @Override
            public void run() {
                floatLabel.remove();
                score -= points;
                if (score < 0) {
                    decreaseLife();
                    score = 0;
                }
                updateScore();
            }
        }));
    }

    /**
     * Called every frame by act while the round is running; this class leaves it empty.
     */
    public void addActorToScreen(float delta) {

    }

    /**
     * Picks one of two backgrounds at random, with any result other than 1 choosing the second,
     * and lays down the matching decorations. The image is treated as 760 by 1150 and centred: on
     * a 960-high stage deltaY is (1150 - 960) / 2 = 95, so it is placed at y -95 and overhangs top
     * and bottom equally.
     */
    public void addBackGround() {
        int idx = Helpers.random(1, 2);
        Texture texture = null;
        if (idx == 1) {
            texture = GalraVoGame.assets.get("backgrounds/bg_play1.jpg", Texture.class);
        } else {
            texture = GalraVoGame.assets.get("backgrounds/bg_play2.jpg", Texture.class);
        }
        backgroundImage = new SimpleImage(new TextureRegion(texture));
        float deltaY = (1150f - getHeight()) / 2;
        float deltaX = (760f - getWidth()) / 2;
        backgroundImage.setPosition(-deltaX, -deltaY);
        addActor(backgroundImage);

        // water
        TextureAtlas atlas = GalraVoGame.assets.get("water_motion.pak", TextureAtlas.class);
        // A water animation of the same 760 by 1150 size is stretched and centred over the
        // background so both overhang the stage by the same margins.
        Array<Sprite> water = atlas.createSprites("water_motion");
        AnimationImage animationWater = new AnimationImage(water, 0.1f);
        animationWater.setPlayMode(Animation.PlayMode.LOOP);
        animationWater.setSize(760, 1150);
        animationWater.setPosition((getWidth() - animationWater.getWidth()) / 2, (getHeight() - animationWater.getHeight()) / 2);
        addActor(animationWater);

        // The decoration layout must match the chosen background, so it reuses the same idx.
        if (idx == 1)
            addMotion1();
        else
            addMotion2();

        // The bubble particle effect goes on last so it draws above the background and the
        // decorations.
        ParticleEffectActor effectWater = new ParticleEffectActor("effects/bongbong_gameplay.p", Assets.atHome);
        effectWater.setPosition((getWidth() - effectWater.getWidth()) / 2, (getHeight() - effectWater.getHeight()) / 2);
        addActor(effectWater);
        effectWater.start();
    }

    public void addEffect() {

    }

    /**
     * Installs the play-area touch handling. A touch plays a small explosion sprite behind the
     * other actors and removes it when the animation completes; if no actor in _listClickDieActor
     * lies under the touch, the generic touch sound plays instead. Dragging calls onClick on each
     * current actor of type None that lies under the finger.
     */
    public void addEffectTouchDown() {
        groupStage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ImageSprite effect = new ImageSprite(Assets.atBomb.createSprites("bomb_small"), 0.06f, 1);
                effect.setSize(150, 150);
                effect.setPosition(x - effect.getWidth() / 2, y - effect.getHeight() / 2);
                // game's stage was set to this instance in initStage, so this is the same
                // groupStage the listener is attached to.
                game.getStage().groupStage.addActor(effect);
                effect.toBack();
                effect.setCompletedHandler(new IActivityRequestHandler.ICompleted() {
                    @Override
                    public void onCompleted() {
                        effect.remove();
                    }
                });

                boolean isClickOn = false;
                // A copy is scanned from the end so the check is not disturbed if the list changes
                // meanwhile; the loop stops at the first hit because one hit is enough to mute the
                // sound.
                ArrayList<BaseActorMove> list = new ArrayList<BaseActorMove>(_listClickDieActor);
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).collisionXY(event.getStageX(), event.getStageY())) {
                        isClickOn = true;
                        break;
                    }
                }
                if (!isClickOn) {
                    SoundManager.getInstance().playEffect(SoundManager.SoundType.Touch_Screen);
                }
                // Emptied after each touch, so actors have to register again before the next touch
                // to count as hit.
                _listClickDieActor.clear();

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Iterating a copy means onClick may add to or remove from _listCurrentActor
                // without breaking this loop.
                ArrayList<BaseActorMove> list = new ArrayList<BaseActorMove>(_listCurrentActor);
                for (int i = list.size() - 1; i >= 0; i--) {
                    BaseActorMove item = list.get(i);
                    if (item.type == BaseActorMove.ActorType.None) {
                        if (item.collisionXY(event.getStageX(), event.getStageY())) {
                            item.onClick();
                        }
                    }
                }
            }
        });
    }

    /**
     * Spawns a ship above the top edge that moves top-down at the given speed, tagged Ship and
     * tracked in _listCurrentActor. x is kept between 10 and APP_WIDTH_PADDING minus the ship
     * width minus 20 so the whole ship stays on screen.
     */
    public void addShip(float speed) {

        if (CurrentSetting.introZombieName != "")
            return;

        ShipActor ship = Helpers.createEmptyShipActor();
        ship.setX(Helpers.random(10f, Constants.APP_WIDTH_PADDING - (ship.getWidth() + 20)));
        // CreateGroup.MAX_Y is shared static state; if it is below the stage height it is raised
        // to 1.5 times that height, so on a 960-high stage ships spawn between y 960 and 1440,
        // always above the visible area.
        if (CreateGroup.MAX_Y < getHeight())
            CreateGroup.MAX_Y = getHeight() + getHeight() / 2;
        ship.setY(Helpers.random(getHeight(), CreateGroup.MAX_Y));
        ship.type = BaseActorMove.ActorType.Ship;
        ship.setTimeSpeed(speed);
        ship.setDirection(DirectionFactory.createTopDown());
        _listCurrentActor.add(ship);
        groupStage.addActor(ship);
    }

    /**
     * Same spawning rule as addShip, but for a hold-on fish shrunk to 90% of its size and left at
     * its default actor type.
     */
    public void addTouchShip(float speed) {
        if (CurrentSetting.introZombieName != "")
            return;
        BaseActorMove ship = Helpers.createHoldOnFish();
        ship.changeSize(0.9f);
        ship.setX(Helpers.random(10f, Constants.APP_WIDTH_PADDING - (ship.getWidth() + 20)));
        if (CreateGroup.MAX_Y < getHeight())
            CreateGroup.MAX_Y = getHeight() + getHeight() / 2;
        ship.setY(Helpers.random(getHeight(), CreateGroup.MAX_Y));
        ship.setTimeSpeed(speed);
        ship.setDirection(DirectionFactory.createTopDown());
        _listCurrentActor.add(ship);
        groupStage.addActor(ship);
    }

    /**
     * Reacts to a catch: every call emits a bubble burst that removes itself after one second. The
     * box also wobbles around its bottom centre through decreasing angles (7, -5, 3, -2, 1, 0
     * degrees over 4.5 seconds in total) with a second bubble effect.
     */
    public void animationAquaBox() {
        final ParticleEffectActor effect1 = new ParticleEffectActor("effects/bongbong_fish_catched.p", Assets.atHome);
        effect1.setPosition((aquaBoxGroup.getWidth() - effect1.getWidth()) / 2, aquaBoxGroup.getHeight() / 2 + 15);
        effect1.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                effect1.remove();
            }
        })));
        aquaBoxGroup.addActor(effect1);
        effect1.start();

        // While a wobble is running, further calls get only the burst; the final run step resets
        // aquaBoxAction to null so the next catch can wobble again.
        if (aquaBoxAction != null)
            return;

        final ParticleEffectActor effect = new ParticleEffectActor("effects/bongbong_aqua_box.p", Assets.atHome);
        effect.setPosition((aquaBoxGroup.getWidth() - effect.getWidth()) / 2, 5);

        aquaBoxAction = new SequenceAction();
        aquaBoxAction.addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                aquaBoxGroup.addActor(effect);
                effect.start();
            }
        }), Actions.rotateTo(7, 1), Actions.rotateTo(-5, 0.9f), Actions.rotateTo(3, 0.8f),
                Actions.rotateTo(-2, 0.7f), Actions.rotateTo(1, 0.6f), Actions.rotateTo(0, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                aquaBoxAction = null;
                effect.remove();
            }
        })));
        // The bottom-centre origin makes the box rock on its base instead of spinning around its
        // corner.
        aquaBoxGroup.setOrigin(aquaBoxGroup.getWidth() / 2, 0);
        aquaBoxGroup.addAction(aquaBoxAction);
    }

    /**
     * Wait stops the Playing-only paths (scoring, weapons, pause) without triggering endGame.
     */
    public void closeMission() {
        _state = State.Wait;
    }

    /**
     * Returns to Playing and restarts the play music that showPauseDialog turned off.
     */
    public void continueGame() {
        _state = State.Playing;
        SoundManager.getInstance().playMusic(SoundManager.MusicType.Play, true);
    }

    /**
     * The coin change is applied and saved only while Playing, but updateScore runs either way.
     */
    public void decreaseCoin(int value) {
        if (_state == State.Playing) {
            coinCount -= value;
            GalraVoGame.prefs.setCoin(coinCount);
            GalraVoGame.prefs.flush();
        }
        updateScore();
    }

    public void decreaseLife() {

    }

    public void decreaseLifeProtector() {

    }

    /**
     * Points are taken only while Playing; updateScore is called regardless.
     */
    public void decreaseScore(int point) {
        if (_state == State.Playing)
            score -= point;
        updateScore();
    }

    /**
     * The count drops only while Playing, yet the prefs write and flush happen on every call,
     * storing whatever torpedoCount currently holds.
     */
    public void decreaseTorp(int number) {
        if (_state == State.Playing)
            torpedoCount -= number;
        GalraVoGame.prefs.putInteger("Number_Torpedo", torpedoCount);
        GalraVoGame.prefs.flush();
        updateScore();
    }

    /**
     * Same end-of-round path that act uses, for callers that end the game directly.
     */
    public void displayGameOver() {
        endGame();
    }

    /**
     * Frees the polygon batch after the base cleanup; the null check and reset keep releaseObject
     * and dispose from disposing it twice.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (pbatch != null) {
            pbatch.dispose();
            pbatch = null;
        }
    }

    public void eraseScreen() {

    }

    protected void onGameStart() {

    }

    /**
     * Replaced with a fresh LevelInfo on every resetGame.
     */
    protected void initLevelInfo() {
        levelInfo = new LevelInfo();
    }

    /**
     * Starts a round as Playing with weapon and coin counts read from prefs. In mode 2 a level
     * other than 1 continues from the score stored for that mode, so playing level 3 after
     * finishing level 2 keeps the earlier points; every other mode starts at 0. saveState then
     * writes the counts straight back.
     */
    protected void loadState() {
        score = 0;
        _state = State.Playing;
        coinCount = GalraVoGame.prefs.getCoin();
        octopusCount = GalraVoGame.prefs.getInteger("Number_Octopus", 0);
        bombCount = GalraVoGame.prefs.getInteger("Number_Boom", 0);
        torpedoCount = GalraVoGame.prefs.getInteger("Number_Torpedo", 0);
        if (mode == 2)
            if (CurrentSetting.currentLevel == 1)
                score = 0;
            else
                score = GalraVoGame.prefs.getCurrentScore(mode);
        else
            score = 0;
        GalraVoGame.prefs.getScore(mode, 0);
        saveState();
    }

    /**
     * Converts the bomb icon's panel position to stage coordinates; only x needs the panel offset
     * because the panel sits at y 0. The hint dialog uses this as its target.
     */
    public Vector2 getBombLocation() {
        return new Vector2(sidePanel.getX() + bombIcon.getX(), bombIcon.getY());
    }

    public int getCountBooster() {
        return countRandomBooster;
    }

    public int getEscape() {
        return escape;
    }

    public int getFishCatched() {
        return fishCatched;
    }

    public int getRealRemainMove() {
        return 0;
    }

    public SoundManager.GameMode getGameModeForSound() {
        return gameMode;
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Stage position of the octopus icon, built the same way as getBombLocation.
     */
    public Vector2 getOctopusLocation() {
        return new Vector2(sidePanel.getX() + octopusIcon.getX(), octopusIcon.getY());
    }

    public int getPoint() {
        return score;
    }

    /**
     * Stage position of the shop icon, used as the target of the shop hint.
     */
    public Vector2 getShopLocation() {
        return new Vector2(sidePanel.getX() + shopIcon.getX(), shopIcon.getY());
    }

    /**
     * Centre of the aqua box in stage coordinates.
     */
    public Vector2 getTargetLocation() {
        return new Vector2(aquaBoxGroup.getX() + aquaBoxGroup.getWidth() / 2, aquaBoxGroup.getY() + aquaBoxGroup.getHeight() / 2);
    }

    public float getTimePlayed() {
        return timePlayed;
    }

    public Vector2 getTimeLocation() {
        return null;
    }

    public Vector2 getUpLocation() {
        return null;
    }

    /**
     * Stage position of the torpedo icon, used as the target of the weapon hint.
     */
    public Vector2 getTorpLocation() {
        return new Vector2(sidePanel.getX() + torpedoIcon.getX(), torpedoIcon.getY());
    }

    /**
     * Writes all four counters and flushes in one step; loadState, showPauseDialog and endGame
     * call it so the stored values match the round.
     */
    protected void saveState() {
        GalraVoGame.prefs.putInteger("Number_Octopus", octopusCount);
        GalraVoGame.prefs.putInteger("Number_Boom", bombCount);
        GalraVoGame.prefs.putInteger("Number_Torpedo", torpedoCount);
        GalraVoGame.prefs.setCoin(coinCount);
        GalraVoGame.prefs.flush();
    }

    /**
     * Shows how the round ended. Mode 2 opens WinDlg unless the state is NotFinish or GameOver, or
     * Finish reached with no lives left; so Finish with 2 lives wins and Finish with 0 lives opens
     * FailseLevelDlg. Any other mode plays a growing game-over image, or out-of-time in mode 3,
     * and then opens WinDlg. A pause dialog still on screen is removed first so it cannot cover
     * the result.
     */
    protected void endGame() {
        saveState();
        if (_pauseDlg != null && _pauseDlg.hasParent())
            _pauseDlg.remove();
        if (mode == 2) {
            if (_state != State.NotFinish && (_state != State.Finish || lifeCount != 0) && _state != State.GameOver) {
                _state = State.None;
                addActor(new WinDlg(this));
            } else {
                addActor(new FailseLevelDlg(this));
            }
        } else {
            TextureAtlas.AtlasRegion region = getMode() != 3 ? Assets.atPlay.findRegion("game_over")
                    : Assets.atPlay.findRegion("out_of_time");
            gameOverImage = new Image(region);
            gameOverImage.setOrigin(gameOverImage.getWidth() / 2, gameOverImage.getHeight() / 2);
            // Centres the image in the 640-wide play area minus the 86-wide side panel: an image
            // 300 wide lands at x (640 - 300 - 86) / 2 = 127.
            gameOverImage.setPosition((640 - gameOverImage.getWidth() - 86) / 2,
                    (game.getStage().getHeight() - gameOverImage.getHeight()) / 2);
            gameOverImage.setScale(0.1f, 0.1f);
            groupStage.addActor(gameOverImage);
            gameOverImage.toFront();
            // Grows from 10% to 120% over 1.5 seconds, fades out over 1 second, and only then
            // removes itself and opens the dialog.
            gameOverImage.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1.5f), Actions.alpha(0, 1),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    gameOverImage.remove();
                    WinDlg dlg = new WinDlg(game.getStage());
                    addActor(dlg);
                }
            })));
        }
        // Leaving Finish and GameOver is what stops act from calling endGame again on the next
        // frame.
        _state = State.None;
    }

    /**
     * Adds a bomb, refreshes the icons and saves the count. The first pickup of any weapon shows a
     * hint pointing at this icon; the shared UseWeapon flag means a bomb, octopus or torpedo
     * pickup can each show it, but it appears only once while the flag stays stored.
     */
    public void increaseBomb() {
        bombCount++;
        updateIconOnOff();
        GalraVoGame.prefs.putInteger("Number_Boom", bombCount);
        GalraVoGame.prefs.flush();
        if (!GalraVoGame.prefs.getBoolean("UseWeapon", false)) {
            GalraVoGame.prefs.putBoolean("UseWeapon", true);
            GalraVoGame.prefs.flush();
            showHelpWeapon(LanguagesManager.getInstance().getString("use_weapon"), getBombLocation());
        }
    }

    /**
     * Adds a coin and saves it. The first coin shows the shop hint unless act has already shown
     * it, since both check the same HelpUseShop flag.
     */
    public void increaseCoin() {
        coinCount++;
        GalraVoGame.prefs.setCoin(coinCount);
        GalraVoGame.prefs.flush();
        updateScore();
        if (!GalraVoGame.prefs.getBoolean("HelpUseShop", false)) {
            GalraVoGame.prefs.putBoolean("HelpUseShop", true);

            GalraVoGame.prefs.flush();
            showHelpWeapon(LanguagesManager.getInstance().getString("use_shop"), getShopLocation());
        }
    }

    public void increaseCountBooster() {
        countRandomBooster++;
    }

    public void increaseTime(int number) {

    }

    public void increaseEscape() {
        escape++;
    }

    public void increaseLife() {

    }

    /**
     * Adds an octopus charge; the icon refresh, save and one-time weapon hint follow the same
     * rules as increaseBomb.
     */
    public void increaseLight() {
        octopusCount++;
        updateIconOnOff();
        GalraVoGame.prefs.putInteger("Number_Octopus", octopusCount);
        GalraVoGame.prefs.flush();
        if (!GalraVoGame.prefs.getBoolean("UseWeapon", false)) {
            GalraVoGame.prefs.putBoolean("UseWeapon", true);
            GalraVoGame.prefs.flush();
            showHelpWeapon(LanguagesManager.getInstance().getString("use_weapon"), getOctopusLocation());
        }
    }

    /**
     * Points are added only while Playing, so catches that land after the round ended or during a
     * dialog don't count.
     */
    public void increaseScore(int point) {
        if (_state == State.Playing)
            score += point;
        updateScore();
    }

    /**
     * Adds a torpedo and saves it; the hint is the same one-time weapon hint, pointing at the
     * torpedo icon.
     */
    public void increaseTorp() {
        torpedoCount++;
        GalraVoGame.prefs.putInteger("Number_Torpedo", torpedoCount);
        GalraVoGame.prefs.flush();
        updateScore();
        if (!GalraVoGame.prefs.getBoolean("UseWeapon", false)) {
            GalraVoGame.prefs.putBoolean("UseWeapon", true);
            GalraVoGame.prefs.flush();
            showHelpWeapon(LanguagesManager.getInstance().getString("use_weapon"), getTorpLocation());
        }
    }

    /**
     * Registers this stage with the game, hides the banner, and creates the actor lists and the
     * play area. groupStage is 640 wide and centred horizontally, so on a 760-wide stage it starts
     * at x 60. It is not added to the stage here.
     */
    @Override
    public void initStage() {
        super.initStage();

        game = ScreenManager.getInstance().getGame();
        game.setStage(this);
        game.showHideSmartBanner(false);
        game.changeBannerPosition(false);

        _listCurrentActor = new ArrayList<BaseActorMove>();
        _listMainActor = new ArrayList<BaseActorMove>();
        _listClickDieActor = new ArrayList<BaseActorMove>();
        _listMineActor = new ArrayList<MineActor>();
        lifeImages = new ArrayList<AnimationImage>();
        lifeEffects = new ArrayList<ParticleEffectActor>();
        groupStage = new GroupStage();

        groupStage.setSize(640, getHeight());
        groupStage.setPosition(getWidth() / 2 - groupStage.getWidth() / 2, 0);

        // Shared static value other code reads as the spawn height; it is set to the current stage
        // height.
        Constants.OBJECT_FROM_TOP = (int) getHeight();

    }

    public void inscreaseFishCatched() {
        fishCatched++;
    }

    /**
     * Leaving the app during a round opens the pause dialog; showPauseDialog ignores this unless
     * the state is Playing.
     */
    @Override
    public void onPause() {
        showPauseDialog();
    }

    @Override
    public void onResume() {

    }

    public void onReset() {

    }

    /**
     * The back key pauses only during Playing; in any other state it does nothing here.
     */
    @Override
    public void proccessOnStageBack() {
        if (_state == State.Playing)
            showPauseDialog();
    }

    /**
     * Drops every reference held by this stage so the actors and textures can be collected.
     * Afterwards the lists, groupStage and icons are null, so initStage and initHud must run again
     * before any gameplay method is called.
     */
    @Override
    public void releaseObject() {
        super.releaseObject();
        fishCatched = 0;

        _listMineActor = null;
        _listMainActor = null;
        _listCurrentActor = null;
        _listClickDieActor = null;

        if (groupStage != null) {
            groupStage.clear();
            groupStage = null;
        }

        _pauseDlg = null;

        sidePanel = null;
        aquaBoxGroup = null;
        bombIcon = null;
        octopusIcon = null;
        shopIcon = null;
        torpedoIcon = null;
        lightingActor = null;
        progressCircle = null;


        lifeImages = null;
        lifeEffects = null;
        countRandomBooster = 0;

        bombPreview = null;
        octopusPreview = null;

        if (pbatch != null) {
            pbatch.dispose();
            pbatch = null;
        }
        System.gc();
    }

    public void resetCountBooster() {
        countRandomBooster = 0;
    }

    public void resetEscape() {
        escape = 0;
    }

    public void resetFishCatched() {
        fishCatched = 0;
    }

    /**
     * Restarts a round on this stage: clears every actor, resets the intro and bonus flags in
     * CurrentSetting, rebuilds level info, reloads counters, then lets onGameStart set up the
     * round before the play music starts. Only _listClickDieActor is recreated here; the other
     * lists keep their contents.
     */
    public void resetGame() {
        super.clear();
        fishCatched = 0;

        CurrentSetting.isAddUp = false;
        CurrentSetting.isAddBonusTime = false;
        initLevelInfo();
        loadState();
        onGameStart();
        SoundManager.getInstance().playMusic(SoundManager.MusicType.Play, true, true, getGameModeForSound());
        countRandomBooster = 0;
        _listClickDieActor = new ArrayList<BaseActorMove>();
        System.gc();
    }

    public void resetLife() {

    }

    /**
     * Shows the play-mode help once for each mode, keyed as "IsHelp" plus the mode number, and
     * holds the game in Wait while it is open. Mode 2 never shows it from here and never records
     * the flag.
     */
    public void showHelpDialog() {
        if (!GalraVoGame.prefs.getBoolean("IsHelp" + getMode(), false)) {
            if (mode != 2) {
                _state = State.Wait;
                addActor(new HelpPlayModeDlg(this));
                GalraVoGame.prefs.putBoolean("IsHelp" + getMode(), true);
                GalraVoGame.prefs.flush();
            }
        }
    }

    /**
     * Every hint pauses play; the dialog is handed the target point to highlight.
     */
    public void showHelpWeapon(String message, Vector2 target) {
        _state = State.Paused;
        addActor(new HelpWeaponDlg(this, message, target));
    }

    /**
     * In mode 2 with an intro name not yet seen the stage waits. "HowToPlay" opens the tutorial
     * without recording it; any other name is recorded under "intro" plus the name.
     */
    public void showIntroFishDialog() {
        if (CurrentSetting.introZombieName != "" && mode == 2 && !GalraVoGame.prefs.getBoolean("intro" + CurrentSetting.introZombieName, false)) {
            _state = State.Wait;
            if (CurrentSetting.introZombieName.equals("HowToPlay"))   //Tutorial
            {
                addActor(new HelpPlayModeDlg(this));
            } else {
                addActor(new IntroFishDlg(this, CurrentSetting.introZombieName));
                GalraVoGame.prefs.putBoolean("intro" + CurrentSetting.introZombieName, true);
                GalraVoGame.prefs.flush();
            }
        } else {
            // When the first branch doesn't apply, CurrentSetting.isShowIntroZombie decides; this
            // path pauses instead of waiting and also records the name as seen.
            if (CurrentSetting.isShowIntroZombie()) {
                _state = State.Paused;
                addActor(new IntroFishDlg(this, CurrentSetting.introZombieName));
                GalraVoGame.prefs.putBoolean("intro" + CurrentSetting.introZombieName, true);
                GalraVoGame.prefs.flush();
            }
        }
    }

    public void showMissionDialog() {
    }

    /**
     * Opens the pause dialog only from Playing, so a second back press or app pause can't stack
     * dialogs. Counters are saved first in case the app is closed while paused. The close handler
     * clears _pauseDlg, and endGame removes the dialog if it is still attached.
     */
    public void showPauseDialog() {
        if (_state == State.Playing) {
            saveState();
            SoundManager.getInstance().playMusic(SoundManager.MusicType.Play, false);
            _state = State.Paused;
            _pauseDlg = new PauseDlg(this);
            _pauseDlg.setCloseHandler(new IActivityRequestHandler.ICompleted() {
                @Override
                public void onCompleted() {
                    _pauseDlg = null;
                }
            });
            addActor(_pauseDlg);
        }
    }

    /**
     * Pauses play and opens the shop, also bumping the game's increaseKillFishes counter. The
     * close handler drops the reference when the dialog closes.
     */
    public void showShopDialog() {
        _state = State.Paused;
        ScreenManager.getInstance().getGame().increaseKillFishes();
        _shopDlg = new ShopDlg(this);
        _shopDlg.setCloseHandler(new IActivityRequestHandler.ICompleted() {
            @Override
            public void onCompleted() {
                _shopDlg = null;
            }
        });
        addActor(_shopDlg);
    }

    /**
     * Any plain message dialog pauses play as well.
     */
    public void showTextDialog(String message) {
        _state = State.Paused;
        addActor(new ShowTextDlg(message));
    }

    /**
     * Drops a bomb at a stage point. The preview is removed and the actor is built before the
     * checks; only when the state is Playing and a bomb is left is the actor placed behind the
     * others and the count lowered and saved.
     */
    public void throwBomb(Vector2 location) {
        bombPreview.remove();
        throwLocation = location;
        Actor bombActor = new BombActor(throwLocation.x, throwLocation.y);
        if (_state != State.Playing)
            return;
        if (bombCount == 0)
            return;
        groupStage.addActor(bombActor);
        bombActor.toBack();
        bombCount--;

        bombIcon.setText(Integer.toString(bombCount));
        GalraVoGame.prefs.putInteger("Number_Boom", bombCount);
        GalraVoGame.prefs.flush();
    }

    /**
     * Stage coordinates are translated for the touch before the base class handles it.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        translateScreenToWorldCoordinates(x, y);
        return super.touchDown(x, y, pointer, button);
    }


    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        translateScreenToWorldCoordinates(x, y);
        return super.touchDragged(x, y, pointer);
    }

    /**
     * Ends a drag on the stage: previewAdded is reset so the next drag re-adds a preview, and any
     * preview still shown by a bomb or octopus drag is removed. The null check covers touches that
     * come before initHud has created the icons.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        previewAdded = false;
        if (bombIcon != null && octopusIcon != null) {
            if (bombIcon.getIsDrag())
                bombPreview.remove();
            if (octopusIcon.getIsDrag())
                octopusPreview.remove();
            return super.touchUp(x, y, pointer, button);
        } else {
            return super.touchUp(x, y, pointer, button);
        }
    }

    /**
     * Each icon's on or off image follows whether its count is above zero, and its badge shows the
     * count; icons not built yet are skipped.
     */
    public void updateIconOnOff() {
        if (bombIcon != null)
            bombIcon.setValueOn(bombCount > 0 ? true : false);
        if (octopusIcon != null)
            octopusIcon.setValueOn(octopusCount > 0 ? true : false);
        if (shopIcon != null)
            shopIcon.setValueOn(coinCount > 0 ? true : false);
        if (torpedoIcon != null)
            torpedoIcon.setValueOn(torpedoCount > 0 ? true : false);
        if (bombIcon != null)
            bombIcon.setText(Integer.toString(bombCount));
        if (octopusIcon != null)
            octopusIcon.setText(Integer.toString(octopusCount));
        if (shopIcon != null)
            shopIcon.setText(Integer.toString(coinCount));
        if (torpedoIcon != null)
            torpedoIcon.setText(Integer.toString(torpedoCount));
    }

    public void updateScore() {
    }


    /**
     * Reloads all counters from prefs and redraws the icons, for use after something else, such as
     * the shop, has changed the stored values. It needs initHud to have created the icons.
     */
    public void updateWeaponValue() {
        coinCount = GalraVoGame.prefs.getCoin();
        octopusCount = GalraVoGame.prefs.getInteger("Number_Octopus", 0);
        bombCount = GalraVoGame.prefs.getInteger("Number_Boom", 0);
        torpedoCount = GalraVoGame.prefs.getInteger("Number_Torpedo", 0);

        shopIcon.setText(Integer.toString(coinCount));
        bombIcon.setText(Integer.toString(bombCount));
        octopusIcon.setText(Integer.toString(octopusCount));
        torpedoIcon.setText(Integer.toString(torpedoCount));

        updateIconOnOff();
    }

    public ArrayList<PearlActor> getListPearlIcon() {
        return null;
    }

    /**
     * Builds the top-left aqua box. Modes other than 0 add a time box scaled to 74% with a
     * ProgressCircle that draws through the shared PolygonSpriteBatch; the box image is then
     * centred on top, with two small animated fish. The group's height is the box's y offset of 10
     * plus its height, and it sits 103 below the top of the play area.
     */
    protected void initAquaBox() {
        aquaBoxGroup = new Group();
        aquaBoxGroup.setWidth(90);
        if (mode != 0) {
            Actor iconAquaBox = new SimpleImage(Assets.atPlay.findRegion("box_aqua_time"));
            iconAquaBox.setSize(iconAquaBox.getWidth() * 0.74f, iconAquaBox.getHeight() * 0.74f);
            aquaBoxGroup.addActor(iconAquaBox);
            aquaBoxGroup.setWidth(iconAquaBox.getWidth());
            // progress circle
            if (pbatch == null)
                pbatch = new PolygonSpriteBatch();
            progressCircle = new ProgressCircle(Assets.atPlay.findRegion("box_aqua_time_full"), 270.0f, -180.0f, pbatch);
            aquaBoxGroup.addActor(progressCircle);
        }

        Actor iconBoxAqua = new SimpleImage(Assets.atPlay.findRegion("box_aqua"));
        iconBoxAqua.setSize(iconBoxAqua.getWidth() * 0.74f, iconBoxAqua.getHeight() * 0.74f);
        iconBoxAqua.setX((aquaBoxGroup.getWidth() - iconBoxAqua.getWidth()) / 2);
        iconBoxAqua.setY(10);
        iconBoxAqua.setTouchable(Touchable.disabled);
        aquaBoxGroup.addActor(iconBoxAqua);

        aquaBoxGroup.setHeight(iconBoxAqua.getY() + iconBoxAqua.getHeight());
        aquaBoxGroup.setPosition(groupStage.getX() + 3, getHeight() - aquaBoxGroup.getHeight() - 103);

        float startFish = iconBoxAqua.getX();
        ImageSprite animalFish = new ImageSprite(Assets.atIcon.createSprites("fish3"), 0.15f);
        animalFish.setSize(animalFish.getWidth() * 0.4f, animalFish.getHeight() * 0.4f);
        animalFish.setPosition(startFish + 5, 35);
        animalFish.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        aquaBoxGroup.addActor(animalFish);
        animalFish.toFront();

        startFish = iconBoxAqua.getX() + iconBoxAqua.getWidth() / 2;
        animalFish = new ImageSprite(Assets.atIcon.createSprites("fish6"), 0.06f);
        animalFish.setSize(animalFish.getWidth() * 0.4f, animalFish.getHeight() * 0.4f);
        animalFish.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        animalFish.setPosition(startFish + 5, 35);
        aquaBoxGroup.addActor(animalFish);
        animalFish.toFront();


        addActor(aquaBoxGroup);
        // The group ignores touches so taps over it reach the play area underneath.
        aquaBoxGroup.setTouchable(Touchable.disabled);
    }

    /**
     * Builds the side panel. It must run after initStage because initAquaBox and addBlur position
     * things from groupStage. Weapon icons are stacked upward from y 100: torpedo, then bomb 20
     * above it, octopus 20 higher, and the shop 40 higher. With icons 80 high the bomb lands at
     * 200, the octopus at 300 and the shop at 420.
     */
    protected void initHud() {

        initAquaBox();

        Label.LabelStyle textWhiteStyle = new Label.LabelStyle();
        textWhiteStyle.font = FontManager.getInstance().getFont("weapons_font");

        sidePanel = new Group();
        sidePanel.setSize(86, 1150);
        // 554 is 640 minus the 86-wide panel; addBlur later moves the panel to the real right edge
        // of the play area.
        sidePanel.setPosition(554, 0);
        addActor(sidePanel);

        Actor blur = new SimpleImage(Assets.atDialog.findRegion("blur"));
        blur.setSize(86, 1150);
        blur.setPosition(0, 0);
        sidePanel.addActor(blur);

        pauseButton = new ExtButton(Assets.atPlay.findRegion("btn_pause"));
        pauseButton.setPosition(1, getHeight() - pauseButton.getHeight() - 110);
        pauseButton.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                showPauseDialog();
            }
        }));
        sidePanel.addActor(pauseButton);

        //torpedo
        torpedoIcon = new WeaponIconText(Assets.atPlay.findRegion("mine"), Assets.atPlay.findRegion("mine_off"), torpedoCount, 0.55f, true, "red_circle");
        torpedoIcon.setY(100);
        torpedoIcon.setX(1);
        // Torpedo drag and drop. Dragging shows the shared bombPreview under the finger; moving
        // back inside the icon's own bounds hides it and counts as a cancel. Releasing outside
        // while Playing and with torpedoes left places a 70 by 70 mine centred on that point,
        // tracks it in _listMineActor and spends one torpedo.
        torpedoIcon.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch so this listener also receives the drag and
                // release events.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                torpedoIcon.setIsDrag(true);
                if (_state != State.Playing)
                    return;
                if (torpedoCount > 0) {
                    if (!previewAdded) {
                        groupStage.addActor(bombPreview);
                        previewAdded = true;
                    }
                    if (x >= 0 && x <= torpedoIcon.getWidth() && y >= 0 && y <= torpedoIcon.getHeight()) {
                        previewAdded = false;
                        bombPreview.remove();
                    } else {
                        // Listener x and y are local to the icon, so adding the icon and panel
                        // offsets turns them into a stage point; y needs no panel offset because
                        // the panel sits at y 0.
                        Vector2 throwLocation = new Vector2(sidePanel.getX() + torpedoIcon.getX() + x,
                                torpedoIcon.getY() + y);
                        bombPreview.setPosition(throwLocation.x - bombPreview.getWidth() / 2,
                                throwLocation.y - bombPreview.getHeight() / 2);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (torpedoIcon.getIsDrag()) {
                    if (torpedoCount > 0) {
                        if (x >= 0 && x <= torpedoIcon.getWidth() && y >= 0 && y <= torpedoIcon.getHeight()) {
                            torpedoIcon.setIsDrag(false);
                            return;
                        }
                        Vector2 throwLocation = new Vector2(sidePanel.getX() + torpedoIcon.getX() + x,
                                torpedoIcon.getY() + y);
                        if (bombPreview != null)
                            bombPreview.remove();
                        // Rechecked at release because the state may have changed after the drag
                        // began.
                        if (torpedoCount == 0 || _state != State.Playing)
                            return;
                        MineActor mineActor = new MineActor(throwLocation.x, throwLocation.y);
                        mineActor.setSize(70, 70);
                        mineActor.setPosition(throwLocation.x - mineActor.getWidth() / 2, throwLocation.y - mineActor.getHeight() / 2);
                        mineActor.setOrigin(mineActor.getWidth() / 2, mineActor.getHeight() / 2);
                        _listMineActor.add(mineActor);
                        groupStage.addActor(mineActor);

                        decreaseTorp(1);
                        updateIconOnOff();
                    }
                }
                torpedoIcon.setIsDrag(false);
            }
        });
        sidePanel.addActor(torpedoIcon);

        //bom
        float startY = torpedoIcon.getHeight() + 100 + 20;
        bombIcon = new WeaponIconText(Assets.atPlay.findRegion("bomb"), Assets.atPlay.findRegion("bomb_off"), bombCount, 0.55f, true, "red_circle");
        bombIcon.setY(startY);
        bombIcon.setX(1);
        // Bomb drag and drop follows the same rules as the torpedo; a release outside the icon
        // hands the stage point to throwBomb, which does its own state and count checks.
        bombIcon.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                bombIcon.setIsDrag(true);
                if (_state != State.Playing)
                    return;
                if (bombCount > 0) {
                    if (!previewAdded) {
                        groupStage.addActor(bombPreview);
                        previewAdded = true;
                    }
                    if (x >= 0 && x <= bombIcon.getWidth() && y >= 0 && y <= bombIcon.getHeight()) {
                        previewAdded = false;
                        bombPreview.remove();
                    } else {
                        Vector2 throwLocation = new Vector2(sidePanel.getX() + bombIcon.getX() + x,
                                bombIcon.getY() + y);
                        bombPreview.setPosition(throwLocation.x - bombPreview.getWidth() / 2,
                                throwLocation.y - bombPreview.getHeight() / 2);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (bombIcon.getIsDrag()) {
                    if (bombCount > 0) {
                        if (x >= 0 && x <= bombIcon.getWidth() && y >= 0 && y <= bombIcon.getHeight()) {
                            bombIcon.setIsDrag(false);
                            return;
                        }
                        Vector2 throwLocation = new Vector2(sidePanel.getX() + bombIcon.getX() + x,
                                bombIcon.getY() + y);
                        throwBomb(throwLocation);
                    }
                }
                bombIcon.setIsDrag(false);
            }
        });
        sidePanel.addActor(bombIcon);

        //octopus
        startY += bombIcon.getHeight() + 20;
        octopusIcon = new WeaponIconText(Assets.atPlay.findRegion("octopus"),
                Assets.atPlay.findRegion("octopus_off"), octopusCount, 0.55f, true, "red_circle");
        octopusIcon.setY(startY);
        octopusIcon.setX(1);
        // Octopus drag and drop. The preview is as wide as the stage and pinned at x 0, so only
        // its height follows the finger and it reads as a horizontal band; a release outside the
        // icon calls throwLighting.
        octopusIcon.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                octopusIcon.setIsDrag(true);
                if (_state != State.Playing)
                    return;
                if (octopusCount > 0) {
                    if (!previewAdded) {
                        groupStage.addActor(octopusPreview);
                        previewAdded = true;
                    }
                    if (x >= 0 && x <= octopusIcon.getWidth() && y >= 0 && y <= octopusIcon.getHeight()) {
                        previewAdded = false;
                        octopusPreview.remove();
                    } else {
                        Vector2 throwLocation = new Vector2(sidePanel.getX() + octopusIcon.getX() + x,
                                octopusIcon.getY() + y);
                        octopusPreview.setPosition(0, throwLocation.y - octopusPreview.getHeight() / 2);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (octopusIcon.getIsDrag()) {
                    if (octopusCount > 0) {
                        if (x >= 0 && x <= octopusIcon.getWidth() && y >= 0 && y <= octopusIcon.getHeight()) {
                            octopusIcon.setIsDrag(false);
                            return;
                        }
                        Vector2 throwLocation = new Vector2(sidePanel.getX() + octopusIcon.getX() + x,
                                octopusIcon.getY() + y);
                        throwLighting(throwLocation);
                    }
                }
                octopusIcon.setIsDrag(false);
            }
        });
        sidePanel.addActor(octopusIcon);

        startY += octopusIcon.getHeight() + 40;
        shopIcon = new WeaponIconText(Assets.atPlay.findRegion("shop_icon"), Assets.atPlay.findRegion("shop_icon_off"), coinCount, 0.55f, true, "red_circle2");
        shopIcon.setY(startY);
        shopIcon.setX(1);
        shopIcon.setRedCircleX(40);
        shopIcon.setRedCircleY(-15);
        sidePanel.addActor(shopIcon);
        // Tapping the shop opens it only when at least one coin is held; the touch is claimed
        // either way.
        shopIcon.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (coinCount > 0)
                    showShopDialog();
                return true;
            }
        });

        Actor backGroundLevel = new SimpleImage(Assets.atPlay.findRegion("bg_level2"));
        backGroundLevel.setPosition(0, pauseButton.getY() - backGroundLevel.getHeight() - 20);
        sidePanel.addActor(backGroundLevel);

        Image image = new Image(Assets.atPlay.findRegion("luoi"));
        image.setPosition(5, backGroundLevel.getY() + 10);
        sidePanel.addActor(image);

        // Built from the values at the time initHud runs; later changes have to go through
        // updateScore.
        scoreLabel = new ExtLabel(Integer.toString(score + _bonusScore), FontManager.getInstance().getFont("fnt_score"));
        float y = image.getY() + (image.getHeight() - scoreLabel.getHeight()) / 2 + 2;
        scoreLabel.setWidth(86);
        scoreLabel.setX((pauseButton.getWidth() - scoreLabel.getWidth()) / 2);
        scoreLabel.setY(y);
        scoreLabel.autoFontScale();
        scoreLabel.autoPostition(pauseButton, scoreLabel.getY());
        sidePanel.addActor(scoreLabel);

        y = backGroundLevel.getY() - backGroundLevel.getHeight() - 20;
        Actor backGroundCatched = new SimpleImage(Assets.atPlay.findRegion("bg_level"));
        backGroundCatched.setPosition(0, y);
        sidePanel.addActor(backGroundCatched);

        // The heading reads "level" in modes 1 and 2 and "max" otherwise.
        String minmaxText = LanguagesManager.getInstance().getString("max");
        if (mode == 1 || mode == 2)
            minmaxText = LanguagesManager.getInstance().getString("level");
        ExtLabel labelCatched = new ExtLabel(minmaxText, FontManager.getInstance().getFont("fnt_level_catch"));
        labelCatched.setWidth(sidePanel.getWidth());
        labelCatched.setY(y + backGroundCatched.getHeight() - labelCatched.getHeight());
        labelCatched.autoPostition(pauseButton, labelCatched.getY());
        labelCatched.setX(labelCatched.getX() + 3);
        labelCatched.autoFontScale();
        labelCatched.setFontScale(0.85f);
        sidePanel.addActor(labelCatched);

        // Modes 0 and 2 show the current level number; the other modes show the stored catch
        // count.
        int catched = GalraVoGame.prefs.getCatched(mode);
        if (mode == 2 || mode == 0)
            catched = GalraVoGame.prefs.getCurrentLevel(mode);
        catchedLabel = new ExtLabel(Integer.toString(catched), FontManager.getInstance().getFont("fnt_score"));
        catchedLabel.setWidth(86);
        catchedLabel.autoFontScale();
        catchedLabel.autoPostition(pauseButton, catchedLabel.getY());
        y = labelCatched.getY() - catchedLabel.getHeight() - 3;
        catchedLabel.setPosition((pauseButton.getWidth() - catchedLabel.getWidth()) / 2, y);
        sidePanel.addActor(catchedLabel);

        addBlur();

        // A 100-high blur strip along the top edge, added after the panel so it draws above it.
        blur = new SimpleImage(Assets.atDialog.findRegion("blur"));
        blur.setSize(getWidth(), 100);
        blur.setPosition(0, getHeight() - blur.getHeight());
        addActor(blur);

    }

    /**
     * Places one heart per life in a row to the left of the side panel, right to left, at the
     * pause button's height. Hearts are built only while the list is empty, so later calls re-add
     * the same hearts. With the panel at 614 and hearts 40 wide they sit at 564, 524 and 484.
     */
    protected void initLifeIcons() {
        float lifeX = sidePanel.getX() - 10;
        if (lifeImages.size() == 0) {
            for (int i = 0; i < lifeCount; i++) {
                Array<Sprite> heartSprites = Assets.atPlay.createSprites("hb");
                AnimationImage heart = new AnimationImage(heartSprites, 0.07f);
                // The hearts don't animate on their own and remove themselves once their animation
                // is played, which is how a lost life disappears.
                heart.setAutoRemove(true);
                heart.setAutorun(false);
                lifeX -= heart.getWidth();
                heart.setX(lifeX);
                heart.setY(pauseButton.getY() + 10);
                heart.setTouchable(Touchable.disabled);
                lifeImages.add(heart);
                ParticleEffectActor sparkle = new ParticleEffectActor("effects/starpearl.p", Assets.atDialog);
                sparkle.setScale(0.5f);
                sparkle.setPosition(heart.getX() + (heart.getWidth() - sparkle.getWidth()) / 2,
                        heart.getY() + (heart.getHeight() - sparkle.getHeight()) / 2);
                lifeEffects.add(sparkle);
            }
        }
        for (int i = 0; i < lifeCount; i++) {
            addActor(lifeImages.get(i));
            addActor(lifeEffects.get(i));
        }
        updateScore();
    }

    /**
     * Builds the two drag previews once; they stay off-stage until an icon drag adds them. The
     * near-zero alpha action sets them to half opacity almost at once, and the bomb preview is
     * enlarged to its blast size.
     */
    protected void initPreviews() {
        Array<Sprite> animations = Assets.atBomb.createSprites("bomb");
        bombPreview = new AnimationImage(animations, 0.15f);
        bombPreview.setPlayMode(Animation.PlayMode.LOOP);
        bombPreview.setAutorun(true);
        bombPreview.setSize(594, 601);
        bombPreview.addAction(Actions.alpha(0.5f, 0.001f));

        animations = Assets.atLighting.createSprites("booster_bachtuoc");
        octopusPreview = new AnimationImage(animations);
        octopusPreview.setWidth(getWidth());
        octopusPreview.addAction(Actions.alpha(0.5f, 0.001f));
    }
}
