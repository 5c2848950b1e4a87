/*
 * Places a monster on the hero's row at a set distance and fires with 53. Weapon 1 and weapon 2
 * shots kill directly. At 110 pixels a weapon 2 shot bursts first and a chip kills.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShotHitsTest extends GameHarness {
	static void placeAhead(int kind, int dx) throws Exception {
		short[] m = monster(kind);
		m[0] = (short) (num("heroX") + dx);
		m[1] = (short) num("heroY");
	}

	static void hit(int kind, String by) throws Exception {
		// Removal, then exactly one explosion, then its end, so the next kill starts clean.
		waitFor(by + " removes " + kind, () -> monster(kind) == null);
		waitFor(by + " explodes", () -> list("explosions").size() == 1);
		waitFor("explosion over", () -> list("explosions").isEmpty());
	}

	@Test
	public void eachWeaponsShotAndChipRemoveAMonster() throws Exception {
		newGame();
		waitFor("landed", () -> num("heroY") == 346 && num("countdown") == 0);
		placeAhead(-21, 60);
		press(53);
		hit(-21, "weapon 1 shot");

		call("loadHeroImages", new Class[] { int.class }, 2);
		placeAhead(-17, 45);
		press(53);
		hit(-17, "weapon 2 shot");
		// At 45 pixels the shot hits before bursting, so no chips remain.
		assertTrue("before it burst", list("debris").isEmpty());

		placeAhead(-20, 110);
		press(53);
		waitFor("burst", () -> !list("debris").isEmpty());
		hit(-20, "chip");

		// Two chips of one burst meet the same monster: it goes once, and the monster after it
		// in the list stays.
		int index = list("monsters").indexOf(monster(-18));
		// Taken before the hit, so a second removal landing on the next entry would show.
		short[] next = (short[]) list("monsters").elementAt(index + 1);
		placeAhead(-18, 84);
		press(53);
		hit(-18, "two chips");
		assertTrue("the next monster stays", list("monsters").contains(next));
	}
}
