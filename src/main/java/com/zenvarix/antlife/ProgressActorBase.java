/*
 * Defines the label, icon and value accessors shared by progress actors, as no-op setters and
 * getters that return null or zero. Subclasses such as ProgressFrameActor override them with
 * stored fields.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressActorBase extends Actor {
    public void setLeftText(String argText) {

    }

    public String getLeftText() {
        return null;
    }

    public void setRightText(String argText) {

    }

    public String getRightText() {
        return null;
    }

    public void setIcon(TextureRegion icon) {

    }

    public TextureRegion getIcon() {
        return null;
    }

    public int getMaxValue() { return 0; }

    public int getCurrentValue() { return 0; }
}
