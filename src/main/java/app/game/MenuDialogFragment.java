/*
 * Builds a frameless, non-cancelable dialog whose content depends on screenId, which setScreenId
 * must set before the view is created. Ids 10, 11 and 12 pick PauseMenuView, GameOverView and
 * HighScoreView, and any other id yields no view. Each view drops in from above and sends touches
 * to onTouch, which hit-tests the shared AppAssets button bounds. Exit paths that leave the dialog
 * call activity.resumeRendering, and navigation calls activity.setScreen before dismiss.
 */
package app.game;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.ajani.gameframework.impl.GameActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Dialog overlay that shows the pause menu, game-over panel or not-enough-coins panel over the
 * running game, chosen by screenId.
 */
@SuppressLint("ValidFragment")
public class MenuDialogFragment extends BaseFragment
	implements View.OnTouchListener, CancelListener
{
	/**
	 * Used for screen switches, resuming rendering, reading preferences and showing interstitials.
	 */
	@SuppressLint("ValidFragment")
	private GameActivity	activity;
	/**
	 * Chooses both the view in onCreateView and the hit tests in onTouch. It stays 0 until
	 * setScreenId is called, and 0 matches no branch.
	 */
	private int				screenId;

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}

	public MenuDialogFragment(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style is set before super.onCreate so it is in place before the dialog is built.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		// Back presses and outside taps do not close the dialog; the buttons' dismiss calls close
		// it.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		// Each branch clears the window background so only the view shows, wraps the view in a
		// RelativeLayout and makes this fragment its touch listener.
		if (screenId == 10)
		{
			getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
			RelativeLayout container1 = new RelativeLayout(inflater.getContext());
			View menu = new PauseMenuView(inflater.getContext());
			applyEntryAnimation(menu);
			menu.setOnTouchListener(this);
			container1.addView(menu);
			return container1;
		}
		if (screenId == 11)
		{
			getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
			RelativeLayout container1 = new RelativeLayout(inflater.getContext());
			View menu = new GameOverView(inflater.getContext());
			applyEntryAnimation(menu);
			menu.setOnTouchListener(this);
			container1.addView(menu);
			return container1;
		}
		if (screenId == 12)
		{
			getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
			RelativeLayout container1 = new RelativeLayout(inflater.getContext());
			HighScoreView highScoreView = new HighScoreView(inflater.getContext());
			applyEntryAnimation(highScoreView);
			highScoreView.setOnTouchListener(this);
			
			container1.addView(highScoreView);
			return container1;
			
		}
		// Any other screenId returns null, so the dialog gets no content view.
		return null;
	}

	private void applyEntryAnimation(View menu) {
		// The view starts 768 pixels above its place and falls into it over 1000 ms, settling with
		// rebounds from the bounce interpolator.
		TranslateAnimation dialogAnimation = new TranslateAnimation(0, 0, -768, 0);
		dialogAnimation.setInterpolator(new BounceInterpolator());
		dialogAnimation.setDuration(1000);
		menu.setAnimation(dialogAnimation);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is handled, so a button acts on press rather than release. The touch
		// point is tested in the view's own coordinates.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				switch (screenId)
				{
					case 10:
					{
						if (AppAssets.resumeButton.getBounds().contains(
							event.getX(), event.getY()))
						{
							logEvent("Game_Pause", "Resume");
							// On each exit path rendering resumes before dismiss. Home paths
							// switch the screen first, so rendering resumes on the menu.
							activity.resumeRendering();
							dismiss();
						}
						else if (AppAssets.homeButton.getBounds().contains(
							event.getX(), event.getY()))
						{
							activity.setScreen(ShareHelper.getMenuScreen());
							activity.resumeRendering();
							dismiss();
						}
					}
						break;
					case 11:
					{
						if (AppAssets.homeButton.getBounds().contains(
							event.getX(), event.getY()))
						{
							logEvent("Game_Over", "Home");
							activity.setScreen(ShareHelper.getMenuScreen());
							activity.resumeRendering();
							dismiss();
						}
						else if (AppAssets.bragButton.getBounds().contains(
							event.getX(), event.getY()))
						{
							logEvent("Game_Over", "FB_Brag");
							// Brag sends ShareHelper.score, the score of the round just shown, and
							// then returns to the menu.
							ScoreFragment.bragScore(activity, ShareHelper.score);
							activity.setScreen(ShareHelper.getMenuScreen());
							activity.resumeRendering();
							dismiss();
						}
						else if (AppAssets.retryButton.getBounds().contains(
							event.getX(), event.getY()))
						{
							logEvent("Game_Over", "Restart");
							// Restart builds a fresh GameScreen with a new Layer. The interstitial
							// is requested after rendering resumes and before dismiss.
							activity.setScreen(new GameScreen(activity, Layer
								.createLayer(activity)));
							activity.resumeRendering();
							maybeShowInterstitial();
							dismiss();
						}
					}
						break;
					case 12:
					{
						// OK only dismisses and leaves the current screen in place.
						if (AppAssets.okButton.getBounds().contains(event.getX(),
							event.getY()))
						{
							dismiss();
						}
					}
						break;
				}
		}
		// Returning false for every event lets the view's own touch handling run as well.
		return false;
	}

	private void logEvent(String event, String eventClick) {
		// Each event carries one parameter, Click, naming the button pressed.
		HashMap<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Click", eventClick);
		
		FlurryAgent.logEvent(event, articleParams);
	}

	private void maybeShowInterstitial() {
		// Ads show only when adsEnabled is set and the stored purchase flag is false, which is
		// its default when unset.
		if (ShareHelper.adsEnabled &&
			!PrefsStorage.getBoolean(activity, "fall_down", "is_purchaged", false))
		{
			// Shows an interstitial and then caches the next one.
			activity.getChartboost().showInterstitial();
			activity.getChartboost().cacheInterstitial();
		}
	}

	@Override
	public void onCancel() {
		// Rendering also resumes when the dialog is cancelled.
		activity.resumeRendering();
	}
}
