/*
 * Scroll pane that can bring a given point to the middle of the view and detaches its content when
 * it is removed.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class CenteredScrollPane extends ScrollPane {
	public CenteredScrollPane (Actor widget, ScrollPaneStyle style) {
		super(widget, style);
	}

	public void centerOn (float x, float y) {
		// x scrolls directly. y is turned from the widget's bottom-up coordinate into the pane's
		// top-down scroll value, since getHeight plus getMaxY is the content height.
		setScrollX(x -  getWidth() / 2);
		setScrollY(getHeight() + getMaxY() - y - getHeight() / 2);
	}
	
	public void removeActor(){
		if(getActor() != null){
			getActor().remove();
		}
	}
	
	@Override
	public boolean remove(){
		removeActor();
		return super.remove();
	}
}
