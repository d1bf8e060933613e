/*
 * An Image that keeps the texture region it draws, so the region can be read back or copied into a
 * new image of the same size and position.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ExtImage extends Image {
	/** Background **/
	protected TextureRegion background;
	
	public ExtImage(ExtImage image) {
		setImage(image.background, image.getWidth(), image.getHeight());
		
		setPosition(image.getX(), image.getY());
	}
	
	public ExtImage(TextureRegion texture) {
		setImage(texture);
	}
	
	public ExtImage(TextureRegion texture, float width, float height) {
		setImage(texture, width, height);
	}
	
	public TextureRegion getBackground() {
		return background;
	}
	
	/**
	 * Unlike setImage, this swaps only the drawable and keeps the current size and origin. A null
	 * region is stored, but the old drawable stays.
	 */
	public void setBackground(TextureRegion texture) {
		this.background = texture;
		if (this.background != null) {
			super.setDrawable(new TextureRegionDrawable(this.background));
		}
	}
	
	public void setImage(TextureRegion texture) {
		this.background = texture;
		
		if (this.background != null) {
			super.setDrawable(new TextureRegionDrawable(this.background));
			// The size comes from the region's pixel dimensions, and the origin is centred on that
			// size.
			this.setSize(this.background.getRegionWidth(), this.background.getRegionHeight());
			this.setOrigin(Align.center);
		}
	}
	
	public void setImage(TextureRegion texture, float width, float height) {
		this.background = texture;
		
		if (this.background != null) {
			super.setDrawable(new TextureRegionDrawable(this.background));
			this.setSize(width, height);
			this.setOrigin(Align.center);
		}
	}
}
