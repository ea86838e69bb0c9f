/*
 * Runs the overlay ant service under Robolectric with a seeded random and a main-thread Handler
 * that captures each posted tick instead of queueing it, so the tests fire ticks by hand. Setup
 * creates the service and waits until its loop has posted a first tick; teardown destroys it and
 * restores MathUtils.random. Tests cover the spawn rate and the cap of 200, movement bounds and
 * heading frames in both orientations, the draggable stop button that ends the service and reopens
 * the game, and the language read from the lan file.
 */
package com.zenvarix.antlife;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final Random random = MathUtils.random;
	/** When the service's loop posted each tick. The handler below keeps the tick, and the test runs it. */
	private final CopyOnWriteArrayList<Long> postTimes = new CopyOnWriteArrayList<>();
	private volatile Runnable tick;
	private ServiceController<AntService> controller;
	private AntService service;

	@Before
	public void startService() throws InterruptedException {
		// A fixed seed makes ant placement and movement repeat from run to run.
		MathUtils.random = new RandomXS128(6);
		controller = Robolectric.buildService(AntService.class);
		service = controller.get();
		// Installed before create so the service posts through it; post and postDelayed both end
		// in sendMessageAtTime, so overriding it catches every tick.
		service.uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message message, long uptimeMillis) {
				// Only the latest callback is kept, and returning true reports the message as
				// queued though it never reaches the looper.
				tick = message.getCallback();
				postTimes.add(System.nanoTime());
				return true;
			}
		};
		controller.create();
		shadowOf(Looper.getMainLooper()).idle();
		// The first post arrives asynchronously, so setup polls every 10 ms until a tick is held.
		while(tick == null) {
			Thread.sleep(10);
		}
	}

	@After
	public void stopService() {
		controller.destroy();
		MathUtils.random = random;
	}

	@Test
	public void antsAppearOnceASecondUpToTwoHundredAndWalkInsideTheScreenShowingTheirHeading() throws Exception {
		while(postTimes.size() < 11) {
			Thread.sleep(10);
		}
		long tenTicks = postTimes.get(10) - postTimes.get(0);
		// Eleven post times span ten intervals, which must take from 0.45 s to under 5 s, a floor
		// of 45 ms per tick.
		assertTrue(tenTicks + " ns", tenTicks >= 450_000_000L && tenTicks < 5_000_000_000L);
		// The first tick adds an ant and the next comes on the 21st, so one ant per twenty ticks.
		ticks(1);
		assertEquals(1, service.ants.size());
		ticks(19);
		assertEquals(1, service.ants.size());
		ticks(1);
		assertEquals(2, service.ants.size());
		// 20 × 198 − 1 = 3959 further ticks bring the count to 199; one more makes 200, which the
		// next hundred ticks do not exceed.
		ticks(20 * 198 - 1);
		assertEquals(199, service.ants.size());
		ticks(1);
		assertEquals(200, service.ants.size());
		ticks(100);
		assertEquals(200, service.ants.size());

		float[] x = new float[200];
		float[] y = new float[200];
		for(int i = 0; i < 200; i++) {
			x[i] = service.ants.get(i).getTranslationX();
			y[i] = service.ants.get(i).getTranslationY();
		}
		ticks(1);
		for(int i = 0; i < 200; i++) {
			AntView ant = service.ants.get(i);
			float dx = ant.getTranslationX() - x[i];
			float dy = ant.getTranslationY() - y[i];
			// Portrait: 720 x 1280 px, less one ant of 8 dp (16 px).
			assertTrue(ant.getTranslationX() >= 0 && ant.getTranslationX() <= 704);
			assertTrue(ant.getTranslationY() >= 0 && ant.getTranslationY() <= 1264);
			int frame = shadowOf(((AnimationDrawable) ant.getDrawable()).getFrame(0)).getCreatedFromResId();
			// The expected frame follows the step: horizontal movement wins over vertical, and an
			// ant that did not move keeps its frame.
			int heading = dx > 0 ? R.drawable.ant_right_1 : dx < 0 ? R.drawable.ant_left_1
					: dy > 0 ? R.drawable.ant_down_1 : dy < 0 ? R.drawable.ant_up_1 : frame;
			assertEquals(heading, frame);
		}
	}

	@Test
	public void rotationGivesEveryAntTheNewLimits() {
		// Ants appear on ticks 1, 21 and 41, so three exist before the rotation.
		ticks(41);
		RuntimeEnvironment.setQualifiers("+land");
		app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Copied so only these three are checked; the twenty ticks below add a fourth.
		List<AntView> ants = new ArrayList<>(service.ants);
		for(AntView ant : ants) {
			// Pushed far beyond both limits; after twenty ticks each must be back inside the
			// landscape bounds, with x past the portrait limit of 704.
			ant.setTranslationX(5000);
			ant.setTranslationY(5000);
		}
		ticks(20);
		// Landscape: 1280 x 720 px, less one ant.
		for(AntView ant : ants) {
			assertTrue(ant.getTranslationX() > 704 && ant.getTranslationX() <= 1264);
			assertTrue(ant.getTranslationY() <= 704);
		}
	}

	@Test
	public void stopButtonDragsAndTheNextTapStopsTheServiceAndReopensTheGame() {
		int startX = service.buttonParams.x;
		// The finger leaves the button, as in a real drag.
		drag(290);
		assertEquals(startX + 290, service.buttonParams.x);
		// A move of more than 5 dp (10 px here) is a drag, one of 5 dp is still a tap.
		drag(11);
		// An 11 px move counts as a drag, so no stop happens.
		assertNull(shadowApp.getNextStoppedService());
		// A 10 px move is still a tap: the service stops and launches the game.
		drag(10);
		assertEquals(AntService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		Intent game = shadowApp.getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), game.getComponent().getClassName());
		// Starting an activity from a service context requires the new-task flag.
		assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void serviceSpeaksTheStoredLanguage() throws Exception {
		// Destroyed first so the language file is in place before a fresh service is created.
		controller.destroy();
		try(ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("lan", 0))) {
			out.writeInt(1);
		}
		controller = Robolectric.buildService(AntService.class).create();
		assertEquals("Werbung", controller.get().getString(R.string.advertise));
	}

	private void ticks(int count) {
		for(int i = 0; i < count; i++) {
			tick.run();
		}
	}

	/** Touches the stop button, moves the finger right by distance pixels and lifts it. */
	private void drag(int distance) {
		// Each step pairs an action with an x in pixels; y stays at 10.
		int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 10 + distance},
				{MotionEvent.ACTION_UP, 10 + distance}};
		for(int[] step : steps) {
			MotionEvent event = MotionEvent.obtain(0, 0, step[0], step[1], 10, 0);
			service.stopButton.dispatchTouchEvent(event);
			event.recycle();
			// Idles after every event so what one step posts has run before the next.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
