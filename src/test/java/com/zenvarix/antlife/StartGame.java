package com.zenvarix.antlife;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GameDriver;

/**
 * The program's start here: AndroidLauncher under Robolectric on a portrait phone screen, a few
 * frames drawn, then what the player sees. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		GameDriver driver = GameDriver.launch().frames(30);
		View game = driver.graphics.getView();
		System.out.println("Screen: " + driver.game().getScreen().getClass().getSimpleName()
				+ " (" + game.getWidth() + "x" + game.getHeight() + " px)");
		for (String text : driver.texts()) {
			System.out.println("  " + text);
		}
		AndroidLauncher launcher = driver.launcher;
		System.out.println("Banner: " + (launcher.bannerAdView != null && launcher.bannerAdView.getParent() != null
				? "shown above the game" : "none"));
	}
}
