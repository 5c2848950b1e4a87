/*
 * Parks the -20 monster on the hero so it keeps hitting him: each hit costs one energy and starts
 * invulnerability, and losing the last point takes a life and refills energy to 3. With one life
 * and score 1650 the game reaches state 10, then the menu on item 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnergyTest extends GameHarness {
	@Test
	public void hitsCostEnergyThenALifeThenTheGame() throws Exception {
		newGame();
		waitFor("landed", () -> num("heroY") == 346);
		short[] gunner = monster(-20);
		gunner[0] = (short) num("heroX");
		gunner[1] = (short) num("heroY");
		waitFor("first hit", () -> num("energy") == 2);
		assertTrue("short invulnerability", num("invulnTimer") > 40);
		assertEquals(4, num("lives"));
		waitFor("second hit", () -> num("energy") == 1);
		waitFor("the last point costs a life", () -> num("lives") == 3);
		assertEquals(3, num("energy"));

		set("score", 1650);
		set("lives", (byte) 1);
		waitState(10);
		waitState(3);
		assertEquals(1, num("menuIndex"));
		pick(2);
		// 1650 tops the default table, so 100 falls off its end.
		int[] saved = { 1650, 1000, 900, 800, 700, 600, 500, 400, 300, 200 };
		assertArrayEquals("the ended game's score is saved", saved, (int[]) get("highScores"));
	}
}
