package western;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the program in MicroEmulator's in-process headless host and reaches into it for the tests.
 */
class Host {

	/**
	 * Key codes of the left and right soft keys as this host delivers them.
	 */
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;

	static WesternBar midlet;
	static GameController app;

	/**
	 * Starts western.WesternBar as a phone would, with a fresh SettingsStore as after a restart
	 * of the program, and waits for the main menu. The loops of an earlier start are stopped.
	 */
	static MainMenuCanvas start(String rms) throws Exception {
		if (app != null) {
			// Loops of the last start still run; halting them keeps them from stepping a game no
			// test looks at.
			halt((GameCanvas) get(app, "menuScreen"));
			halt((GameCanvas) get(app, "gameScreen"));
		}
		set(SettingsStore.class, "instance", null);
		Headless.main(new String[] {"--usesystemclassloader", "--rms", rms,
				"--resizableDevice", "128", "128", "western.WesternBar"});
		midlet = (WesternBar) MIDletBridge.getCurrentMIDlet();
		// Waits at most about 5 seconds, 100 times 50 ms, for loading to give way to the menu.
		for (int i = 0; i < 100 && !(current() instanceof MainMenuCanvas); i++) {
			Thread.sleep(50);
		}
		app = (GameController) get(menu(), "app");
		return menu();
	}

	/** The running program, started once for the tests that only need the MIDP host. */
	static void ensureStarted() throws Exception {
		if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
			start("memory");
		}
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static MainMenuCanvas menu() {
		return (MainMenuCanvas) current();
	}

	static GameScreen game() {
		return (GameScreen) current();
	}

	/** Presses a game key (Canvas.FIRE and so on) on the screen shown. */
	static void pressAction(int action) throws Exception {
		GameCanvas canvas = (GameCanvas) current();
		press(canvas.getKeyCode(action));
	}

	/**
	 * Presses a key on the screen shown and waits until the host has shown what it asked for: a
	 * new screen is shown by one event, which then hides the old one by another.
	 */
	static void press(int keyCode) throws Exception {
		((GameCanvas) current()).keyPressed(keyCode);
		// Each queued runnable runs after the events before it: the first waits out the show, the
		// second the hide. Stops early if the key ended the midlet.
		for (int event = 0; event < 2 && MIDletBridge.getCurrentMIDlet() == midlet; event++) {
			final CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			// The result is not checked; after 5 seconds the test goes on anyway.
			done.await(5, TimeUnit.SECONDS);
		}
	}

	/** Stops a screen's loop and waits for its thread to end, so the test steps it alone. */
	static void halt(GameCanvas canvas) throws Exception {
		// Read before stop(), as the field is null once a loop has stopped.
		Thread thread = (Thread) get(canvas, "thread");
		canvas.stop();
		if (thread != null) {
			thread.join(5000);
		}
	}

	/** From the menu, NEW GAME with its loop halted. */
	static GameScreen newGame() throws Exception {
		pressAction(Canvas.FIRE);
		GameScreen game = game();
		halt(game);
		return game;
	}

	/** One of GameScreen's STATE_ constants. */
	static int state(String name) throws Exception {
		return getInt(GameScreen.class, name);
	}

	/** Takes the last life through a hazard in the selector's lane and waits out the blink. */
	static void loseLastLife(GameScreen game) throws Exception {
		set(game, "livesLeft", new Integer(1));
		set(game, "position", new Integer(3));
		// Position 3 faces rightLane, and cell 2 is the front where an 8 hits.
		row(game, "rightLane")[2] = 8;
		game.update();
		set(game, "tickCount", new Integer(35));
		game.update();
		assertEquals(state("STATE_FADE"), getInt(game, "state"));
	}

	static Object get(Object target, String name) throws Exception {
		// A Class target means a static field, read with a null instance.
		return field(target, name).get(target instanceof Class ? null : target);
	}

	static int getInt(Object target, String name) throws Exception {
		return ((Integer) get(target, name)).intValue();
	}

	static int[] row(Object target, String name) throws Exception {
		return (int[]) get(target, name);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target instanceof Class ? null : target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		Class type = target instanceof Class ? (Class) target : target.getClass();
		// Walks up the superclasses so inherited fields are found; the nearest declaration wins.
		for (; type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
