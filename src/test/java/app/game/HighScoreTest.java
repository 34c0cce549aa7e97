/*
 * Moves between the home menu, the game-over panel and the high-score screen, and checks the score
 * page and the drawn best. page() reads the HTML last loaded into the ScoreFragment's WebView
 * through the support fragment manager. scoreLine() cuts the best's line out of the shared display
 * bitmap, so a test can compare the drawing before and after changing the stored best. The stored
 * best lives under "high_score" in the "fall_down" preferences. The round's score is the static
 * ShareHelper.score, which the tests set directly.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ajani.falldown_30113896.MainActivity;
import com.ajani.falldown_30113896.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighScoreTest {

	/**
	 * Taps the middle of a sprite's bounds on the game surface.
	 */
	static void tap(MainActivity a, Sprite button) {
		TestGame.tap(a, button.getBounds().centerX(), button.getBounds().centerY());
	}

	/** Home → High score, then frames so the page is built and loaded. */
	static void openHighScores(MainActivity a) {
		tap(a, AppAssets.highscoreButton);
		assertTrue(a.getCurrentScreen() instanceof HighScoreScreen);
		// Three frames let the screen build its fragment and load the page before page() reads it.
		TestGame.frames(a, 3);
	}

	/** The HTML the ScoreFragment's WebView shows last, or null when no fragment is shown. */
	static String page(MainActivity a) {
		a.getSupportFragmentManager().executePendingTransactions();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof ScoreFragment && f.getView() != null) {
				WebView web = (WebView) ((ViewGroup) f.getView()).getChildAt(0);
				return shadowOf(web).getLastLoadDataWithBaseURL().data;
			}
		}
		return null;
	}

	/** The stored best's line on the panel, as drawn on the display. */
	static Bitmap scoreLine() {
		// The strip starts 70 design units below the panel's top and is 610 by 90 units.
		// ScreenScaler turns each of these into pixels.
		return Bitmap.createBitmap(TestGame.screen, (int) AppAssets.bgHighscore.getX(),
			(int) (AppAssets.bgHighscore.getY() + ScreenScaler.scaleY(70f)),
			(int) ScreenScaler.scaleX(610f), (int) ScreenScaler.scaleY(90f));
	}

	@Test
	public void gameOverBestIsShownThenBragAndHomeWork() {
		MainActivity a = MenusTest.startGame();
		ShareHelper.score = 250;
		MenusTest.openGameOver(a);
		MenusTest.press(a, AppAssets.homeButton);
		ScreenHandler home = a.getCurrentScreen();
		assertTrue(home instanceof MainMenuScreen);

		openHighScores(a);
		String page = page(a);
		// Not signed in, the offline invite to share is shown. With the stored best and the round
		// score both at 250, the new-best message is not.
		assertTrue(page, page.contains(a.getString(R.string.msg_share_with_friend_offline)));
		assertFalse(page.contains(a.getString(R.string.msg_highscore_beaten_offline)));
		// The panel draws the best the game-over panel stored: another stored value draws otherwise.
		Bitmap drawn = scoreLine();
		// Storing 7 changes the strip and storing 250 again restores it, so the panel redraws from
		// the stored value on each frame.
		PrefsStorage.putInt(a, "fall_down", 7, "high_score");
		TestGame.frames(a, 1);
		assertFalse(drawn.sameAs(scoreLine()));
		PrefsStorage.putInt(a, "fall_down", 250, "high_score");
		TestGame.frames(a, 1);
		assertTrue(drawn.sameAs(scoreLine()));

		tap(a, AppAssets.bragButton);
		// The brag post is read back from the "published" string in the "social_local"
		// preferences.
		String posts = a.getSharedPreferences("social_local", Context.MODE_PRIVATE).getString("published", "");
		assertTrue(posts, posts.contains("My score 250."));

		tap(a, AppAssets.homeButton);
		// Home removes the score fragment, so page() finds none, and returns to the same home
		// screen object as before.
		assertNull(page(a));
		assertSame(home, a.getCurrentScreen());
	}

	@Test
	public void scoresButtonSignsInAndPostsThenPageInvitesToShare() {
		MainActivity a = TestGame.start();
		ShareHelper.score = 0;
		// A best of 300 is stored before signing in, and the page then caches a single entry with
		// that score.
		PrefsStorage.putInt(a, "fall_down", 300, "high_score");
		tap(a, AppAssets.fbShareButton);
		assertTrue(FacebookHelper.isLoggedIn(a));

		openHighScores(a);
		List<ScoreNode> cached = Storage.readScores(a);
		assertEquals(1, cached.size());
		assertEquals("300", cached.get(0).getScore());
		String page = page(a);
		assertTrue(page, page.contains(a.getString(R.string.share_with_friend)));
		// Counts the "<tr>" occurrences: split gives one more piece than there are separators, so
		// the page has five table rows.
		assertEquals(5, page.split("<tr>").length - 1);
		tap(a, AppAssets.homeButton);
	}

	@Test
	public void freshCacheListsFriendsButNotThePlayer() {
		MainActivity a = TestGame.start();
		ShareHelper.score = 0;
		tap(a, AppAssets.fbShareButton);
		ArrayList<ScoreNode> cache = new ArrayList<ScoreNode>();
		cache.add(node("me", "Me", "40"));
		cache.add(node("f1", "Ann", "500"));
		Storage.writeScores(a, cache);
		Storage.saveUserId(a, "me");
		// Saving the update time marks the cache as just written, so the page lists its entries.
		Storage.saveUpdateTime(a);

		openHighScores(a);
		String page = page(a);
		assertTrue(page, page.contains("Ann") && page.contains("500"));
		// "Me<" would match the player's name as cell text, so only the friend's entry may be
		// listed.
		assertFalse(page.contains("Me<"));
		tap(a, AppAssets.homeButton);
	}

	@Test
	public void offlinePageTellsOfANewBest() {
		MainActivity a = TestGame.start();
		PrefsStorage.putInt(a, "fall_down", 100, "high_score");
		// A round score above the stored best of 100 makes the offline page report a new best.
		ShareHelper.score = 300;
		openHighScores(a);
		assertTrue(page(a).contains(a.getString(R.string.msg_highscore_beaten_offline)));
		tap(a, AppAssets.homeButton);
	}

	/**
	 * Builds a cache entry from a user id, a display name and a score string.
	 */
	static ScoreNode node(String id, String name, String score) {
		UserNode user = new UserNode();
		user.setId(id);
		user.setName(name);
		ScoreNode node = new ScoreNode();
		node.setUserNode(user);
		node.setScore(score);
		return node;
	}
}
