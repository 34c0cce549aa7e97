package app.game;

import com.ajani.gameframework.impl.GameActivity;
import com.chartboost.sdk.Chartboost;

/**
 * Helper class that shows interstitial ads through Chartboost or the
 * built-in interstitial store.
 */
public class InterstitialAdManager {

    private final GameActivity activity;
    /**
     * These are static, so each new instance replaces them for all instances.
     */
    private static Chartboost chartboost;
	private static InterstitialStore interstitialAds;

    public InterstitialAdManager(final GameActivity activity, TextStyle heading, TextStyle instruction) {
        this.activity = activity;
        initAds(heading, instruction);
    }



    private void initAds(TextStyle heading, TextStyle instruction) {
        // This must match the condition in showInterstitial, so that the branch used there was
        // set up here.
        if (AdConfig.chartboostEnabled && !AdConfig.disabled) {
			chartboost = activity.getChartboost();
		}else {
			interstitialAds = new InterstitialStore();
			interstitialAds.init(heading, instruction);
		}
	}
    public void showInterstitial() {
		if (AdConfig.chartboostEnabled && !AdConfig.disabled) {
			if (chartboost == null) {
				return;
			}
			
			// Shows only an ad that is already cached, then always caches the next one so a later
			// call has one ready.
			if (chartboost.hasCachedInterstitial()) {
				chartboost.showInterstitial();
			}
			chartboost.cacheInterstitial();
		}else {
			interstitialAds.show(activity);
		}
	}

}
