/*
 * Holds one streamed music track loaded by file name from the ogg asset folder, whose playback
 * follows the music switch and volume in the shared settings. A failed load is swallowed and
 * leaves no track, after which play, setVolume and release do nothing until a later load succeeds.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicPlayer {
    private Music music;
    private GameData2 settings;

    public MusicPlayer(String name, GameData2 settings) {
        try {
            music = Gdx.audio.newMusic(Gdx.files.internal("ogg" + GameUtils.fileSeparator + name));
        } catch (Exception e) {
            // music stays unset if loading fails
        }
        this.settings = settings;
    }

    public void load(String name) {
        // The old track is freed before loading, so a failed load leaves no track at all rather
        // than the previous one.
        if (music != null) {
            music.dispose();
            music = null;
        }
        try {
            music = Gdx.audio.newMusic(Gdx.files.internal("ogg" + GameUtils.fileSeparator + name));
        } catch (Exception e) {
            // music stays unset if loading fails
        }
    }

    public void play() {
        if (music == null) {
            return;
        }
        // With music switched off, pause keeps the position, so turning it on and calling play
        // again resumes from there.
        if (settings.isMusic()) {
            music.setVolume(settings.getMusicVolume());
            music.setLooping(true);
            music.play();
        } else {
            music.pause();
        }
    }

    public void setVolume(float volume) {
        // Does nothing when no track is loaded.
        if (music != null) {
            music.setVolume(volume);
        }
    }

    /**
     * Stops, frees and forgets the track; a second call finds no track and returns.
     */
    public void release() {
        if (music != null) {
            if (music.isPlaying()) {
                music.stop();
            }
            music.dispose();
            music = null;
        }
    }
}
