/*
 * Builds a panel with a wrapped prompt label on white, a dark gray row of three image buttons and
 * a text button below. Every click calls an overridable hook and then the listener most recently
 * given to highlight. highlight locks touch on everything except one chosen slot and hangs a
 * looping animated marker on that button, and hideHighlight lifts the lock and forgets the
 * listener. The two solid-color textures are made in the constructor and must be released through
 * dispose. Subclasses give the buttons behavior by overriding the four empty hooks at the end.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DialogPanel extends Table {
    /**
     * Solid white 32x32 texture used as the prompt label's background; freed in dispose.
     */
    Texture whiteTexture;
    /**
     * Dark gray texture drawn behind the button row; freed in dispose.
     */
    Texture grayTexture;
    ImageButton[] buttons;
    IndexedTextButton confirmButton;
    TextureRegion frame;
    /**
     * Looping animated marker that highlight moves onto the chosen button; it is never added to
     * this table itself.
     */
    Actor animActor;
    /**
     * Set by highlight and cleared by hideHighlight; while set, every button click runs it after
     * that button's hook.
     */
    Listener listener;

    public DialogPanel(MainGame game, TextureRegion foodRegion, TextureRegion noAntRegion, TextureRegion noFoodRegion, BitmapFont font, TextureRegion frame) {
        LocalizedText lt = new LocalizedText(game.languageCode, game.countryCode);
        //Texture
        Pixmap texturePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        texturePixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        texturePixmap.fillRectangle(0, 0, 32, 32);
        // The texture takes its pixels from the pixmap, so only the texture has to stay alive and
        // the pixmap is disposed at once.
        whiteTexture = new Texture(texturePixmap);
        texturePixmap.dispose();
        //Background
        texturePixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        texturePixmap.setColor(0.3f, 0.3f, 0.3f, 1.0f); // dark gray
        texturePixmap.fillRectangle(0, 0, 32, 32);
        grayTexture = new Texture(texturePixmap);
        texturePixmap.dispose();

        //Label
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        labelStyle.fontColor = Color.BLACK;
        labelStyle.background = new SpriteDrawable(new Sprite(whiteTexture));
        Label label = new Label(lt.selectAnt, labelStyle);
        label.setWrap(true);
        // The fixed width of 340 lets wrapping break the localized prompt into lines instead of
        // widening the whole panel.
        add(label).width(340);
        row();

        buttons = new ImageButton[3];
        Table table = new Table();
        table.setBackground(new SpriteDrawable(new Sprite(grayTexture)));
        table.defaults().space(4);
        // fill and expand let the gray row take any extra space the table gives it, so its
        // background covers the full cell.
        add(table).fill().expand();
        // Each sheet holds two 48x48 cells side by side: the one at x 0 is the idle image and the
        // one at x 48 the pressed image.
        TextureRegionDrawable upDrawable = new TextureRegionDrawable(new TextureRegion(foodRegion, 0, 0, 48, 48));
        TextureRegionDrawable downDrawable = new TextureRegionDrawable(new TextureRegion(foodRegion, 48, 0, 48, 48));
        // A min size of 80 makes the 48-pixel art draw scaled up into an 80x80 touch area.
        upDrawable.setMinWidth(80);
        upDrawable.setMinHeight(80);
        downDrawable.setMinWidth(80);
        downDrawable.setMinHeight(80);
        buttons[0] = new ImageButton(upDrawable, downDrawable);
        buttons[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each click runs its hook first, then runs the listener passed to highlight, if
                // one is set.
                onFirstPick();
                if (listener != null) {
                    listener.run();
                }
            }
        });
        table.add(buttons[0]).expand().pad(4);
        TextureRegionDrawable upDrawable2 = new TextureRegionDrawable(new TextureRegion(noAntRegion, 0, 0, 48, 48));
        TextureRegionDrawable downDrawable2 = new TextureRegionDrawable(new TextureRegion(noAntRegion, 48, 0, 48, 48));
        upDrawable2.setMinWidth(80);
        upDrawable2.setMinHeight(80);
        downDrawable2.setMinWidth(80);
        downDrawable2.setMinHeight(80);
        buttons[1] = new ImageButton(upDrawable2, downDrawable2);
        buttons[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onSecondPick();
                if (listener != null) {
                    listener.run();
                }
            }
        });
        table.add(buttons[1]).expand().pad(4);
        TextureRegionDrawable upDrawable3 = new TextureRegionDrawable(new TextureRegion(noFoodRegion, 0, 0, 48, 48));
        TextureRegionDrawable downDrawable3 = new TextureRegionDrawable(new TextureRegion(noFoodRegion, 48, 0, 48, 48));
        upDrawable3.setMinWidth(80);
        upDrawable3.setMinHeight(80);
        downDrawable3.setMinWidth(80);
        downDrawable3.setMinHeight(80);
        buttons[2] = new ImageButton(upDrawable3, downDrawable3);
        buttons[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onThirdPick();
                if (listener != null) {
                    listener.run();
                }
            }
        });
        table.add(buttons[2]).expand().pad(4);
        row();

        // Labeled with the localized refund text, yet a click calls onConfirm and then the
        // listener, the same way the image buttons do.
        confirmButton = new IndexedTextButton(lt.refund, game.bodyFont);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onConfirm();
                if (listener != null) {
                    listener.run();
                }
            }
        });
        add(confirmButton).minSize(64).pad(5);

        this.frame = frame;
        // Each key frame shows for 0.2 seconds, and getKeyFrame below is asked to loop, so the
        // marker cycles for as long as it stays attached.
        final Animation<TextureRegion> animation = new Animation<TextureRegion>(0.2f, GameUtils.splitFrames(this.frame, 4, 1));
        animActor = new Actor() {
            // Seconds summed by act; it only advances while the actor is on a stage, so the
            // animation pauses whenever the marker is detached.
            float stateTime;
            Color color;
            TextureRegion region;

            @Override
            public void act(float delta) {
                stateTime += delta;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                color = getColor();
                batch.setColor(color.r, color.g, color.b, color.a);
                region = animation.getKeyFrame(stateTime, true);
                batch.draw(region, getX(), getY(), getWidth(), getHeight());
            }
        };
    }

    /**
     * Disables all three buttons and confirm, then re-enables only the button at slot. An
     * out-of-range slot leaves everything disabled. The listener is stored even when buttons is
     * null.
     */
    public void highlight(int slot, Listener listener) {
        this.listener = listener;
        if (buttons == null) return;
        int total = buttons.length;
        for (int i = 0; i < total; ++i) {
            buttons[i].setTouchable(Touchable.disabled);
        }
        confirmButton.setTouchable(Touchable.disabled);
        if (slot >= 0 && total > slot) {
            // Layout runs before the width is read, so the marker is placed using the button's
            // current size rather than a stale one.
            layout();
            buttons[slot].setTouchable(Touchable.enabled);
            // Detaching first takes the marker off whichever button held it before, so only one
            // slot ever shows it.
            animActor.remove();
            // Centers the 48x48 marker horizontally and puts it 48 below the button's bottom edge;
            // a button 80 wide gives x = 40 - 24 = 16 and y = -48.
            animActor.setBounds(buttons[slot].getWidth() / 2 - 24, -48, 48, 48);
            buttons[slot].addActor(animActor);
        }
    }

    /**
     * Restores touch on every button and drops the listener, so later clicks run nothing.
     */
    public void hideHighlight() {
        // remove on a marker with no parent just returns false, so this also works when highlight
        // never attached it.
        animActor.remove();
        int total = buttons.length;
        for (int i = 0; i < total; ++i) {
            buttons[i].setTouchable(Touchable.enabled);
        }
        confirmButton.setTouchable(Touchable.enabled);
        listener = null;
    }

    /**
     * clear drops every child before both textures are freed; the panel should not be drawn
     * afterward, because its backgrounds were built on these textures.
     */
    public void dispose() {
        clear();
        whiteTexture.dispose();
        grayTexture.dispose();
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    /**
     * Empty hooks for subclasses; each one runs on its button's click, before the highlight
     * listener.
     */
    protected void onFirstPick() {
        // override
    }

    protected void onSecondPick() {
        // override
    }

    protected void onThirdPick() {
        // override
    }

    protected void onConfirm() {
        // override
    }
}
