/*
 * All helpers work on the static game and display fields that attach fills, reading and writing
 * BubbleCanvas's declared fields by name. A renamed or retyped field therefore fails only at run
 * time. Key presses and settled reads are queued through onDisplay and block until the display
 * thread ran them. Plain num reads race with the game loop and are polled through waitFor. Every
 * test begins by waiting for the state it needs, since the MIDlet keeps running between calls.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts MIDlet1 in MicroEmulator's Headless host inside the test's JVM (Surefire forks one JVM per
 * test class), sends keys to its canvas and reads or sets the canvas's fields by reflection.
 */
public abstract class GameHarness {
	/**
	 * Reassigned by attach after every MIDlet restart.
	 */
	static BubbleCanvas game;
	static Display display;

	@BeforeClass
	public static void startMIDlet() throws Exception {
		// Set before the emulator loads AWT, so no display is needed.
		System.setProperty("java.awt.headless", "true");
		// Record stores live in memory, so each JVM starts with none. The system class loader
		// makes the game's BubbleCanvas the same class the tests reflect on.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MIDlet1" });
		attach();
	}

	/** Points the helpers at the MIDlet that runs now. */
	static void attach() {
		// Without a new attach after initMIDlet, helpers would still touch the old canvas.
		game = MIDlet1.instance.screen;
		display = Display.getDisplay(MIDlet1.instance);
	}

	static Field field(String name) throws Exception {
		// Finds only fields declared on BubbleCanvas itself; setAccessible opens private ones.
		Field f = BubbleCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(String name) throws Exception {
		return field(name).get(game);
	}

	static int num(String name) throws Exception {
		// Fits any numeric field; booleans or arrays throw ClassCastException.
		return ((Number) get(name)).intValue();
	}

	static void set(String name, Object value) throws Exception {
		// Field.set widens but never narrows, so a byte field needs a Byte, as in (byte) 1.
		field(name).set(game, value);
	}

	/** Calls one of the game's own methods. */
	static Object call(String name, Class[] types, Object... args) throws Exception {
		// Parameter types must match exactly, with primitives given as int.class.
		Method m = BubbleCanvas.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(game, args);
	}

	static Vector list(String name) throws Exception {
		return (Vector) get(name);
	}

	static int[][] map() throws Exception {
		return (int[][]) get("mapTiles");
	}

	/** The live monster of that kind, or null. */
	static short[] monster(int kind) throws Exception {
		// Element 4 holds the kind. The live array is returned, so writing its first two elements
		// moves the monster in the running game.
		Vector monsters = list("monsters");
		for (int i = 0; i < monsters.size(); i++) {
			short[] m = (short[]) monsters.elementAt(i);
			if (m[4] == kind)
				return m;
		}
		return null;
	}

	/** Runs on the display's event thread, as the host delivers keys, between two paints. */
	static void onDisplay(Runnable job) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		display.callSerially(() -> {
			try {
				job.run();
			} finally {
				// Counting down in finally frees the test at once when the job throws.
				done.countDown();
			}
		});
		if (!done.await(20, TimeUnit.SECONDS))
			throw new AssertionError("display thread stuck");
	}

	static void press(int key) throws Exception {
		onDisplay(() -> {
			// Both run in one job, so the key is up again when press returns.
			game.keyPressed(key);
			game.keyReleased(key);
		});
	}

	/** A field's value between two paints. */
	static int settled(String name) throws Exception {
		int[] value = new int[1];
		onDisplay(() -> {
			try {
				value[0] = num(name);
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions.
				throw new RuntimeException(e);
			}
		});
		return value[0];
	}

	interface Check {
		boolean ok() throws Exception;
	}

	/** Polls until the check holds; fails after 20 seconds. */
	static void waitFor(String what, Check check) throws Exception {
		// 2000 polls of 10 ms give the 20 seconds, plus the time the checks take.
		for (int i = 0; i < 2000; i++) {
			if (check.ok())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Lets the game loop run that many more frames. */
	static void frames(int count) throws Exception {
		int start = num("frameCounter");
		waitFor(count + " frames", () -> num("frameCounter") >= start + count);
	}

	static void waitState(int state) throws Exception {
		waitFor("state " + state, () -> num("state") == state);
	}

	/** Waits for the menu, picks new game and waits until level 1 is in play. */
	static void newGame() throws Exception {
		waitState(3);
		// -5 picks the highlighted item, so this needs the menu on item 1, not continue (0) after
		// a pause.
		press(-5);
		waitState(8);
	}

	/** Opens menu item 2..6 from the menu with the left soft key. */
	static void pick(int item) throws Exception {
		waitState(3);
		// Counts from item 1, so pick(5) presses down four times.
		for (int i = 1; i < item; i++)
			press(-2);
		press(-6);
	}

	/** Holds a key until the check holds, then releases it. */
	static void hold(int key, String what, Check check) throws Exception {
		// Separate jobs let game frames run while the key is down. The finally releases it even on
		// timeout.
		onDisplay(() -> game.keyPressed(key));
		try {
			waitFor(what, check);
		} finally {
			onDisplay(() -> game.keyReleased(key));
		}
	}

	/** Scrolls a text screen down until it stops at its last line, then back up to its top. */
	static void scrollsToTheEnd(String scroll, String end) throws Exception {
		// A value of 999 or more counts as not yet drawn.
		waitFor("text drawn", () -> settled(end) < 999);
		while (settled(end) > 50) {
			int before = settled(end);
			press(-2);
			// Each down press must move by exactly one 20-pixel line, e.g. 130, 110, … 50.
			waitFor("scrolled", () -> settled(end) == before - 20);
		}
		int top = num(scroll);
		press(56);
		assertEquals("stops at the last line", top, num(scroll));
		press(-1);
		assertEquals(top - 20, num(scroll));
		// top/20 + 2 presses overshoot the top by two lines, so reaching 0 shows the scroll stops
		// there.
		for (int i = 0; i < top / 20 + 2; i++)
			press(50);
		assertEquals(0, num(scroll));
	}
}
