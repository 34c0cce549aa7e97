/*
 * Plays rounds through the real activity. play() fills every row pattern with one layout, taps
 * Play and levels the tilt, and then tests run frames and send tilt while reading ShareHelper's
 * score and coins. The helpers reach into Layer.instance.screen.world to find bodies by sprite
 * kind. pickUp swaps a block's sprite and hands the screen a made-up contact, so a chosen power-up
 * can be tested without waiting for a random one. The state read across steps is static
 * (ShareHelper, Layer.instance, AppAssets), so each test starts a fresh game through play() before
 * reading it.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.ajani.falldown_30113896.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Plays from the home menu. The row layouts are fixed per test (the game draws one of them at
 * random for each row) and tilt comes in as accelerometer events, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
	/** One block on the right (438..1098 px), a gap from the left wall to 438 px under the ball. */
	private static final String GAP_LEFT = "{\"position_x\":[768],\"obstacle_width\":[330]}";

	/**
	 * Activity of the current test, set by play().
	 */
	private MainActivity a;

	private void tilt(float x) {
		// Only x varies. y = 0 and z = 9.8 keep the reading like a device lying flat, so x alone
		// steers the ball.
		shadowOf(TestGame.sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(TestGame.accelerometer).setValues(new float[] { x, 0f, 9.8f }).build());
	}

	private void play(String layout) throws Exception {
		a = TestGame.start();
		// Every pattern gets the same layout, so whichever pattern the game draws for a row, the
		// gap is on the left.
		for (int i = 0; i < AppAssets.patterns.size(); i++) {
			AppAssets.patterns.set(i, new JSONObject(layout));
		}
		TestGame.tap(a, AppAssets.playButton.getBounds().centerX(),
				AppAssets.playButton.getBounds().centerY());
		assertTrue(a.getCurrentScreen() instanceof GameScreen);
		// Sends a level reading so the ball starts with no sideways push.
		tilt(0f);
	}

	/** The first body whose sprite is of a kind whose name starts with the prefix. */
	private static Fixture body(String kindPrefix) {
		// Walks the world's linked body list from getBodyList through getNext, skipping bodies
		// that carry no sprite.
		for (Fixture f = Layer.instance.screen.world.getBodyList(); f != null; f = f.getNext()) {
			GameSprite s = (GameSprite) f.getUserData();
			if (s != null && s.getKind().name().startsWith(kindPrefix)) {
				return f;
			}
		}
		return null;
	}

	/** A block of the rows becomes a power-up of the kind, and the engine reports the ball touching it. */
	private static void pickUp(Fixture ball, GameConstants.CellType kind) {
		Fixture block = body("OBSTACLE");
		GameSprite power = new GameSprite(kind);
		// The power-up reuses the block's current image so that drawing keeps working after the
		// swap.
		power.setImage(((GameSprite) block.getUserData()).nextFrame());
		block.setUserData(power);
		// The contact is reset with the ball as the first body and the block as the second. It is
		// then passed straight to the screen's contact handler instead of waiting for the engine
		// to bring the two together.
		Contact touch = new ContactHitEvent(null);
		touch.reset(ball.getBody(), 0, block.getBody(), 0);
		Layer.instance.screen.onContactBegin(touch);
	}

	/** The MenuDialogFragment on show, or null. */
	private Fragment panel() {
		// Uses framework fragments, not support ones. Pending transactions run first so that a
		// panel shown just before is found.
		a.getFragmentManager().executePendingTransactions();
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof MenuDialogFragment && f.isAdded()) {
				return f;
			}
		}
		return null;
	}

	/** Runs frames until the score reaches the value, at most max frames. */
	private void framesUntilScore(int score, int max) {
		// Stops as soon as the score is reached, so the exact assertions that follow fail if the
		// score overshoots or never gets there.
		for (int i = 0; i < max && ShareHelper.score < score; i++) {
			TestGame.frames(a, 1);
		}
	}

	@Test
	public void ballFallingThroughRowsScores() throws Exception {
		play(GAP_LEFT);
		TestGame.frames(a, 40);
		assertEquals(0, ShareHelper.score);
		// The ball drops through the first rows' gaps as they rise, then waits at the bottom.
		framesUntilScore(6, 60);
		assertEquals(6, ShareHelper.score);
		assertEquals(3, ShareHelper.coins);
		assertNotNull(body("PLAYER_BALL"));
	}

	@Test
	public void bonusPickedUpAddsPointsAndCoins() throws Exception {
		play(GAP_LEFT);
		// The tenth row carries the power-up; the random draw gives it the bonus here.
		Fixture power = body("POWER_");
		GameSprite drawn = (GameSprite) power.getUserData();
		GameSprite bonus = new GameSprite(GameConstants.CellType.POWER_BONUS_POINTS);
		// The same image-keeping swap as in pickUp, but applied to the power-up body already in
		// the rows.
		bonus.setImage(drawn.nextFrame());
		power.setUserData(bonus);

		// Nine rows pass the ball; then it is steered right, under the tenth row's block.
		framesUntilScore(18, 600);
		assertEquals(18, ShareHelper.score);
		TestGame.frames(a, 8);
		tilt(-6f);
		TestGame.frames(a, 30);
		// Riding the block up, it rolls left along it to the power-up lying on it.
		tilt(6f);
		GameSprite ball = (GameSprite) body("PLAYER_BALL").getUserData();
		for (int i = 0; i < 60 && ball.getPower() == null; i++) {
			TestGame.frames(a, 1);
		}
		assertEquals(GameConstants.CellType.POWER_BONUS_POINTS, ball.getPower());
		// The bonus adds 20 points and 50 coins on top of the nine rows' 18 points and 9 coins.
		assertEquals(18 + 20, ShareHelper.score);
		assertEquals(9 + 50, ShareHelper.coins);
	}

	@Test
	public void afterASplitterQuickModeIsAppliedAndEndsWhereItBegan() throws Exception {
		play(GAP_LEFT);
		Fixture rows = body("DESTRUCTOR");
		// The destructor's vertical speed stands for the rows' speed and is read before any
		// power-up.
		float speed = rows.getLinearVelocity().y;
		Fixture first = body("PLAYER_BALL");
		pickUp(first, GameConstants.CellType.POWER_SPLITTER);
		TestGame.frames(a, 189);
		Fixture split = body("PLAYER_BALL");
		assertTrue(split != first);

		// A ball from the split picks up Quick Mode while the splitter still runs, as the next
		// row of ten brings it in play.
		pickUp(split, GameConstants.CellType.POWER_FAST);
		TestGame.frames(a, 1);
		// One frame after Quick Mode is picked up, the speed is the base plus FAST_STEP. 200
		// frames later it is back to exactly the base, so the overlap with the splitter leaves no
		// lasting change.
		assertEquals(speed + GameConstants.FAST_STEP, rows.getLinearVelocity().y, 1e-4f);
		TestGame.frames(a, 200);
		assertEquals(speed, rows.getLinearVelocity().y, 1e-4f);
	}

	@Test
	public void ballCarriedToTheTopEndsTheGame() throws Exception {
		play(GAP_LEFT);
		// The bank total before the round, so the check below sees exactly the round's coins added
		// to it.
		int banked = CoinManager.getInstance(a).getCoins();
		framesUntilScore(4, 200);
		// Steered under the next row's block, the ball rides it up to the destructor.
		TestGame.frames(a, 8);
		tilt(-6f);
		Fragment panel = null;
		for (int i = 0; i < 300 && panel == null; i++) {
			TestGame.frames(a, 1);
			// Looks for the game-over panel after each frame and gives up after 300 frames.
			panel = panel();
		}
		assertNotNull(panel);
		assertTrue(((ViewGroup) panel.getView()).getChildAt(0) instanceof GameOverView);
		// The round's coins are banked.
		assertTrue(ShareHelper.coins >= 2);
		assertEquals(banked + ShareHelper.coins, CoinManager.getInstance(a).getCoins());
	}

	@Test
	public void ghostBallSwitchesItsImageEverySixFrames() throws Exception {
		play(GAP_LEFT);
		Fixture ball = body("PLAYER_BALL");
		pickUp(ball, GameConstants.CellType.POWER_DOWN);
		TestGame.frames(a, 1);
		GameSprite sprite = (GameSprite) ball.getUserData();
		// Each frame draws the ball once, and each look here takes one more step: 24 steps.
		Bitmap last = sprite.nextFrame();
		int switches = 0;
		for (int i = 0; i < 12; i++) {
			TestGame.frames(a, 1);
			Bitmap now = sprite.nextFrame();
			switches += now != last ? 1 : 0;
			last = now;
		}
		// 24 steps with a switch every 6 steps gives 24 / 6 = 4 switches.
		assertEquals(4, switches);
	}
}
