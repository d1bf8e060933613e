/*
 * Wraps a Sprite that draws itself with its own begin and end on a shared SpriteBatch, and keeps a
 * separate position and size used to hit-test the current pointer. Setters update both the sprite
 * and these stored values so drawing and hit testing agree. The constructors store the position
 * without placing the sprite, which moves only through setPosition, setX or setY.
 */
package com.galravo.actors;

import com.galravo.managers.ScreenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class RenderImage {
    /**
     * Flipped by each hit in isClicked and set directly by setValueOn.
     */
    public boolean _isOn = true;
    private float scale = 1;
    Sprite sprite;
    private SpriteBatch _gamebatch;
    private Texture _background;
    private TextureRegion _regionBackground;
    private Vector2 _pos;
    private int _width, _height;

    public RenderImage(SpriteBatch batch, int x, int y, Texture background){
        _gamebatch = batch;
        _background = background;
        _pos = new Vector2(x, y);
        _width = background.getWidth();
        _height = background.getHeight();
        sprite = new Sprite(background);

    }
    public RenderImage(SpriteBatch batch, int x, int y, TextureRegion background){
        _gamebatch = batch;
        _regionBackground = background;
        _pos = new Vector2(x, y);
        _width = _regionBackground.getRegionWidth();
        _height = _regionBackground.getRegionHeight();
        sprite = new Sprite(background);

    }
    /**
     * Size is scaled and truncated, e.g. a 101-pixel width at scale 0.5 becomes 50, and the sprite
     * is sized to match.
     */
    public RenderImage(SpriteBatch batch, int x, int y, Texture background, float scale){
        _gamebatch = batch;
        _background = background;
        _pos = new Vector2(x, y);
        this.scale = scale;
        _width = (int) (background.getWidth() * scale);
        _height = (int) (background.getHeight() * scale);
        sprite = new Sprite(background);
        sprite.setSize(_width, _height);

    }

    public int getHeight() {
        return _height;
    }
    public int getWidth() {
        return _width;
    }
    public int getX() {
        return (int) _pos.x;
    }
    public int getY() {
        return (int) _pos.y;
    }
    /**
     * Reads the pointer from Gdx.input, unprojects it through the stage camera into world
     * coordinates and tests the stored rectangle with inclusive edges; at (10,20) with size 50x30,
     * x from 10 to 60 and y from 20 to 50 hit.
     */
    public boolean isClicked(int x, int y){
        float mouseX = Gdx.input.getX();
        float mouseY = Gdx.input.getY();
        Vector3 touchPos = new Vector3(mouseX, mouseY, 0);
        ScreenManager.getInstance().getGame().getStage().getCamera().unproject(touchPos);
        if(touchPos.x >= _pos.x && touchPos.x <= _pos.x + _width
                && touchPos.y >= _pos.y && touchPos.y <= _pos.y + _height){
            _isOn = !_isOn;
            return true;
        }
        return false;

    }
    /**
     * Calls begin and end itself, so it must not run while the same batch is already between begin
     * and end.
     */
    public void render(){
        _gamebatch.begin();
        if(_background != null || _regionBackground != null) {
            sprite.draw(_gamebatch);
        }
        _gamebatch.end();
    }
    /**
     * Only the sprite's texture changes; the stored width and height and the sprite size keep
     * their values.
     */
    public void setBackground(Texture background){
        _background = background;
        sprite.setRegion(background);
    }
    public void setHeight(int height){
        sprite.setSize(_width,height);
        _height = height;
    }
    public void setPosition(int x , int y) {
        _pos.x = x;
        _pos.y = y;
        sprite.setPosition(x,y);

    }
    public void setValueOn(boolean isOn) {
        this._isOn = isOn;
    }
    public void setWidth(int width){
        sprite.setSize(width,_height);
        _width = width;
    }
    public void setX(int x){
        sprite.setX(x);
        _pos.x = x;


    }
    public void setY(int y){
        sprite.setY(y);
        _pos.y = y;

    }

    public void touchUp() {
    }
}
