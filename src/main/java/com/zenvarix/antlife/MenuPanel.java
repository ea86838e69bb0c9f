/*
 * Builds a vertical column of menu buttons from a UI skin and routes each click to an empty
 * overridable hook, mostly after playing a click sound. The attack button always comes first, a
 * build button is added only from level 4 on, then save, options and return-to-title follow. An
 * extra two-state button goes last, only when two particular callbacks are present. The
 * constructor stores the game data, entity lists and sound in fields that the panel does not read
 * again, and the loaded skin must be released with disposeSkin.
 */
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

public class MenuPanel extends Table {
    Skin skin;
    HighlightButton mainButton;
    TwoStateButton extraButton;
    GameData2 gameData;
    ArrayList<ProgressFrameActor> foods;
    ArrayList<Ant> ants;
    ArrayList<Creature> creatures;
    SoundEffect clickSound;

    public MenuPanel(
            MainGame game,
            BitmapFont font,
            GameData2 gameData, SoundEffect clickSound,
            MusicPlayer player,
            ScrollPane scrollPane,
            ArrayList<ProgressFrameActor> foods,
            ArrayList<Ant> ants,
            ArrayList<Creature> creatures,
            Callback[] callbacks,
            boolean[] args
    ) {
        this.gameData = gameData;
        this.clickSound = clickSound;
        this.foods = foods;
        this.ants = ants;
        this.creatures = creatures;
        // Skin
        skin = new Skin(Gdx.files.internal("skin" + GameUtils.fileSeparator + "uiskin.json"));
        // Changes the skin's default TextButtonStyle in place, so text buttons drawn with that
        // style use the passed font.
        TextButton.TextButtonStyle tbs = skin.get(TextButton.TextButtonStyle.class);
        tbs.font = font;
        LocalizedText lt = new LocalizedText(game.languageCode, game.countryCode);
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
                    clickSound.play();
                    onBuild();
                }
            });
            add(buildButton).minSize(64).fill();
            row();
        }

        IndexedTextButton saveButton = new IndexedTextButton(lt.save, font);
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clickSound.play();
                onSave();
            }
        });
        add(saveButton).minSize(64).fill();
        row();

        IndexedTextButton configButton = new IndexedTextButton(lt.config, font);
        configButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clickSound.play();
                onOptions();
            }
        });
        add(configButton).minSize(64).fill();
        row();

        IndexedTextButton returnButton = new IndexedTextButton(lt.returnTitle, font);
        returnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the other buttons, the return button plays no click sound before onExit.
                onExit();
            }
        });
        add(returnButton).minSize(64).fill();
        row();

        // Indexes 4 and 5 are read, so callbacks must hold at least six entries or this throws;
        // the button is skipped if either entry is null.
        if (callbacks[4] != null && callbacks[5] != null) {
            extraButton = new TwoStateButton(lt.loading, lt.removeAd, font, args) {
                @Override
                protected void onClick() {
                    clickSound.play();
                    onExtra();
                }
            };
            // No row() follows, since this is the last cell in the column.
            add(extraButton).minSize(64).fill();
        }
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    /**
     * clear first removes the buttons that use the skin's style, then the skin is freed; nulling
     * it makes a second call free nothing.
     */
    public void disposeSkin() {
        clear();
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
    }

    /**
     * Empty hooks for subclasses; onPlay is reached through the attack button and onExtra through
     * the two-state button.
     */
    protected void onPlay() {
    }

    protected void onBuild() {
    }

    protected void onSave() {
    }

    protected void onExit() {
    }

    protected void onOptions() {
    }

    protected void onExtra() {
    }
}
