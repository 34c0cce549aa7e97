/*
 * Loads the shared game assets into the static fields of AppAssets, reads the level patterns from
 * JSON assets, restores the chosen ball from preferences and then switches the engine to
 * MainMenuScreen. All of this runs inside draw() as one pass that ends with setScreen. Most assets
 * are guarded by a null check, so a later pass keeps anything already loaded and fetches only what
 * is missing. Other screens, such as HelpScreen, read and reposition these same AppAssets objects.
 * As a result, this screen must run before any screen that uses them.
 */
package app.game;

import android.content.Context;
import android.graphics.Typeface;

import com.ajani.falldown_30113896.R;
import com.ajani.gameframework.impl.GameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fills every AppAssets bitmap, sound, font and pattern, then hands over to MainMenuScreen. The work
 * is done in draw(), and update() does nothing.
 */
public class AssetLoaderScreen extends ScreenHandler{

	/**
	 * Both fields are taken from the activity at the start of each draw() call, so they are only
	 * valid once drawing has begun.
	 */
	private AssetBitmapLoader graphics;
	private Audio audio;

	public AssetLoaderScreen(GameActivity activity) {
		super(activity);
	}

	@Override
	protected void update() {
	}

	@Override
	protected void draw() {
		graphics = activity.getGraphics();
		audio = activity.getAudio();

		// Every bitmap line uses the same guard. A non-null AppAssets field is kept as it is.
		// Otherwise the asset file name and the matching R.drawable id are both passed to the
		// loader, which returns the bitmap to store.
		AppAssets.bgPopUp = AppAssets.bgPopUp == null ? graphics.loadResourceOrAsset("bg_pop_up.png", R.drawable.bg_pop_up) : AppAssets.bgPopUp;
		AppAssets.bgGameOver = AppAssets.bgGameOver == null ? graphics.loadResourceOrAsset("bg_game_over.png", R.drawable.bg_game_over) : AppAssets.bgGameOver;
		AppAssets.helpPopup = AppAssets.helpPopup == null ? graphics.loadAssetOrResource("bg_help_popup.jpg", R.drawable.bg_help_popup) : AppAssets.helpPopup;
		AppAssets.bgHighscore = AppAssets.bgHighscore == null ? graphics.loadResourceOrAsset("bg_highscore.png", R.drawable.bg_highscore) : AppAssets.bgHighscore;
		AppAssets.bgMainScreen = AppAssets.bgMainScreen == null ? graphics.loadAssetOrResource("bg_main_screen.jpg", R.drawable.bg_main_screen) : AppAssets.bgMainScreen;
		AppAssets.bgPlayScreen = AppAssets.bgPlayScreen == null ? graphics.loadAssetOrResource("bg_play_screen.jpg", R.drawable.bg_play_screen) : AppAssets.bgPlayScreen;
		AppAssets.bgSettingScreen = AppAssets.bgSettingScreen == null ? graphics.loadAssetOrResource("bg_setting_screen.jpg", R.drawable.bg_setting_screen) : AppAssets.bgSettingScreen;
		AppAssets.bgGetMoreCoins = AppAssets.bgGetMoreCoins == null ? graphics.loadResourceOrAsset("bg_get_more_coins.png", R.drawable.bg_get_more_coins) : AppAssets.bgGetMoreCoins;

		AppAssets.getMoreAppsButton = AppAssets.getMoreAppsButton == null ? graphics.loadResourceOrAsset("getmoreapps_button.png", R.drawable.getmoreapps_button) : AppAssets.getMoreAppsButton;
		AppAssets.getProButton = AppAssets.getProButton == null ? graphics.loadResourceOrAsset("getpro_button.png", R.drawable.getpro_button) : AppAssets.getProButton;
		AppAssets.helpButton = AppAssets.helpButton == null ? graphics.loadResourceOrAsset("help_button.png", R.drawable.help_button) : AppAssets.helpButton;
		AppAssets.highscoreButton = AppAssets.highscoreButton == null ? graphics.loadResourceOrAsset("highscore_button.png", R.drawable.highscore_button) : AppAssets.highscoreButton;
		AppAssets.settingButton = AppAssets.settingButton == null ? graphics.loadResourceOrAsset("btn_setting.png", R.drawable.btn_setting) : AppAssets.settingButton;
		// A focus button takes two images, focused and non-focused, each given as a file name and
		// a resource id, plus the RGB565 pixel format. The loader combines them into one button
		// object.
		AppAssets.pauseButton = AppAssets.pauseButton == null ? graphics.loadFocusButton("pausebtn_focus.png", "pausebtn_non_focus.png", R.drawable.pausebtn_focus, R.drawable.pausebtn_non_focus, Graphics.PixelFormat.RGB565) : AppAssets.pauseButton;
		AppAssets.playButton = AppAssets.playButton == null ? graphics.loadResourceOrAsset("play_button.png", R.drawable.play_button) : AppAssets.playButton;
		AppAssets.shareButton = AppAssets.shareButton == null ? graphics.loadResourceOrAsset("share_button.png", R.drawable.share_button) : AppAssets.shareButton;
		AppAssets.fbShareButton = AppAssets.fbShareButton == null ? graphics.loadResourceOrAsset("fb_share.png", R.drawable.fb_share) : AppAssets.fbShareButton;
		AppAssets.storeButton = AppAssets.storeButton == null ? graphics.loadResourceOrAsset("store_button.png", R.drawable.store_button) : AppAssets.storeButton;
		AppAssets.getMoreCoinsButton = AppAssets.getMoreCoinsButton == null ? graphics.loadResourceOrAsset("btn_get_more_coins.png", R.drawable.btn_get_more_coins) : AppAssets.getMoreCoinsButton;

		AppAssets.rateUsButton = AppAssets.rateUsButton == null ? graphics.loadResourceOrAsset("btn_rate_us.png", R.drawable.btn_rate_us) : AppAssets.rateUsButton;
		AppAssets.feedBackButton = AppAssets.feedBackButton == null ? graphics.loadResourceOrAsset("btn_feed_back.png", R.drawable.btn_feed_back) : AppAssets.feedBackButton;
		AppAssets.okButton = AppAssets.okButton == null ? graphics.loadResourceOrAsset("btn_ok.png", R.drawable.btn_ok) : AppAssets.okButton;

		AppAssets.homeButton = AppAssets.homeButton == null ? graphics.loadFocusButton("btn_home_focus.png", "btn_home_non_focus.png",  R.drawable.btn_home_focus, R.drawable.btn_home_non_focus, Graphics.PixelFormat.RGB565) : AppAssets.homeButton;
		AppAssets.bragButton = AppAssets.bragButton == null ? graphics.loadFocusButton("btn_brag_focus.png", "btn_brag_non_focus.png", R.drawable.btn_brag_focus, R.drawable.btn_brag_non_focus, Graphics.PixelFormat.RGB565) : AppAssets.bragButton;
		AppAssets.retryButton = AppAssets.retryButton == null ? graphics.loadFocusButton("btn_retry_focus.png", "btn_retry_non_focus.png", R.drawable.btn_retry_focus, R.drawable.btn_retry_non_focus, Graphics.PixelFormat.RGB565) : AppAssets.retryButton;
		AppAssets.resumeButton = AppAssets.resumeButton == null ? graphics.loadFocusButton("btn_resume_focus.png", "btn_resume_non_focus.png", R.drawable.btn_resume_focus, R.drawable.btn_resume_non_focus, Graphics.PixelFormat.RGB565) : AppAssets.resumeButton;

		// The dark and light store list images are .jpg files, yet they still go through
		// loadResourceOrAsset like the .png buttons.
		AppAssets.storeListDark = AppAssets.storeListDark == null ? graphics.loadResourceOrAsset("store_list_view_dark.jpg", R.drawable.store_list_view_dark) : AppAssets.storeListDark;
		AppAssets.storeListLight = AppAssets.storeListLight == null ? graphics.loadResourceOrAsset("store_list_view_light.jpg", R.drawable.store_list_view_light) : AppAssets.storeListLight;

		AppAssets.randomBlock = AppAssets.randomBlock == null ? graphics.loadResourceOrAsset("random_block.png", R.drawable.random_block) : AppAssets.randomBlock;
		AppAssets.playerBallShadow = AppAssets.playerBallShadow == null ? graphics.loadResourceOrAsset("player_ball_shadow.png", R.drawable.player_ball_shadow) : AppAssets.playerBallShadow;
		AppAssets.ballMetal = AppAssets.ballMetal == null ? graphics.loadResourceOrAsset("ball_metal.png", R.drawable.ball_metal) : AppAssets.ballMetal;
		AppAssets.blueBallWithGlow = AppAssets.blueBallWithGlow == null ? graphics.loadResourceOrAsset("blue_ball_with_glow.png", R.drawable.blue_ball_with_glow) : AppAssets.blueBallWithGlow;
		AppAssets.blueBallWithoutGlow = AppAssets.blueBallWithoutGlow == null ? graphics.loadResourceOrAsset("blue_ball_without_glow.png", R.drawable.blue_ball_without_glow) : AppAssets.blueBallWithoutGlow;
		AppAssets.goldBallWithGlow = AppAssets.goldBallWithGlow == null ? graphics.loadResourceOrAsset("gold_ball_with_glow.png", R.drawable.gold_ball_with_glow) : AppAssets.goldBallWithGlow;
		AppAssets.goldBallWithoutGlow = AppAssets.goldBallWithoutGlow == null ? graphics.loadResourceOrAsset("gold_ball_without_glow.png", R.drawable.gold_ball_without_glow) : AppAssets.goldBallWithoutGlow;

		AppAssets.btnStoreActivated = AppAssets.btnStoreActivated == null ? graphics.loadResourceOrAsset("btn_store_activated.png", R.drawable.btn_store_activated) : AppAssets.btnStoreActivated;
		AppAssets.btnStoreDeactivated = AppAssets.btnStoreDeactivated == null ? graphics.loadResourceOrAsset("btn_store_deactivated.png", R.drawable.btn_store_deactivated) : AppAssets.btnStoreDeactivated;
		AppAssets.soundOn = AppAssets.soundOn == null ? graphics.loadResourceOrAsset("sound_on.png", R.drawable.sound_on) : AppAssets.soundOn;
		AppAssets.soundOff = AppAssets.soundOff == null ? graphics.loadResourceOrAsset("sound_off.png", R.drawable.sound_off) : AppAssets.soundOff;

		AppAssets.powerBonus = AppAssets.powerBonus == null ? graphics.loadResourceOrAsset("power_bonus.png", R.drawable.power_bonus) : AppAssets.powerBonus;
		AppAssets.powerBounce = AppAssets.powerBounce == null ? graphics.loadResourceOrAsset("power_bounce.png", R.drawable.power_bounce) : AppAssets.powerBounce;
		AppAssets.powerDown = AppAssets.powerDown == null ? graphics.loadResourceOrAsset("power_down.png", R.drawable.power_down) : AppAssets.powerDown;
		AppAssets.powerFast = AppAssets.powerFast == null ? graphics.loadResourceOrAsset("power_fast.png", R.drawable.power_fast) : AppAssets.powerFast;
		AppAssets.powerSlow = AppAssets.powerSlow == null ? graphics.loadResourceOrAsset("power_slow.png", R.drawable.power_slow) : AppAssets.powerSlow;
		AppAssets.powerSplitter = AppAssets.powerSplitter == null ? graphics.loadResourceOrAsset("power_splitter.png", R.drawable.power_splitter) : AppAssets.powerSplitter;

		// This is the only bitmap loaded by resource id alone, with no asset file name.
		AppAssets.mainScreenBall = AppAssets.mainScreenBall == null ? graphics.loadResource(R.drawable.main_screen_ball) : AppAssets.mainScreenBall;		

		AppAssets.btnAddCoins = AppAssets.btnAddCoins == null ? graphics.loadResourceOrAsset("btn_add_coins.png", R.drawable.btn_add_coins) : AppAssets.btnAddCoins;
		AppAssets.storeUpperPart = AppAssets.storeUpperPart == null ? graphics.loadResourceOrAsset("store_upper_part.jpg", R.drawable.store_upper_part) : AppAssets.storeUpperPart;
		AppAssets.coinGroup = AppAssets.coinGroup == null ? graphics.loadResourceOrAsset("coin_group.png", R.drawable.coin_group) : AppAssets.coinGroup;
		AppAssets.coinGroupGlow = AppAssets.coinGroupGlow == null ? graphics.loadResourceOrAsset("coin_group_glow.png", R.drawable.coin_group_glow) : AppAssets.coinGroupGlow;

		// Sounds are loaded by file name only. The mixed extensions (mp3, ogg and an upper-case
		// OGG) are passed to the audio loader exactly as written.
		AppAssets.collisionBallBall = AppAssets.collisionBallBall == null ? audio.loadSound("collision_ball_ball.mp3") : AppAssets.collisionBallBall;
		AppAssets.collisionBallBlock = AppAssets.collisionBallBlock == null ? audio.loadSound("collision_ball_block.ogg"): AppAssets.collisionBallBlock;
		AppAssets.collectPower = AppAssets.collectPower == null ? audio.loadSound("collect_power.OGG") : AppAssets.collectPower;
		AppAssets.bgMusic = AppAssets.bgMusic == null ? audio.loadMusic("bg_music_fall_down.mp3") : AppAssets.bgMusic;
		// This call sits outside the null guard, so looping is set again on every pass, even when
		// the music object came from an earlier load.
		AppAssets.bgMusic.setLooping(true);

		// The font has no null guard. Each pass creates a new Typeface from the assets and
		// replaces the previous one.
		AppAssets.font = Typeface.createFromAsset(context.getAssets(), "PoetsenOne-Regular.ttf");

		// The list is created only once and then reused. Because loadPatterns() clears it first, a
		// second pass refills the list instead of adding duplicates.
		AppAssets.patterns = AppAssets.patterns == null ? new ArrayList<JSONObject>() : AppAssets.patterns;
		
		// A JSONException only prints a stack trace. Patterns parsed before the failure stay in
		// the list, later ones are missing, and the method still goes on to open the menu.
		try {
			loadPatterns();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The selected ball is read from the "fall_down" preference store under
		// "key_which_ball_active". The value 51 is used when nothing has been stored yet.
		ShareHelper.selectedBall = PrefsStorage.getInt(context, "fall_down", "key_which_ball_active", 51);

		// Launch the menu
		engine.setScreen(new MainMenuScreen(activity));
	}
	
	/**
	 * Reads a fixed count of files in index order, so AppAssets.patterns.get(i) holds Pattern i.
	 * For example, i = 0 reads patterns/Pattern0.json and the last step, i = 17, reads
	 * patterns/Pattern17.json.
	 */
	private void loadPatterns() throws JSONException {

		AppAssets.patterns.clear();
		String s;

		int totalPatterns = 18;
		for (int i = 0; i < totalPatterns; i++) {
			s = readAssetString("Pattern" + i + ".json", context);
			// nextValue() returns whatever the top-level JSON value is, and the cast requires an
			// object. A file whose top level is something else throws ClassCastException, which
			// the JSONException handler in draw() does not catch.
			final JSONObject json = (JSONObject) new JSONTokener(s).nextValue();

			AppAssets.patterns.add(json);
		}
	}

	/**
	 * The name is resolved under the "patterns/" asset folder. An IOException from opening or
	 * reading is rethrown as an unchecked RuntimeException that keeps the cause.
	 */
	public static String readAssetString(String name, Context context) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open("patterns/" + name);
			// The buffer is sized from available() and filled by a single read() call. new
			// String(buffer) then decodes the bytes with the platform default charset.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			return new String(buffer);
		} catch (IOException e) {
			throw new RuntimeException("IO problem in fileToString", e);
		} finally {
			// Closing in finally releases the stream on both success and failure. The null check
			// covers the case where open() threw before the stream was assigned, and errors from
			// close() are ignored.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {/* ignore */}
		}
	}
}
