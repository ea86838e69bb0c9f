/*
 * Table that empties its cells before it is removed from its parent.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClearableTable extends Table {
	public void clearContents(){
		if(this.hasChildren()){
			this.clear();
		}
	}
	
	@Override
	public boolean remove(){
		this.clearContents();
		return super.remove();
	}
}
