/*
 * Tests of the game's utility classes under Robolectric. They cover the chunked UTF-8 validator
 * (state -1 invalid, 0 complete) and SparseObjectArray checked against a TreeMap model.
 * ScrollerCompat is timed by advancing the main looper's clock. PrefsStorage, Stopwatch,
 * ScreenScaler and WrappedTextView are also covered. Each test builds its own inputs, but
 * ScreenScaler keeps static values across tests, so the square-display test zeroes its reference
 * size first.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Lets byte values above 0x7F be written as ints; the (byte) cast keeps the low eight bits,
	 * e.g. 0xC0 becomes -64.
	 */
	private static byte[] bytes(int... b) {
		byte[] out = new byte[b.length];
		for (int i = 0; i < b.length; i++) out[i] = (byte) b[i];
		return out;
	}

	@Test
	public void utf8AcceptsValidTextSplitAnywhereAcrossChunks() {
		// One character each of one, two, three and four UTF-8 bytes, plus a final ASCII byte: 11
		// bytes, so the cuts fall inside every sequence length.
		byte[] text = "a\u00e9\u20ac\ud83d\ude00z".getBytes(StandardCharsets.UTF_8);
		assertTrue(Utf8.isValid(text));
		// Every cut from 0 to 11, both ends included: the first chunk must never be invalid, and
		// its state must carry enough to finish the rest and end at 0.
		for (int cut = 0; cut <= text.length; cut++) {
			int state = Utf8.validate(text, 0, cut);
			assertTrue("cut " + cut, state != -1);
			assertEquals("cut " + cut, 0, Utf8.continueValidation(state, text, cut, text.length));
		}
		// a chunk ending inside a sequence is not complete on its own
		assertFalse(Utf8.isValid(text, 0, 4));
	}

	@Test
	public void utf8RejectsOverlongSurrogateAndBadContinuationAlsoAcrossChunks() {
		// One-chunk cases: an overlong two-byte form, a UTF-16 surrogate coded in three bytes, a
		// four-byte sequence above U+10FFFF, and a three-byte lead followed by ASCII; each returns
		// -1 at once.
		assertEquals(-1, Utf8.validate(bytes(0xC0, 0x80), 0, 2));
		assertEquals(-1, Utf8.validate(bytes(0xED, 0xA0, 0x80), 0, 3));
		assertEquals(-1, Utf8.validate(bytes(0xF4, 0x90, 0x80, 0x80), 0, 4));
		assertEquals(-1, Utf8.validate(bytes(0x41, 0xE2, 0x41, 0x41), 0, 4));
		// E0 80 80 is overlong; split after its first byte the check runs in the next chunk
		byte[] overlong = bytes(0xE0, 0x80, 0x80);
		// After E0 alone the state is pending, and the rule that E0 needs a second byte of at
		// least A0 must carry into the next chunk, where 80 fails it.
		int state = Utf8.validate(overlong, 0, 1);
		assertTrue(state != 0 && state != -1);
		assertEquals(-1, Utf8.continueValidation(state, overlong, 1, 3));
		// a lead byte followed by ASCII in the next chunk
		byte[] cut = bytes(0xF0, 0x9F, 0x41, 0x41);
		// F0 9F is a valid start of a four-byte sequence, so the first chunk passes; 0x41 at the
		// start of the second chunk is not a continuation byte, so the continued check must fail.
		assertEquals(-1, Utf8.continueValidation(Utf8.validate(cut, 0, 2), cut, 2, 4));
	}

	@Test
	public void sparseArrayKeepsKeysOrderedThroughPutRemoveAndGc() {
		SparseObjectArray<String> array = new SparseObjectArray<String>(1);
		TreeMap<Integer, String> expected = new TreeMap<Integer, String>();
		// The fixed seed 7 makes the 3000 steps repeat exactly, so a failure reproduces the same
		// way.
		Random random = new Random(7);
		for (int step = 0; step < 3000; step++) {
			// Keys run from -10 to 49, covering negative keys and many repeats; about one step in
			// three removes a key, which may be absent.
			int key = random.nextInt(60) - 10;
			if (random.nextInt(3) == 0) {
				array.remove(key);
				expected.remove(key);
			} else {
				array.put(key, "v" + step);
				expected.put(key, "v" + step);
			}
			// Checks the touched key on every step, including null for a removed or never-set key.
			assertEquals(expected.get(key), array.get(key));
			// Every 50 steps, from step 0, compares the whole content in key order: keyAt and
			// valueAt must follow ascending keys like the TreeMap, including after removals leave
			// gaps.
			if (step % 50 == 0) {
				assertEquals(expected.size(), array.size());
				int i = 0;
				for (Map.Entry<Integer, String> e : expected.entrySet()) {
					assertEquals((int) e.getKey(), array.keyAt(i));
					assertEquals(e.getValue(), array.valueAt(i++));
				}
			}
		}
		array.clear();
		assertEquals(0, array.size());
		// expected is not cleared, so its first key is one the array held and must no longer
		// return.
		assertNull(array.get(expected.firstKey()));
	}

	@Test
	public void startedScrollReachesItsEnd() {
		// The test relies on idleFor advancing the clock the scroller reads, so elapsed time is
		// exact rather than wall-clock.
		ScrollerCompat scroller = ScrollerCompat.create(RuntimeEnvironment.getApplication(), null);
		// Starting at (10, 20) with deltas (300, -150) over 250 ms gives final (310, -130), known
		// as soon as the scroll starts.
		scroller.startScroll(10, 20, 300, -150, 250);
		assertFalse(scroller.isFinished());
		assertEquals(310, scroller.getFinalX());
		assertEquals(-130, scroller.getFinalY());

		// At 100 of 250 ms the scroll is still moving, so computeScrollOffset returns true and x
		// lies strictly between 10 and 310.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(scroller.computeScrollOffset());
		assertTrue(scroller.getCurrX() > 10 && scroller.getCurrX() < 310);

		// Another 200 ms makes 300 ms elapsed, past the 250 ms duration, so the next
		// computeScrollOffset lands exactly on the final position and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		scroller.computeScrollOffset();
		assertTrue(scroller.isFinished());
		assertEquals(310, scroller.getCurrX());
		assertEquals(-130, scroller.getCurrY());
	}

	@Test
	public void prefsStorageRoundTrips() {
		Context c = RuntimeEnvironment.getApplication();
		// Nothing is stored yet, so the default 51 comes back, and a missing string reads as null.
		assertEquals(51, PrefsStorage.getInt(c, "fall_down", "key_which_ball_active", 51));
		assertNull(PrefsStorage.getString(c, "fall_down", "key_package_name"));

		// The put methods take the value before the key, while the get methods take the key before
		// the default.
		PrefsStorage.putInt(c, "fall_down", 53, "key_which_ball_active");
		PrefsStorage.putBoolean(c, "fall_down", true, "is_sound_playing");
		PrefsStorage.putString(c, "fall_down", "com.example.ballsort", "key_package_name");
		PrefsStorage.putLong(c, "fall_down", 1234567890123L, "last_time");
		assertEquals(53, PrefsStorage.getInt(c, "fall_down", "key_which_ball_active", 51));
		assertTrue(PrefsStorage.getBoolean(c, "fall_down", "is_sound_playing", false));
		assertEquals("com.example.ballsort", PrefsStorage.getString(c, "fall_down", "key_package_name"));
		assertEquals(1234567890123L, PrefsStorage.getLong(c, "fall_down", "last_time"));
		// another file keeps its own values
		assertEquals(51, PrefsStorage.getInt(c, "other", "key_which_ball_active", 51));

		// A name never saved loads as null; saving an int array then reads back the same contents.
		assertNull(PrefsStorage.loadObject(c, "scores.bin"));
		PrefsStorage.saveObject(c, "scores.bin", new int[] {3, 1, 2});
		// assertEquals on two arrays would compare references, so the contents are compared with
		// Arrays.equals.
		assertTrue(Arrays.equals(new int[] {3, 1, 2}, (int[]) PrefsStorage.loadObject(c, "scores.bin")));
	}

	@Test
	public void stopwatchCountsSeconds() throws Exception {
		Stopwatch watch = new Stopwatch();
		// The bounds allow for scheduling: at least the 50 ms slept, but under one second even on
		// a slow machine.
		Thread.sleep(50);
		float seconds = watch.elapsedSeconds();
		assertTrue(seconds >= 0.05f && seconds < 1f);
	}

	@Test
	@Config(qualifiers = "w400dp-h400dp")
	public void squareDisplayGetsAReferenceSizeOnFirstStart() {
		// Zeroing the static reference size makes the constructor behave as on a first start,
		// whatever earlier tests left there.
		ScreenScaler.referenceWidth = 0;
		ScreenScaler.referenceHeight = 0;
		new ScreenScaler(RuntimeEnvironment.getApplication());
		assertTrue(ScreenScaler.scaleX > 0f && ScreenScaler.scaleX < 1f);
		assertTrue(ScreenScaler.scaleY > 0f && ScreenScaler.scaleY < 1f);
	}

	@Test
	public void shopDescriptionKeepsItsWordOrderOverTwoLines() {
		Context c = RuntimeEnvironment.getApplication();
		// Constructed for its effect on ScreenScaler's static values, which getWidth and scaleX
		// below read.
		new ScreenScaler(c);
		// Twelve characters of room; this graphics mode measures text by its length.
		WrappedTextView view = new WrappedTextView(c, "Ball", "abcdefghijklmnop x",
				ScreenScaler.getWidth() - (int) ScreenScaler.scaleX(220f) - 12);
		// Under legacy graphics mode a plain Canvas is backed by ShadowLegacyCanvas, which records
		// each drawn text instead of drawing pixels.
		Canvas canvas = new Canvas();
		view.onDraw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		// The first description line is empty and the next holds both words in order with a
		// trailing space. The 16-letter word, longer than the twelve characters of room, is
		// neither split nor placed after x; event 0 is not checked.
		assertEquals("", drawn.getDrawnTextEvent(1).text);
		assertEquals("abcdefghijklmnop x ", drawn.getDrawnTextEvent(2).text);
	}
}
