/*
 * Walking onto the reward tile earns 100. Pausing with -6 opens the menu on item 0, and picking it
 * resumes with level, score and position kept. -7 leaves for the menu on item 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest extends GameHarness {
	@Test
	public void leftSoftPausesContinueResumesRightSoftLeaves() throws Exception {
		newGame();
		hold(-4, "walked", () -> num("score") == 100);
		int x = num("heroX");
		press(-6);
		assertEquals(3, num("state"));
		assertEquals(0, num("menuIndex"));
		press(-6);
		assertEquals("continue", 8, num("state"));
		assertEquals(1, num("level"));
		assertEquals(100, num("score"));
		assertEquals(x, num("heroX"));
		press(-7);
		assertEquals(3, num("state"));
		assertEquals(1, num("menuIndex"));
	}
}
