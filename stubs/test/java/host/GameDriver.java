/*
 * Host stand-in for the phone's GL thread. On a phone, GLSurfaceView's thread calls libGDX's
 * renderer; under Robolectric there is no surface, so this driver does that part: it builds
 * AndroidLauncher as Android would, hands libGDX the GL stand-in, calls onSurfaceChanged once
 * (MainGame.create and resize) and onDrawFrame for each frame (queued input, posted runnables,
 * render). Touches reach the game as on a phone, as MotionEvents on the libGDX view. It also tells
 * Robolectric's MediaPlayer about every data source, so that libGDX Music loads and plays.
 */
package host;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zenvarix.antlife.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class GameDriver {

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher launcher;
	public final AndroidGraphics graphics;
	private final Object gl;

	private GameDriver(ActivityController<AndroidLauncher> controller) {
		this.controller = controller;
		this.launcher = controller.get();
		this.graphics = (AndroidGraphics) launcher.getGraphics();
		this.gl = GlStandIn.create();
		graphics.setGL20((GL20) gl);
		View view = graphics.getView();
		int width = view.getWidth() > 0 ? view.getWidth() : 720;
		int height = view.getHeight() > 0 ? view.getHeight() : 1280;
		graphics.onSurfaceChanged((GL10) gl, width, height);
	}

	/** Starts AndroidLauncher as Android would and draws a few frames. */
	public static GameDriver launch() {
		// An hour long: no track reaches its end, and so loops, while a test moves the clock on.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		GameDriver driver = new GameDriver(Robolectric.buildActivity(AndroidLauncher.class).setup());
		driver.frames(3);
		return driver;
	}

	/** Draws n frames, each with the main thread's posted work run after it. */
	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			graphics.onDrawFrame((GL10) gl);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}

	/** Draws one frame that is the given number of seconds after the previous one. */
	public GameDriver elapse(float seconds) {
		// libGDX's frame clock runs on Robolectric's clock, so that clock is moved on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		return frames(1);
	}

	public Game game() {
		return (Game) Gdx.app.getApplicationListener();
	}

	/** A touch down and up at a point of the libGDX view (pixels, y down), with a frame after each. */
	public GameDriver tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return this;
	}

	public GameDriver touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		return frames(1);
	}

	/** Taps the middle of an actor, as a player's finger would. */
	public GameDriver tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(point);
		return tap(point.x, point.y);
	}

	/** Taps the visible button or label that shows this text. */
	public GameDriver tap(String text) {
		Actor actor = find(text);
		if (actor == null) {
			throw new AssertionError("nothing shows \"" + text + "\" among " + texts());
		}
		return tap(actor);
	}

	/** The visible button or label that shows this text, or null. */
	public Actor find(String text) {
		for (Actor actor : visibleActors()) {
			if (text.equals(textOf(actor))) {
				return actor;
			}
		}
		return null;
	}

	/** What the player sees on the current screen: buttons as [text], labels as text. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (Actor actor : visibleActors()) {
			String text = textOf(actor);
			if (text != null && !text.isEmpty()) {
				texts.add(actor instanceof TextButton ? "[" + text + "]" : text);
			}
		}
		return texts;
	}

	/** The stages that the current screen holds in its fields. */
	public List<Stage> stages() {
		List<Stage> stages = new ArrayList<>();
		Object screen = game().getScreen();
		for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Stage.class.isAssignableFrom(field.getType())) {
					try {
						field.setAccessible(true);
						Object stage = field.get(screen);
						if (stage != null) {
							stages.add((Stage) stage);
						}
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return stages;
	}

	private List<Actor> visibleActors() {
		List<Actor> actors = new ArrayList<>();
		for (Stage stage : stages()) {
			collect(stage.getRoot(), actors);
		}
		return actors;
	}

	private static void collect(Actor actor, List<Actor> actors) {
		if (!actor.isVisible()) {
			return;
		}
		actors.add(actor);
		if (actor instanceof Group && !(actor instanceof TextButton)) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, actors);
			}
		}
	}

	private static String textOf(Actor actor) {
		if (actor instanceof TextButton) {
			return ((TextButton) actor).getText().toString();
		}
		if (actor instanceof Label) {
			return ((Label) actor).getText().toString();
		}
		return null;
	}
}
