/*
 * A scene2d Group holding an optional click callback and a selected flag that callers set and
 * read.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class SelectableGroup extends Group {
    Listener listener;
    private boolean selected;
    /**
     * Does nothing when no listener is set.
     */
    public void notifyListener(){
        if (listener!=null)
            listener.run();
    }
    public void setListener(final Listener listener) {
        // Setting a listener makes the group touchable so it can receive input; clearing the
        // listener leaves it touchable.
        this.setTouchable(Touchable.enabled);
        this.listener = listener;
    }
    public void clearListener() {
        this.setTouchable(Touchable.enabled);
        this.listener=null;
    }
    public boolean isSelected(){
        return selected;
    }
    public void setSelected(boolean selected){
        this.selected=selected;
    }
}
