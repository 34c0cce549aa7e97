/*
 * Opens the in-game panels shown by MenuDialogFragment under the empty tag and presses their
 * buttons. These are pause, game over (screen id 11) and not enough coins (screen id 12), along
 * with the like-page close and loading buttons from resources. openGameOver copies the end of a
 * game by pausing rendering and showing the panel. press() sends a touch-down to the panel's view,
 * so a button only responds after panel() has let the fragment create that view. HighScoreTest and
 * ShopTest reuse these static helpers.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ajani.falldown_30113896.MainActivity;
import com.ajani.falldown_30113896.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {

	static MainActivity startGame() {
		MainActivity a = TestGame.start();
		TestGame.tap(a, AppAssets.playButton.getBounds().centerX(), AppAssets.playButton.getBounds().centerY());
		// Three frames after Play let the game screen take over before the check.
		TestGame.frames(a, 3);
		assertTrue(a.getCurrentScreen() instanceof GameScreen);
		return a;
	}

	/** Opens the game-over panel as GameWorld's game over does. */
	static void openGameOver(MainActivity a) {
		a.pauseRendering();
		MenuDialogFragment popup = new MenuDialogFragment(a);
		// Id 11 gives the game-over panel, the same one HighScoreTest uses.
		popup.setScreenId(11);
		popup.show(a.getFragmentManager(), "");
	}

	/** The open panel of the MenuDialogFragment shown under tag "", or null. */
	static MenuDialogFragment panel(MainActivity a) {
		a.getFragmentManager().executePendingTransactions();
		Fragment f = a.getFragmentManager().findFragmentByTag("");
		// Only an added fragment counts, so a dismissed fragment still found by its tag reads as
		// null.
		return f instanceof MenuDialogFragment && f.isAdded() ? (MenuDialogFragment) f : null;
	}

	/** Presses a panel button the way the player does: a touch-down on the panel view. */
	static void press(MainActivity a, Sprite button) {
		panel(a); // the panel's view places the shared button sprites when it is created
		press(a, button.getBounds().centerX(), button.getBounds().centerY());
	}

	static void press(MainActivity a, float x, float y) {
		View view = ((ViewGroup) panel(a).getView()).getChildAt(0);
		// The down time and the event time are the same instant, and the final 0 is the meta
		// state.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				x, y, 0));
		// Carries out a dismissal the button caused, so a panel() call right after sees the panel
		// gone.
		a.getFragmentManager().executePendingTransactions();
	}

	@Test
	public void pauseThenResumeKeepsTheGame() {
		MainActivity a = startGame();
		ScreenHandler game = a.getCurrentScreen();
		TestGame.tap(a, AppAssets.pauseButton.getBounds().centerX(), AppAssets.pauseButton.getBounds().centerY());
		// The pause button opens the panel with no frames in between.
		assertTrue(panel(a) != null);

		press(a, AppAssets.resumeButton);
		assertEquals(null, panel(a));
		TestGame.frames(a, 3);
		// After resuming, the same game screen object stays in place through more frames.
		assertSame(game, a.getCurrentScreen());
	}

	@Test
	public void pauseThenHomeGoesHome() {
		MainActivity a = startGame();
		// Back during play opens the pause panel, whose home button is pressed next.
		TestGame.back(a);
		press(a, AppAssets.homeButton);
		assertEquals(null, panel(a));
		assertTrue(a.getCurrentScreen() instanceof MainMenuScreen);
	}

	@Test
	public void gameOverRestartGivesNewGameAndSavesHighScore() {
		MainActivity a = startGame();
		ScreenHandler game = a.getCurrentScreen();
		ShareHelper.score = 120;
		openGameOver(a);
		assertTrue(panel(a) != null);
		// The high score is stored when the game-over panel opens, before any button is pressed.
		assertEquals(120, PrefsStorage.getInt(a, "fall_down", "high_score", 0));

		press(a, AppAssets.retryButton);
		assertEquals(null, panel(a));
		assertTrue(a.getCurrentScreen() instanceof GameScreen);
		assertNotSame(game, a.getCurrentScreen());
		// Retry builds a new GameScreen and resets the static score to 0.
		assertEquals(0, ShareHelper.score);
	}

	@Test
	public void okClosesNotEnoughCoinsPanel() {
		MainActivity a = TestGame.start();
		MenuDialogFragment dialog = new MenuDialogFragment(a);
		dialog.setScreenId(12);
		dialog.show(a.getFragmentManager(), "");
		assertTrue(panel(a) != null);
		// A press at (1, 1), far from OK, must leave the panel open.
		press(a, 1, 1);
		assertTrue("a tap beside OK keeps the panel", panel(a) != null);
		press(a, AppAssets.okButton);
		assertEquals(null, panel(a));
		assertFalse(dialog.isAdded());
	}

	@Test
	public void likePageCloseReportsBackAndFinishes() {
		// A one-element array lets the anonymous callback hand back its result.
		final String[] result = { null };
		FacebookHelper.requestPage(RuntimeEnvironment.getApplication(), "page", new ResultCallback() {
			public void onResult(String id) {
				result[0] = id;
			}
		});
		// The request starts LikePageActivity, which the test builds from the captured intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LikePageActivity page = Robolectric.buildActivity(LikePageActivity.class, started).setup().get();
		page.getFragmentManager().executePendingTransactions();
		LikeDialog.getInstance().getDialog().findViewById(R.id.bt_close_dialog_like_page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing the dialog reports an empty id and finishes the page.
		assertEquals("", result[0]);
		assertTrue(page.isFinishing());
	}

	@Test
	public void focusButtonFromResourcesShowsTheFocusImageWhenPressed() {
		MainActivity a = TestGame.start();
		AssetBitmapLoader graphics = a.getGraphics();
		// The first resource becomes the pressed image and the second the normal one.
		Sprite home = graphics.loadResourcePair(R.drawable.btn_home_focus, R.drawable.btn_home_non_focus,
				Graphics.PixelFormat.RGB565);
		assertTrue(home.pressedImage.sameAs(graphics.loadResource(R.drawable.btn_home_focus).bitmap));
		assertTrue(home.bitmap.sameAs(graphics.loadResource(R.drawable.btn_home_non_focus).bitmap));
	}
}
