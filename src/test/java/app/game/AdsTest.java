package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ajani.falldown_30113896.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

	private static BannerView findBanners(View view) {
		if (view instanceof BannerView) {
			return (BannerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				BannerView found = findBanners(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void shippedAdListParsesInOrderWithImages() throws Exception {
		AdListParser ads = new AdListParser(RuntimeEnvironment.getApplication(), "banners", "ads.xml");
		int n = ads.getImageFiles().size();
		assertTrue(n > 0);
		assertEquals(n, ads.getPackageNames().size());
		assertEquals(n, ads.getBlackBerryIds().size());
		assertEquals(n, ads.getTitles().size());
		for (int i = 0; i < n; i++) {
			assertFalse(ads.getPackageNames().get(i).isEmpty());
			assertNotNull(AdConfig.loadDrawable(RuntimeEnvironment.getApplication().getResources(),
					"banners", ads.getImageFiles().get(i)));
		}
	}

	@Test
	public void homeAfterGameShowsBannersThatCloseOnTheButton() {
		MainActivity a = MenusTest.startGame();
		TestGame.back(a);
		MenusTest.press(a, AppAssets.homeButton);
		assertTrue(a.getCurrentScreen() instanceof MainMenuScreen);

		Dialog ad = null;
		BannerView banners = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			banners = d.isShowing() ? findBanners(d.getWindow().getDecorView()) : null;
			if (banners != null) {
				ad = d;
				break;
			}
		}
		assertNotNull(ad);
		assertTrue(banners.getBannerCount() > 0);
		View close = banners.findViewById(3);
		assertEquals(View.INVISIBLE, close.getVisibility());

		// The counter runs out, then the close button shows and closes the ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertFalse(ad.isShowing());
	}

	@Test
	public void noInterstitialWhenEveryPromotedAppIsInstalled() {
		for (String name : new AdListParser(RuntimeEnvironment.getApplication(), "banners", "ads.xml")
				.getPackageNames()) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		}
		MainActivity a = MenusTest.startGame();
		TestGame.back(a);
		MenusTest.press(a, AppAssets.homeButton);
		assertTrue(a.getCurrentScreen() instanceof MainMenuScreen);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertNull(findBanners(d.getWindow().getDecorView()));
		}
	}

	@Test
	public void bannerTapOpensStoreLink() {
		MainActivity a = TestGame.start();
		AdListParser ads = new AdListParser(a, "banners", "ads.xml");
		BannerView banners = new BannerView(a);
		banners.findViewById(1).performClick();

		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String link = intent.getDataString();
		assertTrue(link, link.startsWith("market://details?id="));
		assertTrue(link, ads.getPackageNames().contains(link.substring("market://details?id=".length())));
	}

	@Test
	public void bannerChosenByIndexIsShownAndNoneRotateWhenEveryAppIsInstalled() throws Exception {
		MainActivity a = TestGame.start();
		final int[] shown = { -1 };
		BannerSwitcher banners = new BannerSwitcher(a, "banners", (index, name) -> shown[0] = index);
		banners.setImage(1);
		assertEquals(1, shown[0]);

		for (String name : new AdListParser(a, "banners", "ads.xml").getPackageNames()) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = name;
			shadowOf(a.getPackageManager()).installPackage(installed);
		}
		BannerSwitcher none = new BannerSwitcher(a, "banners", null);
		none.setSwitchingTimeDelay(1);
		Dialog window = new Dialog(a);
		window.setContentView(none);
		window.show();
		none.onWindowFocusChanged(true);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, none.getBannerCount());
	}
}
