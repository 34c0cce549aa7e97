/*
 * Starts the game with TestGame.start and checks its first screens. The launch must leave
 * MainMenuScreen current, with assets loaded and the home background drawn. A tap on the settings
 * button must open HomeScreen, and Back must return to the same home screen object.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ajani.falldown_30113896.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launchLoadsAssetsAndDrawsTheHomeMenu() {
		MainActivity a = TestGame.start();

		assertTrue(a.getCurrentScreen() instanceof MainMenuScreen);
		assertNotNull(AppAssets.bgMainScreen);
		assertNotNull(AppAssets.helpPopup);
		assertNotNull(AppAssets.bgMusic);
		// The expected 18 is the number of patterns the asset loading fills in, so a change to
		// that list must update this number.
		assertEquals(18, AppAssets.patterns.size());
		// The home frame drew the main-screen background into the host's surface.
		assertEquals(AppAssets.bgMainScreen.bitmap.getPixel(2, 2), TestGame.screen.getPixel(2, 2));
	}

	@Test
	public void tapOnSettingsOpensItAndBackReturnsHome() {
		MainActivity a = TestGame.start();
		ScreenHandler home = a.getCurrentScreen();

		TestGame.tap(a, AppAssets.settingButton.bounds.centerX(), AppAssets.settingButton.bounds.centerY());
		assertTrue(a.getCurrentScreen() instanceof HomeScreen);

		TestGame.back(a);
		// assertSame rather than instanceof: Back must restore the earlier screen instance, not
		// build a new MainMenuScreen.
		assertSame(home, a.getCurrentScreen());
	}
}
