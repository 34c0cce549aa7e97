/*
 * Home menu screen. The constructor reads the sound setting, places every menu sprite in scaled
 * coordinates and builds a physics layer holding a PhysicsLevel; update draws the sprites each
 * frame and renders that layer on top while isActive is set. onPause logs an analytics event, may
 * start music, may show an interstitial, the info dialog and a one-time thanks dialog, and pays an
 * install reward. Touch-ups switch screens or start sharing, and navigation buttons first record
 * this screen with ShareHelper.setMenuScreen.
 */
package app.game;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.ajani.gameframework.impl.GameActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;

public class MainMenuScreen extends ScreenHandler {

	private boolean isActive;
	/**
	 * Handed to GameScreen when Play is pressed, so the game reuses this layer and its level.
	 */
	private Layer gameLayer;
	private AssetBitmapLoader sprites;

	public MainMenuScreen(GameActivity activity) {
		super(activity);

		// Sound defaults to on when no preference is stored.
		ShareHelper.soundEnabled = PrefsStorage.getBoolean(activity,
				"fall_down",
				"is_sound_playing", true);

		AppAssets.bgMainScreen.setPosition(0, 0);

		AppAssets.playButton.setX(ScreenScaler.scaleX(380f));
		AppAssets.playButton.setY(ScreenScaler.scaleY(380f));

		AppAssets.storeButton.setX(ScreenScaler.scaleX(380f));
		AppAssets.storeButton.setY(ScreenScaler.scaleY(860f));

		// Bottom row: share, scores, more games and about, each 150 scaled units right of the
		// previous, all at share's Y; high score sits at 630 on the same row.
		AppAssets.shareButton.setX(ScreenScaler.scaleX(30f));
		AppAssets.shareButton.setY(ScreenScaler.scaleY(1100f));
		AppAssets.fbShareButton.setX(AppAssets.shareButton.getX()+ScreenScaler.scaleX(150f));
		AppAssets.fbShareButton.setY(AppAssets.shareButton.getY());
		
		AppAssets.getMoreAppsButton.setX(AppAssets.fbShareButton.getX()+ScreenScaler.scaleX(150f));
		AppAssets.getMoreAppsButton.setY(AppAssets.shareButton.getY());
		
		AppAssets.settingButton.setX(AppAssets.getMoreAppsButton.getX()+ScreenScaler.scaleX(150f));
		AppAssets.settingButton.setY(AppAssets.shareButton.getY());

		AppAssets.highscoreButton.setX(ScreenScaler.scaleX(630f));
		AppAssets.highscoreButton.setY(AppAssets.shareButton.getY());
		
		setupLayer();
	}

	private void setupLayer(){
		// Building the layer through Layer.create makes it Layer.instance.
		gameLayer = Layer.create(activity, new ShapeRenderer(), 100f);
		gameLayer.updateMode = 2;
		
		// ORs 2 into the drawer's flags, keeping bits already set.
		gameLayer.getDrawer().setFlags(
				gameLayer.getDrawer().getFlags()
						| 2);
		
		addOverlay();
	}
	
	public void addOverlay(){
		// HomeScreen moves the shared helpButton, so it is placed again whenever the scene is built.
		AppAssets.helpButton.setX(ScreenScaler.scaleX(10f));
		AppAssets.helpButton.setY(ScreenScaler.scaleY(625f));
		// Layer.add keeps one screen, so every call replaces the previous level with a fresh one.
		PhysicsLevel level = new PhysicsLevel(activity);
		gameLayer.add(level);
	}
	
	/**
	 * All drawing is done in update.
	 */
	@Override
	protected void draw() {
	}

	@Override
	protected void update() {
		sprites = activity.getGraphics();
		// Order sets layering: background, then buttons, then the physics layer over everything.
		sprites.drawSprite(AppAssets.bgMainScreen);
		sprites.drawSprite(AppAssets.playButton);
		sprites.drawSprite(AppAssets.helpButton);
		sprites.drawSprite(AppAssets.storeButton);
		sprites.drawSprite(AppAssets.settingButton);
		sprites.drawSprite(AppAssets.shareButton);
		sprites.drawSprite(AppAssets.fbShareButton);
		sprites.drawSprite(AppAssets.getMoreAppsButton);
		sprites.drawSprite(AppAssets.highscoreButton);
		// gameLayer only receives the sprites while isActive is true. onPause sets it and a
		// touch-down on the high score button clears it.
		if(isActive) {	
		gameLayer.render(sprites);
		}
	}

	private void showDialog() {
		// Defaults to true, so the info dialog shows until its opt-out button stores false.
		if (PrefsStorage.getBoolean(activity,
				"fall_down",
				"is_dialog_show", true)) {
			InfoDialog newFragment = new InfoDialog();
			newFragment.show(activity.getFragmentManager(), "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Music is stopped here and started again in onPause when sound is on.
		if (AppAssets.bgMusic.isPlaying())
			AppAssets.bgMusic.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		isActive = true;
		FlurryAgent.logEvent("game_home_screen");
		
		if (ShareHelper.soundEnabled) {
			AppAssets.bgMusic.play();
		}

		// The interstitial needs ads switched on, an ad pending, and "is_purchaged" not stored as
		// true.
		if (ShareHelper.adsEnabled && ShareHelper.adPending
				&& !PrefsStorage.getBoolean(context,
						"fall_down",
						"is_purchaged", false)) {

			// One white style of 20 scaled units, with a null second argument, serves as both
			// heading and instruction.
			TextStyle textStyle = new TextStyle((int) ScreenScaler.scale(20f),
					null, Color.WHITE);
			final InterstitialAdManager mInterstitialAdManager = new InterstitialAdManager(
					activity, textStyle, textStyle);
			mInterstitialAdManager.showInterstitial();
		}

		// adPending is cleared on both branches, so a pending ad is acted on at most once.
		// infoDialogPending is cleared only when the info dialog path runs.
		if (AdConfig.isOnline(context, false) && ShareHelper.infoDialogPending
				&& ShareHelper.adPending) {
			// e.g. offline with both flags set: no dialog, adPending is cleared and
			// infoDialogPending waits for a later pause.
			showDialog();
			ShareHelper.adPending = false;
			ShareHelper.infoDialogPending = false;
		} else {
			ShareHelper.adPending = false;
		}

		if (AdConfig.isOnline(context, false)
				&& PrefsStorage.getBoolean(activity,
						"fall_down",
						"is_show_thanks_dialog", true)) {
			// The dialog is posted to the UI thread, but the flag is stored false right away. As
			// long as that preference persists, the thanks dialog appears only once.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new ThanksDialog(context).show();
				}
			});

			PrefsStorage.putBoolean(activity,
					"fall_down", false,
					"is_show_thanks_dialog");
		}

		checkInstalledPackage();
	}

	/**
	 * Grants 1000 coins when the package stored under "key_package_name" is installed, then clears
	 * the key so the reward is not granted again. A null key skips the scan, and names compare
	 * ignoring case.
	 */
	private void checkInstalledPackage() {

		// GET_UNINSTALLED_PACKAGES also lists packages removed but with data kept.
		List<PackageInfo> packList = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		String packageName = PrefsStorage.getString(context,
				"fall_down",
				"key_package_name");
		
		if(packageName != null){
		for (int i = 0; i < packList.size(); i++) {
			PackageInfo packInfo = packList.get(i);
			if (packInfo.packageName.equalsIgnoreCase(packageName)) {
				CoinManager.getInstance(activity).addCoins(1000);
				PrefsStorage.putString(context,
						"fall_down", null,
						"key_package_name");
			}
		}
		}
	}

	@Override
	protected void onPointer(TouchEvent event) {
		// 0: touch down
		if(event.type == 0){
			// A touch-down on the high score button stops layer rendering before its touch-up
			// opens the high score screen.
			if(isInside(event, AppAssets.highscoreButton)){
				isActive = false;
			}
		}
		// 1: touch up
		if (event.type == 1) {

			// The checks are independent ifs, not else-ifs, so a point inside several buttons'
			// bounds triggers each of their actions.
			if (isInside(event, AppAssets.playButton)) {
				ShareHelper.setMenuScreen(this);
				// Play hands this screen's gameLayer to the game screen through engine; the other
				// buttons switch screens through activity.setScreen.
				engine.setScreen(new GameScreen(activity, gameLayer));
			}

			if (isInside(event, AppAssets.helpButton)) {
				ShareHelper.setMenuScreen(this);
				activity.setScreen(new HelpScreen(activity));
			}

			if (isInside(event, AppAssets.storeButton)) {
				ShareHelper.setMenuScreen(this);
				activity.setScreen(new ShopScreen(activity, this));
			}

			if (isInside(event, AppAssets.highscoreButton)) {
				ShareHelper.setMenuScreen(this);
				// The click is logged before the screen switch.
				logClick("High_Score");
				activity.setScreen(new HighScoreScreen(activity));
			}

			if (isInside(event, AppAssets.settingButton)) {
				ShareHelper.setMenuScreen(this);
				activity.setScreen(new HomeScreen(activity));
			}
			
			if(isInside(event, AppAssets.getMoreAppsButton)){
				logClick("Show_More_Games");
				activity.getChartboost().showMoreApps();
				activity.getChartboost().cacheMoreApps();
			}

			if (isInside(event, AppAssets.shareButton)) {
				// Sharing opens a chooser over this screen; no screen switch happens.
				shareGame();
			}
			
			if (isInside(event, AppAssets.fbShareButton)) {
				ScoreFragment.inviteFriends(activity);
			}
		}
	}

	private void shareGame() {
		// Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);

		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
				"Hey, I recommend you to play this new addictive game Fall Down. Download it from google play store. https://play.google.com/store/apps/details?id=com.example.falldown Have fun!!!!");

		activity.startActivity(Intent.createChooser(share, "Share with"));
	}

	private void logClick(String click){
		// Clicks reuse the home-screen event name and are told apart by the Click parameter.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Click", click);
		FlurryAgent.logEvent("game_home_screen", parameters);
	}
	
}
