/*
 * Walks right along row 21. Reward tiles animate, give 100 and a floating score, and then clear.
 * Damage tiles cost energy, and the cells at columns 27 and 28 set weapons 1 and 2. Tile 48 costs
 * a life, refills energy and sends the hero back, staying in the map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TilesTest extends GameHarness {
	@Test
	public void walkingRightThroughEachTile() throws Exception {
		newGame();
		final int row = 21;
		// Waiting for a changed value proves a frame has animated the tile.
		waitFor("reward tile animates", () -> map()[row][4] != 30);
		waitFor("damage tile animates", () -> map()[row][8] != 38);
		assertTrue(map()[row][4] >= 30 && map()[row][4] <= 33);

		hold(-4, "reward 30", () -> num("score") == 100);
		assertEquals(0, map()[row][4]);
		assertEquals(1, list("floatingScores").size());
		waitFor("the 100 rises and goes", () -> list("floatingScores").isEmpty());
		hold(-4, "reward 34", () -> num("score") == 200);
		assertEquals(0, map()[row][6]);
		hold(-4, "damage 38", () -> num("energy") == 2);
		hold(-4, "damage 42", () -> num("energy") == 1);
		hold(-4, "weapon 1 tile taken", () -> map()[row][27] == 0);
		assertEquals(1, num("weapon"));
		hold(-4, "weapon 2", () -> map()[row][28] == 0);
		assertEquals(2, num("weapon"));
		hold(-4, "tile 48", () -> num("lives") == 3);
		assertEquals(3, num("energy"));
		assertTrue("back at the start", num("heroX") < 30);
		assertEquals(48, map()[row][30]);
	}
}
