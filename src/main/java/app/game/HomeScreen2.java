package app.game;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.ajani.gameframework.impl.GameActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;

public class HomeScreen2 extends ScreenHandler {

	private boolean isActive;
	private Layer gameLayer;
	private AssetBitmapLoader sprites;

	public HomeScreen2(GameActivity activity) {
		super(activity);

		// Sound defaults to on when no preference is stored.
		ShareHelper.soundOn = PrefsStorage.getBoolean(activity,
				"fall_down",
				"is_sound_playing", true);

		AppAssets.background.setPosition(0, 0);

		AppAssets.playButton.setX(ScreenScaler.scaleX(380f));
		AppAssets.playButton.setY(ScreenScaler.scaleY(380f));

		AppAssets.helpButton.setX(ScreenScaler.scaleX(10f));
		AppAssets.helpButton.setY(ScreenScaler.scaleY(625f));

		AppAssets.shopButton.setX(ScreenScaler.scaleX(380f));
		AppAssets.shopButton.setY(ScreenScaler.scaleY(860f));

		// Bottom row: share, scores, more games and about, each 150 scaled units right of the
		// previous, all at share's Y; high score sits at 630 on the same row.
		AppAssets.shareButton.setX(ScreenScaler.scaleX(30f));
		AppAssets.shareButton.setY(ScreenScaler.scaleY(1100f));
		AppAssets.scoresButton.setX(AppAssets.shareButton.getX()+ScreenScaler.scaleX(150f));
		AppAssets.scoresButton.setY(AppAssets.shareButton.getY());
		
		AppAssets.moreGamesButton.setX(AppAssets.scoresButton.getX()+ScreenScaler.scaleX(150f));
		AppAssets.moreGamesButton.setY(AppAssets.shareButton.getY());
		
		AppAssets.aboutButton.setX(AppAssets.moreGamesButton.getX()+ScreenScaler.scaleX(150f));
		AppAssets.aboutButton.setY(AppAssets.shareButton.getY());

		AppAssets.highScoreButton.setX(ScreenScaler.scaleX(630f));
		AppAssets.highScoreButton.setY(AppAssets.shareButton.getY());
		
		setupLayer();
	}

	private void setupLayer(){
		gameLayer = Layer.create(activity, new ShapeRenderer(), 100f);
		gameLayer.updateMode = 2;
		
		gameLayer.getWorld().setFlags(
				gameLayer.getWorld().getFlags()
						| 2);
		
		addOverlay();
	}
	
	public void addOverlay(){
		PhysicsLevel level = new PhysicsLevel(activity);
		gameLayer.add(level);
	}
	
	@Override
	protected void draw() {
	}

	@Override
	protected void update() {
		sprites = activity.getAudio();
		sprites.add(AppAssets.background);
		sprites.add(AppAssets.playButton);
		sprites.add(AppAssets.helpButton);
		sprites.add(AppAssets.shopButton);
		sprites.add(AppAssets.aboutButton);
		sprites.add(AppAssets.shareButton);
		sprites.add(AppAssets.scoresButton);
		sprites.add(AppAssets.moreGamesButton);
		sprites.add(AppAssets.highScoreButton);
		// gameLayer only receives the sprites while isActive is true. onPause sets it and a
		// touch-down on the high score button clears it.
		if(isActive) {	
		gameLayer.add(sprites);
		}
	}

	private void showDialog() {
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

		if (AppAssets.music.isPlaying())
			AppAssets.music.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		isActive = true;
		FlurryAgent.logEvent("game_home_screen");
		
		if (ShareHelper.soundOn) {
			AppAssets.music.play();
		}

		// The interstitial needs ads switched on, an ad pending, and "is_purchaged" not stored as
		// true.
		if (ShareHelper.showAd && ShareHelper.adPending
				&& !PrefsStorage.getBoolean(context,
						"fall_down",
						"is_purchaged", false)) {

			TextStyle textStyle = new TextStyle((int) ScreenScaler.scale(20f),
					null, Color.WHITE);
			final InterstitialAdManager mInterstitialAdManager = new InterstitialAdManager(
					activity, textStyle, textStyle);
			mInterstitialAdManager.showInterstitial2();
		}

		// adPending is cleared on both branches, so a pending ad is acted on at most once.
		// thanksPending is cleared only when the info dialog path runs.
		if (AdConfig.isAdEnabled(context, false) && ShareHelper.thanksPending
				&& ShareHelper.adPending) {
			showDialog();
			ShareHelper.adPending = false;
			ShareHelper.thanksPending = false;
		} else {
			ShareHelper.adPending = false;
		}

		if (AdConfig.isAdEnabled(context, false)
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

		List<PackageInfo> packList = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		String packageName = PrefsStorage.getString(context,
				"fall_down",
				"key_package_name");
		
		if(packageName != null){
		for (int i = 0; i < packList.size(); i++) {
			PackageInfo packInfo = packList.get(i);
			if (packInfo.packageName.equalsIgnoreCase(packageName)) {
				CoinManager.getInstance(activity).add(1000);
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
			if(isInside(event, AppAssets.highScoreButton)){
				isActive = false;
			}
		}
		// 1: touch up
		if (event.type == 1) {

			if (isInside(event, AppAssets.playButton)) {
				ShareHelper.setListener(this);
				// Play hands this screen's gameLayer to the game screen through engine; the other
				// buttons switch screens through activity.setScreen.
				engine.setScreen(new GameScreen(activity, gameLayer));
			}

			if (isInside(event, AppAssets.helpButton)) {
				ShareHelper.setListener(this);
				activity.setScreen(new HelpScreen2(activity));
			}

			if (isInside(event, AppAssets.shopButton)) {
				ShareHelper.setListener(this);
				activity.setScreen(new ShopScreen(activity, this));
			}

			if (isInside(event, AppAssets.highScoreButton)) {
				ShareHelper.setListener(this);
				logClick("High_Score");
				activity.setScreen(new HighScoreScreen(activity));
			}

			if (isInside(event, AppAssets.aboutButton)) {
				ShareHelper.setListener(this);
				activity.setScreen(new HomeScreen(activity));
			}
			
			if(isInside(event, AppAssets.moreGamesButton)){
				logClick("Show_More_Games");
				activity.getChartboost().showMoreApps();
				activity.getChartboost().cacheMoreApps();
			}

			if (isInside(event, AppAssets.shareButton)) {
				shareGame();
			}
			
			if (isInside(event, AppAssets.scoresButton)) {
				ScoreFragment.inviteFriends(activity);
			}
		}
	}

	private void shareGame() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);

		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
				"Hey, I recommend you to play this new addictive game Fall Down. Download it from google play store. https://play.google.com/store/apps/details?id=com.example.falldown Have fun!!!!");

		activity.startActivity(Intent.createChooser(share, "Share with"));
	}

	private void logClick(String click){
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Click", click);
		FlurryAgent.logEvent("game_home_screen", parameters);
	}
	
}
