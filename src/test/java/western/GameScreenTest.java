/*
 * Steps GameScreen by hand on a fresh game whose loop Host has halted, reading and writing its
 * private fields through Host's reflection helpers. Each test sets the fields a rule reads, makes
 * one call such as update, tick, shiftRows or a key press, and checks the fields that call
 * changes.
 */
package western;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of play, on the game screen of the running program with its loop halted.
 */
public class GameScreenTest {

	GameScreen game;

	@Before
	public void newGame() throws Exception {
		// The program restarts before every test, so no field or stored score carries over from
		// the previous one.
		Host.start("memory");
		game = Host.newGame();
	}

	int field(String name) throws Exception {
		return Host.getInt(game, name);
	}

	void set(String name, int value) throws Exception {
		Host.set(game, name, new Integer(value));
	}

	@Test
	public void oneShotScoresByTheTargetsHitInItsColumn() throws Exception {
		Host.row(game, "topRow")[3] = 1;
		Host.row(game, "bottomRow")[3] = 1;
		Host.row(game, "topRow")[2] = 1;
		// UP fires as FIRE does: the two targets in the selector's column 3 score 15, and column 2
		// keeps its target.
		Host.pressAction(Canvas.UP);
		assertEquals(15, field("score"));
		assertEquals(1, Host.row(game, "topRow")[2]);
		Host.row(game, "topRow")[3] = 1;
		Host.row(game, "bottomRow")[3] = 1;
		Host.row(game, "drinkRow")[3] = 3;
		// Two targets plus the drink in the same column add 50, and the drink entry goes from 3 to
		// 11.
		Host.pressAction(Canvas.FIRE);
		assertEquals(65, field("score"));
		assertEquals(11, Host.row(game, "drinkRow")[3]);
		// A shot into an empty column adds nothing.
		Host.pressAction(Canvas.FIRE);
		assertEquals(65, field("score"));
		// After these shots, addScore(4) leaves the score at 65 and combo reads 5.
		game.addScore(4);
		assertEquals(65, field("score"));
		assertEquals(5, field("combo"));
	}

	@Test
	public void eachSpeedStepLowersTheTickRateEveryThirdStepDownToZero() throws Exception {
		set("speedStep", 0);
		StringBuffer rates = new StringBuffer();
		for (int i = 0; i < 21; i++) {
			game.updateSpeed();
			rates.append(field("tickRate"));
		}
		// Call n gives 6 minus n/3 in integer division, floored at 0. Call 3 gives 5, call 18
		// gives 0, and calls 19 to 21 stay at 0.
		assertEquals("665554443332221110000", rates.toString());
	}

	@Test
	public void scrollingDropsHitTargetsWithoutRepeatingTheOneAhead() throws Exception {
		int[] top = Host.row(game, "topRow");
		int[] drinks = Host.row(game, "drinkRow");
		top[2] = 9;
		top[3] = 1;
		drinks[1] = 10;
		drinks[2] = 3;
		// The 9 in the top row and the 10 in the drink row are dropped. The 1 and the 3 move one
		// place toward the end, and index 0 comes back empty.
		game.shiftRows();
		assertArrayEquals(new int[] {0, 0, 0, 0, 1}, top);
		assertArrayEquals(new int[] {0, 0, 0, 3, 0}, drinks);
	}

	@Test
	public void onlyAHazardInTheSelectorsLaneHitsIt() throws Exception {
		String[] lanes = {"rightHazards", "leftHazards", "rightLane", "leftLane"};
		// The lanes pair with positions 1 to 4 in that order, and each is checked at its index 2.
		int[] hazards = {7, 7, 8, 8};
		for (int lane = 0; lane < 4; lane++) {
			// Clears the rows, so the previous lane's hazard cannot cause this lane's hit.
			game.allocateArrays();
			set("position", lane == 0 ? 2 : 1);
			Host.row(game, lanes[lane])[2] = hazards[lane];
			// With the selector in another lane, the hazard does nothing.
			game.update();
			assertEquals(Host.state("STATE_PLAYING"), field("state"));
			set("position", lane + 1);
			game.update();
			assertEquals(Host.state("STATE_PLAYER_HIT"), field("state"));
			set("state", Host.state("STATE_PLAYING"));
		}
	}

	@Test
	public void theLastLifeLostEndsTheGameAndSavesOnlyABeatenBest() throws Exception {
		set("highScore", 100);
		set("score", 90);
		Host.loseLastLife(game);
		assertEquals(0, field("livesLeft"));
		// Dropping the singleton makes loadHighScore read the store as after a restart. The result
		// 0 shows that a score of 90 against a best of 100 was not written.
		Host.set(SettingsStore.class, "instance", null);
		assertEquals(0, Host.app.loadHighScore());
	}

	@Test
	public void aDuelRoundIsStalledByAnEarlyShotAndLostToTheBandit() throws Exception {
		set("state", Host.state("STATE_DUAL"));
		set("position", 5);
		// FIRE before the draw stalls the round in subState 5.
		Host.pressAction(Canvas.FIRE);
		assertEquals(5, field("subState"));
		set("tickCount", 8);
		// When tickCount reaches 8 the stall ends, and the selector stays at 5.
		game.update();
		assertEquals(0, field("subState"));
		assertEquals(5, field("position"));

		int[] delays = {7, 5, 4}; // with 3, 2 and 1 rounds left
		for (int rounds = 3; rounds > 0; rounds--) {
			set("rounds", rounds);
			set("subState", 1);
			set("tickCount", delays[3 - rounds]);
			// At exactly the delay the bandit has not yet drawn. One tick later drawCase 8 marks
			// the round lost.
			game.update();
			assertEquals(1, field("subState"));
			set("tickCount", delays[3 - rounds] + 1);
			game.update();
			assertEquals(8, field("drawCase"));
		}
		// Three lost rounds use up the bullets, take one of the three lives and end in subState 4.
		assertEquals(0, field("bulletsLeft"));
		assertEquals(2, field("livesLeft"));
		assertEquals(4, field("subState"));
		set("tickCount", 35);
		// With lives left, subState 4 returns to 0 once tickCount reaches 35. With no lives left,
		// the next update fades the game out instead.
		game.update();
		assertEquals(0, field("subState"));
		set("subState", 4);
		set("livesLeft", 0);
		game.update();
		assertEquals(Host.state("STATE_FADE"), field("state"));
		// The left soft key on the faded game starts again from subState 0.
		Host.press(Host.SOFT_LEFT);
		assertEquals(0, field("subState"));
	}

	@Test
	public void aWonDuelGivesALifeBackUpToThree() throws Exception {
		set("state", Host.state("STATE_DUAL"));
		set("subState", 6);
		set("rounds", 0);
		set("seconds", 4);
		// A new game already has three lives, so the won duel's life is capped at 3. The rounds
		// and bullets are reset to 3 and 2.
		game.tick();
		assertEquals(Host.state("STATE_PLAYING"), field("state"));
		assertEquals(3, field("livesLeft"));
		assertEquals(3, field("rounds"));
		assertEquals(2, field("bulletsLeft"));
	}
}
