/*
 * Keeps global game state in static fields: scale factors, ad, sound and dialog flags, level,
 * score, coins and the selected ball. It also offers helpers for playing sounds, getting the menu
 * screen and posting a share.
 */
package app.game;

import android.content.Context;
import android.graphics.Paint;

import com.flurry.android.FlurryAgent;

/**
 * Global game state and sharing helpers.
 */
public class ShareHelper {

	/**
	 * The reference design is 768×1280 and is read once at class load. A 1080×1920 screen gives
	 * scaleX 1.40625 and scaleY 1.5.
	 */
	public static final float scaleX = ScreenSize.width / 768f;
	public static final float scaleY = ScreenSize.height / 1280f;

	public static boolean adsEnabled;
	public static boolean soundEnabled;
	public static boolean adPending = false;

	public static boolean infoDialogPending = false;

	public static boolean showMainScreenBall;

	public static int level = 1;
	public static int score;
	public static int coins;

	public static int selectedBall;

	public static Paint titlePaint;
	
	private static ScreenHandler menuScreen;

	static {
		// Runs at class load and reads AppAssets.font at that moment, so the font has to be loaded
		// before ShareHelper is first touched.
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextSize(ScreenScaler.scale(70));
		titlePaint.setTypeface(AppAssets.font);
		titlePaint.setColor(0xFF592E16);
	}

	public static void playSound(SoundEffect sound, Context context) {
		// Plays the sound at half volume, and only when soundEnabled is set.
		if (soundEnabled)
			sound.play(0.5f);
	}

	/**
	 * Every call adds the overlay again. setMenuScreen must already have stored a MainMenuScreen.
	 */
	public static ScreenHandler getMenuScreen() {
		((MainMenuScreen) menuScreen).addOverlay();
		return menuScreen;
	}

	public static void setMenuScreen(ScreenHandler menuScreen) {
		ShareHelper.menuScreen = menuScreen;
	}

	/**
	 * Does nothing when offline. Otherwise it publishes a feed post, logs the event and requests a
	 * page, and the callback ignores the page's result.
	 */
	public static void shareGame(Context context) {
		if (!AdConfig.isOnline(context)) {
			return;
		}
		FacebookHelper.publishFeed(context, "Fall Down",
				"http://media.example/img.php?pid=YOUR_APP_ID",
				"http://media.example/share.php?pid=YOUR_APP_ID",
				"Guys i have download Fall Down game. Check this amazing game."
				, "Fall Down is a fast game where only speed matter. So enjoy it.", false, null);
		FlurryAgent.logEvent("FB_Post");

		FacebookHelper.requestPage(context, "examplestudio", new ResultCallback() {
			@Override
			public void onResult(String result) {
				// result is not used
			}
		});
	}
}
