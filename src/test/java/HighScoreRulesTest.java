/*
 * Calls saveHighScores from the menu. A score above the top or between two entries is inserted and
 * the last entry dropped. One equal to an entry, or below all, changes nothing. Clearing the array
 * and calling loadHighScores shows the table also reached the store.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class HighScoreRulesTest extends GameHarness {
	static void save(int score) throws Exception {
		set("score", score);
		call("saveHighScores", new Class[0]);
	}

	@Test
	public void insertsInOrderSkipsTiesAndLowScoresAndReadsBack() throws Exception {
		waitState(3);
		save(1500);
		int[] table = { 1500, 1000, 900, 800, 700, 600, 500, 400, 300, 200 };
		assertArrayEquals("above the top", table, (int[]) get("highScores"));
		save(850);
		table = new int[] { 1500, 1000, 900, 850, 800, 700, 600, 500, 400, 300 };
		assertArrayEquals("between two", table, (int[]) get("highScores"));
		save(800);
		assertArrayEquals("equal to one", table, (int[]) get("highScores"));
		save(50);
		assertArrayEquals("below all", table, (int[]) get("highScores"));

		set("highScores", new int[10]);
		call("loadHighScores", new Class[0]);
		assertArrayEquals("read back from the store", table, (int[]) get("highScores"));
	}
}
