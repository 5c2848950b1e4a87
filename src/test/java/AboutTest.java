/*
 * Item 5 opens state 6, whose text scrolls to its end; -7 returns to state 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest extends GameHarness {
	@Test
	public void scrollsToItsLastLineAndReturns() throws Exception {
		pick(5);
		assertEquals(6, num("state"));
		scrollsToTheEnd("creditsScroll", "creditsEnd");
		press(-7);
		assertEquals(3, num("state"));
	}
}
