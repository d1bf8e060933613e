/*
 * Shows a tooltip box with an arrow pointing at an anchor point: it fades in, stays for a number
 * of seconds, then closes itself. tooltipType, from 1 to 5, decides how the arrow image is flipped
 * and on which side of the anchor the arrow and box go; other values leave both unpositioned.
 * After the time limit, or on a tap once it has passed, the dialog closes and, over a GameStage,
 * the game continues. An optional target actor is raised to the front of its parent so it stays
 * visible beside the tooltip.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtLabel;
import com.galravo.actors.SimpleImage;
import com.galravo.managers.FontManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Utils;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;

public class ToolTipDlg extends BaseDlg {
    float elapsed = 0;
    /**
     * Whole seconds the tooltip stays up; the constructor always replaces this default of 2.
     */
    int duration = 2;
    AbstractStage stage;
    Vector2 anchorPoint;
    Actor target;
    String text;
    private int tooltipType;
    private ExtLabel lbScore;


    public ToolTipDlg(AbstractStage stage, int tooltipType, String text, float x, float y, int duration, Actor currentTarget) {
        this.stage = stage;
        this.text = text;
        this.tooltipType = tooltipType;
        this.anchorPoint = new Vector2(x, y);
        this.duration = duration;
        this.target = currentTarget;
    }

    @Override
    protected void runContentAction(RunnableAction a) {
        Utils.addDialogFadeOut(content, a);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        elapsed += delta;
        if (elapsed >= duration) {
            // Setting elapsed to a tiny positive value restarts the count, so this branch does not
            // run again on the frames that follow.
            elapsed = Float.MIN_VALUE;
            onBack();
            if (stage instanceof GameStage) {
                ((GameStage) stage).continueGame();
            }
        }
    }


    @Override
    protected void animateIn() {
        // activate is called only after the fade-in has finished.
        Utils.addDialogFadeIn(content, Actions.run(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        }));
    }

    @Override
    protected void onCancel() {
        // Cancelling resumes the game the same way the timed close does, but only when the stage
        // is a GameStage.
        if (stage != null && stage instanceof GameStage) {
            ((GameStage) stage).continueGame();
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();


        TextureRegion arrowRegion = new TextureRegion(Assets.atPlay.findRegion("box_help_arrow"));
        // Orient the arrow according to the tooltip type
        if (tooltipType == 4) {
            arrowRegion.flip(false, true);
        } else if (tooltipType == 2) {
            arrowRegion.flip(true, false);
        } else if (tooltipType == 3) {
            arrowRegion.flip(true, true);
        } else if (tooltipType == 5) {
            arrowRegion.flip(false, true);
        }
        SimpleImage imgArrow = new SimpleImage(arrowRegion);
        // Types 1 and 4 put the arrow left of the anchor and 2 and 3 to its right; 3 and 4 hang it
        // below the anchor's y, 1 and 2 sit it at the anchor's y, and 5 centres it horizontally on
        // the anchor.
        if (tooltipType == 1) {
            imgArrow.setPosition(anchorPoint.x - imgArrow.getWidth(), anchorPoint.y);
        } else if (tooltipType == 4) {
            imgArrow.setPosition(anchorPoint.x - imgArrow.getWidth(), anchorPoint.y - imgArrow.getHeight());
        } else if (tooltipType == 2) {
            imgArrow.setPosition(anchorPoint.x, anchorPoint.y);
        } else if (tooltipType == 3) {
            imgArrow.setPosition(anchorPoint.x, anchorPoint.y - imgArrow.getHeight());
        } else if (tooltipType == 5) {

            imgArrow.setPosition(anchorPoint.x - imgArrow.getWidth() / 2, anchorPoint.y);
        }
        content.addActor(imgArrow);
        ExtLabel lbText = new ExtLabel(text, FontManager.getInstance().getFont("fb_username"));
        lbText.setText(text);

        Actor contentHelp = new SimpleImage(Assets.atPlay.findRegion("box_help"));
        // Short text shrinks the box to the label's preferred width plus a 30-unit margin, so a
        // 120-wide label in a 300-wide box gives a 150-wide box. Text at least as wide as the box
        // keeps the width and doubles the height so the wrapped lines fit.
        if (lbText.getPrefWidth() < contentHelp.getWidth()) {
            contentHelp.setWidth(lbText.getPrefWidth() + 30);
        } else {
            contentHelp.setHeight(contentHelp.getHeight() * 2);
        }
        lbText.setWrap(true);

        // The box is stacked against the arrow's edge: above it for types 1 and 2, below it for 3,
        // 4 and 5. Horizontally it extends away from the anchor, and for type 5 it is centred on
        // it.
        if (tooltipType == 1) {
            contentHelp.setPosition(anchorPoint.x - contentHelp.getWidth(), imgArrow.getY() + imgArrow.getHeight());
        } else if (tooltipType == 4) {
            contentHelp.setPosition(anchorPoint.x - contentHelp.getWidth(), imgArrow.getY() - contentHelp.getHeight());
        } else if (tooltipType == 2) {
            contentHelp.setPosition(anchorPoint.x, imgArrow.getY() + imgArrow.getHeight());
        } else if (tooltipType == 3) {
            contentHelp.setPosition(anchorPoint.x, imgArrow.getY() - contentHelp.getHeight());
        } else if (tooltipType == 5) {
            contentHelp.setPosition(anchorPoint.x - contentHelp.getWidth() / 2, imgArrow.getY() - contentHelp.getHeight());
            // Only type 5 is clamped, which keeps a centred box from starting left of x 0.
            if (contentHelp.getX() < 0) {
                contentHelp.setX(0);
            }
        }
        content.addActor(contentHelp);

        // The label is sized to the box minus 20 units of height and centred in it before
        // autoPostition places it relative to the box.
        lbText.setWidth(contentHelp.getWidth());
        lbText.setHeight(contentHelp.getHeight() - 20);
        lbText.setAlignment(Align.center);
        lbText.setPosition(contentHelp.getX() + (contentHelp.getWidth() - lbText.getWidth()) / 2, contentHelp.getY() + (contentHelp.getHeight() - lbText.getHeight()) / 2);
        lbText.autoPostition(contentHelp, contentHelp.getY() + 15);
        lbText.setWrap(true);
        lbText.setFontScale(0.8f);
        content.addActor(lbText);

        addListener(
                new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // While the display time is still running, taps are reported as handled
                        // without closing the tooltip.
                        if (elapsed < duration) {
                            return true;
                        } else {
                            removeDialog();
                            if (stage instanceof GameStage) {
                                ((GameStage) stage).continueGame();
                            }
                            return true;
                        }

                    }
                }
        );
        if (target != null) {
            // toFront only reorders the target among its own parent's children.
            target.toFront();
        }
        content.setPosition(0, 0);


    }

}
