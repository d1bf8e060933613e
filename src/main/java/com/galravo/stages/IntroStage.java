/*
 * Plays a four-page intro slideshow and then sends the player to the main screen. Two Groups take
 * turns as pages. onNext slides the visible one off to the left, and once the slide ends the
 * outgoing Group is refilled by loadIntroPage with the page after the one now showing, so only two
 * pages are built at a time. _state gates input: it is Wait while a page can be advanced and
 * Playing during a slide. The skip button, the back key and the last page's play button each set
 * the ShowIntroPage preference to true, flush it and show the main screen.
 */
package com.galravo.stages;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.ScreenManager.Screens;
import com.galravo.managers.SoundManager;
import com.galravo.managers.SoundManager.MusicType;
import com.galravo.managers.SoundManager.SoundType;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class IntroStage extends AbstractStage {
    /**
     * firstPage and secondPage are the two reusable page Groups, and currentPage points to
     * whichever of them is on screen.
     */
    Group firstPage;
    Group secondPage;
    Group currentPage;
    ExtButton skipButton;
    /**
     * Highest intro page number loaded into a Group so far; initStage sets it to 2 and onNext
     * raises it to at most 4.
     */
    int pageIndex = 1;

    /**
     * Rebuilds layer as intro page index. Clearing first makes the background child 0, which the
     * reveal loops in onNext and initStage skip because it is already opaque.
     */
    private void loadIntroPage(final int index, Group layer) {
        layer.clear();
        Actor background = new SimpleImage(
                new TextureRegion(GalraVoGame.assets.get("backgrounds/intro"
                        + index + ".jpg", Texture.class)));
        // Centers a background treated as 760 by 1150 on the stage; with a 640-wide stage x
        // becomes -(760 - 640) / 2 = -60, cropping 60 pixels on each side.
        background.setPosition(-(760 - getWidth()) / 2, -(1150 - getHeight()) / 2);
        layer.addActor(background);
        loadTextIntro(index, layer);

        // toFront orders the skip button only within its own parent, the stage root, keeping it
        // above the page Groups.
        skipButton.toFront();

    }

    /**
     * Adds the text box, the caption and either a next button (pages 1 to 3) or a play button
     * (page 4). The caption and the next button start fully transparent and appear only when the
     * page becomes current.
     */
    private void loadTextIntro(final int index, Group layer) {
        Actor box_text = new SimpleImage(Assets.atPlay.findRegion("box_intro"));
        box_text.setY(80);
        box_text.setX((getWidth() - box_text.getWidth()) / 2);
        layer.addActor(box_text);
        float originY = box_text.getY();
        BitmapFont font = FontManager.getInstance().getFont("fnt_loading_intro");

        String textNote = LanguagesManager.getInstance().getString("intro_text"
                + index);

        ExtLabel l = new ExtLabel(textNote, font);
        l.setFontScale(0.86f);
        l.setSize(530, 120);
        l.setPosition(5, originY + 7);
        l.setWrap(true);
        // Pages 1 to 3 keep the 530-wide top-left caption; page 4 widens it to 620 and centers it
        // horizontally on the stage.
        if (index < 4)
            l.setAlignment(Align.topLeft);
        else {
            l.setAlignment(Align.center);
            l.setWidth(620);
            l.setX((getWidth() - l.getWidth()) / 2);
        }
        l.autoFontScale();
        // Alpha 0 keeps the text hidden while the page waits behind the current one; the reveal
        // loop makes it opaque and starts animateTyping.
        l.setColor(1, 1, 1, 0);
        layer.addActor(l);

        if (index < 4) {
            final SimpleImage btnNext = new SimpleImage(
                    Assets.atPlay.findRegion("btn_next"));
            btnNext.setSize(95, 83);
            btnNext.setPosition(getWidth() - btnNext.getWidth() - 10,
                    originY - 30 + (box_text.getHeight() - btnNext.getHeight()) / 2);
            btnNext.setColor(1, 1, 1, 0);
            layer.addActor(btnNext);

            btnNext.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // Presses are ignored during a slide. Returning true from touchDown is what
                    // makes scene2d deliver the matching touchUp below.
                    if (_state != State.Wait)
                        return true;
                    SoundManager.getInstance().playEffect(SoundType.Click_Normal);
                    // Squash-and-bounce feedback; the two scaleBy steps cancel, so the button ends
                    // at its original scale.
                    btnNext.addAction(
                            sequence(
                                    scaleBy(0.2f, -0.1f, 0.15f, Interpolation.bounceOut),
                                    delay(0.05f),
                                    scaleBy(-0.2f, 0.1f, 0.15f, Interpolation.bounceOut)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    if (_state != State.Wait)
                        return;
                    // Hides the skip button when moving to page 4, whose play button takes over:
                    // for index 3, 3 + 1 < 4 is false.
                    skipButton.setVisible(index + 1 < 4);
                    onNext(index + 1);
                }
            });
        }
        // Only the final page gets a centered play button that leaves the intro.
        if (index == 4) {
            ExtButton btn = new ExtButton(Assets.atHome.findRegion("button_bg"));
            btn.addText(LanguagesManager.getInstance().getString("PlayGame"),
                    FontManager.getInstance().getFont("home_button"));
            btn.setSoundType(SoundType.Click_Normal);
            btn.setPosition((getWidth() - btn.getWidth()) / 2, (getHeight() - btn.getHeight()) / 2);
            layer.addActor(btn);
            btn.autoZoom();
            btn.addCaptureListener(run(new Runnable() {

                @Override
                public void run() {
                    GalraVoGame.prefs.putBoolean("ShowIntroPage", true);
                    GalraVoGame.prefs.flush();
                    ScreenManager.getInstance().show(Screens.MAIN);
                }
            }));
        }
    }

    /**
     * Slides the current page 800 pixels left over 1.3 seconds, uncovering the other Group already
     * placed behind it.
     */
    private void onNext(int index) {
        if (_state != State.Wait)
            return;
        float curX = currentPage.getX();
        // The incoming page is put at the current x and sent behind, so the slide uncovers it
        // instead of passing under it.
        Group nextPage = currentPage == firstPage ? secondPage : firstPage;
        nextPage.setX(curX);
        nextPage.toBack();
        // Playing blocks further next presses until the run step below sets Wait again.
        _state = State.Playing;
        final Group mNextPage = nextPage;
        currentPage
                .addAction(sequence(
                        moveTo(-800, currentPage.getY(), 1.3f),
                        run(new Runnable() {

                            @Override
                            public void run() {
                                // Refills the page that just slid out, but only with pages 3 and
                                // 4. Trace: firstPage=1, secondPage=2, pageIndex=2; the first
                                // slide reloads firstPage as 3, the second reloads secondPage as
                                // 4, and the third finds 5 > 4 and loads nothing.
                                if (pageIndex + 1 > 2 && pageIndex + 1 <= 4) {
                                    // Moved back to x 0 and behind the new page, so it is ready to
                                    // be uncovered by the next slide.
                                    currentPage.toBack();
                                    currentPage.setX(0);
                                    loadIntroPage(pageIndex + 1, currentPage);
                                    pageIndex++;
                                }
                                IntroStage.this._state = State.Wait;
                                currentPage = mNextPage;

                                // Reveals the new current page: labels become opaque and type out
                                // over 2, and every other non-background child fades in over half
                                // a second.
                                for (int i = 1; i < currentPage.getChildren().size; i++) {
                                    if (currentPage.getChildren().get(i) instanceof ExtLabel) {
                                        ExtLabel label = (ExtLabel) currentPage
                                                .getChildren().get(i);
                                        label.setColor(1, 1, 1, 1);
                                        label.animateTyping(2);
                                    } else
                                        currentPage.getChildren().get(i)
                                                .addAction(alpha(1, 0.5f));
                                }
                            }
                        })));
    }

    @Override
    public void act(float delta) {
        // Any exception thrown while actors act is printed and swallowed, so the stage keeps
        // running on the next frame.
        try {
            super.act(delta);
        } catch (Exception ex) {
            System.out.println("IntroStage:" + ex.getMessage());
        }
    }

    @Override
    public void initStage() {
        super.initStage();
        ScreenManager.getInstance().getGame().showBannerAd();
        SoundManager.getInstance().playMusic(MusicType.Menu, true);

        firstPage = new Group();
        secondPage = new Group();

        firstPage.setPosition(0, 0);
        currentPage = firstPage;
        currentPage.setSize(getWidth(), getHeight());
        secondPage.setSize(getWidth(), getHeight());

        skipButton = new ExtButton(Assets.atPlay.findRegion("bg_button_skip"));
        skipButton.setPosition(getWidth() - skipButton.getWidth() - 10,
                getHeight() - skipButton.getHeight() - 10);
        skipButton.addText(LanguagesManager.getInstance().getString("btnskip"),
                FontManager.getInstance().getFont("home_button"), 5);
        skipButton.addCaptureListener(run(new Runnable() {

            @Override
            public void run() {
                ScreenManager.getInstance().show(Screens.MAIN);
                GalraVoGame.prefs.putBoolean("ShowIntroPage", true);
                GalraVoGame.prefs.flush();
            }
        }));
        skipButton.autoZoom();
        addActor(skipButton);
        // Preloads pages 1 and 2; pageIndex 2 then tells onNext that page 3 is the next one to
        // load.
        loadIntroPage(1, firstPage);
        loadIntroPage(2, secondPage);
        currentPage = firstPage;
        pageIndex = 2;
        // Reveals page 1 at once, the same way onNext reveals later pages.
        for (int i = 1; i < currentPage.getChildren().size; i++) {
            if (currentPage.getChildren().get(i) instanceof ExtLabel) {
                ExtLabel label = (ExtLabel) currentPage.getChildren().get(i);
                label.setColor(1, 1, 1, 1);
                label.animateTyping(2);
            } else
                currentPage.getChildren().get(i).addAction(alpha(1, 0.5f));
        }
        addActor(firstPage);
        addActor(secondPage);
        // Page 2 waits behind page 1 for the first slide.
        secondPage.toBack();
        // Wait enables the next button.
        _state = State.Wait;

        // Needed again because the toFront calls inside loadIntroPage ran before either page was
        // on the stage.
        skipButton.toFront();
        ScreenManager.getInstance().getGame().showHideSmartBanner(false);
    }

    @Override
    protected void proccessOnStageBack() {
        GalraVoGame.prefs.putBoolean("ShowIntroPage", true);
        GalraVoGame.prefs.flush();
        ScreenManager.getInstance().show(Screens.MAIN);
    }

    @Override
    public void releaseObject() {
        super.releaseObject();
        // Unloads the four backgrounds loadIntroPage fetched and the caption font used by
        // loadTextIntro.
        GalraVoGame.assets.unload("backgrounds/intro1.jpg");
        GalraVoGame.assets.unload("backgrounds/intro2.jpg");
        GalraVoGame.assets.unload("backgrounds/intro3.jpg");
        GalraVoGame.assets.unload("backgrounds/intro4.jpg");
        FontManager.getInstance().unloadFont("fnt_loading_intro");

        firstPage = null;
        secondPage = null;
        currentPage = null;
        skipButton = null;
    }

}
