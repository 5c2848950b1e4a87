/*
 * Item 3 opens state 4, where -6 flips musicOn each press and -7 returns.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MusicTest extends GameHarness {
	@Test
	public void leftSoftTogglesRightSoftReturns() throws Exception {
		pick(3);
		assertEquals(4, num("state"));
		assertEquals(true, get("musicOn"));
		press(-6);
		assertEquals(false, get("musicOn"));
		press(-6);
		assertEquals(true, get("musicOn"));
		press(-7);
		assertEquals(3, num("state"));
	}
}
