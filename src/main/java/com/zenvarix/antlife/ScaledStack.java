/*
 * A Stack that holds a transformable content table and an empty spacer, so the content can be
 * scaled without upsetting the surrounding layout. Its preferred size reports the scaled size, so
 * parents reserve room for the scaled content. layout sizes the content at its unscaled preferred
 * size, centres it and scales it about its centre. setContentScale changes the scale and
 * invalidates the hierarchy so parents lay out again.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Wraps another table and allows it to be scaled up without affecting other widgets.
 */
public class ScaledStack extends Stack {
	Table content;
	Table spacer;

	public ScaledStack(Table content) {
		this.content = content;
		spacer = new Table();
		this.add(this.content);
		this.add(spacer);
		this.layout();
		this.content.setTransform(true);
	}

	@Override
	public float getPrefWidth() {
		return content.getWidth() * content.getScaleX();
	}

	@Override
	public float getPrefHeight() {
		return content.getHeight() * content.getScaleY();
	}

	@Override
	public void layout() {
		float width = getWidth();
		float height = getHeight();

		content.setSize(content.getPrefWidth(), content.getPrefHeight());
		float contentWidth = content.getWidth();
		float contentHeight = content.getHeight();
		content.setOrigin(contentWidth / 2, contentHeight / 2);
		content.setPosition(width / 2 - contentWidth / 2, height / 2 - contentHeight / 2);

		// The spacer covers the scaled footprint; content 100×50 at scale 2 inside a 300×200 stack
		// sits at 100,75, while the spacer is placed at 50,50 with size 200×100.
		spacer.setBounds((width - getPrefWidth()) / 2, (height - getPrefHeight()) / 2, getPrefWidth(), getPrefHeight());
	}

	@Override
	public void setCullingArea(Rectangle area) {
	}
	
	public void setContentScale(float amount){
		content.setScale(amount);
		// Invalidates up the hierarchy so parents read the new scaled preferred size.
		this.invalidateHierarchy();		
	}
}
