/*
 * Builds a vertical column of text buttons, one per name, each at least 64 by 64. They share an
 * enabled style with white text and a disabled style with gray text, each loaded from its own copy
 * of the UI skin. A click is routed by the button's index to onSelect, or to onToggle when
 * toggling is allowed and a different button was selected, and then to the optional listener.
 * Extra buttons can be appended, and refreshLayout rebuilds the rows with the named buttons first.
 * After remove, the buttons array is null and both skins are disposed.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.LinkedList;

public class ButtonGroupTable extends Table {
	Skin enabledSkin, disabledSkin;
	private IndexedTextButton[] buttons;
	private boolean[] enabledFlags;
	private ArrayList<IndexedTextButton> extraButtons;
	private float spacing;
	private TextButton.TextButtonStyle enabledStyle, disabledStyle;
	private GlyphLayout layout;
	private BitmapFont font;
	/**
	 * selectedIndex starts at noSelection, so in toggle mode the first click on any button goes to
	 * onToggle.
	 */
	final int noSelection = -1;
	private int selectedIndex;
	private boolean allowToggle;
	Listener listener;

	/**
	 * Copies the names, in order, into an array for build.
	 */
	public ButtonGroupTable(LinkedList<String> names, BitmapFont font){		
		super(null);

		int count = names.size();
		String[] list = new String[count];

		for(int c=0; c < count; c++){
			list[c] = names.get(c);
		}

		this.build(list, font);
	}

	public ButtonGroupTable(String[] names, BitmapFont font){
		super(null);
		this.build(names, font);
	}

	private void build(String[] names, BitmapFont font){
		this.setTouchable(Touchable.enabled);
		this.spacing = 2;		
		this.selectedIndex = noSelection;
		this.allowToggle = false;

		this.extraButtons = new ArrayList<>();
		this.layout = new GlyphLayout();
		this.font = font;

		// Two separate skin loads give two distinct style objects, so setting gray on one leaves
		// the other white.
		this.enabledSkin = new Skin(Gdx.files.internal("skin" + GameUtils.fileSeparator + "uiskin.json"));
		this.enabledStyle = this.enabledSkin.get(TextButton.TextButtonStyle.class);
		this.enabledStyle.font = font;
		this.enabledStyle.fontColor = Color.WHITE;

		this.disabledSkin = new Skin(Gdx.files.internal("skin" + GameUtils.fileSeparator + "uiskin.json"));
		this.disabledStyle = this.disabledSkin.get(TextButton.TextButtonStyle.class);
		this.disabledStyle.font = font;
		this.disabledStyle.fontColor = Color.GRAY;

		int count = names.length;
		this.buttons = new IndexedTextButton[count];
		this.enabledFlags = new boolean[count];

		for(int m=0; m < count; m++){
			this.buttons[m] = new IndexedTextButton(names[m], this.enabledStyle);
			this.enabledFlags[m] = true;
			this.buttons[m].setIndex(m);

			// The index is read from the clicked button, so the same handler body serves every
			// button.
			this.buttons[m].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					int index = ((IndexedTextButton)event.getListenerActor()).getIndex();

					// Without toggling, or when the selected button is clicked again, onSelect
					// runs; otherwise onToggle runs and that button becomes selected. Example:
					// with toggling on and button 2 selected, clicking 0 calls onToggle(0) and
					// selects 0, and clicking 0 again calls onSelect(0).
					if(!allowToggle || selectedIndex == index){						
						onSelect(index);						
					} else {
						onToggle(index);
						selectedIndex = index;
					}
					
					if(listener != null){
						listener.run();
					}
				}
			});

			this.add(this.buttons[m]).pad(1).fill().minWidth(64).minHeight(64);			
			this.row();
		}

		this.updateStyles();
		this.refreshLayout();
	}

	/**
	 * Empty hooks for subclasses, called from the click handler.
	 */
	protected void onSelect(int index){
		
	}
	
	protected void onToggle(int index){
		
	}

	/**
	 * Extra buttons always get the enabled style and have no entry in enabledFlags, so
	 * setButtonEnabled leaves them alone.
	 */
	public void addButton(IndexedTextButton button){
		button.setStyle(this.enabledStyle);
		this.extraButtons.add(button);
		this.add(button).pad(1).fill().minWidth(64).minHeight(64);	
		this.row();
		this.refreshLayout();		
	}

	/**
	 * Removes every cell, then re-adds the named buttons followed by the extras, taking extras at
	 * index m minus the named count.
	 */
	public void refreshLayout(){
		this.clear();
		int count = this.buttons.length + this.extraButtons.size();

		for(int m=0; m < count; m++){
			if(this.buttons.length > m){
				this.add(this.buttons[m]).pad(1).fill().minWidth(64).minHeight(64);
			} else {
				this.add(this.extraButtons.get(m-this.buttons.length)).pad(1).fill().minWidth(64).minHeight(64);
			}			

			this.row();
		}              
	}

	/**
	 * Indexes past the named buttons are ignored, while a negative index throws.
	 */
	public void setButtonEnabled(boolean enabled, int index){
		if(this.enabledFlags.length <= index){ return; }
		
		this.enabledFlags[index] = enabled;
		this.updateStyles();
	}        

	private void updateStyles(){
		if(this.buttons == null || this.enabledFlags.length != this.enabledFlags.length){
			return;
		}

		int count = this.buttons.length;
		for(int m=0; m < count; m++){
			if(this.enabledFlags[m]){
				this.buttons[m].setTouchable(Touchable.enabled);
				this.buttons[m].setStyle(this.enabledStyle);                		
			} else {
				this.buttons[m].setTouchable(Touchable.disabled);
				this.buttons[m].setStyle(this.disabledStyle);
			}
		}
	}

	/**
	 * Clears and detaches each named button, then disposes both skins. The null checks let it run
	 * more than once, and remove calls it.
	 */
	public void dispose(){
		if(this.buttons != null){
			int count = this.buttons.length;
			for(int m=0; m < count; m++){
				this.buttons[m].clear();
				this.buttons[m].remove();
			}		               		
		}

		this.buttons = null;

		if(this.enabledSkin != null){
			this.enabledSkin.dispose();
			this.enabledSkin = null;
		}		
		
		if(this.disabledSkin != null){
			this.disabledSkin.dispose();
			this.disabledSkin = null;
		}	
	}

	@Override
	public boolean remove(){
		this.dispose();
		return super.remove();
	}
}
