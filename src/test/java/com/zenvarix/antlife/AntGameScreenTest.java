package com.zenvarix.antlife;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import host.GameDriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The battle screen (screen mode 3), opened as the play screen's attack button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AntGameScreenTest {

	@Test
	public void stageFollowsTheLevel() {
		GameDriver d = GameDriver.launch();
		// level, tiles a side, colony hit points, then enemy ants, spiders, hornets, giant spiders
		int[][] stages = {{7, 25, 1200, 190, 0, 0, 0}, {30, 39, 3400, 0, 60, 30, 20}};
		AntGameScreen s = null;
		for (int[] stage : stages) {
			s = attack(d, stage[0], 1);
			int tiles = 0;
			for (Actor actor : s.groundLayer.getChildren()) {
				tiles += actor instanceof RegionActor ? 1 : 0;
			}
			assertEquals(stage[1] * stage[1], tiles);
			assertTrue(s.passableTileIds.contains(s.mapGrid[0][0]));
			assertFalse(s.passableTileIds.contains(s.mapGrid[stage[1] / 2][stage[1] / 2]));
			HealthBar colony = s.colonies.get(0);
			assertEquals(stage[1] / 2 * 48, colony.getX(), 0);
			assertEquals(stage[1] / 2 * 48, colony.getY(), 0);
			int[] kinds = new int[4];
			for (Ant enemy : s.enemies) {
				assertEquals(colony.getX(), enemy.getX(), 3);
				kinds[enemy.getWidth() == 20 ? 0 : enemy.getWidth() == 48 ? 1 : enemy.getWidth() == 80 ? 2 : 3]++;
			}
			assertArrayEquals(Arrays.copyOfRange(stage, 3, 7), kinds);
			assertFalse(colony.takeDamage(stage[2] - 1));
			assertTrue(colony.takeDamage(1));
		}
		// the passable tiles blink with the hint until the first ant is placed
		assertNotNull(s.gridHighlight.getStage());
		assertTrue(d.texts().contains(s.strings.descBattle));
		d.tap(tile(s, 2, 12));
		assertEquals(1, s.deployedAnts.size());
		assertNull(s.gridHighlight.getStage());
		assertFalse(d.texts().contains(s.strings.descBattle));
	}

	@Test
	public void tapsAndHeldPressPlaceTheSelectedKindWhileAnyIsLeft() throws Exception {
		GameDriver d = GameDriver.launch();
		AntGameScreen s = attack(d, 0, 0, 1, 2, 1);
		Actor base = tile(s, 3, 9);
		assertEquals("2", s.spawnButtons.priceLabels[0].getText().toString());
		assertEquals("1", s.spawnButtons.priceLabels[1].getText().toString());
		d.tap(tile(s, 6, 9));
		assertEquals(1, plays(s.denySound));
		assertEquals(0, s.deployedAnts.size());
		d.tap(base);
		assertEquals(1, plays(s.placeSound));
		assertTrue(s.deployedAnts.get(0).isAttackSet());
		assertEquals(144, s.deployedAnts.get(0).getX(), 1);
		assertEquals("1", s.spawnButtons.priceLabels[0].getText().toString());
		d.tap(s.spawnButtons.slotCells[1]);
		d.tap(base);
		assertEquals(2, plays(s.placeSound));
		assertTrue(s.deployedAnts.get(1).isFullSet());
		assertEquals("0", s.spawnButtons.priceLabels[1].getText().toString());
		d.tap(base);
		assertEquals(2, plays(s.denySound));
		assertEquals(2, s.deployedAnts.size());
		// a held press places the last soldier, then finds none left; letting go ends it
		d.tap(s.spawnButtons.slotCells[0]);
		Vector2 point = base.getStage().stageToScreenCoordinates(base.localToStageCoordinates(new Vector2(24, 24)));
		d.touch(MotionEvent.ACTION_DOWN, point.x, point.y);
		Thread.sleep(1300);
		d.elapse(0.15f);
		d.elapse(0.15f);
		assertEquals(3, plays(s.placeSound));
		d.elapse(0.15f);
		assertEquals(3, plays(s.denySound));
		assertEquals("0", s.spawnButtons.priceLabels[0].getText().toString());
		d.touch(MotionEvent.ACTION_UP, point.x, point.y);
		d.elapse(0.15f);
		assertEquals(4, plays(s.denySound));
		assertEquals(3, s.deployedAnts.size());
	}

	@Test
	public void onlyBaseTilesAndTheirVariantsArePassable() {
		GameDriver d = GameDriver.launch();
		// a fixed seed, so that variants of both kinds lie in view
		MathUtils.random.setSeed(8);
		AntGameScreen s = attack(d, 8, 1, 1);
		d.tap(tileInView(s, 1));
		assertEquals(1, plays(s.denySound));
		assertEquals(0, s.deployedAnts.size());
		d.tap(tileInView(s, 5));
		assertEquals(1, s.deployedAnts.size());
		// tile 25 is drawn from its own place on the bottom row of the tile page
		Group cell = new Group();
		new TileMap(new int[][] {{25}}, s.mapTexture).addTiles(cell);
		TextureRegion region = ((RegionActor) cell.getChild(0)).region;
		assertArrayEquals(new int[] {0, 96}, new int[] {region.getRegionX(), region.getRegionY()});
	}

	@Test
	public void clearRaisesTheLevelAndReturnsTheSurvivorsAfterTenSeconds() {
		GameDriver d = GameDriver.launch();
		AntGameScreen s = attack(d, 0, 0, 1, 2);
		GameData2 data = s.gameData;
		d.tap(tile(s, 3, 9));
		fall(s);
		d.frames(1);
		assertEquals(1, data.getLv());
		assertTrue(d.texts().contains(s.strings.stageClear));
		d.elapse(9.5f);
		assertSame(s, d.game().getScreen());
		d.elapse(0.6f);
		assertEquals(2, data.getScreenMode());
		assertTrue(data.isLoad());
		for (Pos pos : data.getAntPos()) {
			assertNotNull(pos);
		}
		d.frames(1);
		assertTrue(d.game().getScreen() instanceof PlayScreen);
	}

	@Test
	public void failComesOnceNoAntIsLeftAndATapReturns() {
		GameDriver d = GameDriver.launch();
		AntGameScreen s = attack(d, 0, 1, 2);
		GameData2 data = s.gameData;
		d.tap(tile(s, 3, 9));
		fight(d, s);
		// the allrounder is still left to place
		assertFalse(d.texts().contains(s.strings.stageFail));
		d.tap(s.spawnButtons.slotCells[1]);
		d.tap(tile(s, 3, 9));
		fight(d, s);
		assertTrue(d.texts().contains(s.strings.stageFail));
		assertEquals(0, data.getLv());
		d.tap(tile(s, 8, 12));
		assertEquals(2, data.getScreenMode());
		assertNull(data.getAntPos()[0]);
		assertNull(data.getAntPos()[1]);
		d.frames(1);
		assertTrue(d.game().getScreen() instanceof PlayScreen);
	}

	@Test
	public void retreatReturnsAtOnceWithTheFallenStruckFromTheRoster() {
		GameDriver d = GameDriver.launch();
		AntGameScreen s = attack(d, 0, 0, 1, 1, 1, 2, 2);
		GameData2 data = s.gameData;
		Actor base = tile(s, 3, 9);
		d.tap(base);
		d.tap(base);
		d.tap(s.spawnButtons.slotCells[1]);
		d.tap(base);
		d.tap(base);
		// a soldier and an allrounder fall, as an enemy's last hit leaves them
		for (Ant ant : new Ant[] {s.deployedAnts.get(0), s.deployedAnts.get(2)}) {
			ant.remove();
			s.deployedAnts.remove(ant);
		}
		d.tap(s.strings.evacuation);
		assertTrue(d.game().getScreen() instanceof PlayScreen);
		assertEquals(2, data.getScreenMode());
		boolean[] kept = new boolean[6];
		for (int i = 0; i < kept.length; i++) {
			kept[i] = data.getAntPos()[i] != null;
		}
		// a worker, three soldiers (one fell, one stands, one never placed), two allrounders (one fell)
		assertArrayEquals(new boolean[] {true, false, true, true, false, true}, kept);
	}

	@Test
	public void clearingRaisesTheLevelNoFurtherThanTheLastStage() {
		GameDriver d = GameDriver.launch();
		for (int level : new int[] {38, 39}) {
			AntGameScreen s = attack(d, level, 1);
			fall(s);
			d.frames(1);
			assertEquals(39, s.gameData.getLv());
		}
	}

	/** Opens the battle as the play screen's attack does: roster types and places, load set, mode 3. */
	private static AntGameScreen attack(GameDriver d, int level, int... types) {
		MainGame game = (MainGame) d.game();
		GameData2 data = game.gameData;
		Pos[] pos = new Pos[types.length];
		for (int i = 0; i < types.length; i++) {
			pos[i] = new Pos(900 + 20 * i, 700);
		}
		data.setAntType(types);
		data.setAntPos(pos);
		data.setLv(level);
		data.setLoad(true);
		data.setScreenMode(3);
		game.reloadScreen(data);
		d.frames(2);
		return (AntGameScreen) game.getScreen();
	}

	/** The tile actor at a map column and row, counted from the bottom left. */
	private static Actor tile(AntGameScreen s, int column, int row) {
		return s.groundLayer.getChildren().get(row * s.mapGrid[0].length + column);
	}

	/** A tile of this kind in the middle of the view, clear of the hint and the buttons. */
	private static Actor tileInView(AntGameScreen s, int kind) {
		for (int row = 0; row < s.mapGrid.length; row++) {
			for (int column = 0; column < s.mapGrid[0].length; column++) {
				Actor tile = tile(s, column, row);
				Vector2 point = tile.getStage().stageToScreenCoordinates(tile.localToStageCoordinates(new Vector2(24, 24)));
				if (s.mapGrid[s.mapGrid.length - row - 1][column] == kind && point.x > 30 && point.x < 690
					&& point.y > 250 && point.y < 1140 && (point.x > 280 || point.y < 980)) {
					return tile;
				}
			}
		}
		return null;
	}

	/** The colony falls, as a soldier's last hit leaves it. */
	private static void fall(AntGameScreen s) {
		s.colonies.remove(0).remove();
	}

	/** Frames at 60 a second until the enemies have taken every placed ant. */
	private static void fight(GameDriver d, AntGameScreen s) {
		for (int frame = 0; !s.deployedAnts.isEmpty(); frame++) {
			assertTrue("ants still standing", frame < 5000);
			d.elapse(0.016f);
		}
	}

	/** How often the game has played this effect (its Android sound keeps its last 8 streams). */
	private static int plays(SoundEffect effect) {
		try {
			Field sound = SoundEffect.class.getDeclaredField("sound");
			sound.setAccessible(true);
			Object androidSound = sound.get(effect);
			Field streams = androidSound.getClass().getDeclaredField("streamIds");
			streams.setAccessible(true);
			return ((IntArray) streams.get(androidSound)).size;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
