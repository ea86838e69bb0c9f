/*
 * Drives the title map through GameDriver by tapping a button's text, an actor or a point, and
 * checks the screens, texts, files and intents that each tap leads to. The Before method launches
 * a fresh game for each test, and the game's LocalizedText strings name what to tap and what to
 * expect. Saves written through SaveMenu before a tap set up the load and reset cases. The helpers
 * build such saves, format a save line, and search the stages for an actor of a given type.
 */
package com.zenvarix.antlife;

import android.content.Intent;
import android.provider.Settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import host.GameDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The title map (screen mode 1) as MainGame shows it, touched as a player would. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	GameDriver d;
	MainGame game;
	LocalizedText s;

	@Before
	public void launch() {
		d = GameDriver.launch();
		game = (MainGame) d.game();
		s = game.strings;
	}

	@Test
	public void startOpensThePlayScreenWithFreshDataAndTheTutorial() {
		GameData2 before = game.gameData;
		MapScreen map = (MapScreen) game.getScreen();
		// These are taken before the tap, while the screen still holds them. Afterwards, a texture
		// handle of 0 shows the atlas was disposed, and empty actor lists show the stages were
		// cleared.
		Texture page = map.atlas.getTextures().first();
		List<Stage> stages = d.stages();
		d.tap(s.start);
		// the map screen is disposed, with its atlas and both stages
		assertEquals(0, page.getTextureObjectHandle());
		for (Stage stage : stages) {
			assertEquals(0, stage.getActors().size);
		}
		assertEquals("PlayScreen", game.getScreen().getClass().getSimpleName());
		// A new GameData2 with isLoad false marks a fresh game, and a fresh game opens with the
		// first tutorial text.
		assertNotSame(before, game.gameData);
		assertFalse(game.gameData.isLoad());
		assertTrue(d.texts().toString(), d.texts().contains(s.tutorial00));
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeTheMapLiesInsideTheWorld() throws ReflectiveOperationException {
		// The stage field is private, so reflection reads it. Its third actor is taken as the map
		// group, and the group's whole extent must fit inside the landscape world.
		Field field = MapScreen.class.getDeclaredField("stage");
		field.setAccessible(true);
		Stage world = (Stage) field.get(game.getScreen());
		Group map = (Group) world.getActors().get(2);
		assertTrue(world.getWidth() > world.getHeight());
		assertTrue(map.getX() >= 0 && map.getX() + map.getWidth() <= world.getWidth());
		assertTrue(map.getY() >= 0 && map.getY() + map.getHeight() <= world.getHeight());
		assertTrue(d.texts().contains("[" + s.start + "]"));
	}

	@Test
	public void panelsRemovedAndAddedAgainDrawTheirNewTexturesAndAnswerTouches() {
		int[] released = new int[1];
		// A one-element array lets the anonymous subclass count onRelease calls, because a
		// captured local must stay effectively final.
		TouchLabelPanel touchPanel = new TouchLabelPanel(game.labelFont) {
			@Override
			protected void onRelease() {
				released[0]++;
			}
		};
		TextPanel textPanel = new TextPanel(game.labelFont);
		Stage stage = d.find(s.start).getStage();
		// Each panel is removed and added again before the checks, to cover a panel that has left
		// a stage and come back.
		for (Table panel : new Table[] {textPanel, touchPanel}) {
			stage.addActor(panel);
			panel.remove();
			stage.addActor(panel);
			panel.setBounds(0, 0, 200, 100);
		}
		touchPanel.setText("slot");
		textPanel.setText("text");
		assertSame(textPanel.blackTexture, ((SpriteDrawable) textPanel.label.getStyle().background).getSprite().getTexture());
		assertSame(touchPanel.normalTexture, ((SpriteDrawable) touchPanel.label.getStyle().background).getSprite().getTexture());
		d.tap(touchPanel);
		assertEquals(1, released[0]);
	}

	@Test
	public void continueListsTheSavesGoesBackOnATapBesideAndLoadsTheTappedSave() {
		SaveMenu.saveSlot(saveWith(7, 1));
		SaveMenu.saveDefault(saveWith(8, 2));
		SaveMenu.saveTo(saveWith(42, 3), "ANT02.SAV");
		d.tap(s.continueText);
		// Each save line ends in a date and a time. The regex replaces that ending with DATE, so
		// counts can compare the lines.
		List<String> shown = d.texts().stream()
				.map(text -> text.replaceAll("\n\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d$", "\nDATE"))
				.collect(Collectors.toList());
		assertEquals(Arrays.asList(s.descLoad, s.autosave, counts(7, 1), counts(8, 2), s.noFile, counts(42, 3),
				s.noFile, s.noFile), shown);
		// A tap at 5,5, outside the list, returns to the title map.
		d.tap(5, 5);
		assertTrue(d.texts().contains("[" + s.start + "]"));
		d.tap(s.continueText);
		// The line starting with sumFood:42 comes from the ANT02.SAV save, so loading it must give
		// 42 foods.
		d.tap(d.texts().stream().filter(text -> text.startsWith(s.sumFood + ":42")).findFirst().get());
		assertEquals("PlayScreen", game.getScreen().getClass().getSimpleName());
		assertEquals(42, game.gameData.getFoods());
		assertTrue(game.gameData.isLoad());
		assertFalse(d.texts().contains(s.tutorial00));
	}

	@Test
	public void menuShowsInfoAndThePrivacyPolicyAndGoesBack() {
		// At launch the fifth item reads toggleOff.
		d.tap(s.menu);
		assertEquals(Arrays.asList("[" + s.infoItem + "]", "[" + s.creditsItem + "]", "[" + s.resetItem + "]",
				"[" + s.exitItem + "]", "[" + s.toggleOff + "]", "[" + s.back + "]"), d.texts());
		d.tap(s.infoItem);
		d.tap(s.copyrightLink);
		assertTrue(d.texts().contains("[" + s.start + "]"));
		d.tap(s.menu).tap(s.creditsItem);
		ScrollPane pane = first(ScrollPane.class);
		assertTrue(((TextPanel) pane.getActor()).label.getText().toString().startsWith(s.privacyPolicyDesc01));
		d.tap(pane);
		d.tap(s.menu).tap(s.back);
		assertTrue(d.texts().contains("[" + s.start + "]"));
	}

	@Test
	public void languageOpensTheLanguagePickerAndLeavesTheGame() {
		d.tap(s.menu).tap(s.exitItem);
		Intent started = shadowOf(d.launcher).getNextStartedActivity();
		assertEquals(LanguageActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(d.launcher.isFinishing());
	}

	@Test
	public void removeAdsWaitsForTheVideoThenYesShowsIt() {
		MapScreen map = (MapScreen) game.getScreen();
		// No rewarded video loaded yet: the item shows the loading text and does nothing.
		map.flags[1] = false;
		// With flags[1] false, the item reads toggleOn, and tapping it must not bring up the
		// remove-ads question.
		d.tap(s.menu).tap(s.toggleOn);
		assertFalse(d.texts().contains(s.formatRemoveAdDesc("1")));
		// Loaded, as AndroidLauncher's load callback marks it.
		map.flags[1] = true;
		// One frame first lets the screen take up the changed flag; then the item, now reading
		// toggleOff, is tapped.
		d.frames(1).tap(s.toggleOff);
		assertTrue(d.texts().containsAll(Arrays.asList(s.formatRemoveAdDesc("1"), "[" + s.yes + "]", "[" + s.no + "]")));
		d.tap(s.yes);
		assertTrue(map.flags[0]);
		assertTrue(d.texts().contains("[" + s.start + "]"));
	}

	@Test
	public void rewardSavesTheAdFreeDateAndShowsTheMessageForFiveSecondsOrUntilATap() {
		MapScreen map = (MapScreen) game.getScreen();
		// As the rewarded ad leaves it once watched.
		map.flags[0] = true;
		// One frame acts on the flag: save.dat is written and only the loading text shows. That
		// text is still there after 4 seconds and gone after 5. When the flag is set again, a tap
		// at 5,5 ends the message early.
		d.frames(1);
		assertTrue(Gdx.files.local("save.dat").exists());
		assertEquals(Arrays.asList(s.loading), d.texts());
		d.elapse(4);
		assertEquals(Arrays.asList(s.loading), d.texts());
		d.elapse(1);
		assertTrue(d.texts().contains("[" + s.start + "]"));
		map.flags[0] = true;
		d.frames(1).tap(5, 5);
		assertTrue(d.texts().contains("[" + s.start + "]"));
	}

	@Test
	public void exitButtonAsksForTheOverlayPermission() {
		// The first ImageButton found across the stages is the exit button tapped here.
		d.tap(first(ImageButton.class));
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(d.launcher).getNextStartedActivity().getAction());
		assertFalse(d.launcher.isFinishing());
	}

	@Test
	public void deleteDataAsksThenDeletesTheSavesAndStartsFreshData() throws ReflectiveOperationException {
		SaveMenu.saveDefault(saveWith(8, 2));
		SaveMenu.saveSlot(saveWith(7, 1));
		SaveMenu.saveTo(saveWith(42, 3), "ANT04.SAV");
		((MapScreen) game.getScreen()).handlers[5].run();
		d.tap(s.menu).tap(s.resetItem);
		assertTrue(d.texts().containsAll(Arrays.asList(s.resetConfirm, "[" + s.yes + "]", "[" + s.no + "]")));
		d.tap(s.no);
		assertTrue(d.texts().contains("[" + s.resetItem + "]"));
		assertTrue(Gdx.files.local("ant.sav").exists());
		// gameData is private in MapScreen, so reflection reads it to check that Yes puts a new
		// object in its place.
		Field data = MapScreen.class.getDeclaredField("gameData");
		data.setAccessible(true);
		Object before = data.get(game.getScreen());
		d.tap(s.resetItem).tap(s.yes);
		for (String name : new String[] {"ant.sav", "ANT99.SAV", "ANT04.SAV"}) {
			assertFalse(name, Gdx.files.local(name).exists());
		}
		assertTrue(Gdx.files.local("save.dat").exists());
		assertNotSame(before, data.get(game.getScreen()));
		assertTrue(d.texts().contains("[" + s.start + "]"));
	}

	@Test
	public void screenModeFourGoesThroughTheLoadingAndTitleScreensToTheMap() {
		// Mode 4 first shows a LoadingScreen with only the loading text. One frame leads to
		// TitleScreen, and one more leads to MapScreen.
		game.gameData.setScreenMode(4);
		game.reloadScreen(game.gameData);
		assertTrue(game.getScreen() instanceof LoadingScreen);
		assertEquals(Arrays.asList(s.loading), d.texts());
		d.frames(1);
		assertTrue(game.getScreen() instanceof TitleScreen);
		d.frames(1);
		assertTrue(game.getScreen() instanceof MapScreen);
		assertTrue(d.texts().contains("[" + s.start + "]"));
	}

	static GameData2 saveWith(int foods, int ants) {
		GameData2 data = new GameData2();
		data.setFoods(foods);
		// The array's length sets the ant count, and its entries stay null.
		data.setAntPos(new Pos[ants]);
		return data;
	}

	String counts(int foods, int ants) {
		// For example, counts(7, 1) gives sumFood, ":7", two spaces, sumAnt, ":1", a newline and
		// DATE. This matches a save line once the test's regex has replaced its date.
		return s.sumFood + ":" + foods + "  " + s.sumAnt + ":" + ants + "\nDATE";
	}

	<T> T first(Class<T> type) {
		// Stages are searched in the driver's order, and the result is null when no stage holds
		// such an actor.
		for (Stage stage : d.stages()) {
			T found = first(stage.getRoot(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The search is depth-first: an actor is checked before its children, and each child's subtree
	 * is searched in turn, so the first match in that order is returned.
	 */
	static <T> T first(Actor actor, Class<T> type) {
		if (type.isInstance(actor)) {
			return type.cast(actor);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				T found = first(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
