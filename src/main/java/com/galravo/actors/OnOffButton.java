/*
 * An image that shows one of two regions according to the public _isOn flag; onClick flips the
 * flag and setValueOn sets it, and act re-applies the matching image every frame.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class OnOffButton extends Image{

	private TextureRegion _iconOn ;
	private TextureRegion _iconOff ;
	private Vector2 _pos;
	private int _width;
	private SpriteBatch _gamebatch;
	private int _height;
	public boolean _isOn = false;
	private float scale = 1.0f;
	private boolean _isDrag = false ;
	
	public OnOffButton(TextureRegion atlaOn, TextureRegion atlaOff){
		_iconOn = atlaOn ;
		_iconOff = atlaOff;
		
		// Size and the centred origin come from the on region alone.
		setWidth( atlaOn.getRegionWidth() );
		setHeight( atlaOn.getRegionHeight() );
		setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
	}


	@Override
	public void act(float delta) {
		super.act(delta);
		if(_isOn)
			setDrawable(new TextureRegionDrawable (_iconOn));
		else
			setDrawable(new TextureRegionDrawable (_iconOff));
	}
	
	public boolean getIsDrag(){
		return _isDrag;
	}
	
	public boolean getValueOn(){
		return _isOn;
	}
	
	/**
	 * The new image appears at the next act call, whereas setValueOn swaps it at once.
	 */
	public void onClick(){
		_isOn = !_isOn;
	}
	
	public void setIsDrag(boolean _isDrag) {
		this._isDrag = _isDrag;
	}
	
	public void setValueOn(boolean isOn){
		_isOn = isOn;
		if(_isOn)
			setDrawable(new TextureRegionDrawable (_iconOn));
		else
			setDrawable(new TextureRegionDrawable (_iconOff));
	}
}
