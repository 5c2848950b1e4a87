/*
 * Without a record the screen shows the defaults. The test then adds ten ints as the highscore
 * store's first record. Picking the still-highlighted item again with -6 shows them, so the table
 * is read each time the screen opens.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoresTest extends GameHarness {
	@Test
	public void defaultsThenTheStoredTable() throws Exception {
		pick(2);
		assertEquals(7, num("state"));
		assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100 },
				(int[]) get("highScores"));
		press(-7);
		assertEquals(3, num("state"));

		int[] stored = { 5000, 4000, 3000, 2500, 2000, 1500, 1200, 1100, 1050, 1010 };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < stored.length; i++)
			out.writeInt(stored[i]);
		RecordStore rs = RecordStore.openRecordStore("highscore", true);
		rs.addRecord(bytes.toByteArray(), 0, bytes.size());
		rs.closeRecordStore();
		press(-6);
		assertArrayEquals(stored, (int[]) get("highScores"));
	}
}
