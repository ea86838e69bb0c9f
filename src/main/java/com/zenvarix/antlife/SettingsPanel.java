/*
 * Builds a settings table with a sound toggle, a sound volume slider, a music toggle, a music
 * volume slider and a music mode selector, one per row. Every control writes straight into the
 * shared GameData2, and the music controls also drive the MusicPlayer. Two skins are loaded from
 * the same JSON and owned by the panel. release, which remove also runs, clears the children and
 * disposes both skins. Subclasses can override onMusicModeChanged to react after the stored mode
 * changes.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SettingsPanel extends Table{
    LocalizedText strings;
    Skin skin;
    Skin sliderSkin;
    SoundEffect soundPlayer;
    MusicPlayer musicPlayer;
    GameData2 gameData;
    final int padding=16;
    public SettingsPanel(MainGame game, final BitmapFont font, GameData2 gameData, SoundEffect soundEffect, MusicPlayer musicPlayer){
        this.gameData=gameData;
        this.soundPlayer=soundEffect;
        this.musicPlayer=musicPlayer;
        //SliderStyle
        skin=new Skin(Gdx.files.internal("skin"+GameUtils.fileSeparator+"uiskin.json"));
        // The style is the skin's own instance, so setting its font changes every button built
        // from it, and it lives only as long as skin does.
        TextButton.TextButtonStyle buttonStyle=skin.get(TextButton.TextButtonStyle.class);
        buttonStyle.font=font;
        // SOUND SETTING //
        strings=new LocalizedText(game.languageCode,game.countryCode);
        // Button 0 shows the on text and button 1 the off text; both click handlers keep that
        // index mapping.
        final CycleButtonStack soundButton=new CycleButtonStack(buttonStyle);
        soundButton.addButton(strings.soundOn);
        soundButton.addButton(strings.soundOff);
        soundButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                soundPlayer.play();
                // next() advances the stack, but the select call that follows sets the shown
                // button from the new flag value, so the display matches the stored setting.
                CycleButtonStack actor = (CycleButtonStack)event.getListenerActor();
                actor.next();
                if (SettingsPanel.this.gameData.isSound()) {
                    SettingsPanel.this.gameData.setSound(false);
                    actor.select(1);
                }else {
                    SettingsPanel.this.gameData.setSound(true);
                    actor.select(0);
                }
            }
        });
        // The initial selection mirrors the saved flag, so the toggle opens in the matching state.
        if (this.gameData.isSound()) {
            soundButton.select(0);
        }
        else{
            soundButton.select(1);
        }
        this.add(soundButton).minWidth(64).minHeight(64).pad(padding);
        this.row();
        // /SOUND SETTING //
        // SOUND VOLUME //
        sliderSkin=new Skin(Gdx.files.internal("skin"+GameUtils.fileSeparator+"uiskin.json"));
        // Volume runs from 0 to 1 in steps of 0.1 and starts at the saved value.
        final Slider soundSlider = new Slider(0f,1f,0.1f,false,sliderSkin);
        soundSlider.setValue(this.gameData.getSoundVolume());
        soundSlider.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                // Only the stored value changes here; the sound player is not called.
                SettingsPanel.this.gameData.setSoundVolume(soundSlider.getValue());
            }
        });
        this.add(soundSlider).pad(padding);
        this.row();
        // VOLUME //
        // MUSIC SETTING //
        final CycleButtonStack musicButton=new CycleButtonStack(buttonStyle);
        musicButton.addButton(strings.musicOn);
        musicButton.addButton(strings.musicOff);
        musicButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                soundPlayer.play();
                CycleButtonStack actor = (CycleButtonStack)event.getListenerActor();
                actor.next();
                if (SettingsPanel.this.gameData.isMusic()) {
                    SettingsPanel.this.gameData.setMusic(false);
                    actor.select(1);
                }else {
                    SettingsPanel.this.gameData.setMusic(true);
                    actor.select(0);
                }
                // play is called after the flag has flipped, in either direction.
                SettingsPanel.this.musicPlayer.play();
            }
        });
        if (this.gameData.isMusic()) {
            musicButton.select(0);
        }
        else{
            musicButton.select(1);
        }
        // The extra top padding of 64 separates the music group from the sound group.
        this.add(musicButton).minWidth(64).minHeight(64).pad(padding).padTop(padding*4);
        this.row();
        // /MUSIC SETTING //
        // MUSIC VOLUME //
        final Slider musicSlider = new Slider(0f,1f,0.1f,false,sliderSkin);
        musicSlider.setValue(this.gameData.getMusicVolume());
        musicSlider.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                SettingsPanel.this.gameData.setMusicVolume(musicSlider.getValue());
                // Unlike the sound slider, this one also sets the player's volume at once, so the
                // change applies while dragging.
                SettingsPanel.this.musicPlayer.setVolume(musicSlider.getValue());
            }
        });
        this.add(musicSlider).pad(padding);
        this.row();
        // /MUSIC VOLUME //
        // MUSIC MODE //
        final ClearableTable musicModeTable=new ClearableTable();
        this.add(musicModeTable).pad(padding).padTop(padding*4).expand().fill();
        // onClick doubles as a refresh: it rebuilds the label from stored data. It shows the
        // random text when isMusicRandom is true; otherwise it shows the mode plus one, so mode 0
        // reads as music 1.
        final TextPanel musicModeLabel=new TextPanel(font){
            @Override
            public void onClick() {
                if (SettingsPanel.this.gameData.isMusicRandom())
                    this.setText(SettingsPanel.this.strings.random);
                else
                    this.setText(SettingsPanel.this.strings.music+":"+String.valueOf(SettingsPanel.this.gameData.getMusicMode()+1));
            }
        };
        // Called once here so the label shows the saved mode before any click.
        musicModeLabel.onClick();
        musicModeLabel.centerText();
        musicModeTable.add(musicModeLabel).minSize(32);
        musicModeTable.row();

        final ClearableTable musicModeButtonsTable=new ClearableTable();
        musicModeTable.add(musicModeButtonsTable).expand();
        final IndexedTextButton prevMusicModeButton=new IndexedTextButton("<",font);
        prevMusicModeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mode runs from -1 to musicFiles.length-1 and wraps: with four files, stepping
                // back from -1 gives -2, which wraps to 3.
                int mode=SettingsPanel.this.gameData.getMusicMode()-1;
                if (mode<-1) mode= GameUtils.musicFiles.length-1;
                SettingsPanel.this.gameData.setMusicMode(mode);
                musicModeLabel.onClick();
                // The label is refreshed before the hook runs.
                onMusicModeChanged();
            }
        });
        musicModeButtonsTable.add(prevMusicModeButton).minSize(32*1.6f).pad(1);
        final IndexedTextButton nextMusicModeButton=new IndexedTextButton(">",font);
        nextMusicModeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int mode=SettingsPanel.this.gameData.getMusicMode()+1;
                // Stepping forward past the last index, which is 3 with four files, wraps to -1,
                // so the two buttons cycle through five values.
                if (mode>GameUtils.musicFiles.length-1) mode=-1;
                SettingsPanel.this.gameData.setMusicMode(mode);
                musicModeLabel.onClick();
                onMusicModeChanged();
            }
        });
        musicModeButtonsTable.add(nextMusicModeButton).minSize(32*1.6f).pad(1);
        // /MUSIC MODE //
    }
    @Override
    public boolean remove() {
        // Removing the panel also clears its children and disposes its skins, so re-adding a
        // removed panel shows it empty.
        release();
        return super.remove();
    }
    public void release(){
        this.clear();
        if(skin!=null) {skin.dispose(); skin=null;}
        // Fields are nulled after disposal, so a second release call skips them.
        if(sliderSkin!=null) {sliderSkin.dispose(); sliderSkin=null;}
    }
    /**
     * Empty by default; called after each music mode step.
     */
    protected void onMusicModeChanged(){
    }
}
