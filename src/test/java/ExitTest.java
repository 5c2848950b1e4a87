/*
 * Leaves a running game by the menu's exit item, checks the score went to record 1 of the
 * highscore store as ten ints, then restarts the MIDlet twice in this JVM.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class ExitTest extends GameHarness {
	@Test
	public void exitSavesTheScoreAndLaterStartsKeepIt() throws Exception {
		newGame();
		set("score", 650);
		// -6 pauses to the menu on continue (0), -1 wraps up to exit (6), and -6 picks it.
		press(-6);
		press(-1);
		press(-6);
		assertNull("the MIDlet ended", MIDlet1.instance);

		int[] saved = { 1000, 900, 800, 700, 650, 600, 500, 400, 300, 200 };
		RecordStore rs = RecordStore.openRecordStore("highscore", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		for (int i = 0; i < saved.length; i++)
			assertEquals(saved[i], in.readInt());

		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		attach();
		// Five down presses from item 1 reach exit.
		pick(6);
		assertNull("exited straight from the menu", MIDlet1.instance);

		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		attach();
		pick(2);
		assertEquals(7, num("state"));
		assertArrayEquals(saved, (int[]) get("highScores"));
	}
}
