/*
 * Builds a level-select button as a Group. An inactive level gets a grey icon and no touch input,
 * except every tenth level, which adds a rocking gift and accepts touches. An active level gets a
 * bubble particle effect behind the icon, its number, and three stars lit by the earned count.
 * addCaptureListener registers the click. The click plays a sound and, on an active button, zooms
 * and fades before running the stored Runnable and then restores the button.
 */
package com.galravo.actors;

import com.galravo.managers.FontManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LevelButton extends Group {
    private Runnable runnableClick;
    private SoundManager.SoundType _soundType = SoundManager.SoundType.Click_Normal;
    private boolean _isActive = false;

    private ExtImage imgIcon;

    public LevelButton(int id, int numStar, boolean isActive) {
        _isActive = isActive;

        BitmapFont font = FontManager.getInstance().getFont("fntLevelIcon");
        ExtLabel lblLevel = new ExtLabel("" + id, font);

        if (!isActive) {
            this.setTouchable(Touchable.disabled);
            imgIcon = new ExtImage(Assets.atLevel.findRegion("icon_level_inactive"), 157, 120);
            setSize(imgIcon.getWidth(), imgIcon.getHeight());

            this.addActor(imgIcon);

            // Levels 10, 20, 30 and so on; enabling touch again here lets these locked buttons
            // still receive the click.
            if (id % 10 == 0) {
                Actor gift = new ExtImage(Assets.atIcon.findRegion("gift"));
                gift.setSize(50, 49);
                gift.setPosition(100, -10);
                gift.setOrigin(gift.getWidth() / 2, gift.getHeight() / 2);
                // Swings -15°, +30° and -15° over 4.4 s in total and ends where it began, so the
                // endless loop rocks without drifting.
                gift.addAction(forever(sequence(Actions.rotateBy(-15, 1.1f), Actions.rotateBy(30, 2.2f), Actions.rotateBy(-15, 1.1f))));
                this.addActor(gift);
                gift.setTouchable(Touchable.disabled);
                this.setTouchable(Touchable.enabled);
            }
        } else {
            this.setTouchable(Touchable.enabled);
            imgIcon = new ExtImage(Assets.atLevel.findRegion("icon_level_active"), 157, 120);
            setSize(imgIcon.getWidth(), imgIcon.getHeight());

            this.addActor(imgIcon);

            ParticleEffectActor actor = new ParticleEffectActor("effects/level_bubble.p", Assets.atLevel);
            actor.setHeight(actor.getHeight() - 40);

            actor.setPosition((this.getWidth() - actor.getWidth()) / 2 - 35, 40);
            // Index 0 places the particle effect beneath the icon in draw order.
            this.addActorAt(0, actor);
            actor.start();

            lblLevel.setWidth(54);
            lblLevel.setAlignment(Align.center);
            lblLevel.setPosition((this.getWidth() - lblLevel.getWidth()) / 2, 29);
            lblLevel.autoFontScale();
            this.addActor(lblLevel);

            Actor star1 = null;

            if (numStar >= 1) {
                star1 = new SimpleImage(Assets.atLevel.findRegion("win_star_active"));
            } else {
                star1 = new SimpleImage(Assets.atLevel.findRegion("win_star_grey"));
            }

            star1.setSize(26, 25);
            // The left star sits one star width plus a 3 px gap (29 px) left of the centred middle
            // star and 10 px above it, because the middle star is placed at y -12; the right star
            // mirrors it.
            star1.setPosition((this.getWidth() - star1.getWidth()) / 2 - (star1.getWidth() + 3), -2);
            this.addActor(star1);

            Actor star2 = null;

            if (numStar >= 2) {
                star2 = new SimpleImage(Assets.atLevel.findRegion("win_star_active"));
            } else {
                star2 = new SimpleImage(Assets.atLevel.findRegion("win_star_grey"));
            }

            star2.setSize(26, 25);
            star2.setPosition((this.getWidth() - star2.getWidth()) / 2, -12);
            this.addActor(star2);

            // The right star starts 3 px past the middle star's right edge, the same gap as on the
            // left.
            float x1 = star2.getX() + star2.getWidth() + 3;

            Actor star3 = null;

            if (numStar >= 3) {
                star3 = new SimpleImage(Assets.atLevel.findRegion("win_star_active"));
            } else {
                star3 = new SimpleImage(Assets.atLevel.findRegion("win_star_grey"));
            }

            star3.setSize(26, 25);
            star3.setPosition(x1, -2);
            this.addActor(star3);

        }

        // Both branches end with the icon's size, and the centred origin makes the click zoom grow
        // around the middle.
        setSize(this.imgIcon.getWidth(), this.imgIcon.getHeight());
        this.setOrigin(Align.center);

    }

    /**
     * Clears running actions first, so a tap during an earlier zoom starts over instead of
     * stacking. Example: an active button at scale 1 grows by 7 to scale 8 while fading to alpha
     * 0.2 over 0.4 s, runs the click, waits 1 s, then snaps back to scale 1 and full alpha.
     */
    private void clicking(final RunnableAction action) {

        SoundManager.getInstance().playEffect(_soundType);
        action.setRunnable(runnableClick);
        this.clearActions();
        if (_isActive){
            SequenceAction sequenceAction = Actions.sequence(
                    parallel(Actions.scaleBy(7, 7,0.4f), alpha(0.2f, 0.4f)),
                    action,
                    delay(1),
                    scaleTo(1, 1),
                    alpha(1)
            );
            this.addAction(sequenceAction);
        }
        else
            this.addAction(action);
    }

    /**
     * Overloads the scene2d method of the same name. It keeps the action's Runnable, then
     * registers a capture-phase InputListener through the inherited addCaptureListener, so the
     * button sees touches before its children's listeners.
     */
    public void addCaptureListener(final RunnableAction action) {
        runnableClick = action.getRunnable();
        this.addCaptureListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                // Skipped when another listener has already stopped the event, or when the
                // finger is lifted off the button.
                if (!event.isStopped() && hit(x, y, true) != null) {
                    clicking(action);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Returning true claims the touch, so this listener also receives the matching
                // touchUp.
                return true;
            }
        });
    }

    public void setSoundType(SoundManager.SoundType soundType) {
        _soundType = soundType;
    }
}
