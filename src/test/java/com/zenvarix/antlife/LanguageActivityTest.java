/*
 * Checks the language picker and LanguageLoader against the lan file, which holds one int written
 * through an ObjectOutputStream. Tests seed the file with saveLanguage, open the activity and read
 * back the choice, the relaunch intent and the strings a new game launch uses. A table maps each
 * code to a language and country pair, where code 0 takes the system locale and a missing file
 * acts like code 0.
 */
package com.zenvarix.antlife;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import host.GameDriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsSeventeenLanguagesAndShowsTheCurrentOne() throws IOException {
		// Code 8 maps to ja in the table below, so the current label reads Japanese.
		saveLanguage(8);
		LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		assertEquals(17, ((ListView) activity.findViewById(R.id.myListView)).getAdapter().getCount());
		assertEquals("Japanese", ((TextView) activity.findViewById(R.id.crrent)).getText().toString());
	}

	@Test
	public void pickWritesTheChoiceAndRelaunchesTheGameInThatLanguage() throws IOException {
		LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		// Picking the Deutsch row must store code 1, finish the picker and start the launcher.
		shadowOf((ListView) activity.findViewById(R.id.myListView)).clickFirstItemContainingText("Deutsch");
		try(ObjectInputStream in = new ObjectInputStream(app.openFileInput("lan"))) {
			assertEquals(1, in.readInt());
		}
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
		// A fresh launch reads the file again, so its resources and on-screen text come out in
		// German.
		GameDriver game = GameDriver.launch();
		assertEquals("Werbung", game.launcher.getString(R.string.advertise));
		assertTrue(game.texts().toString(), game.texts().contains("[Starten]"));
	}

	@Test
	public void languageCodesZeroToSixteenGiveTheirLocalesAndZeroFollowsTheSystem() throws IOException {
		// The system locale is set to French (Canada) so that code 0 visibly follows it.
		RuntimeEnvironment.setQualifiers("fr-rCA");
		// The index equals the code; entry 17 lies past the seventeen languages and yields two
		// empty strings.
		String[][] locales = {{"fr", "CA"}, {"de", ""}, {"en", ""}, {"es", ""}, {"fr", ""}, {"hi", ""}, {"in", ""},
				{"it", ""}, {"ja", ""}, {"ko", ""}, {"pt", ""}, {"ru", ""}, {"th", ""}, {"tr", ""}, {"vi", ""},
				{"zh", ""}, {"zh", "TW"}, {"", ""}};
		for(int code = 0; code < locales.length; code++) {
			saveLanguage(code);
			assertArrayEquals("code " + code, locales[code], LanguageLoader.loadLanguage(app));
		}
		// Without the file the loader gives the same pair as code 0, the system locale.
		app.deleteFile("lan");
		assertArrayEquals(locales[0], LanguageLoader.loadLanguage(app));
	}

	@Test
	public void backAsksBeforeLeaving() {
		LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		// The click goes to the dialog from the first press, so the activity must show that same
		// dialog again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	private void saveLanguage(int code) throws IOException {
		// The object stream adds its header before the int, so the file is read back with
		// ObjectInputStream.
		try(ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("lan", 0))) {
			out.writeInt(code);
		}
	}
}
