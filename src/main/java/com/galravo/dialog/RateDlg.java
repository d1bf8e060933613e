/*
 * Shows a rate-the-game prompt with a wrapped localized message and yes/no buttons; both buttons
 * close the dialog and record which choice was made. Constructing it stores the current time under
 * date_firstlaunch and flushes, so each new instance overwrites that value. initDialog builds the
 * tailed panel, the title and message, mirrors the no button across the 640-wide layout, and
 * raises content by 100 unless the dialog sits directly on a GameStage.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class RateDlg extends BaseDlg {

    public RateDlg() {
        GalraVoGame.prefs.putLong("date_firstlaunch", System.currentTimeMillis());
        GalraVoGame.prefs.flush();
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        ScreenManager.getInstance().getGame().trackDialogView("Rate Dialog");

        this.getStage().getWidth();
        this.getStage().getHeight();

        this.getStage().getWidth();

        TextureRegion trBackground = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        trBackground.flip(false, true);
        // The panel is drawn at 85% scale. The message width below uses the scaled width: 0.85 *
        // width - 60.
        RepeatVerticalImage mainActor = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"), Assets.atDialog.findRegion("box_center"), trBackground, 560f, 440f);
        Actor tail = new ExtImage(Assets.atDialog.findRegion("box_tail"));
        // The tail is centered under the panel, and its top overlaps the panel's bottom edge by 9
        // units because y = -height + 9.
        tail.setPosition((mainActor.getWidth() - tail.getWidth()) / 2, -tail.getHeight() + 9f);
        mainActor.addActor(tail);
        mainActor.setScale(0.85f);
        mainActor.setPosition((640 - mainActor.getWidth()) / 2, 290f);
        content.addActor(mainActor);

        Actor actor1 = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
        actor1.setPosition((640 - actor1.getWidth()) / 2, 635f);
        content.addActor(actor1);

        BitmapFont fontTitle = FontManager.getInstance().getFont("fntLevel");
        ExtLabel lb = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_rate_game"), fontTitle);
        lb.autoPostition(actor1, actor1.getY() + 7f);
        content.addActor(lb);


        // The font is fetched by a file name built from the language's font_prefix, so each
        // language can use its own font file. It must already be loaded in the asset manager, or
        // get throws.
        BitmapFont fnt = GalraVoGame.assets.get("fonts/fb_username" + LanguagesManager.getInstance().getString("font_prefix") + ".fnt", BitmapFont.class);

        // The localized rate_us text is a format string, and the game's title is substituted into
        // it.
        ExtLabel lbMessage = new ExtLabel(String.format(LanguagesManager.getInstance().getString("rate_us"), "Fish Crush"), fnt);
        lbMessage.setFontScale(0.9f);
        lbMessage.setSize(mainActor.getWidth() * mainActor.getScaleX() - 60f, 165f);
        lbMessage.setWrap(true);
        lbMessage.setAlignment(Align.center);

        lbMessage.setPosition((640 - lbMessage.getWidth()) / 2, mainActor.getY() + 170f);
        // Called after size, wrap and alignment are set, so it works within those final bounds.
        lbMessage.autoFontScale();
        content.addActor(lbMessage);

        ExtButton btnYes = new ExtButton(Assets.atDialog.findRegion("btn_yes"));
        btnYes.setSoundType(SoundManager.SoundType.Click_Normal);
        btnYes.setPosition(180f, 357f);
        content.addActor(btnYes);
        btnYes.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                // The dialog is removed first, then the app link is opened. The rating click is
                // tracked only when gotoApp returns true.
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();
                        if(!ScreenManager.getInstance().getGame().gotoApp())
                            return;

                        ScreenManager.getInstance().getGame().trackButtonClick("RateDlg", "RateGame");
                    }
                }));



            }
        }));

        ExtButton btnNo = new ExtButton(Assets.atDialog.findRegion("btn_no"));
        // Mirrors the yes button: x = 640 - 180 - width, on the same row.
        btnNo.setPosition(640 - btnYes.getX() - btnNo.getWidth(), btnYes.getY());
        content.addActor(btnNo);
        btnNo.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Declining also raises the booster combo score, as the close buttons in the other
                // dialogs do.
                ScreenManager.getInstance().getGame().increaseBoosterComboScore();
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();
                        ScreenManager.getInstance().getGame().trackButtonClick("RateDlg", "NotRate");
                    }
                }));

            }
        }));

        // The content offset is 0 when the dialog sits directly on a GameStage; when it is nested
        // inside another dialog or on another stage, the offset is 100.
        boolean topLevelOnGameStage = this.getStage() instanceof GameStage && !(this.getParent() instanceof BaseDlg);
        content.setPosition(0, (topLevelOnGameStage ? 0f : 100f) + heightOffset);
    }
}
