/*
 * Moves the highlight down with -2 and 56, then up with -1 to item 2. Each of -6, -5 and 53 must
 * open state 7, and -7 must return.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest extends GameHarness {
	@Test
	public void highlightMovesAndEachPickKeyOpensTheItem() throws Exception {
		waitState(3);
		press(-2);
		press(56);
		assertEquals(3, num("menuIndex"));
		press(-1);
		assertEquals(2, num("menuIndex"));
		int[] pickKeys = { -6, -5, 53 };
		for (int i = 0; i < pickKeys.length; i++) {
			press(pickKeys[i]);
			assertEquals(7, num("state"));
			press(-7);
			assertEquals(3, num("state"));
		}
	}
}
