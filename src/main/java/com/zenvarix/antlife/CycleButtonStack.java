package com.zenvarix.antlife;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;

/** A stack of buttons that shows only the selected one. */
public class CycleButtonStack extends Stack
{
	/** The selected index. */
	private int selectedIndex;
	/** The button style. */
	private TextButton.TextButtonStyle style;
	/** Buttons. */
	private ArrayList<TextButton> buttons;
	/** Initialize a new instance.
	 * @param style The style of buttons. */
	public CycleButtonStack(TextButton.TextButtonStyle style)
	{
		this.style = style;
		this.buttons = new ArrayList<TextButton>();
	}
	/** Adds a button.
	 * @param buttonText The text of a button. */
	public void addButton(String buttonText)
	{
		// A new button goes into the stack, which draws children on top of one another, and into
		// the list used for visibility.
		if(this.buttons != null)
		{
			TextButton button = new TextButton(buttonText, this.style);
			this.add(button);
			this.buttons.add(button);
		}
		// The selection is reapplied so a new button stays hidden unless it is the selected one.
		// The first button added becomes visible because the index starts at 0.
		this.select(this.selectedIndex);
	}
	/** Selects a button by the specified index.
	 * @param index The index of a button. */
	public void select(int index)
	{
		int buttonCount = this.buttons.size();
		// An index at or past the button count is ignored, and the previous selection stays.
		if(this.buttons != null && buttonCount > index)
    	{
    		this.selectedIndex = index;
    		for(int i = 0; i < buttonCount; i++)
    		{
    			this.buttons.get(i).setVisible(false);
    		}
    		this.buttons.get(this.selectedIndex).setVisible(true);
    	}
	}
	/** Selects a next button, wrapping to the first one. */
	public void next()
	{
		// Wraps to 0 past the last button: with three buttons, index 2 goes to 0.
		this.selectedIndex += 1;
		if(this.buttons.size() <= this.selectedIndex)
		{
			this.selectedIndex = 0;
		}
		this.select(this.selectedIndex);
	}
	
}
