package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group that clips its children to its own bounds: what lies outside is neither drawn nor hit.
 * The clip uses the parent's coordinates, so the group itself is not rotated or scaled.
 */
public class ClipGroup extends Group {
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.flush();
		if (clipBegin()) {
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
			return null;
		return super.hit(x, y, touchable);
	}
}
