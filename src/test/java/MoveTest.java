/*
 * Walks with -4 and 52, climbs with -1 and flies with 54. The camera keeps the hero 88 pixels from
 * its left and 104 from its top, clamps at 0, and stops at 23*16 - 208 = 160 at the bottom.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoveTest extends GameHarness {
	@Test
	public void walkClimbFallAndCameraFollows() throws Exception {
		newGame();
		waitFor("landed", () -> num("heroY") == 346);
		hold(-4, "walked right", () -> num("heroX") >= 100);
		assertTrue(num("heroX") > 10);
		assertEquals("camera centres the hero", num("heroX") - 88, num("cameraX"));
		int x = num("heroX");
		hold(52, "walked left", () -> num("heroX") <= x - 20);
		assertEquals(0, num("cameraX"));

		hold(-1, "climbed", () -> num("heroY") < 250);
		assertEquals("camera follows up", num("heroY") - 104, num("cameraY"));
		hold(54, "flew right", () -> num("heroX") >= x);
		assertTrue("flying keeps the height", num("heroY") < 300);
		waitFor("fell back onto the floor", () -> num("heroY") == 346 && num("jumpState") == 1);
		assertEquals("camera stops at the map's foot", 23 * 16 - 208, num("cameraY"));
	}
}
