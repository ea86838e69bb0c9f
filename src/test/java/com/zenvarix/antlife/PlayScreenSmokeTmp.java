package com.zenvarix.antlife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
import host.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenSmokeTmp {
	static void step(GameDriver d) {
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50));
		d.frames(1);
	}
	@Test
	public void smoke() {
		GameDriver d = GameDriver.launch().frames(3);
		d.tap("Start").frames(3);
		PlayScreen ps = (PlayScreen) d.game().getScreen();
		System.out.println("TEXTS0 " + d.texts());
		d.tap("Yes");
		for (int i = 0; i < 2; i++) { System.out.println("T " + d.texts()); d.tap(240, 400); }
		System.out.println("step3 " + d.texts());
		d.tap(ps.nest);
		System.out.println("step4 " + d.texts());
		d.tap(240, 100);
		System.out.println("step5 " + d.texts());
		d.tap(ps.dialogPanel.buttons[0]);
		System.out.println("step6 " + d.texts());
		d.tap(ps.upgradePanel.buttons[0]);
		System.out.println("step7 " + d.texts() + " ants=" + ps.ants.size() + " food=" + ps.gameData.getFoods());
		for (int i = 0; i < 5; i++) { d.tap(240, 400); }
		System.out.println("done " + d.texts());
		assertEquals(1, ps.ants.size());
		int before = ps.gameData.getFoods();
		Ant ant = ps.ants.get(0);
		ps.addFood(0, ant.getX() + 60, ant.getY() + 60);
		for (int i = 0; i < 4000 && !ps.foods.isEmpty(); i++) step(d);
		System.out.println("food " + before + " -> " + ps.gameData.getFoods() + " foods left " + ps.foods.size());
		// nest tap opens dialog now
		d.tap(ps.nest);
		System.out.println("nest " + d.texts());
		d.tap(ps.dialogPanel.buttons[1]);
		System.out.println("soldier " + d.texts());
		d.tap(ps.upgradePanel.buttons[2]);
		System.out.println("all " + d.texts() + " ants=" + ps.ants.size() + " food=" + ps.gameData.getFoods());
		ps.addCreature(0, ps.ants.get(1).getX(), ps.ants.get(1).getY());
		for (int i = 0; i < 6000 && !ps.creatures.isEmpty(); i++) step(d);
		for (int i = 0; i < 100; i++) d.frames(1);
		System.out.println("creatures " + ps.creatures.size() + " foods " + ps.foods.size() + " ants " + ps.ants.size());
		d.tap(ps.nest);
		d.tap(ps.dialogPanel.confirmButton);
		System.out.println("refund " + d.texts());
		d.tap("Back");
		d.tap(ps.menuButton);
		System.out.println("menu " + d.texts());
		d.tap("Save");
		System.out.println("save " + d.texts());
		d.tap("Back");
		d.tap(ps.menuButton);
		d.tap("Settings".equals(ps.strings.config) ? "Settings" : ps.strings.config);
		System.out.println("settings " + d.texts());
		d.tap(">");
		System.out.println("settings2 " + d.texts() + " mode " + ps.gameData.getMusicMode());
		d.tap("Back");
		// tap an ant for marker
		ps.marker.setTarget(null);
		d.tap(ps.ants.get(0));
		System.out.println("marked " + d.texts());
		d.tap(ps.menuButton);
		d.tap(ps.strings.attack);
		d.frames(3);
		System.out.println("after attack " + d.game().getScreen().getClass().getSimpleName() + " types " + java.util.Arrays.toString(ps.gameData.getAntType()));
		d.tap(ps.strings.evacuation).frames(3);
		PlayScreen ps2 = (PlayScreen) d.game().getScreen();
		System.out.println("back " + ps2.ants.size() + " foods " + ps2.foods.size() + " texts " + d.texts());
		d.tap(ps2.menuButton);
		d.tap(ps2.strings.returnTitle);
		d.frames(3);
		System.out.println("title " + d.game().getScreen().getClass().getSimpleName() + " autosave " + SaveMenu.loadAutoSave().getAntPos().length);
	}
}
