package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

/**
 * Vertical column of menu buttons. Subclasses override the on* hooks to act on clicks.
 */
public class MenuPanel extends Table {
    Skin skin;
    HighlightButton mainButton;
    TwoStateButton extraButton;
    GameData2 gameData;
    ArrayList<ProgressFrameActor> pickers;
    ArrayList<Ant> ants;
    ArrayList<Creature> foods;
    SoundEffect controller;

    public MenuPanel(
            MainGame game,
            BitmapFont font,
            GameData2 gameData, SoundEffect controller,
            MusicPlayer player,
            ScrollPane scrollPane,
            ArrayList<ProgressFrameActor> pickers,
            ArrayList<Ant> ants,
            ArrayList<Creature> foods,
            Callback[] callbacks,
            boolean[] args
    ) {
        this.gameData = gameData;
        this.controller = controller;
        this.pickers = pickers;
        this.ants = ants;
        this.foods = foods;
        // Skin
        skin = new Skin(Gdx.files.internal("skin" + GameUtils.fileSeparator + "uiskin.json"));
        TextButton.TextButtonStyle tbs = skin.get(TextButton.TextButtonStyle.class);
        // This overwrites the font in the skin's TextButtonStyle, so every text button built from
        // this skin's default style uses it.
        tbs.font = font;
        LocalizedText lt = new LocalizedText(game.appId, game.languageCode);
        mainButton = new HighlightButton(lt.attack, font) {
            @Override
            protected void onClick() {
                onPlay();
            }
        };
        mainButton.setActive(true);
        add(mainButton).minSize(64).fill();
        row();

        // extra button from level 4 on
        if (gameData.getLv() >= 4) {
            IndexedTextButton buildButton = new IndexedTextButton(lt.build, font);
            buildButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each button plays the click sound before calling its hook.
                    controller.play();
                    onSave();
                }
            });
            add(buildButton).minSize(64).fill();
            row();
        }

        IndexedTextButton saveButton = new IndexedTextButton(lt.save, font);
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                controller.play();
                onLoad();
            }
        });
        add(saveButton).minSize(64).fill();
        row();

        IndexedTextButton configButton = new IndexedTextButton(lt.config, font);
        configButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                controller.play();
                onOptions();
            }
        });
        add(configButton).minSize(64).fill();
        row();

        IndexedTextButton returnButton = new IndexedTextButton(lt.returnTitle, font);
        returnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Exit runs without the click sound.
                onExit();
            }
        });
        add(returnButton).minSize(64).fill();
        row();

        // The extra button is added only when callbacks slots 4 and 5 are both set, so callbacks
        // needs at least six entries.
        if (callbacks[4] != null && callbacks[5] != null) {
            extraButton = new TwoStateButton(lt.loading, lt.removeAd, font, args) {
                @Override
                protected void onClick() {
                    controller.play();
                    onExtra();
                }
            };
            add(extraButton).minSize(64).fill();
        }
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    public void disposeSkin() {
        // Children are cleared before the skin whose resources they draw with is disposed.
        clear();
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
    }

    protected void onPlay() {
    }

    protected void onSave() {
    }

    protected void onLoad() {
    }

    protected void onExit() {
    }

    protected void onOptions() {
    }

    protected void onExtra() {
    }
}
