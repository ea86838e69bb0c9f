/*
 * Loads a sound file from the wav folder and plays it at the settings volume only when sound is
 * enabled. dispose frees the sound, and after that play does nothing.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundEffect {
	private Sound sound;
	private GameData2 gameData;
	public SoundEffect(String file, GameData2 gameData){
		this.sound = Gdx.audio.newSound(Gdx.files.internal("wav" + GameUtils.fileSeparator + file));
		this.gameData = gameData;
	}
	
	public void play(){
		if(this.gameData.isSound() && this.sound != null){
			this.sound.play(this.gameData.getSoundVolume());
		}		
	}
	
	public void dispose(){
		if(this.sound != null){
			this.sound.dispose();
			this.sound = null;
		}
	}
}
