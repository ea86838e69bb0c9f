/*
 * Works as a touchable label: its backdrop is black, turns blue while pressed, and on release it
 * can call the overridable onRelease. A single InputListener is kept in a field so it can be taken
 * off when resources are freed and added again when ensureTextures rebuilds them. remove and clear
 * free all three textures and drop the listeners, and a later setText brings both back. An int
 * mode is stored for callers and has no effect on the panel itself.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class TouchLabelPanel extends Table {
    Label label;
    Texture normalTexture;
    Texture pressedTexture;
    Texture whiteTexture;
    /**
     * When false, touchUp still restores the black backdrop but does not call onRelease.
     */
    private boolean fireOnRelease = true;
    private int mode;
    /**
     * Kept so ensureTextures can add the same listener back after clearListeners has dropped it.
     */
    private InputListener touchListener;

    public TouchLabelPanel(BitmapFont font) {
        ensureTextures();
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        labelStyle.background = new SpriteDrawable(new Sprite(normalTexture));
        label = new Label("", labelStyle);
        label.setWrap(true);
        add(label).fill().expand().pad(1);
        addListener(touchListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Marks the event handled, so the stage reports the touch as consumed.
                event.handle();
                if (pressedTexture != null) {
                    label.getStyle().background = new SpriteDrawable(new Sprite(pressedTexture));
                }
                // Returning true makes the stage send this pointer's touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                if (normalTexture != null) {
                    label.getStyle().background = new SpriteDrawable(new Sprite(normalTexture));
                }
                // touchUp arrives for any release of the press, including one that ends outside
                // the panel, so onRelease runs then too.
                if (fireOnRelease) {
                    onRelease();
                }
            }
        });
    }

    private void ensureTextures() {
        // Texture
        if (whiteTexture == null) {
            Pixmap texturePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            texturePixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            texturePixmap.fillRectangle(0, 0, 32, 32);
            whiteTexture = new Texture(texturePixmap);
            texturePixmap.dispose();
            Sprite sprite = new Sprite(whiteTexture);
            // The white table background shows through the label's one-pixel pad as a border.
            setBackground(new SpriteDrawable(sprite));
        }
        // On the constructor's call label is still null, so the listener is added there instead of
        // here.
        if (normalTexture == null) {
            Pixmap texturePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            texturePixmap.setColor(0.0f, 0.0f, 0.0f, 1.0f);
            texturePixmap.fillRectangle(0, 0, 32, 32);
            normalTexture = new Texture(texturePixmap);
            texturePixmap.dispose();
            // A rebuild after disposeResources gives the label its new background and the touch
            // listener back.
            if (label != null) {
                label.getStyle().background = new SpriteDrawable(new Sprite(normalTexture));
                addListener(touchListener);
            }
        }

        if (pressedTexture == null) {
            Pixmap texturePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            // Blue backdrop shown only between touchDown and touchUp.
            texturePixmap.setColor(0.0f, 0.0f, 1.0f, 1.0f);
            texturePixmap.fillRectangle(0, 0, 32, 32);
            pressedTexture = new Texture(texturePixmap);
            texturePixmap.dispose();
        }
    }

    public void onTouch() {
        // override
    }

    protected void onRelease() {
        // override
    }

    public void setText(CharSequence text) {
        if (label != null) {
            label.setText(text);
            // Rebuilds textures and the touch listener if disposeResources has run, making the
            // panel usable again.
            ensureTextures();
        }
    }

    public void setFireOnRelease(boolean fireOnRelease) {
        this.fireOnRelease = fireOnRelease;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void disposeResources() {
        // Removes all listeners, including any added by callers, then frees each texture and nulls
        // it so ensureTextures will rebuild it.
        clearListeners();
        // Texture
        if (normalTexture != null) {
            normalTexture.dispose();
            normalTexture = null;
        }
        if (whiteTexture != null) {
            whiteTexture.dispose();
            whiteTexture = null;
        }
        if (pressedTexture != null) {
            pressedTexture.dispose();
            pressedTexture = null;
        }
    }

    @Override
    public boolean remove() {
        // Resources are freed before the panel leaves its parent.
        disposeResources();
        return super.remove();
    }

    @Override
    public void clear() {
        // Children are removed first, then the textures and listeners are released.
        super.clear();
        disposeResources();
    }
}
