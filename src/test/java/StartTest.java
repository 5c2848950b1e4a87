/*
 * The MIDlet opens on state 2, then state 3, where menuScroll slides to 0 on item 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameHarness {
	@Test
	public void splashThenMenuSlidesIn() throws Exception {
		assertEquals("splash", 2, num("state"));
		waitState(3);
		waitFor("menu slid in", () -> num("menuScroll") == 0);
		assertEquals(1, num("menuIndex"));
	}
}
