package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An image sized to its region with a centred origin; setImage swaps the region and takes its
 * size. Both come from ExtImage.
 */
public class SimpleImage extends ExtImage {
	public SimpleImage(TextureRegion texture) {
		super(texture);
	}
}
