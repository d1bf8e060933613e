package com.galravo.screens;

import com.galravo.stages.AbstractStage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Base for screens that forward their whole lifecycle to a stage. Every subclass must assign stage
 * in its constructor, because show, hide, render, resize, pause and resume use it without a null
 * check.
 */
public abstract class AbstractScreen implements Screen {

	protected AbstractStage	stage	= null;

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
		stage.clear();
		stage.releaseObject();
		Gdx.input.setInputProcessor(null);
		Gdx.input.setCatchBackKey(false);
    }

    @Override
    public void pause() {
        stage.onPause();
    }

	@Override
	public void render(float delta) {
		// (1) process the game logic
		// update the actors
		// (2) draw the result
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	/** Called to move on to another screen. Subclasses override it where
	 * needed. **/
	public void transitionScreen() {

	}

	/** Hook for releasing the screen's objects. Subclasses override it where
	 * needed. */
	public void releaseObject() {

	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

    @Override
    public void resume() {
        stage.onResume();
    }

	@Override
	public void show() {
		// The root starts at 30% alpha, so the 0.3 s fade-in below ramps up from there to opaque.
		stage.getRoot().getColor().a = 0.3f;
		stage.initStage();
		stage.getRoot().addAction(Actions.fadeIn(0.3f));
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
	}
}
