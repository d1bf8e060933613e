/*
 * Builds a fixed-size group from a bottom piece at the origin, a top piece flush with the upper
 * edge and a middle piece between them, added first so both ends draw over it.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class RepeatVerticalImage extends Group {

    public RepeatVerticalImage(TextureRegion top, TextureRegion middle, TextureRegion bottom, float width, float height){
        // The middle overlaps each end by one pixel: height 200, top 20, bottom 30 gives y 29 to
        // 181.
        RepeatImage middleImage = new RepeatImage(middle, width, height - top.getRegionHeight() - bottom.getRegionHeight() + 2);
        middleImage.setPosition(0, bottom.getRegionHeight() - 1);
        addActor(middleImage);
        addActor(new SimpleImage(bottom));
        Actor topImage = new SimpleImage(top);
        topImage.setPosition(0, height - top.getRegionHeight());
        addActor(topImage);
        setSize(width, height);
        setOrigin(Align.center);
    }
}
