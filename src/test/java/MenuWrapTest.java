/*
 * The fresh menu wraps between items 1 and 6. After a pause it gains item 0, preselected, and
 * wraps between 0 and 6.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuWrapTest extends GameHarness {
	@Test
	public void wrapsOverOneToSixThenZeroToSixAfterAPause() throws Exception {
		waitState(3);
		press(-1);
		assertEquals("up from new game", 6, num("menuIndex"));
		press(-2);
		assertEquals("down from exit", 1, num("menuIndex"));

		press(-5);
		waitState(8);
		press(-6);
		assertEquals(3, num("state"));
		assertEquals("continue preselected", 0, num("menuIndex"));
		press(-1);
		assertEquals("up from continue", 6, num("menuIndex"));
		press(-2);
		assertEquals("down from exit", 0, num("menuIndex"));
	}
}
