package com.zenvarix.antlife;

import com.badlogic.gdx.math.MathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import host.GameDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The colony screen (screen mode 2), reached from the title map's Start and touched as a player would. */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {

	GameDriver d;
	MainGame game;
	LocalizedText s;

	@Before
	public void launch() {
		// The rare creatures and particle groups come by chance; a fixed seed keeps every run alike.
		MathUtils.random.setSeed(4);
		d = GameDriver.launch();
		game = (MainGame) d.game();
		s = game.strings;
	}

	@Test
	public void producingAntsPaysFoodAndStopsWhenTheFoodRunsOut() {
		PlayScreen ps = start();
		produce(ps, 0, 0);
		assertEquals(9, ps.gameData.getFoods());
		// "all" pays 2 a soldier: four of them, and 1 food left, which pays for no further soldier
		produce(ps, 1, 2);
		assertEquals(1, ps.gameData.getFoods());
		assertEquals("[0, 1, 1, 1, 1]", types(ps));
		assertTrue(d.texts().contains("[" + s.all + " +0]"));
		d.tap(ps.upgradePanel.buttons[0]);
		assertEquals(5, ps.ants.size());
		// fifty workers asked for, the one that the food pays for made
		d.tap(ps.returnButton);
		d.tap(ps.nest);
		d.tap(ps.dialogPanel.buttons[0]);
		ps.upgradePanel.amountSlider.setValue(50);
		d.tap(ps.upgradePanel.buttons[0]);
		assertEquals(0, ps.gameData.getFoods());
		assertEquals("[0, 1, 1, 1, 1, 0]", types(ps));
	}

	@Test
	public void attackHandsTheRosterWithItsPlacesToTheBattle() {
		PlayScreen ps = start();
		produce(ps, 1, 0);
		produce(ps, 0, 0);
		produce(ps, 2, 2);
		d.tap(ps.menuButton).tap(s.attack).frames(1);
		AntGameScreen battle = (AntGameScreen) game.getScreen();
		assertEquals(3, battle.gameData.getScreenMode());
		assertEquals("[1, 0, 2, 2]", Arrays.toString(battle.gameData.getAntType()));
		assertEquals(places(ps), places(battle.gameData.getAntPos()));
		// soldiers and allrounders left to place
		assertEquals("1", battle.spawnButtons.priceLabels[0].getText().toString());
		assertEquals("2", battle.spawnButtons.priceLabels[1].getText().toString());
	}

	@Test
	public void saveAndReturnToTitleWriteTheSlotAndTheAutosaveThatContinueListsAndRestores() {
		PlayScreen ps = start();
		produce(ps, 2, 0);
		d.tap(ps.menuButton).tap(s.save).tap(s.noFile);
		// the colony changes after the save: the autosave on return holds the new state
		produce(ps, 0, 0);
		// a hurt ant, a half-eaten food item, a creature and a scrolled view come back too
		ps.ants.get(0).takeDamage(1);
		ps.addFood(3, 200, 200).setCurrentValue(4);
		ps.addCreature(1, 100, 100);
		ps.scrollPane.setScrollX(300);
		d.tap(ps.menuButton).tap(s.returnTitle);
		assertTrue(game.getScreen() instanceof MapScreen);
		String colony = colony(ps);
		d.frames(1).tap(s.continueText);
		List<String> shown = d.texts();
		assertEquals(Arrays.asList(s.descLoad, s.autosave, counts(6, 2), counts(7, 1), s.noFile),
				shown.stream().map(text -> text.split("\n")[0]).collect(Collectors.toList()).subList(0, 5));
		d.tap(shown.get(2));
		PlayScreen loaded = (PlayScreen) game.getScreen();
		assertEquals(colony, colony(loaded));
		assertFalse(d.texts().contains(s.tutorial00));
	}

	@Test
	public void settingsChangesAreKeptInTheGameData() {
		PlayScreen ps = start();
		d.tap(ps.menuButton).tap(s.config).tap(s.soundOn).tap(">");
		assertFalse(game.gameData.isSound());
		assertEquals(0, game.gameData.getMusicMode());
		d.tap(ps.returnButton).tap(ps.menuButton).tap(s.config);
		assertTrue(d.texts().containsAll(Arrays.asList("[" + s.soundOff + "]", s.music + ":1")));
	}

	@Test
	public void tutorialLeadsThroughItsStepsAndEnds() {
		d.tap(s.start).frames(1);
		PlayScreen ps = (PlayScreen) game.getScreen();
		assertTrue(d.texts().contains(s.tutorial00));
		d.tap(s.yes);
		String[] steps = {s.tutorial01, s.tutorial02, s.tutorial03, s.tutorial04, s.tutorial05, s.tutorial06,
				s.tutorial07, s.tutorial08, s.tutorial09, s.tutorial10, s.tutorial11};
		for (String step : steps) {
			assertTrue(step, d.texts().contains(step));
			if (step.equals(s.tutorial03)) {
				// the menu stays shut until the end
				d.tap(ps.menuButton);
				assertFalse(d.texts().contains("[" + s.attack + "]"));
				d.tap(ps.nest);
			} else if (step.equals(s.tutorial05)) {
				d.tap(ps.dialogPanel.buttons[0]);
			} else if (step.equals(s.tutorial06)) {
				d.tap(ps.upgradePanel.buttons[0]);
			} else {
				d.tap(step);
			}
		}
		for (String step : steps) {
			assertFalse(step, d.texts().contains(step));
		}
		assertEquals("[0]", types(ps));
		d.tap(ps.menuButton);
		assertTrue(d.texts().contains("[" + s.attack + "]"));
	}

	@Test
	public void foodThatAnAntEatsRaisesTheFoodCount() {
		PlayScreen ps = start();
		// below the nest, in sight of the worker made next
		ProgressFrameActor food = ps.addFood(0, ps.nest.getX(), ps.nest.getY() - 40);
		produce(ps, 0, 0);
		for (int frame = 0; food.hasParent(); frame++) {
			assertTrue("food still there", frame < 3000);
			d.elapse(0.02f);
		}
		assertFalse(ps.foods.contains(food));
		assertEquals(9 + 10, ps.gameData.getFoods());
	}

	@Test
	public void aCreatureThatASoldierDrainsLeavesItsDeadBodyAsFood() {
		PlayScreen ps = start();
		produce(ps, 1, 0);
		Ant soldier = ps.ants.get(0);
		// a spider with little energy left meets the soldier
		Creature spider = ps.addCreature(0, soldier.getX(), soldier.getY());
		spider.setEnergy(2);
		for (int frame = 0; spider.hasParent(); frame++) {
			assertTrue("spider still there", frame < 3000);
			d.elapse(0.02f);
		}
		assertEquals(Arrays.asList(s.deadSpider), ps.foods.stream().map(ProgressFrameActor::getLeftText).collect(Collectors.toList()));
		assertEquals(spider.getX(), ps.foods.get(0).getX(), 0);
	}

	/** Start on the title map, and no to the tutorial. */
	PlayScreen start() {
		// a frame lays the new screen out before its buttons are looked for
		d.tap(s.start).frames(1).tap(s.no);
		return (PlayScreen) game.getScreen();
	}

	/** Closes the open panel, taps the nest, the ant type and then an UpgradePanel button (0 the slider's count, 2 all). */
	void produce(PlayScreen ps, int type, int button) {
		d.tap(ps.returnButton);
		d.tap(ps.nest);
		d.tap(ps.dialogPanel.buttons[type]).tap(ps.upgradePanel.buttons[button]);
	}

	static String types(PlayScreen ps) {
		int[] types = new int[ps.ants.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = ps.ants.get(i).getAnimSet();
		}
		return Arrays.toString(types);
	}

	static String places(PlayScreen ps) {
		Pos[] pos = new Pos[ps.ants.size()];
		for (int i = 0; i < pos.length; i++) {
			pos[i] = new Pos(ps.ants.get(i).getX(), ps.ants.get(i).getY());
		}
		return places(pos);
	}

	static String places(Pos[] pos) {
		StringBuilder text = new StringBuilder();
		for (Pos place : pos) {
			text.append(' ').append(place.getX()).append(',').append(place.getY());
		}
		return text.toString();
	}

	/** Every ant, food item and creature with its kind, place and value; the food count and the scroll. */
	static String colony(PlayScreen ps) {
		StringBuilder text = new StringBuilder(types(ps) + places(ps));
		for (Ant ant : ps.ants) {
			text.append(' ').append(ant.getCurrentValue());
		}
		for (ProgressFrameActor food : ps.foods) {
			text.append(' ').append(food.getLevel()).append('@').append(food.getX()).append(',').append(food.getY())
					.append('=').append(food.getCurrentValue());
		}
		for (Creature creature : ps.creatures) {
			text.append(' ').append(creature.getLeftText()).append('@').append(creature.getX()).append(',')
					.append(creature.getY()).append('=').append(creature.getCurrentValue());
		}
		return text + " " + ps.gameData.getFoods() + " " + ps.scrollPane.getScrollX();
	}

	String counts(int foods, int ants) {
		return s.sumFood + ":" + foods + "  " + s.sumAnt + ":" + ants;
	}
}
