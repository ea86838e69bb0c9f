/*
 * Shows one label with white text on a black backdrop, set inside a thin white border made from
 * the table's white background and a one-pixel pad. createTextures builds both textures on demand,
 * and remove and clear free them. The next setText builds them again.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

public class TextPanel extends Table {
    /**
     * The only child; text, wrap and color calls are all forwarded to it.
     */
    Label label;
    Texture whiteTexture;
    Texture blackTexture;

    public TextPanel(BitmapFont font) {
        createTextures();
        // Label
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        Sprite sprite1 = new Sprite(blackTexture);
        labelStyle.background = new SpriteDrawable(sprite1);
        label = new Label("", labelStyle);
        // The one-pixel pad leaves the white table background showing around the black label as a
        // border.
        add(label).expand().fill().pad(1);
    }

    private void createTextures() {
        // Each texture is built only while its field is null, so repeated calls cost nothing until
        // disposeTextures has run.
        if (whiteTexture == null) {
            Pixmap texturePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            texturePixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            texturePixmap.fillRectangle(0, 0, 32, 32);
            whiteTexture = new Texture(texturePixmap);
            texturePixmap.dispose();
            Sprite sprite = new Sprite(whiteTexture);
            // Replaces the table background, so a rebuild also restores the white border.
            setBackground(new SpriteDrawable(sprite));
        }
        if (blackTexture == null) {
            Pixmap texturePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            texturePixmap.setColor(0.0f, 0.0f, 0.0f, 1.0f);
            texturePixmap.fillRectangle(0, 0, 32, 32);
            blackTexture = new Texture(texturePixmap);
            texturePixmap.dispose();
            // A rebuild after disposeTextures gives the label the new texture as its background.
            if (label != null) {
                label.getStyle().background = new SpriteDrawable(new Sprite(blackTexture));
            }
        }
    }

    public void centerText() {
        label.setAlignment(Align.center);
    }

    public void onClick() {
        // override
    }

    public void setText(CharSequence text) {
        if (label != null) {
            label.setText(text);
            // Recreates any freed texture, so setting text after remove or clear makes the
            // backgrounds drawable again.
            createTextures();
        }
    }

    public void setWrapping(boolean wrapping) {
        if (label != null) {
            label.setWrap(wrapping);
        }
    }

    @Override
    public void setColor(Color color) {
        if (label != null) {
            label.setColor(color);
        }
    }

    /**
     * Each field is nulled after freeing so that createTextures knows to rebuild it.
     */
    public void disposeTextures() {
        // Texture
        if (blackTexture != null) {
            blackTexture.dispose();
            blackTexture = null;
        }
        if (whiteTexture != null) {
            whiteTexture.dispose();
            whiteTexture = null;
        }
    }

    @Override
    public boolean remove() {
        // Textures are freed first, then the panel leaves its parent.
        disposeTextures();
        return super.remove();
    }

    @Override
    public void clear() {
        // Children are removed first, then the textures are freed.
        super.clear();
        disposeTextures();
    }
}
