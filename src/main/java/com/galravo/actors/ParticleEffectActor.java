package com.galravo.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A particle effect read from an internal .p file, with its images taken from the atlas. It
 * starts emitting at once, because some callers add it without calling start(); start() restarts
 * it. An effect that ends (one that is not continuous) removes itself from its parent.
 */
public class ParticleEffectActor extends com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor {
	public ParticleEffectActor(String internalEffectPath, TextureAtlas imagesAtlas) {
		super(Gdx.files.internal(internalEffectPath), imagesAtlas);
		setAutoRemove(true);
		start();
	}
}
