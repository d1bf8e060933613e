/*
 * A pearl drawn as a 37x42 image with a starpearl particle effect centred on it and started at
 * once; isRemove is a flag kept through its getter and setter.
 */
package com.galravo.actors;

import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class PearlActor extends Group{

	protected boolean isRemove = false;
	SimpleImage image;
	
	public PearlActor(TextureRegion pearlActor){
		image = new SimpleImage(pearlActor);
		image.setSize(37, 42);
		addActor(image);
		setSize(image.getWidth(), image.getHeight());
		ParticleEffectActor effect = new ParticleEffectActor("effects/starpearl.p", Assets.atDialog);
		effect.setPosition((getWidth() - effect.getWidth())/2, (getHeight() - effect.getHeight())/2);
		addActor(effect);
		effect.start();
	}
	
	public Boolean getIsRemove(){
		return isRemove;
	}
	
	public void setIsRemove(Boolean isRemove){
		this.isRemove = isRemove;
	}
	
	
}
