/*
 * Acts as a login or logout toggle with a star particle effect behind it. When not logged in, it
 * starts a login with itself as the completion callback; otherwise it logs out and restores the
 * connect image. On completion, a successful login swaps in the disconnect image, or hides the
 * button if there is none, and then tells the handler.
 */
package com.galravo.actors;

import com.galravo.entity.IActivityRequestHandler;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FBLoginButton extends ExtButton implements IActivityRequestHandler.ICompleted{

	private IActivityRequestHandler.IFBLoginCompleted _handler = null;
	private TextureRegion _trDisConnect;
	private TextureRegion _trConnect;
	public FBLoginButton(TextureRegion tr, TextureRegion disconnectTR, IActivityRequestHandler.IFBLoginCompleted handler) {
		super(tr);
		ParticleEffectActor particle = new ParticleEffectActor("effects/staractive.p", Assets.atDialog);
		particle.setPosition(345, 14);
		addActor(particle);
		// toBack places the particles behind the button's other children.
		particle.toBack();
		particle.start();
		_trDisConnect = disconnectTR;
		_trConnect = tr;
		_handler = handler;
		addCaptureListener(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// The login state is read when the runnable runs, so the same button alternates
				// between logging in and logging out.
				if(!ScreenManager.getInstance().getGame().isFacebookLogin())
				{
					ScreenManager.getInstance().getGame().onFacebookLogin(FBLoginButton.this);
				}else
				{
					ScreenManager.getInstance().getGame().logoutFacebook();
					setBackground(_trConnect);
				}
			}

			
		}));
	}

	@Override
	public void onCompleted() {
		// Nothing changes unless the game reports a login.
		if(ScreenManager.getInstance().getGame().isFacebookLogin())
		{
			// With a null disconnect image, as FBHighScorePanel passes, the button is hidden after
			// login.
			if(_trDisConnect != null)
				setBackground(_trDisConnect);
			else
				this.setVisible(false);
			if(_handler != null)
				_handler.onLinkAccountComplete();
			
		}
	}

}
