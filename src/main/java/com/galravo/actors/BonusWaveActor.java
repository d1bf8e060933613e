/*
 * Shows a bonus-time banner, then starts a bonus wave. The banner grows from a tenth of its size
 * to full over 1.5 seconds and fades out over 0.3 seconds. A run action then removes it, sets the
 * stage state to Playing and creates a bonus group sized from a level-based range. If a
 * modeFactory has been assigned, it also tells that factory the step is completed.
 */
package com.galravo.actors;

import com.galravo.fishcrush.GalraVoGame;
import com.galravo.levels.BaseModeFactory;
import com.galravo.levels.CreateGroup;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.AbstractStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Helpers;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BonusWaveActor extends Group {
    protected GalraVoGame game = ScreenManager.getInstance().getGame();
    protected BonusWaveActor self = this;
    protected Image image;
    public BaseModeFactory modeFactory;
    int minCount, maxCount;

    public BonusWaveActor(int level) {
        TextureAtlas.AtlasRegion drawable = Assets.atPlay.findRegion("bonustime");
        image = new Image(drawable);
        // Scales the image evenly so its width becomes 554 and its aspect ratio is kept; a
        // 277-wide region, for example, is doubled both ways.
        float scale = 554f / image.getWidth();
        image.setWidth(image.getWidth() * scale);
        image.setHeight(image.getHeight() * scale);
        // Only y is set, to half the stage height, so the banner's bottom edge sits at the stage
        // middle and x stays 0.
        setY(game.getStage().getHeight() / 2f);
        this.addActor(image);
        setSize(image.getWidth(), image.getHeight());
        // The centred origin makes the scale action grow the banner from its middle.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        setScale(0.1f);

        // Group size range by level: up to 5 gives 20 to 30, up to 10 gives 30 to 40, up to 15
        // gives 40 to 50, and higher levels give 40 to 60.
        if (level <= 5) {
            minCount = 20;
            maxCount = 30;
        } else if (level <= 10) {
            minCount = 30;
            maxCount = 40;
        } else if (level <= 15) {
            minCount = 40;
            maxCount = 50;
        } else {
            minCount = 40;
            maxCount = 60;
        }

        this.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 1.5f), Actions.alpha(0f, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        self.remove();
                        game.getStage()._state = AbstractStage.State.Playing;
                        // A random draw picks which bonus group to create, with a size drawn from
                        // this level's range.
                        if (Helpers.random(1, 3) == 1)
                            CreateGroup.createGroupBonus1(Helpers.random(minCount, maxCount));
                        else if (Helpers.random(1, 3) == 2)
                            CreateGroup.createGroupBonus3(Helpers.random(minCount, maxCount));
                        else
                            CreateGroup.createGroupBonus3(Helpers.random(minCount, maxCount));

                        // modeFactory is public and is set after construction; without it, the
                        // wave starts with no callback.
                        if (modeFactory != null)
                            modeFactory.onCompleted();
                    }
                })));
    }
}
