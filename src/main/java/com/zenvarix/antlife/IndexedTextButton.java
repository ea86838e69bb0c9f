/*
 * Text button that carries an integer index, set by its owner, so one shared click handler can
 * tell which button fired. The font constructor loads a skin only to satisfy TextButton's
 * constructor and disposes it at once. It then loads a second skin whose style gets the given font
 * in white. That second skin belongs to this button and is freed by disposeSkin or remove.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class IndexedTextButton  extends TextButton {	 
	private int index;  
	private Skin skin;
	private BitmapFont font;
	
    public IndexedTextButton (String text, TextButtonStyle style) {
        super(text, style);
    }

    public IndexedTextButton(String text, BitmapFont font){
    	super(text, new Skin(Gdx.files.internal("skin" + GameUtils.fileSeparator + "uiskin.json")));
    	this.getSkin().dispose();
    	this.font = font;
    	this.applyFontStyle();
    }
    
    public void applyFontStyle(){
    	// Takes effect at most once while a skin is held; with a null font the initial style is
    	// kept.
    	if(font != null && skin == null){
		    this.skin = new Skin(Gdx.files.internal("skin" + GameUtils.fileSeparator + "uiskin.json"));
	  		TextButtonStyle style = skin.get(TextButtonStyle.class);
	  		style.font = font;
	  		style.fontColor = Color.WHITE;
	  		this.setStyle(style);  
    	}
    }
    
    public int getIndex(){
    	return this.index;
    }
    
    public void setIndex(int value){
    	this.index = value;
    }
    
    public void disposeSkin() {
    	if(this.skin != null){
    		this.skin.dispose();
    		this.skin = null;
    	}
    }
    
    @Override
    public boolean remove(){
    	this.disposeSkin();
    	return super.remove();
    }        
}
