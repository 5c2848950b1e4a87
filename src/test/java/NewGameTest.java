/*
 * Level 1 holds one monster of each kind from -23 to -17. The hero starts at x 10 and lands at y
 * 346, and the curtain and countdown finish. Lives, energy and score take their start values.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest extends GameHarness {
	@Test
	public void levelOneLoadsAndOpens() throws Exception {
		newGame();
		assertEquals(1, num("level"));
		assertEquals(7, list("monsters").size());
		for (int kind = -23; kind <= -17; kind++)
			assertEquals(true, monster(kind) != null);
		assertEquals(10, num("heroX"));
		waitFor("hero on the floor", () -> num("heroY") == 346 && num("jumpState") == 1);
		waitFor("curtain open", () -> num("curtainY") == 208);
		waitFor("level number flown", () -> num("countdown") == 0);
		assertEquals(4, num("lives"));
		assertEquals(3, num("energy"));
		assertEquals(0, num("score"));
	}
}
