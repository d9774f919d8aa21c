/*
 * Walks the program through its jobs as a player would. Host starts WesternBar in the headless
 * host, and key presses go to the screen shown. Private fields are read to see the result. Most
 * tests first call Host.start for a fresh program and Host.newGame for a game with its loop
 * halted, then step that game by hand with tick and update. The persistence test starts with a
 * file record store, so the best score survives the second start.
 */
package western;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test a job of shared/PROJECT.md, each through the program as western.WesternBar starts it.
 */
public class JobsTest {

	@Test
	public void startAdvancesTheBarOncePerImageThenShowsTheMenu() throws Exception {
		MainMenuCanvas menu = Host.start("memory");
		LoadingScreen loading = (LoadingScreen) Host.get(Host.app, "loadingScreen");
		// One loading step per image, 29 in all, and the bar has reached its last step by the time
		// the menu shows.
		assertEquals(29, Host.getInt(loading, "maxSteps"));
		assertEquals(29, Host.getInt(loading, "currentStep"));
		assertNull(Host.get(loading, "logo"));
		// The menu opens on item 1 with CONTINUE disabled, and its loop thread is running.
		assertEquals(1, Host.getInt(menu, "selected"));
		assertFalse(((Boolean) Host.get(menu, "canContinue")).booleanValue());
		assertNotNull(Host.get(menu, "thread"));
		// A second startApp, as on a resume, keeps the same menu shown and does not build a new
		// one.
		Host.midlet.startApp(); // as the host does on a resume after pauseApp
		assertTrue(Host.current() == menu);
	}

	@Test
	public void menuMovesTheSelectionAndOpensIt() throws Exception {
		MainMenuCanvas menu = Host.start("memory");
		// UP at item 1 stays put because CONTINUE at item 0 is not allowed, and DOWN stops at item
		// 2.
		Host.pressAction(Canvas.UP);
		assertEquals(1, Host.getInt(menu, "selected"));
		Host.pressAction(Canvas.DOWN);
		Host.pressAction(Canvas.DOWN);
		assertEquals(2, Host.getInt(menu, "selected"));
		// The left soft key opens the selected item as FIRE does, and the right soft key goes
		// back.
		Host.press(Host.SOFT_LEFT);
		assertTrue(Host.current() instanceof HelpCanvas);
		Host.press(Host.SOFT_RIGHT);
		Host.pressAction(Canvas.UP);
		Host.pressAction(Canvas.FIRE);
		assertTrue(Host.current() instanceof GameScreen);
	}

	@Test
	public void helpPagesBothWaysAndReopensOnTheSamePage() throws Exception {
		Host.start("memory");
		Host.pressAction(Canvas.DOWN);
		Host.pressAction(Canvas.FIRE);
		HelpCanvas help = (HelpCanvas) Host.current();
		Host.press(Host.SOFT_LEFT);
		// The left soft key turns to the next page.
		assertEquals(1, Host.getInt(help, "page"));
		Host.pressAction(Canvas.DOWN);
		Host.pressAction(Canvas.DOWN);
		Host.pressAction(Canvas.DOWN);
		// Pages run 0 to 3 and wrap both ways: three DOWNs from page 1 reach 0, and UP from 0
		// reaches 3.
		assertEquals(0, Host.getInt(help, "page"));
		Host.pressAction(Canvas.UP);
		assertEquals(3, Host.getInt(help, "page"));
		Host.press(Host.SOFT_RIGHT);
		assertTrue(Host.current() instanceof MainMenuCanvas);
		Host.pressAction(Canvas.FIRE);
		// Reopening help shows the same canvas, still on page 3.
		assertTrue(Host.current() == help);
		assertEquals(3, Host.getInt(help, "page"));
	}

	@Test
	public void playMovesTheSelectorShootsItsColumnAndScrollsEachTick() throws Exception {
		Host.start("memory");
		GameScreen game = Host.newGame();
		assertEquals(3, Host.getInt(game, "livesLeft"));
		assertEquals(0, Host.getInt(game, "score"));
		assertEquals(3, Host.getInt(game, "position"));
		assertEquals(6, Host.getInt(game, "tickRate"));
		// RIGHT lowers the position and stops at 1, and LEFT raises it and stops at 4.
		Host.pressAction(Canvas.RIGHT);
		Host.pressAction(Canvas.RIGHT);
		Host.pressAction(Canvas.RIGHT);
		assertEquals(1, Host.getInt(game, "position"));
		for (int i = 0; i < 4; i++) {
			Host.pressAction(Canvas.LEFT);
		}
		assertEquals(4, Host.getInt(game, "position"));
		Host.row(game, "topRow")[4] = 1;
		// The selector at 4 shoots column 4, and one target scores 5.
		Host.pressAction(Canvas.FIRE);
		assertEquals(5, Host.getInt(game, "score"));
		Host.row(game, "bottomRow")[1] = 1;
		// A tick scrolls the rows one place. The bottom target moves from 1 to 2, and the hit
		// target at index 4, the last place, leaves the row.
		game.tick();
		assertEquals(1, Host.row(game, "bottomRow")[2]);
		assertEquals(0, Host.row(game, "topRow")[4]);
	}

	@Test
	public void aHazardAtTheFrontOfTheSelectorsLaneCostsALife() throws Exception {
		Host.start("memory");
		GameScreen game = Host.newGame();
		Host.row(game, "rightLane")[1] = 8;
		// The tick brings the hazard from index 1 to 2, the front of rightLane, which is the
		// selector's lane at the starting position 3.
		game.tick();
		game.update();
		assertEquals(Host.state("STATE_PLAYER_HIT"), Host.getInt(game, "state"));
		// The next update turns the blink off, and tickCount 35 ends the hit with one life gone,
		// blinking on and the lane cleared.
		game.update();
		assertFalse(((Boolean) Host.get(game, "blinkOn")).booleanValue());
		Host.set(game, "tickCount", new Integer(35));
		game.update();
		assertEquals(2, Host.getInt(game, "livesLeft"));
		assertEquals(Host.state("STATE_PLAYING"), Host.getInt(game, "state"));
		assertTrue(((Boolean) Host.get(game, "blinkOn")).booleanValue());
		assertArrayEquals(new int[3], Host.row(game, "rightLane"));
	}

	@Test
	public void leftSoftKeyPausesAndContinuesWherePlayStood() throws Exception {
		Host.start("memory");
		GameScreen game = Host.newGame();
		Host.row(game, "topRow")[1] = 1;
		Host.press(Host.SOFT_LEFT);
		assertEquals(Host.state("STATE_PAUSE"), Host.getInt(game, "state"));
		// While paused, a tick leaves the rows unmoved. After resuming, the next tick moves the
		// target from 1 to 2.
		game.tick();
		assertEquals(1, Host.row(game, "topRow")[1]);
		Host.press(Host.SOFT_LEFT);
		assertEquals(Host.state("STATE_PLAYING"), Host.getInt(game, "state"));
		game.tick();
		assertEquals(1, Host.row(game, "topRow")[2]);
		Host.press(Host.SOFT_LEFT);
		// Hiding and showing the paused game again does not stop the left soft key from resuming
		// play.
		game.hideNotify(); // the host hides the paused game, then shows it again
		Host.press(Host.SOFT_LEFT);
		assertEquals(Host.state("STATE_PLAYING"), Host.getInt(game, "state"));
	}

	@Test
	public void rightSoftKeyShowsTheMenuToContinueOrStartAfresh() throws Exception {
		Host.start("memory");
		GameScreen game = Host.newGame();
		Host.row(game, "topRow")[3] = 1;
		Host.pressAction(Canvas.FIRE);
		Host.press(Host.SOFT_RIGHT);
		MainMenuCanvas menu = Host.menu();
		// After a game has started, the menu opens on CONTINUE at item 0.
		assertEquals(0, Host.getInt(menu, "selected"));
		Host.pressAction(Canvas.FIRE);
		assertTrue(Host.current() == game);
		// Showing the game restarts its loop, so it is halted again before its fields are read.
		Host.halt(game);
		assertEquals(Host.state("STATE_PLAYING"), Host.getInt(game, "state"));
		assertEquals(5, Host.getInt(game, "score"));
		Host.press(Host.SOFT_RIGHT);
		// DOWN to item 1 and FIRE starts afresh: the score returns to 0 and CONTINUE is disabled
		// again.
		Host.pressAction(Canvas.DOWN);
		Host.pressAction(Canvas.FIRE);
		Host.halt(game);
		assertEquals(0, Host.getInt(game, "score"));
		assertFalse(((Boolean) Host.get(menu, "canContinue")).booleanValue());
	}

	@Test
	public void showdownWonInThreeRoundsResumesFasterWithALifeBack() throws Exception {
		Host.start("memory");
		GameScreen game = Host.newGame();
		// A combo of 30 makes the next hit start the final duel, and two lives leave room for the
		// life it returns.
		Host.set(game, "combo", new Integer(30));
		Host.set(game, "livesLeft", new Integer(2));
		Host.row(game, "topRow")[3] = 1;
		Host.pressAction(Canvas.FIRE);
		assertEquals(Host.state("STATE_FINALDUAL"), Host.getInt(game, "state"));
		// Setting seconds to 10 on each tick drives the showdown on to the duel. The cap of 20
		// ticks makes a stuck state fail the assertion below instead of looping forever.
		for (int i = 0; i < 20 && Host.getInt(game, "state") != Host.state("STATE_DUAL"); i++) {
			Host.set(game, "seconds", new Integer(10));
			game.tick();
		}
		assertEquals(Host.state("STATE_DUAL"), Host.getInt(game, "state"));
		for (int round = 0; round < 3; round++) {
			game.update();
			// Each round shows drawCase 6 while waiting and drawCase 7 at tickCount 41. FIRE then
			// wins it, and tickCount 35 closes the round.
			assertEquals(6, Host.getInt(game, "drawCase"));
			Host.set(game, "tickCount", new Integer(41));
			game.update();
			assertEquals(7, Host.getInt(game, "drawCase"));
			Host.pressAction(Canvas.FIRE);
			Host.set(game, "tickCount", new Integer(35));
			game.update();
		}
		assertEquals(6, Host.getInt(game, "subState"));
		assertTrue(((Boolean) Host.get(game, "blinkActive")).booleanValue());
		// Seconds 4 lets the tick leave subState 6. Play resumes with speedStep 2 and the third
		// life back.
		Host.set(game, "seconds", new Integer(4));
		game.tick();
		assertEquals(Host.state("STATE_PLAYING"), Host.getInt(game, "state"));
		assertEquals(2, Host.getInt(game, "speedStep"));
		assertEquals(3, Host.getInt(game, "livesLeft"));
	}

	@Test
	public void gameOverRestartsOrShowsTheMenu() throws Exception {
		Host.start("memory");
		GameScreen game = Host.newGame();
		Host.loseLastLife(game);
		// At game over, the left soft key starts a new game with three lives, and the right soft
		// key shows the menu.
		Host.press(Host.SOFT_LEFT);
		assertEquals(Host.state("STATE_PLAYING"), Host.getInt(game, "state"));
		assertEquals(3, Host.getInt(game, "livesLeft"));
		Host.loseLastLife(game);
		Host.press(Host.SOFT_RIGHT);
		assertTrue(Host.current() instanceof MainMenuCanvas);
	}

	@Test
	public void aBeatenBestIsStoredAndShownAfterARestart() throws Exception {
		Host.start("file");
		try {
			// Begins without a stored best; a missing store is not an error here.
			RecordStore.deleteRecordStore("configuration");
		}
		catch (RecordStoreNotFoundException e) {
			// nothing stored yet
		}
		GameScreen game = Host.newGame();
		Host.set(game, "score", new Integer(150));
		Host.loseLastLife(game);

		// A second start with the same file store, with the SettingsStore singleton dropped, must
		// read 150 back.
		Host.start("file");
		game = Host.newGame();
		assertEquals(150, Host.getInt(game, "highScore"));
		final String[] shown = new String[1];
		// A TextRenderer whose drawInRegion records its text captures the string drawScore builds
		// without drawing anything.
		Host.set(game, "text", new TextRenderer(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL) {
			public void drawInRegion(Graphics g, String text, int x, int y, int width, int height) {
				shown[0] = text;
			}
		});
		game.drawScore(Image.createImage(128, 128).getGraphics(), 42);
		// The score and the best are each padded to four digits and joined by a slash.
		assertEquals("0042/0150", shown[0]);
		Host.set(game, "score", new Integer(42));
		Host.loseLastLife(game);
		// Losing with 42 below the stored 150 leaves 150 in the store.
		Host.set(SettingsStore.class, "instance", null);
		assertEquals(150, Host.app.loadHighScore());
	}

	@Test
	public void exitOnTheMenuEndsTheMidlet() throws Exception {
		MainMenuCanvas menu = Host.start("memory");
		Host.press(Host.SOFT_RIGHT);
		// The right soft key on the menu ends the MIDlet, and the menu's loop thread is cleared.
		assertNotSame(Host.midlet, MIDletBridge.getCurrentMIDlet());
		assertNull(Host.get(menu, "thread"));
	}
}
