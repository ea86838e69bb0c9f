/*
 * Button whose label follows toggleFlags[1] on every frame: true shows the alternate text and
 * false the normal text. Clicks reach onClick only while the alternate text is shown. The flags
 * array is held by reference, so the owner switches the label by writing into it.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TwoStateButton  extends IndexedTextButton {
	private boolean showingAlternate = false;	
	String normalText, alternateText, currentText;
	boolean[] toggleFlags;

	public TwoStateButton(String normal, String secondary, BitmapFont font, boolean[] flags){
		super(normal, font);
		this.normalText = normal;
		this.alternateText = secondary;
		this.toggleFlags = flags;

		this.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(showingAlternate) { 
					onClick(); 
				}
			}        		    
		});
	}

	@Override
	public void act(float delta){
		super.act(delta);
		this.currentText = this.getText().toString();
		
		// The text is set only when it differs from the wanted one, so an unchanged label isn't
		// reset on every frame. flags needs at least two entries.
		if(!this.currentText.equals(this.alternateText) && this.toggleFlags[1]){
			this.setText(this.alternateText); 
			this.showingAlternate = true; 
		} 

		if(!this.currentText.equals(this.normalText) && !this.toggleFlags[1]){
			this.setText(this.normalText); 
			this.showingAlternate = false; 
		}         		 			
	}

	protected void onClick(){

	}        
}
