/*
 * Turns a wide group into horizontal pages one stage width wide, with a centred row of page icons
 * drawn beneath it. The pane must already be on a stage before init runs, because the page count
 * and icon positions come from getStage(). After init, a capture listener drags the group with the
 * finger. On release, a drag of 30 px or more moves one page and animates the group to the page's
 * offset. Once each animation ends, the icons are refreshed from the group's final x. scrollToPage
 * uses the same page convention and the same icon refresh.
 */
package com.galravo.actors;

import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

public class ExtScrollPane extends Group {
	private Group _child;
	private float _touchDownX = 0;
	private float _posChildDownX;
	private float _dragDeltaX = 0;
	private final int MAX_GAP = 100;
	/**
	 * Horizontal gap in pixels between two page icons.
	 */
	private final int GAP_PAGING_WIDTH = 10;
	private int _currentPage = 0;
	private List<ExtImage> lstPageIcon;
	public void init(final Group group, float py) {
		_child = group;
		
		// The page count is the rounded ratio of group width to stage width: 1440 on a 480 stage
		// gives 3, and 1200 gives round(2.5) = 3.
		int number = Math.round(_child.getWidth() / getStage().getWidth());
		
		lstPageIcon = new ArrayList<ExtImage>(number);
		// The icon row is as wide as all the icons plus one gap between each pair: three 20 px
		// icons make 60 + 2*10 = 80.
		float full = number*Assets.atLevel.findRegion("page_inactive").getRegionWidth() + (number -1)*GAP_PAGING_WIDTH;
		// This centres the row on the stage: with an 80 px row on a 480 stage, the first icon sits
		// at x = 200.
		float padx = (getStage().getWidth() - full)/2;
		for(int i = 0; i< number; i++){
			ExtImage image;
			// Page 0 is shown first, so only the first icon starts active.
			if(i == 0){
				 image = new ExtImage(Assets.atLevel.findRegion("page_active"));
			}else{
				image = new ExtImage(Assets.atLevel.findRegion("page_inactive"));
			}
			image.setPosition(padx + (GAP_PAGING_WIDTH + image.getWidth())*i, py);
			addActor(image);
			lstPageIcon.add(image);
		}
		// The group is added after the icons, so it draws above them.
		addActor(group);
		setTouchable(Touchable.enabled);
		// A capture listener sees each touch before the group's children do, so a drag works even
		// when it starts on a child actor.
		addCaptureListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The start point and the group's x are both stored, so each drag step moves the
				// group by the total distance from touch down, not by steps added together.
				_touchDownX = x;
				_posChildDownX  =  _child.getX();
				return true;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				_dragDeltaX = x - _touchDownX;
				
				_child.setPosition(_posChildDownX + _dragDeltaX, _child.getY());
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				boolean bevent = false;
				float dx = _dragDeltaX;
				// _currentPage holds the negated page index and stays in -(pages - 1)..0; a tap
				// leaves it.
				if(_dragDeltaX <= -30f){
					_currentPage--;
					if(_currentPage <= -lstPageIcon.size()){
						_currentPage = -(lstPageIcon.size() -1);
					}
				}else if(_dragDeltaX >= 30f){
					_currentPage++;
					if(_currentPage > 0){
						_currentPage = 0;
					}
				}
				// Anything under 30 px counts as a tap: the group does not move and bevent stays
				// false, so the event goes on to the children.
				if(Math.abs(_dragDeltaX) < 30f){
					
					dx = 0;
					
				}else{
					bevent = true;	
					if(_posChildDownX + _dragDeltaX > 0){
						 dx = _posChildDownX;
					}else if(_posChildDownX + _dragDeltaX < -(_child.getWidth() - getStage().getWidth())){
						dx = _dragDeltaX;
					}else if(_dragDeltaX > MAX_GAP){
						dx = getStage().getWidth();
					}else if(_dragDeltaX < -MAX_GAP){
						dx = -getStage().getWidth();
					}
					
					// snap to the current page, clamped between the first and the last page
					float toPox = ScreenManager.getInstance().getGame().getStage().getWidth()*_currentPage;
					if(toPox <= -ScreenManager.getInstance().getGame().getStage().getWidth()*lstPageIcon.size()){
						toPox = - ScreenManager.getInstance().getGame().getStage().getWidth()*(lstPageIcon.size() -1);
					}else if(toPox > 0){
						toPox = 0;
					}
					_child.addAction(Actions.sequence(Actions.moveTo(toPox, _child.getY(), 0.3f)
					,Actions.run(new Runnable() {
						
						@Override
						public void run() {
							// The active icon is chosen from the group's actual x after the move,
							// not from _currentPage: an x of -960 on a 480 stage lights icon 2.
							int currentIdx = Math.round(Math.abs(_child.getX())/getStage().getWidth());
							for(int i = 0; i < lstPageIcon.size(); i++){
								if(i == currentIdx)
									lstPageIcon.get(i).setImage(Assets.atLevel.findRegion("page_active"));
								else
									lstPageIcon.get(i).setImage(Assets.atLevel.findRegion("page_inactive"));
							}
						}
					})));
				}
				// The delta is cleared so that a later touch with no drag is not judged by the
				// last swipe's distance.
				_dragDeltaX= 0;
				
				// After a swipe the event is stopped, so children under the finger do not also
				// treat the release as a click.
				if(bevent)
				event.stop();
				
					
			}
		});
	}

	/**
	 * moveTo goes to the page whatever the current x; e.g. page 2 on a 480 px stage goes to -960.
	 */
	public void scrollToPage(int pageID) {
		// The page is stored negated to match the touch handler's convention, so a later swipe
		// continues from this page.
		_currentPage = -pageID;
		_child.addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveTo(getStage().getWidth()*_currentPage,_child.getY(), 0.8f)
		,Actions.run(new Runnable() {
			
			@Override
			public void run() {
				int currentIdx = Math.round(Math.abs(_child.getX())/getStage().getWidth());
				for(int i = 0; i < lstPageIcon.size(); i++){
					if(i == currentIdx)
						lstPageIcon.get(i).setImage(Assets.atLevel.findRegion("page_active"));
					else
						lstPageIcon.get(i).setImage(Assets.atLevel.findRegion("page_inactive"));
				}
			}
		})));
	}

	
}
