/*
 * An Image that adds nothing of its own: its constructors and act pass straight through, so it
 * draws a texture or region like any Image.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BackGround extends Image {
	public BackGround() {
		super();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public BackGround(Texture texture) {
		super(texture);
	}

	public BackGround(TextureRegion region) {
		super(region);
	}

}
