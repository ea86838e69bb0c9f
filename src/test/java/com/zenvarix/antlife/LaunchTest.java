/*
 * Launches the app through GameDriver and checks its first screen: the title map with its three
 * bracketed buttons, and the banner view placed before the game view in one parent layout. A
 * second test writes the int 1 to the private file "lan" before launch and expects German button
 * texts.
 */
package com.zenvarix.antlife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import host.GameDriver;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The launch job: AndroidLauncher started as Android would. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void titleMapWithBannerAboveTheGame() {
		GameDriver d = GameDriver.launch();
		assertTrue(d.game().getScreen() instanceof MapScreen);
		assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList("[Start]", "[Continue]", "[Menu]")));
		// The banner and the game view share one parent layout, with the banner at child index 0
		// and the game view at index 1.
		View game = d.graphics.getView();
		ViewGroup layout = (ViewGroup) game.getParent();
		assertSame(d.launcher.bannerAdView, layout.getChildAt(0));
		assertSame(game, layout.getChildAt(1));
	}

	@Test
	public void languageFileNamingGermanGivesGermanTexts() throws IOException {
		// As LanguageActivity writes it: one int, 1 for German.
		try (ObjectOutputStream out = new ObjectOutputStream(
				RuntimeEnvironment.getApplication().openFileOutput("lan", Context.MODE_PRIVATE))) {
			out.writeInt(1);
		}
		// The file is written before launch, so it is already there when the game's texts are
		// chosen.
		GameDriver d = GameDriver.launch();
		assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList("[Starten]", "[Weiter]", "[Menü]")));
	}
}
