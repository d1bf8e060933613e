/*
 * Builds the level-select screen for the current mode: nine horizontally scrolling pages of twelve
 * level buttons over a background layer where a decorative fish is spawned about every five
 * seconds. initStage computes extraHeight and then calls initDetailMap, which lays out the pages,
 * the header with the quest button and the sliding gift menu from initGift, and an optional ad
 * button. Unlocked buttons store the chosen level in preferences and open the story screen; locked
 * levels that are multiples of ten show a reward tooltip. Gift counts come from the GiftCount
 * preference and refresh through a handler registered in initStage and removed in releaseObject.
 */
package com.galravo.stages;

import com.galravo.actions.ActionMoveHelpers;
import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BaseActorMove.ActorType;
import com.galravo.actors.ClipGroup;
import com.galravo.actors.ExtAdButton;
import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.ExtScrollPane;
import com.galravo.actors.LevelButton;
import com.galravo.actors.SimpleImage;
import com.galravo.dialog.SendGiftDlg;
import com.galravo.dialog.ToolTipDlg;
import com.galravo.entity.IActivityRequestHandler.ICompleted;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.ScreenManager.Screens;
import com.galravo.managers.SoundManager;
import com.galravo.managers.SoundManager.MusicType;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LevelStage extends AbstractStage {

    /**
     * At most one decorative fish exists at a time; addRandomFish checks whether this one is still
     * attached.
     */
    BaseActorMove randomFish;
    /**
     * groupFish holds the background and fish; it is added before detailGroup, so it draws beneath
     * the level pages.
     */
    private Group groupFish;
    private Group detailGroup;
    private int mode;
    private Group gHeader;
    /**
     * Open state of the gift menu; it flips on each click of the gift toggle.
     */
    private boolean isSettingOn = false;
    private ExtLabel lblSetting = null;
    private ExtLabel lblInBox = null;
    /**
     * Two thirds of the height above a 960 design height, clamped at 0; it lifts the level table,
     * the scroll pane and the ad button.
     */
    private float extraHeight;
    private float extraWidth;
    /**
     * Created straight from a file rather than through the asset manager, so this stage disposes
     * it in releaseObject.
     */
    private Texture headerTexture;

    public LevelStage() {
        ScreenManager.getInstance().getGame().trackScreenView("Level Stage");
    }

    private void addRandomFish() {
        // Returns while the previous fish is still attached, so the repeating action from
        // initStage never stacks fish.
        if (randomFish != null && randomFish.getParent() != null)
            return;
        String[] fishNameList = new String[]{"cavang", "nemo_fish"};
        String fishName = fishNameList[Helpers.random(0, fishNameList.length - 1)];
        if (fishName == "cavang")
            randomFish = Helpers.createEmptyMinusActor();
        else
            randomFish = Helpers.createEmptyMainActor();
        randomFish.type = ActorType.None;
        randomFish.myName = "None";
        // The fish starts at the top edge of the stage at a random x between 0 and 640.
        float x = Helpers.random(0, 640);
        float y = getHeight();
        randomFish.setTimeSpeed(1.5f);
        ActionMoveHelpers.actionMoveRandom(randomFish, x, y);
        groupFish.addActor(randomFish);
    }

    private void initDetailMap() {
        detailGroup = new Group();
        groupFish = new Group();
        addActor(groupFish);
        addActor(detailGroup);
        // Nine pages of twelve buttons give 108 levels.
        int groupCount = 9;
        int levelPerGroup = 12;
        float screenWidth = getWidth();
        extraWidth = (getWidth() - 640) / 2;
        Actor bgPlay = new SimpleImage(
                new TextureRegion(GalraVoGame.assets.get(
                        "backgrounds/bg_play1.jpg", Texture.class)));
        // Centers the 760-wide background horizontally; a 640-wide stage gives x = -60.
        bgPlay.setPosition(-(760 - screenWidth) / 2, 0);
        groupFish.addActor(bgPlay);

        // Left edge of the three-column block, centering a 578-pixel span: a 640-wide stage gives
        // (640 - 578) / 2 = 31.
        float firtColumnX = (getWidth() - 578) / 2;

        final Table tblLevel = new Table();
        // The table spans nine screen widths, and each page is one cell exactly one screen wide.
        tblLevel.setWidth(screenWidth * groupCount);
        tblLevel.bottom().left();
        tblLevel.setPosition(0, 70 + extraHeight);

        final ExtScrollPane scrollPane = new ExtScrollPane();
        detailGroup.addActor(scrollPane);
        scrollPane.init(tblLevel, 40 + extraHeight);
        scrollPane.setPosition(0, 70 + extraHeight);
        scrollPane.setWidth(screenWidth * groupCount);
        Group group = null;
        int lastActiveLevel = 1;
        for (int i = 1; i <= groupCount * levelPerGroup; i++) {
            // Position of level i within its page, 1 to 12: i % 12 with 0 mapped to 12, so level
            // 24 gets 12 and level 25 gets 1.
            int levelID = (groupCount * levelPerGroup > levelPerGroup) ? i % levelPerGroup : i;
            if (levelID == 0)
                levelID = levelPerGroup;
            if (i == 1 || levelID == 1) {
                // one screen-wide page per 12 levels
                group = new Group();
                group.setSize(screenWidth, 960);
                tblLevel.add(group).width(screenWidth);
            }

            boolean isActive = GalraVoGame.prefs.isLevelActive(mode, i);
            int starCount = GalraVoGame.prefs.getStar(mode, i);
            // The loop runs in ascending order, so lastActiveLevel ends as the highest level the
            // preferences report as active.
            lastActiveLevel = isActive ? i : lastActiveLevel;
            // Level 1 stays playable whatever the preferences say.
            if (i <= 1)
                isActive = true;
            final int levelNumber = i;
            final LevelButton btnLevel = new LevelButton(i, starCount, isActive);
            final boolean isUnlocked = isActive;
            // Three columns 196 apart and four rows 155 apart, top row first: levelID 1 sits at
            // (firtColumnX, 510), 5 at (firtColumnX + 196, 355) and 12 at (firtColumnX + 392, 45).
            btnLevel.setPosition((levelID - 1) % 3 * 196.0f + firtColumnX, (2 - (levelID - 1) / 3) * 155.0f + 200);
            btnLevel.addCaptureListener(run(new Runnable() {

                @Override
                public void run() {
                    if (isUnlocked) {
                        // Stores the chosen level and raises "<mode>_MaxLevelPlayed" (default 1)
                        // when this level is higher, flushing before the story screen opens.
                        int maxLevel = GalraVoGame.prefs.getInteger(mode + "_MaxLevelPlayed", 1);
                        GalraVoGame.prefs.setCurrentLevel(mode, levelNumber);

                        if (levelNumber > maxLevel)
                            GalraVoGame.prefs.putInteger(mode + "_MaxLevelPlayed", levelNumber);
                        GalraVoGame.prefs.flush();
                        ScreenManager.getInstance().show(Screens.STORY);
                    } else {
                        // show hint info level
                        if (levelNumber % 10 != 0)
                            return;
                        int itemToolTip = 5;
                        String text = "Complete level " + levelNumber + " to get special reward.";

                        // Because 12 is a multiple of 3, levelNumber % 3 matches the column on the
                        // page: 1 is the left column (edge 3), 0 the right column (edge 4) and 2
                        // the middle, which keeps type 5.
                        int edgeToolTip = levelNumber % 3 == 1 ? 3 : (levelNumber % 3 == 0 ? 4 : 0);
                        if (edgeToolTip > 0) {
                            itemToolTip = levelNumber % 3 == 1 ? 3 : 4;
                        }
                        // row of the level when three levels make a row
                        int rowNumber = levelNumber / 3 + (levelNumber % 3 > 0 ? 1 : 0);

                        // Every fourth row is the bottom row of a page, where edge tooltips switch
                        // to types 2 and 1. Level 10 is left and in row 4, giving type 2; level 30
                        // is right and in row 10, staying 4; level 60 is right and in row 20,
                        // giving 1.
                        if (rowNumber % 4 == 0) {
                            if (edgeToolTip == 3) {
                                itemToolTip = 2;
                            } else if (edgeToolTip == 4) {
                                itemToolTip = 1;
                            }
                        }
                        // Types 2 and 1 anchor near the button's right edge, and the others at its
                        // horizontal center; y adds the scroll pane's offset to the button's
                        // page-local y.
                        Actor dlg;
                        if (itemToolTip == 2)
                            dlg = new ToolTipDlg(null, itemToolTip, text, btnLevel.getX() + btnLevel.getWidth() - 20, scrollPane.getY() + btnLevel.getY(), 2, btnLevel);
                        else if (itemToolTip == 1)
                            dlg = new ToolTipDlg(null, 1, text, btnLevel.getX() + btnLevel.getWidth() - 40, scrollPane.getY() + btnLevel.getY() + 20, 2, btnLevel);
                        else
                            dlg = new ToolTipDlg(null, itemToolTip, text, btnLevel.getX() + btnLevel.getWidth() / 2, scrollPane.getY() + btnLevel.getY(), 1, btnLevel);
                        dlg.setTouchable(Touchable.enabled);
                        addActor(dlg);
                    }
                }
            }));
            group.addActor(btnLevel);

        }

        // Page holding the last active level: 25 gives (25 - 1) / 12 = 2, the third page. Page 0
        // is already showing, so it needs no scroll.
        int currentGroup = (lastActiveLevel - 1) / levelPerGroup;
        if (currentGroup > 0)
            scrollPane.scrollToPage(currentGroup);

        gHeader = new Group();
        gHeader.setSize(640, 110);
        // The 640 by 110 header is centered horizontally and pinned to the top of the stage.
        gHeader.setPosition((getWidth() - 640) / 2, getHeight() - gHeader.getHeight());
        addActor(gHeader);

        // The header background is added first so the quest and gift buttons draw above it.
        initPRForOldGame();

        ExtButton btn = new ExtButton(Assets.atHome.findRegion("btn_quest"));
        btn.setPosition(10, 18);
        gHeader.addActor(btn);
        btn.autoZoom();
        btn.addCaptureListener(run(new Runnable() {

            @Override
            public void run() {
                // MathUtils.random(3) returns 0 to 3, so about one click in four shows the smart
                // wall before the quest board.
                if (MathUtils.random(3) == 1)
                    ScreenManager.getInstance().getGame().showSmartWall(4);
                ScreenManager.getInstance().getGame().showQuestBoard();
            }
        }));

        initGift();

        // The ad button appears only when the game reports isShowAdDirect; its y is 70 + 2 *
        // extraHeight.
        if (ScreenManager.getInstance().getGame().isShowAdDirect()) {
            ExtAdButton ad = new ExtAdButton();
            ad.setOrigin(ad.getWidth() / 2, ad.getHeight() / 2);
            ad.setScale(0.8f);
            ad.setPosition(getWidth() - ad.getWidth() - 10, scrollPane.getY() + extraHeight);
            ad.addCaptureListener(run(new Runnable() {

                @Override
                public void run() {
                    ScreenManager.getInstance().getGame().showSmartWallDirect();
                }
            }));
            addActor(ad);
        }
        ScreenManager.getInstance().getGame().showSmartWall(4);
    }

    /**
     * Builds the gift toggle in the header and a menu of send, request and inbox buttons that
     * slides down from behind it inside a clipping group.
     */
    private void initGift() {
        final ExtButton btnSetting = new ExtButton(
                Assets.atHome.findRegion("btn_setting_gift"));
        btnSetting.setPosition(640 - btnSetting.getWidth() - 10, (gHeader.getHeight() - btnSetting.getHeight()) / 2);
        btnSetting.setClickingAnimation(sequence(parallel(rotateBy(-360, .3f))));
        gHeader.addActor(btnSetting);
        btnSetting.autoZoom();
        lblSetting = new ExtLabel("0", FontManager.getInstance().getFont(
                "weapons_font"));
        lblSetting.setFontScale(0.5f);
        lblSetting.setSize(18, 18);
        lblSetting.setAlignment(Align.center);
        lblSetting.setPosition(40, 20);
        lblSetting.autoFontScale();
        btnSetting.addText(lblSetting);

        final ClipGroup clip = new ClipGroup();
        // The clip area is 20 pixels wider than the toggle and 250 tall, and hangs below it with
        // its top at the toggle's vertical middle.
        clip.setSize(btnSetting.getWidth() + 20, 250);
        clip.setPosition(btnSetting.getX()
                - (clip.getWidth() - btnSetting.getWidth()) / 2,
                btnSetting.getY() - clip.getHeight() + btnSetting.getHeight()
                        / 2);
        gHeader.addActor(clip);
        // Keeps the toggle drawn over the clip area and the menu inside it.
        btnSetting.toFront();
        final Group group = new Group();
        group.setSize(btnSetting.getWidth(), clip.getHeight());
        // The menu starts at y equal to the clip height, entirely above the clipped area and
        // therefore hidden; opening moves it to 0.
        group.setPosition((clip.getWidth() - group.getWidth()) / 2,
                clip.getHeight());
        clip.addActor(group);

        ExtButton btnSend = new ExtButton(Assets.atHome.findRegion("btn_send"));
        // Buttons stack downward: send sits one and a half toggle heights plus 5 below the menu's
        // top, and request and inbox are each one button height plus 5 lower.
        btnSend.setPosition(0, group.getHeight() - (btnSetting.getHeight() * 3 / 2) - 5);
        group.addActor(btnSend);
        btnSend.addCaptureListener(run(new Runnable() {

            @Override
            public void run() {
                SendGiftDlg sendDlg = new SendGiftDlg(1);
                addActor(sendDlg);
            }
        }));

        ExtButton btnRequest = new ExtButton(
                Assets.atHome.findRegion("btn_request"));
        btnRequest.setPosition(0, btnSend.getY() - btnSend.getHeight() - 5);
        group.addActor(btnRequest);
        btnRequest.addCaptureListener(run(new Runnable() {

            @Override
            public void run() {
                SendGiftDlg sendDlg = new SendGiftDlg(2);
                addActor(sendDlg);
            }
        }));

        ExtButton btnInbox = new ExtButton(
                Assets.atHome.findRegion("btn_inbox"));
        btnInbox.setPosition(0, btnRequest.getY() - btnRequest.getHeight() - 5);
        group.addActor(btnInbox);
        btnInbox.addCaptureListener(run(new Runnable() {

            @Override
            public void run() {
                ScreenManager.getInstance().getGame().openInBox();
            }
        }));
        lblInBox = new ExtLabel("0", FontManager.getInstance().getFont(
                "weapons_font"));
        lblInBox.setFontScale(0.5f);
        lblInBox.setSize(18, 18);
        lblInBox.setAlignment(Align.center);
        lblInBox.setPosition(40, 20);
        lblInBox.autoFontScale();
        btnInbox.addText(lblInBox);

        // Fills both badges once here; later changes arrive through the handler from initStage and
        // through onResume.
        updateGiftCount();

        btnSetting.addCaptureListener(run(new Runnable() {

            @Override
            public void run() {
                // Opening slides the menu to y 0 and closing back to the clip height, each over
                // 0.3 seconds, with opposite 360-degree turns set as the toggle's click animation.
                isSettingOn = !isSettingOn;
                if (isSettingOn) {
                    btnSetting.setClickingAnimation(sequence(parallel(rotateBy(360, .5f))));
                    group.addAction(moveTo(group.getX(), 0, 0.3f));
                } else {
                    btnSetting.setClickingAnimation(sequence(parallel(rotateBy(-360, .5f))));
                    group.addAction(moveTo(group.getX(), group.getHeight(), 0.3f));
                }
            }
        }));
    }

    private void initPRForOldGame() {
        // Owned texture for the header background; releaseObject disposes it.
        headerTexture = new Texture(Gdx.files.internal("backgrounds/loading_help_bg.png"));
        Actor headerImg = new SimpleImage(new TextureRegion(headerTexture));
        headerImg.setSize(640, 110);
        headerImg.setPosition(0, 0);
        gHeader.addActor(headerImg);
    }

    /**
     * Both badges show the same GiftCount value. The null checks cover calls made before initGift
     * builds the labels or after releaseObject clears them.
     */
    private void updateGiftCount() {
        if (lblSetting != null)
            lblSetting.setText(""
                    + (GalraVoGame.prefs.getInteger("GiftCount")));
        if (lblInBox != null)
            lblInBox.setText(""
                    + (GalraVoGame.prefs.getInteger("GiftCount")));
    }

    @Override
    public void initStage() {
        super.initStage();
        ScreenManager.getInstance().getGame().showBannerAd();
        // Must be set before initDetailMap, which uses it: a 1136-high stage gives (1136 - 960) *
        // 2 / 3 ≈ 117.3, and any height under 960 gives 0.
        extraHeight = (getHeight() - 960) * 2 / 3;
        if (extraHeight < 0)
            extraHeight = 0;

        // Reset so the flag matches the gift menu, which initGift builds in its closed position.
        isSettingOn = false;
        SoundManager.getInstance().playMusic(MusicType.Menu, true);
        ScreenManager.getInstance().getGame().getStage()._state = State.Playing;
        mode = CurrentSetting.currentMode;
        // Makes sure level 1 is stored as active for this mode before the buttons read it.
        if (!GalraVoGame.prefs.isLevelActive(mode, 1)) {
            GalraVoGame.prefs.activeLevel(mode, 1);
            GalraVoGame.prefs.flush();
        }
        initDetailMap();

        // A non-empty stored Data_3Stars_Story string is handed to the game.
        String rawData = GalraVoGame.prefs.getString("Data_3Stars_Story", "");
        if (!rawData.equals(""))
            ScreenManager.getInstance().getGame().increasePopStarStoryMode(rawData);
        ScreenManager.getInstance().getGame().increaseKillFishes();
        // Tries to spawn a fish, then waits 5 seconds, forever; addRandomFish skips the spawn
        // while a fish is still present.
        addAction(forever(sequence(run(new Runnable() {

            @Override
            public void run() {
                addRandomFish();
            }
        }), delay(5))));
        ScreenManager.getInstance().getGame().registerGiftCoungChangeHandler(new ICompleted() {

            @Override
            public void onCompleted() {
                // Updates are skipped while _state is NotShow.
                if (_state != State.NotShow)
                    updateGiftCount();
            }
        });

        // A 100-high blur strip across the bottom, added last so it draws over the level pages.
        Actor blur = new SimpleImage(Assets.atDialog.findRegion("blur"));
        blur.setSize(getWidth(), 100);

        blur.setPosition(0, 0);
        addActor(blur);
    }

    @Override
    public void onResume() {
        updateGiftCount();
    }

    @Override
    protected void proccessOnStageBack() {
        ScreenManager.getInstance().show(Screens.MAIN);

    }

    @Override
    public void releaseObject() {
        super.releaseObject();
        detailGroup = null;
        randomFish = null;
        groupFish = null;
        // Removes the gift-count handler registered in initStage.
        ScreenManager.getInstance().getGame().unRegisterGiftCoungChangeHandler();
        lblSetting = null;
        lblInBox = null;
        gHeader = null;
        // The null check lets release run without init, or twice, without disposing the texture
        // again.
        if (headerTexture != null) {
            headerTexture.dispose();
            headerTexture = null;
        }
    }
}
