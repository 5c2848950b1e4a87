/*
 * Runs on level 1's seven monsters, moving each beside the hero by writing its live array, then
 * watching its fields. -21 walks along its row, -20 fires aimed shots, and -23 drops a shot when
 * blocked. -17 hurts only from close range, -22 and -19 move about, and -18 shoots sideways.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MonstersTest extends GameHarness {
	static void place(short[] m, int dx, int dy) throws Exception {
		m[0] = (short) (num("heroX") + dx);
		m[1] = (short) (num("heroY") + dy);
	}

	@Test
	public void sevenKindsMoveAimFireAndHurt() throws Exception {
		newGame();
		waitFor("landed", () -> num("heroY") == 346);
		short[] walker = monster(-21), gunner = monster(-20), dropper = monster(-23);
		int x = walker[0];
		waitFor("walker walks", () -> walker[0] != x);
		assertEquals("walker keeps its row", 346, walker[1]);
		place(gunner, 100, 0);
		waitFor("gunner fires", () -> !list("aimedShots").isEmpty());
		assertEquals("gunner aims at the hero on its left", 0, gunner[5]);
		// Monsters done with are moved 300 pixels right so they stop interfering.
		gunner[0] += 300;
		waitFor("blocked balloon drops its shot", () -> dropper[6] == 1);

		short[] fountain = monster(-17);
		place(fountain, 12, 0);
		frames(45);
		assertEquals("touching -17 costs nothing", 3, num("energy"));
		// At 12 pixels off, 45 frames cost nothing; at 5 it fires.
		place(fountain, 5, 0);
		waitFor("-17 fires up at the hero", () -> num("energy") == 2);
		fountain[0] += 300;

		short[] wanderer = monster(-22), shifter = monster(-19);
		place(wanderer, 100, -100);
		place(shifter, 60, -100);
		int wy = wanderer[1];
		waitFor("-22 wanders", () -> wanderer[1] != wy);
		waitFor("-19 transforms and moves", () -> shifter[5] == 2 && shifter[1] != num("heroY") - 100);

		// A hit starts invulnerability, so the touch would not show until it ends.
		waitFor("invulnerability ends", () -> num("invulnTimer") == 0);
		place(wanderer, 0, 0);
		waitFor("touching costs energy", () -> num("energy") == 1);
		wanderer[0] += 300;

		short[] sider = monster(-18);
		place(sider, 100, 0);
		waitFor("-18 fires sideways", () -> !list("sideShots").isEmpty());
		assertEquals("-18 faces the hero", 0, sider[6]);
		assertTrue(((short[]) list("sideShots").elementAt(0))[2] == 0);
	}
}
