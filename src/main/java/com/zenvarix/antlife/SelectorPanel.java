/*
 * Shows two image buttons side by side, each with a price label layered over it, and tracks which
 * one is selected by giving its cell a blue background while the other cell stays white. Clicks
 * call select with slot 0 or 1, and the constructor selects slot 0, so one slot is always marked.
 * The pixmaps and textures for the two colors stay in fields and are freed together by dispose.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SelectorPanel extends Table {
    /**
     * Index of the marked slot, 0 or 1, set only through select.
     */
    private int selected;
    Table[] slotCells;
    Table[] priceCells;
    Label[] priceLabels;
    /**
     * Unlike the other panels, these pixmaps are kept after the textures are made; dispose frees
     * them together with the textures.
     */
    Pixmap bluePixmap;
    Pixmap whitePixmap;
    Texture blueTexture;
    Texture whiteTexture;

    public SelectorPanel(TextureRegion foodRegion, TextureRegion typeRegion, BitmapFont font) {
        // Each Stack layers a button cell under a price cell in the same space, so the label draws
        // over the button's bottom-left corner.
        Stack stackL = new Stack();
        Stack stackR = new Stack();
        add(stackL);
        add(stackR);
        // Texture
        bluePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        bluePixmap.setColor(0.0f, 0.0f, 1.0f, 1.0f);
        bluePixmap.fillRectangle(0, 0, 32, 32);
        blueTexture = new Texture(bluePixmap);
        // Background
        whitePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        whitePixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        whitePixmap.fillRectangle(0, 0, 32, 32);
        whiteTexture = new Texture(whitePixmap);
        // ui
        slotCells = new Table[2];
        slotCells[0] = new Table();
        stackL.add(slotCells[0]);
        slotCells[1] = new Table();
        stackR.add(slotCells[1]);
        // The 48x48 cell at x 0 is the idle image and the one at x 48 the pressed image; a min
        // size of 80 scales both up.
        TextureRegion tr = new TextureRegion(foodRegion, 0, 0, 48, 48);
        TextureRegionDrawable upDrawable = new TextureRegionDrawable(tr);
        tr = new TextureRegion(foodRegion, 48, 0, 48, 48);
        TextureRegionDrawable downDrawable = new TextureRegionDrawable(tr);
        upDrawable.setMinWidth(80);
        upDrawable.setMinHeight(80);
        downDrawable.setMinWidth(80);
        downDrawable.setMinHeight(80);
        ImageButton foodButton = new ImageButton(upDrawable, downDrawable);
        foodButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                select(0);
            }
        });
        slotCells[0].add(foodButton).pad(2);
        tr = new TextureRegion(typeRegion, 0, 0, 48, 48);
        TextureRegionDrawable upDrawable2 = new TextureRegionDrawable(tr);
        tr = new TextureRegion(typeRegion, 48, 0, 48, 48);
        TextureRegionDrawable downDrawable2 = new TextureRegionDrawable(tr);
        upDrawable2.setMinWidth(80);
        upDrawable2.setMinHeight(80);
        downDrawable2.setMinWidth(80);
        downDrawable2.setMinHeight(80);
        ImageButton typeButton = new ImageButton(upDrawable2, downDrawable2);
        typeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                select(1);
            }
        });
        slotCells[1].add(typeButton).pad(2);
        priceCells = new Table[2];
        priceCells[0] = new Table();
        stackL.add(priceCells[0]);
        priceCells[1] = new Table();
        stackR.add(priceCells[1]);
        // Label
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        priceLabels = new Label[2];
        // Both prices start as fixed text, "100" on the left and "10000" on the right, and nothing
        // in this panel changes them.
        priceLabels[0] = new Label("100", labelStyle);
        priceCells[0].add(priceLabels[0]).expand().bottom().left();
        priceLabels[1] = new Label("10000", labelStyle);
        priceCells[1].add(priceLabels[1]).expand().bottom().left();
        // Called last, once both cells exist, because select touches every entry of slotCells.
        select(0);
    }

    /**
     * Paints every cell white, then the chosen one blue, so select(1) leaves cell 0 white and cell
     * 1 blue. A slot outside 0..1 throws after the loop, leaving both cells white and selected
     * unchanged. Each call builds new drawables from the shared textures.
     */
    public void select(int slot) {
        int slotAmount = slotCells.length;
        for (int k = 0; k < slotAmount; k++) {
            slotCells[k].setBackground(new SpriteDrawable(new Sprite(whiteTexture)));
        }
        slotCells[slot].setBackground(new SpriteDrawable(new Sprite(blueTexture)));
        selected = slot;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Each resource is freed once and then nulled, so repeated calls do nothing; the cells still
     * point at the freed textures, so the panel should not be drawn afterward.
     */
    public void dispose() {
        if (blueTexture != null) {
            blueTexture.dispose();
            blueTexture = null;
        }
        if (bluePixmap != null) {
            bluePixmap.dispose();
            bluePixmap = null;
        }
        if (whiteTexture != null) {
            whiteTexture.dispose();
            whiteTexture = null;
        }
        if (whitePixmap != null) {
            whitePixmap.dispose();
            whitePixmap = null;
        }
    }
}
