package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

/**
 * Fills width x height by repeating the region from the bottom-left corner, without stretching
 * it. A partial tile at the top or right edge is cut.
 */
public class RepeatImage extends Image {
	public RepeatImage(TextureRegion region, float width, float height) {
		super(new TiledDrawable(region));
		setSize(width, height);
	}
}
