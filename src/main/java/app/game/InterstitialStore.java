/*
 * Builds a promo dialog on the UI thread: a BannerView fills a full-screen translucent dialog, and
 * a five-second timer updates its counter each second before a final updateCounter(0, true). Only
 * the view's button listener dismisses it. init should run first, since the stored fonts are
 * passed on as they are and stay null before it.
 */
package app.game;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.ajani.gameframework.impl.GameActivity;

/**
 * The built-in interstitial: the promo banners from the bundled assets in a full-screen dialog,
 * with a countdown and then its close button. Needs no network.
 */
public class InterstitialStore {

	private static final long SHOW_MILLIS = 5000;

	private TextStyle heading;
	private TextStyle instruction;

	public void init(TextStyle heading, TextStyle instruction) {
		this.heading = heading;
		this.instruction = instruction;
	}

	public void show(final GameActivity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final BannerView view = new BannerView(activity);
				// With no banners nothing is built, shown or timed.
				if (view.getBannerCount() == 0) {
					return;
				}
				view.setFont(heading, instruction);
				final Dialog dialog = new Dialog(activity,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				dialog.setCancelable(false);
				view.setButtonClickListener(new BannerView.ButtonClickListener() {
					@Override
					public void onButtonClicked() {
						dialog.dismiss();
					}
				});
				dialog.show();
				new CountDownTimer(SHOW_MILLIS, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Rounds up to whole seconds: 4300 ms left shows 5, 1 ms shows 1.
						view.updateCounter((int) ((millisUntilFinished + 999) / 1000), false);
					}

					@Override
					public void onFinish() {
						view.updateCounter(0, true);
					}
				}.start();
			}
		});
	}
}
