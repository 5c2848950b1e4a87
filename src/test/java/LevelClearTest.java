/*
 * Key 35 skips a level. Killing level 2's single monster with a shot from 53 loads level 3. After
 * level 10 the last kill leads to state 11, then the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelClearTest extends GameHarness {
	@Test
	public void lastMonsterGoneLoadsTheNextLevelThenSuccess() throws Exception {
		newGame();
		press(35);
		waitFor("level 2", () -> num("level") == 2 && num("state") == 8);
		assertEquals(1, list("monsters").size());
		press(53);
		waitFor("level 3 loads after the last monster",
				() -> num("level") == 3 && num("state") == 8 && list("monsters").size() == 1);
		// Seven presses move from level 3 to level 10.
		for (int level = 4; level <= 10; level++)
			press(35);
		waitFor("level 10", () -> num("level") == 10 && num("state") == 8);
		press(53);
		waitState(11);
		waitState(3);
	}
}
