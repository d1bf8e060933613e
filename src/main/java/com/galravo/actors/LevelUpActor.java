/*
 * Shows a level banner, an icon plus a yellow number, near the middle of the stage. The banner
 * pops up from scale 0.1 to 1.8 over 2 s and fades out over 0.3 s. It then removes itself and
 * calls modeFactory.onCompleted() if one is set.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.BaseModeFactory;
import com.galravo.managers.FontManager;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LevelUpActor extends Group {

    protected Image icon;
    /**
     * The Runnable reads this only when the animation ends, so any value assigned after
     * construction but before then is used.
     */
    public BaseModeFactory modeFactory;

    protected GalraVoGame game = ScreenManager.getInstance().getGame();
    protected LevelUpActor self = this;

    public LevelUpActor(int level) {
        TextureAtlas.AtlasRegion iconRegion = Assets.atPlay.findRegion("level_game");
        Label label;
        icon = new Image(iconRegion);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = FontManager.getInstance().getFont("number_yellow");
        label = new Label(Integer.toString(level),labelStyle);
        setSize(icon.getWidth() + label.getWidth(),label.getHeight());
        addActor(icon);

        label.setPosition(icon.getX() + icon.getWidth() + 7,20);
        addActor(label);
        // x centres a width of this group plus 86 px across the stage; y puts the bottom edge at
        // half the stage height.
        this.setPosition((game.getStage().getWidth() - this.getWidth() - 86) /2, game.getStage().getHeight() / 2);
        this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);

        this.setScale(0.1f);

        this.addAction(sequence(scaleTo(1.8f,1.8f, 2),
                alpha(0, 0.3f),run(new Runnable() {
                    @Override
                    public void run() {
                        self.remove();
                        if (modeFactory != null)
                            modeFactory.onCompleted();
                    }
                })
        ));
    }
}
