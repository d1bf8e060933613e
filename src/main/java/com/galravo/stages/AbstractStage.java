/*
 * Base scene2d stage for the game screens: it fixes the world size with an ExtendViewport, tracks
 * a coarse State value and routes the back key first to open dialogs, otherwise to
 * proccessOnStageBack(). AbstractScreen drives it through initStage(), onPause(), onResume() and
 * releaseObject(), so subclasses override those hooks.
 */
package com.galravo.stages;

import com.galravo.dialog.BaseDlg;
import com.galravo.managers.ScreenManager;
import com.galravo.screens.AbstractScreen;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class AbstractStage extends Stage implements InputProcessor {
    public static enum State {
        None, Wait, Finish, Paused, GameOver, Mission, Shop, Loading, Ready, Playing, Setting, ShowingScoreTable, Animation, NotFinish, AddingFish, NotShow
    }

    /**
     * Reset to Loading by initStage() and set to NotShow by releaseObject(), which
     * AbstractScreen.hide() calls.
     */
    public State _state = State.Loading;
    protected Vector3 touchVector = new Vector3();

    public AbstractStage() {
        // The world is at least 640x960 and extends up to 760x1150 to fill other aspect ratios
        // without stretching.
        super(
                new ExtendViewport(640f,
                        960f, 760f,
                        1150f));
    }

    public AbstractScreen getCurrentScreen() {
        return ScreenManager.getInstance().getGame().getCurrentScreen();
    }

    public void initStage() {
        _state = State.Loading;

        ScreenManager.getInstance().getGame().showHideSmartBanner(true);
        ScreenManager.getInstance().getGame().changeBannerPosition(true);
    };

    @Override
    public boolean keyDown(int keyCode) {
        // Returns false even for the back key, so the event is reported as not handled.
        if (keyCode == Keys.BACK) {
            onBack();
        }
        return false;
    }

    /**
     * Every BaseDlg among the root's direct children gets onBack(); the stage's own back handling
     * runs only when none is present.
     */
    public void onBack() {
        boolean isDlgShow = false;
        for (Actor actor : this.getActors()) {
            if (actor instanceof BaseDlg) {
                ((BaseDlg) actor).onBack();
                isDlgShow = true;
            }
        }

        if (!isDlgShow) {
            proccessOnStageBack();
        }
    }

    protected void proccessOnStageBack() {
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void transitionScreen() {
    }

    public void releaseObject() {
        _state = State.NotShow;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        super.touchDown(screenX, screenY, pointer, button);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        super.touchDragged(screenX, screenY, pointer);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * Writes the world position into the shared touchVector instead of returning it.
     */
    public void translateScreenToWorldCoordinates(int screenX, int screenY) {
        getCamera().unproject(touchVector.set(screenX, screenY, 0));
    }

    public void removeEffect() {
        
    }
    
}
