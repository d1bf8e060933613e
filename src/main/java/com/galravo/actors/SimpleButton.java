/*
 * An Image whose act only delegates to Image, adding no behaviour of its own.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SimpleButton extends Image{
	public SimpleButton(TextureRegion region) {
		super(region);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
