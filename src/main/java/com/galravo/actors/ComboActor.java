/*
 * Shows a combo counter: the combo image followed by the number in a light-green font. It grows
 * from a tenth of its size to full size over one second, fades out in 0.2 s, then removes itself.
 * It is not touchable, so taps pass through to the actors below.
 */
package com.galravo.actors;

import com.galravo.managers.FontManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ComboActor extends Group{

	protected ComboActor selfRef;
	
	public ComboActor(int combo) {
		// Kept so the anonymous Runnable at the end of the sequence can remove this group.
		this.selfRef=this;
		
		TextureAtlas.AtlasRegion reg = Assets.atPlay.findRegion("combo");
		Actor img = new Image(reg);		
		img.setSize(img.getWidth()*0.5f, img.getHeight()*0.5f);
	
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = FontManager.getInstance().getFont("number_lightgreen");
	
		Label comboLabel = new Label(Integer.toString(combo), style);
		comboLabel.setFontScale(0.5f);
	
		this.setSize(img.getWidth() +  comboLabel.getWidth(), comboLabel.getHeight() + 5);
		addActor(img);
		
		// The label sits 10 units right of the image and is centred on the image's height.
		comboLabel.setPosition(img.getX() + img.getWidth() + 10, img.getHeight()/2 - comboLabel.getHeight()/2);
		
		addActor(comboLabel);
		
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		this.setScale(0.1f);
		
		this.addAction(Actions.sequence
				(Actions.scaleTo(1f, 1f, 1f), 
				 Actions.alpha(0f, 0.2f),
				 Actions.run(new Runnable() {
			
			@Override
			public void run() {
				selfRef.remove();
			}
		})));
		
		this.setTouchable(Touchable.disabled);
	}
}
