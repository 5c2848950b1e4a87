/*
 * Fires weapon 1 with 53 and checks that the shot keeps its height until it leaves the screen.
 * Then weapon 2's shot, fired with -5, bursts after three frames into one debris entry of eight
 * values.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FireTest extends GameHarness {
	@Test
	public void straightShotAndBurstingShot() throws Exception {
		newGame();
		waitFor("landed", () -> num("heroY") == 346);
		press(53);
		assertEquals(1, list("playerShots").size());
		short[] shot = (short[]) list("playerShots").elementAt(0);
		int y = shot[3];
		waitFor("shot flies right", () -> shot[2] > 100);
		assertEquals("straight", y, shot[3]);
		waitFor("shot leaves the screen", () -> list("playerShots").isEmpty());

		// Switches to weapon 2 without walking to its pickup tile.
		call("loadHeroImages", new Class[] { int.class }, 2);
		press(-5);
		assertEquals(1, list("heroWideShots").size());
		short[] wide = (short[]) list("heroWideShots").elementAt(0);
		waitFor("burst", () -> list("heroWideShots").isEmpty());
		assertEquals("burst after three frames", 3, wide[5]);
		assertEquals(1, list("debris").size());
		short[] chips = (short[]) list("debris").elementAt(0);
		assertEquals(8, chips.length);
	}
}
