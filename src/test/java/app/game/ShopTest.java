/*
 * Drives the shop list opened from the home menu. openShop finds the ListView added to the
 * activity's content. buy() builds a ball row from the adapter and clicks its BallButton. Together
 * these let the tests check coin spending, the selected ball in ShareHelper and preferences, the
 * not-enough-coins panel, the share row's reward and closing the shop with back.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ajani.falldown_30113896.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	/** Home → Shop; returns the shop's list once it is on screen. */
	static ListView openShop(MainActivity a) {
		TestGame.tap(a, AppAssets.storeButton.getBounds().centerX(), AppAssets.storeButton.getBounds().centerY());
		// Two frames let the shop screen add its list to the content view.
		TestGame.frames(a, 2);
		assertTrue(a.getCurrentScreen() instanceof ShopScreen);
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof ListView)
				return (ListView) content.getChildAt(i);
		throw new AssertionError("no shop list");
	}

	/** Clicks the buy button of the n-th ball store row (BallKindAdapter order). */
	static void buy(ListView list, int ballRow) {
		ItemAdapter adapter = (ItemAdapter) list.getAdapter();
		// Ball rows come after the adapter's items rows, so ballRow is offset by items.size(). The
		// row view is built fresh from the adapter rather than taken from the screen.
		View row = adapter.getView(adapter.items.size() + ballRow, null, list);
		ViewGroup group = (ViewGroup) row;
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof BallButton)
				group.getChildAt(i).performClick();
	}

	@Test
	public void buyingABallSpendsCoinsAndSelectsIt() {
		MainActivity a = TestGame.start();
		ListView list = openShop(a);
		CoinManager coins = CoinManager.getInstance(a);
		// 2000 extra coins cover the 1500 price whatever the starting total is.
		coins.addCoins(2000);
		int before = coins.getCoins();
		buy(list, 1); // NEW_IRON_BALL, 1500 coins, ball id 52
		assertEquals(before - 1500, coins.getCoins());
		assertEquals(52, ShareHelper.selectedBall);
		// The chosen ball is kept both in ShareHelper and in the "fall_down" preferences.
		assertEquals(52, PrefsStorage.getInt(a, "fall_down", "key_which_ball_active", 0));
		assertEquals(null, MenusTest.panel(a));
	}

	@Test
	public void buyingWithTooFewCoinsOpensPanel12() {
		MainActivity a = TestGame.start();
		ListView list = openShop(a);
		CoinManager coins = CoinManager.getInstance(a);
		int before = coins.getCoins();
		// The starting balance must be below the 2000 price for the purchase to be refused.
		assertTrue(before < 2000);
		buy(list, 2); // CRYSTAL_BLUE_BALL, 2000 coins
		assertEquals(before, coins.getCoins());
		// Too few coins opens the panel under tag "" and leaves both the coins and the selection
		// unchanged.
		assertTrue(MenusTest.panel(a) != null);
		assertTrue(ShareHelper.selectedBall != 53);
	}

	@Test
	public void shareRowAddsCoinsAfterThePost() {
		MainActivity a = TestGame.start();
		ListView list = openShop(a);
		ItemAdapter adapter = (ItemAdapter) list.getAdapter();
		assertEquals("facebook_share", adapter.items.get(0).key);
		int before = CoinManager.getInstance(a).getCoins();
		// Clicking the share row credits 1000 coins.
		list.performItemClick(adapter.getView(0, null, list), 0, 0);
		assertEquals(before + 1000, CoinManager.getInstance(a).getCoins());
	}

	@Test
	public void backClosesTheListAndReturnsHome() {
		MainActivity a = TestGame.start();
		ListView list = openShop(a);
		TestGame.back(a);
		assertTrue(a.getCurrentScreen() instanceof MainMenuScreen);
		// Back removes the list from the view tree as well as returning to the home screen.
		assertEquals(null, list.getParent());
	}
}
