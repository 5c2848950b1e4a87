/*
 * Item 4 opens state 5, whose text scrolls to its end; -7 returns to state 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest extends GameHarness {
	@Test
	public void scrollsToItsLastLineAndReturns() throws Exception {
		pick(4);
		assertEquals(5, num("state"));
		scrollsToTheEnd("helpScroll", "helpEnd");
		press(-7);
		assertEquals(3, num("state"));
	}
}
