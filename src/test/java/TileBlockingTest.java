/*
 * Writes each tile value from 1 to 29 into one map cell and probes a point inside it. Only 1, 3,
 * 6, 8, 9, 10 and 12 block, and the hero and monster checks agree. It also checks a point off the
 * map, and that tile 6 in the hero's row stops his walk.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TileBlockingTest extends GameHarness {
	static boolean free(int x, int y) throws Exception {
		return (Boolean) call("canHeroMoveTo", new Class[] { int.class, int.class }, x, y);
	}

	@Test
	public void solidTilesBlockOthersLetThrough() throws Exception {
		newGame();
		waitFor("landed", () -> num("heroY") == 346);
		// Commas on both sides keep 1 from matching 10 or 12.
		String solid = ",1,3,6,8,9,10,12,";
		for (int value = 1; value < 30; value++) {
			map()[5][10] = value;
			assertEquals("tile " + value, !solid.contains("," + value + ","), free(165, 85));
			assertEquals("monsters: tile " + value, free(165, 85),
					call("isFreeForMonster", new Class[] { int.class, int.class }, 165, 85));
		}
		assertTrue("open space", free(165, 60));
		assertEquals("the map's edge", false, free(-1, 340));

		map()[21][3] = 6;
		int start = num("frameCounter");
		hold(-4, "pushing against it", () -> num("frameCounter") > start + 30);
		assertTrue("stopped before it", num("heroX") < 48);
	}
}
