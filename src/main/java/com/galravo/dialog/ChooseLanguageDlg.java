/*
 * Lets the player pick between the game's current language and English, storing the choice under
 * the "CurrentLanguage" pref. Each choice closes the dialog first, then saves the code, then calls
 * completedListener only when the code differs from the one stored when the dialog opened. The
 * close button saves nothing. A hand pointer animates in beside whichever button matches the
 * stored language.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ChooseLanguageDlg extends BaseDlg {

    /**
     * Called without a null check, so it must be non-null whenever a language change is possible.
     */
    IActivityRequestHandler.ICompleted completedListener;

    public ChooseLanguageDlg(IActivityRequestHandler.ICompleted completedListener)
    {
        this.completedListener = completedListener;
    }

    @Override
    protected void initDialog() {
        // Must run first so that content and heightOffset exist before any actor is added.
        super.initDialog();

        ScreenManager.getInstance().getGame().trackDialogView("Choose Language Dialog");

        // create box top to repeat

        TextureRegion boxTopFlip = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        // Flips a copy so the shared atlas region stays upright for the top piece.
        boxTopFlip.flip(false, true);

        RepeatVerticalImage boxTopRepeat = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"), Assets.atDialog.findRegion("box_center"), boxTopFlip, 560, 440);

        // create tail
        Actor boxTail = new ExtImage(Assets.atDialog.findRegion("box_tail"));
        // Centred under the box with its top 9 px overlapping the box's bottom edge.
        boxTail.setPosition((boxTopRepeat.getWidth() - boxTail.getWidth()) / 2, -boxTail.getHeight() + 9);
        boxTopRepeat.addActor(boxTail);

        // set scale for the box
        boxTopRepeat.setScale(0.75f);
        boxTopRepeat.setPosition((640 - boxTopRepeat.getWidth()) / 2, 290);

        // add to content
        content.addActor(boxTopRepeat);

        // bg title
        Actor actor = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
        actor.setPosition((640 - actor.getWidth()) / 2, 635);
        content.addActor(actor);

         // init the title and position it
        BitmapFont font = FontManager.getInstance().getFont("fntLevel");
        ExtLabel lblTitle = new ExtLabel(LanguagesManager.getInstance().getString("tile_language"), font);
        lblTitle.autoPostition(actor, actor.getY() + 7);

        content.addActor(lblTitle);

        // init the buttons
        font = FontManager.getInstance().getFont("home_button");
        // A snapshot taken when the dialog is built. Both click handlers compare against this
        // value, not against whatever is stored when the button is pressed.
        final String currentLanguage = GalraVoGame.prefs.getString("CurrentLanguage");

        ExtButton btnCurrentLanguage = new ExtButton(Assets.atDialog.findRegion("button_bg"));
        // The label comes from the game's current language, which may differ from the value stored
        // in prefs.
        btnCurrentLanguage.addText(ScreenManager.getInstance().getGame().getCurrentLanguageName(), font, 9);
        // Centred in the box using its unscaled width, and placed 130 px above the box's y.
        btnCurrentLanguage.setPosition(boxTopRepeat.getX() + (boxTopRepeat.getWidth() - btnCurrentLanguage.getWidth()) / 2, boxTopRepeat.getY() + 130);
        content.addActor(btnCurrentLanguage);

        btnCurrentLanguage.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        // Removal comes first, so any close handler runs before the new language
                        // is saved.
                        removeDialog();

                        GalraVoGame.prefs.putString("CurrentLanguage", ScreenManager.getInstance().getGame().getCurrentLanguageCode());
                        GalraVoGame.prefs.flush();

                        // Example: stored "en" and current code "fr" differ, so the listener
                        // fires. If the stored value already equals the current code, nothing
                        // further happens.
                        if (!currentLanguage.equals(ScreenManager.getInstance().getGame().getCurrentLanguageCode()))
                        {
                            completedListener.onCompleted();
                        }

                    }
                }));
            }
        }));

        // create english button
        ExtButton btnEnglish = new ExtButton(Assets.atDialog.findRegion("button_bg"));
        btnEnglish.addText(ScreenManager.getInstance().getGame().getEnglishDisplayName(), font, 9);
        // Stacked 20 px above the top of the current-language button.
        btnEnglish.setPosition(boxTopRepeat.getX() + (boxTopRepeat.getWidth() - btnEnglish.getWidth()) / 2, btnCurrentLanguage.getY() + btnCurrentLanguage.getHeight() + 20);
        content.addActor(btnEnglish);

        btnEnglish.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();

                        GalraVoGame.prefs.putString("CurrentLanguage", "en");
                        GalraVoGame.prefs.flush();

                        // The listener fires only when the stored language was something other
                        // than English. Choosing English again just closes the dialog.
                        if (!currentLanguage.equals("en"))
                        {

                            ScreenManager.getInstance().getGame().trackUserLanguage(ScreenManager.getInstance().getGame().getCurrentLanguageCode());
                            completedListener.onCompleted();
                        }

                    }
                }));
            }
        }));

        // add close button
        ExtButton closeButton = new ExtButton(Assets.atDialog.findRegion("close_icon"));
        // Inset 35 px from the right edge and 80 px from the top edge, both taken from the box's
        // unscaled bounds.
        closeButton.setPosition(boxTopRepeat.getX() + boxTopRepeat.getWidth() - closeButton.getWidth() - 35, boxTopRepeat.getY() + boxTopRepeat.getHeight() - closeButton.getHeight() - 80);
        content.addActor(closeButton);

        closeButton.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Closes without writing prefs or calling completedListener.
                        removeDialog();
                    }
                }));
            }
        }));

        // add the hand anim
        Actor hand = new ExtImage(Assets.atDialog.findRegion("hand"));


        // The hand sits 5 px into the right edge of the button matching the stored language,
        // centred vertically on it.
        if (currentLanguage.equals("en"))
            hand.setPosition(btnEnglish.getX() + btnEnglish.getWidth() - 5, btnEnglish.getY() + (btnEnglish.getHeight() - hand.getHeight()) / 2);
        else
            hand.setPosition(btnCurrentLanguage.getX() + btnCurrentLanguage.getWidth() - 5, btnCurrentLanguage.getY() + (btnCurrentLanguage.getHeight() - hand.getHeight()) / 2);

        // The hand starts invisible at 6x scale, waits 0.6 s, then shrinks to 0.6x while fading
        // in, both over the same 0.4 s.
        hand.addAction(Actions.sequence(Actions.alpha(0), Actions.scaleTo(6, 6), Actions.delay(0.6f), Actions.parallel(Actions.scaleTo(0.6f, 0.6f, 0.4f), Actions.alpha(1, 0.4f))));
        content.addActor(hand);

        // Replaces the offset set by the base init with two-thirds of the height above 960. For
        // example, a 1140-high stage gives 120. Unlike heightOffset this is not clamped, so a
        // 900-high stage gives -40.
        content.setPosition(0, (getStage().getHeight() - 960)*2/3);

    }
}
