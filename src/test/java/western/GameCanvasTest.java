/*
 * Sends key codes to GameCanvas and runs its loop against a screen that counts what it is handed.
 * The tests check how keys become the screen's numbers and how ticks relate to updates. Host
 * starts the MIDP host once before them.
 */
package western;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameCanvasTest {

	/** A screen that notes what the canvas hands it. */
	static class NotingScreen implements Screen {
		Vector keys = new Vector();
		int updates, ticks;

		public void update() {
			updates++;
		}

		public void handleKey(int key) {
			keys.addElement(new Integer(key));
		}

		public void tick() {
			ticks++;
		}

		public void render(Graphics g) {
		}
	}

	@BeforeClass
	public static void host() throws Exception {
		Host.ensureStarted();
	}

	@Test
	public void translatesSoftAndGameKeys() {
		GameCanvas canvas = new GameCanvas(128, 128);
		NotingScreen screen = new NotingScreen();
		canvas.setScreen(screen);
		int[] actions = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE};
		for (int i = 0; i < actions.length; i++) {
			canvas.keyPressed(canvas.getKeyCode(actions[i]));
		}
		canvas.keyPressed(-6);
		canvas.keyPressed(-7);
		canvas.keyPressed(1000);
		// The five game actions give 0 to 4, the soft keys -6 and -7 give 5 and 6, and an unknown
		// code gives -1.
		assertEquals("[0, 1, 2, 3, 4, 5, 6, -1]", screen.keys.toString());
	}

	@Test
	public void ticksOnceEveryTickRatePlusOneFrames() throws Exception {
		GameCanvas canvas = new GameCanvas(128, 128);
		NotingScreen screen = new NotingScreen();
		canvas.setScreen(screen);
		canvas.setFrameRate(200);
		canvas.setTickRate(2);
		canvas.start();
		Thread.sleep(300);
		Host.halt(canvas);
		// Tick rate 2 means one tick per three updates, and getSeconds counts those same ticks.
		// More than six updates keeps the ratio from passing on a run too short to tick.
		assertTrue(screen.updates > 6);
		assertEquals(screen.updates / 3, screen.ticks);
		assertEquals(screen.ticks, canvas.getSeconds());
	}
}
