/*
 * Text button that shows white text when active and light gray otherwise, and passes clicks on to
 * onClick only while active.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HighlightButton  extends IndexedTextButton {
	private boolean active;
	
	public HighlightButton(String text, BitmapFont font){
		super(text, font);
		this.active = false;
		this.updateFontColor();
		
		 this.addListener(new ClickListener(){
			@Override
         	public void clicked(InputEvent event, float x, float y){
         		if(active){ onClick(); }         			
			}        		    
		 });
	}
	
	public void setActive(boolean value){ this.active = value; this.updateFontColor(); }
	
	public void updateFontColor(){
		if(this.active){
			// A new Color is made each time so the shared color constants are never changed. With
			// a font given, the style comes from this button's own skin, so only this button is
			// recolored.
			this.getStyle().fontColor = new Color(1,1,1,1);
		} else {
			this.getStyle().fontColor = new Color(0.7f,0.7f,0.7f,1);
		}
	}
	
	/**
	 * Empty hook for subclasses, called only while the button is active.
	 */
	protected void onClick(){
		
	}
}
