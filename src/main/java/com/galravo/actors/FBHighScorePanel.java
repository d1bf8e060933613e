/*
 * Shows a horizontally scrolling row of best scores, one cell per player, with a picture, score
 * and name. The constructor fixes the mode and level used for every score lookup. init draws the
 * backdrop, title and scroll table. When the player is not logged in, it shows the local score
 * alone and may add a login button. loadFriendListScore asks the game for friends' scores, passing
 * this panel as the listener. Results come back through onGetTopNRankersFromFacebookSuccess, which
 * queues createListItem as an action, so the row is built during this group's act.
 */
package com.galravo.actors;

import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.entity.UserFBInfo;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FBHighScorePanel extends Group implements IActivityRequestHandler.FacebookRankerListener{

	private Table container;
	private int _mode;
	private int _level;
	private FBLoginButton btnLogin;
	public FBHighScorePanel(int mode, int level) {
		_mode = mode;
		_level = level;
		// Modes without levels keep one score, so the level is forced to 1 for every lookup.
		if(!Settings.isLevelMode(_mode)){
			_level = 1;
		}
	}

	private void createListItem(List<UserFBInfo> fbIDs) {
		// The table is cleared only when logged in; in the guest path, items are appended to what
		// is already there.
		if(ScreenManager.getInstance().getGame().isFacebookLogin()){
			container.clearChildren();
		}
		
		Settings prefs = new Settings();
		String user = prefs.getString("UserName", "Guest");
		String fullname =  prefs.getString("FullName", "Guest");
		int score = Settings.isLevelMode(_mode)?prefs.getScore(_mode, _level): prefs.getScore(_mode);
		
		// The local player is appended to the list that was passed in, so that list gains one
		// entry.
		fbIDs.add(new UserFBInfo(user, fullname, score));

		// Entries are sorted by score, highest first; equal scores keep their order because
		// Collections.sort is stable. For example, 50, 120, 80 becomes 120, 80, 50.
		Collections.sort(fbIDs, new Comparator<UserFBInfo>() {

	        public int compare(UserFBInfo o1,
	        		UserFBInfo o2) {
	            int lhsValue = o1.score;
	            int rhsValue = o2.score;
	            return lhsValue>rhsValue ? -1 : lhsValue==rhsValue ? 0 : 1;
	        }

	    });
		com.badlogic.gdx.utils.StringBuilder id = new com.badlogic.gdx.utils.StringBuilder("...");
		for(int i=0; i<fbIDs.size(); i++)
			id.append(fbIDs.get(i).fullName);
		for(int i = 0; i<fbIDs.size();i++)
		{
			String text = fbIDs.get(i).fullName;
			Group grp = new Group();
			SimpleImage frame = new SimpleImage(Assets.atDialog.findRegion("fb_frame"));
			frame.setPosition(0, 27);
			grp.addActor(frame);
			// The entry's fbID goes to FBImage as its id; "Guest" keeps the placeholder picture.
			FBImage fb = new FBImage(fbIDs.get(i).fbID, Assets.atDialog.findRegion("fb_user"), 72, 72);
			fb.setPosition(6, 35);
			grp.addActor(fb);
			ExtLabel scoreLabel = new ExtLabel(""+fbIDs.get(i).score, FontManager.getInstance().getFont("fb_score"));
			scoreLabel.setFontScale(0.8f);
			scoreLabel.setPosition(90, 57);
			grp.addActor(scoreLabel);
			// Names of 12 or more characters are cut to 10 plus "...", so a 15-character name
			// shows as 13 characters, while an 11-character name is left whole.
			if(text.length() >= 12){
				text = text.substring(0, 10)+"...";
			}
			ExtLabel label = new ExtLabel(text, FontManager.getInstance().getFont("fb_username"));
			label.setPosition(0, -5);
			label.setFontScale(0.85f);
			grp.addActor(label);
			// Every entry is a 210 px cell added to the same table row, so the row scrolls
			// sideways.
			container.add(grp).width(210);
		}
	}

	public void init(final boolean visibileFBLogin, final IActivityRequestHandler.IFBLoginCompleted completed) {
		SimpleImage imgBackground = new SimpleImage(Assets.atDialog.findRegion("fb_panel_best_score"));
		// A 760 px background is centred on the stage: a 480 px stage gives x = -140.
		imgBackground.setPosition(-(760 - ScreenManager.getInstance().getGame().getStage().getWidth())/2, 0);
		addActor(imgBackground);
		
		TextureRegion texture = new TextureRegion(Assets.atDialog.findRegion("fb_panel_best_score"));
		texture.flip(true, false);
		SimpleImage imgBackground1 = new SimpleImage(texture);
		// A horizontally flipped copy sits right after the first image, so the two together form a
		// mirrored backdrop.
		imgBackground1.setPosition(imgBackground.getX() + imgBackground1.getWidth(), 0);
		addActor(imgBackground1);
		
		// The panel is fixed at 640 by 166, and the title is centred within that 640 px width.
		setSize(640, 166);
		ExtLabel lb = new ExtLabel(LanguagesManager.getInstance().getString("best_scores"), FontManager.getInstance().getFont("fntLevel"));
		lb.setWidth(270);
		lb.setPosition((640 - lb.getWidth())/2, 135);
		lb.setAlignment(Align.bottom);
		lb.autoFontScale();
		addActor(lb);
		container = new Table();
		// The top padding pushes the entries below the title.
		container.padTop(110);
		container.padLeft(20);
		container.left();
		ScrollPane sp = new ScrollPane(container);
		Table table2 = new Table();
		table2.setFillParent(true);
		table2.add(sp).fill().expand();
		addActor(table2);
		btnLogin = null;
		if(!ScreenManager.getInstance().getGame().isFacebookLogin()){
			List<String> listFBID = new ArrayList<String>();
			listFBID.add("Guest");
			List<Integer> lstScore = new ArrayList<Integer>();
			lstScore.add(GalraVoGame.prefs.getScore(_mode, _level));	
			// Passing an empty list shows only the local player. That entry appears only if the
			// panel is already on a stage, since the callback returns early otherwise.
			onGetTopNRankersFromFacebookSuccess(new ArrayList<UserFBInfo>());
			if(visibileFBLogin){
				// The button is added through an action queued after the guest entry's action, so
				// it lands to the right of that entry.
				addAction(Actions.run(new Runnable() {
					
					@Override
					public void run() {
						Group grp = new Group();
						btnLogin = new FBLoginButton(Assets.atDialog.findRegion("btn_facebook"), null, new IActivityRequestHandler.IFBLoginCompleted() {
							
							@Override
							public void onLinkAccountComplete() {
								// Once the account is linked, friends' scores are requested, and
								// the row is rebuilt when they arrive.
								loadFriendListScore();
								if(completed != null){
									completed.onLinkAccountComplete();
								}
							}

							@Override
							public void onClickHaveNetwork() {
								if(completed != null){
									completed.onClickHaveNetwork();
								}
							}
						});
						grp.addActor(btnLogin);
						btnLogin.setPosition(0, -3);
						container.add(grp).expandY().padLeft(0);;
					}
				}));
			}
		}

		
	}
	public void loadFriendListScore(){
		
		ScreenManager.getInstance().getGame().getFriendBestScore(_mode,_level, this);
	}
	@Override
	public void onGetTopNRankersFromFacebookSuccess(final List<UserFBInfo> rankers) {
		// Results that arrive after the panel has left the stage are ignored.
		if(getStage() == null) return;
		addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				createListItem(rankers);
			}
		}));
		
	}
}
