package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rotates banner images from an asset folder and opens each banner's store link on tap. Banners
 * whose app is already installed are left out. A fling switches the banner and restarts the
 * auto-rotation countdown.
 */
public class BannerSwitcher extends ImageSwitcher implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory {

	/**
	 * Listener to get notified when view is changed.
	 */
	public interface BannerChangeListener {
		public void onBannerChanged(int index, Spanned name);
	}

	/**
	 * Both are shared by every instance and are overwritten by each initialize that gets past the
	 * early return. They are read from the first kept banner's drawable.
	 */
	public static int bannerWidth;
	public static int bannerHeight;

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------

	private ArrayList<String> bannerUrls = new ArrayList<String>();
	/**
	 * Starts as the parser's full list. loadBanners replaces it with only the kept files, so that
	 * index i matches bannerTexts and bannerUrls.
	 */
	private ArrayList<String> bannerFiles;
	private ArrayList<Spanned> bannerTexts = new ArrayList<Spanned>();
	private GestureDetector gestureDetector;
	/**
	 * Indexes bannerFiles, bannerTexts and bannerUrls together, so those lists must keep the same
	 * length and order.
	 */
	private int currentIndex;
	private RotationTimer rotationTimer;
	private BannerChangeListener changeListener;
	private AdListParser adLoader;
	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;
	private String imageFolder = "banners";
	private String adsFileName = "ads.xml";
	/**
	 * Milliseconds. It is read only when the timer schedules a task, so a new value applies from
	 * the next start or restart.
	 */
	private long switchDelay = 6000;

	private ImageCache imageCache;

	// -------------------------------------------------------------------------
	// Constructor methods
	// -------------------------------------------------------------------------

	public BannerSwitcher(final Context context,
			final AttributeSet attributeSet) {
		super(context, attributeSet);
		// The layout editor skips initialize, because it casts the context to Activity and reads
		// assets and installed packages.
		if (!isInEditMode()) {
			initialize();
		}
	}

	public BannerSwitcher(final Context context, String folder,
			BannerChangeListener changeListener) {
		super(context);
		this.changeListener = changeListener;
		imageFolder = folder;
		initialize();

	}

	// -------------------------------------------------------------------------
	// Initialization methods
	// -------------------------------------------------------------------------

	/**
	 * Initializes fields and loads banners.
	 */
	private void initialize() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity, or this cast throws.
		Activity a = (Activity) getContext();
		a.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		gestureDetector = new GestureDetector(getContext(), this);

		// Loading ads
		adLoader = new AdListParser(getContext(), imageFolder,
				adsFileName);
		// Created before the early return, so focus changes can always stop it; it starts only
		// when there are banners to show.
		rotationTimer = new RotationTimer();

		// With no image files, no factory or listeners are set and imageCache stays null.
		if (adLoader.getImageFiles().size() <= 0) {
			return;
		}

		createAnimations();

		loadBanners();
		// Banners whose apps are all installed leave none to show.
		if (getBannerCount() <= 0) {
			return;
		}

		// The factory must be set before setImageDrawable, because the switcher needs its two
		// child views to swap between.
		setFactory(this);
		setOnTouchListener(this);
		setOnClickListener(this);

		if (changeListener != null) {
			changeListener.onBannerChanged(currentIndex,
					bannerTexts.get(currentIndex));
		}
		if (getBannerCount() > 0) {
			setImageDrawable(imageCache
					.getDrawable(bannerFiles.get(currentIndex)));
		}

		bannerWidth = imageCache.getDrawable(bannerFiles.get(currentIndex))
				.getMinimumWidth();
		bannerHeight = imageCache.getDrawable(bannerFiles.get(currentIndex))
				.getMinimumHeight();
	}

	// Getters
	public int getBannerCount() {
		// Counts only banners kept by loadBanners, not every entry in the ad list.
		return bannerUrls.size();
	}

	// Create sliding animations for the switcher
	private void createAnimations() {
		// slide to left
		final int DURATION = 200;

		// Both animations move content leftwards: in from +1 parent width to 0, and out from 0 to
		// -1. Each lasts 200 ms. Only showPreviousBanner uses them.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideInAnimation.setDuration(DURATION);

		// slide out to left
		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideOutAnimation.setDuration(DURATION);
	}

	/**
	 * Loads banner images from assets and prepares links
	 */
	private void loadBanners() {

		// The cache exists only when initialize runs this far.
		imageCache = new ImageCache(getContext(), imageFolder);

		Resources res = getResources();

		bannerFiles = adLoader.getImageFiles();

		List<String> installedPackage = getInstalledPackages();

		// These lists are read with the same index as the image files, so each must be at least as
		// long as that list.
		ArrayList<String> packageNames = adLoader.getPackageNames(); // Android market
		// id
		ArrayList<String> blackBerryIds = adLoader.getBlackBerryIds(); // Black berry

		ArrayList<String> names = adLoader.getTitles();

		/**
		 * Load banner assets by the list of image file names. If asset exists
		 * and its app is not installed then: 1. store image file name into new
		 * list 2. prepare links for the corresponding banner 3. parse and store
		 * name of corresponding banner
		 * 
		 * Otherwise the banner is skipped
		 */

		ArrayList<String> files = new ArrayList<String>();
		int totalAvailable = bannerFiles.size();
		// One buffer is reused for every banner and cleared before each link is built.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < totalAvailable; i++) {

			// The stream only checks that the asset exists and is closed at once. If it cannot be
			// opened, stream stays null and the banner is skipped.
			InputStream stream = null;
			try {
				stream = res.getAssets().open(
						imageFolder + File.separator + bannerFiles.get(i));
				stream.close();
			} catch (Exception e) {
				Logger.error(e.toString());
			}

			// A banner is kept only if its image opens and its package name is not among the
			// installed apps.
			if (stream != null && !installedPackage.contains(packageNames.get(i))) {

				files.add(bannerFiles.get(i));

				// clear StringBuffer everytime
				buffer.delete(0, buffer.length());
				if (AdConfig.isAndroidMarket)
					buffer.append("market://details?id=").append(packageNames.get(i));
				else
					buffer.append(
							"http://appworld.blackberry.com/webstore/content/")
							.append(blackBerryIds.get(i));

				bannerTexts.add(Html.fromHtml(names.get(i)));

				bannerUrls.add(buffer.toString());

			}
		}
		// From here on, bannerFiles, bannerTexts and bannerUrls line up one to one.
		bannerFiles = files;

	}

	/**
	 * Package names of every installed app, checked with a linear contains per banner.
	 */
	private List<String> getInstalledPackages() {
		List<ApplicationInfo> packages = getContext().getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		List<String> packageList = new ArrayList<String>();
		for (int i = 0; i < packages.size(); i++) {
			packageList.add(packages.get(i).packageName);
		}
		return packageList;
	}

	// -------------------------------------------------------------------------
	// Override methods
	// -------------------------------------------------------------------------

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		// Starts or stops rotation over ads when the window gains or loses
		// focus.
		if (hasWindowFocus && getBannerCount() > 0) {
			// start does nothing while a task is pending, and stop cancels only the pending task.
			rotationTimer.start();
		} else {
			rotationTimer.stop();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The view is gone with its dialog, so the timer's thread is ended too.
		rotationTimer.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(getContext());
		// FIT_XY stretches the image to fill the view and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return imageView;
	}

	// -------------------------------------------------------------------------
	// OnTouchListener
	// -------------------------------------------------------------------------

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// onDown returns false, so the down event still reaches the view's own handling, which
		// lets a plain tap fire onClick. A fling returns true on the up event, which consumes it,
		// so no click follows the swipe.
		return gestureDetector.onTouchEvent(motionEvent);
	}

	// -------------------------------------------------------------------------
	// OnGestureListener
	// -------------------------------------------------------------------------

	@Override
	public boolean onDown(final MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// Restarting gives a full switchDelay after a manual swipe before the next automatic
		// switch.
		rotationTimer.restart();
		// A leftward swipe (start x greater than end x) shows the previous banner with the
		// left-sliding animations. Any other fling shows the next one.
		if (e1.getX() > e2.getX()) {
			showPreviousBanner();
		} else {
			showNextBanner();
		}
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(final MotionEvent arg0, final MotionEvent arg1,
			final float arg2, final float arg3) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent arg0) {
		return false;
	}

	// -------------------------------------------------------------------------
	// OnClickListener
	// -------------------------------------------------------------------------

	@Override
	public void onClick(final View v) {
		// Opens url for the banner
		try {
			// Any failure here is caught and logged instead of crashing, including no activity
			// able to open the link.
			String url = bannerUrls.get(currentIndex);
			Logger.debug(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			getContext().startActivity(intent);
		} catch (Exception e) {
			Log.d("Launch App World", e.getMessage());
		}
	}

	// -------------------------------------------------------------------------
	// Navigation methods
	// -------------------------------------------------------------------------

	// Shows the next banner
	protected void showNextBanner() {
		// Platform animations that move content rightwards, the opposite direction to
		// showPreviousBanner.
		setInAnimation(AnimationUtils.loadAnimation(getContext(),
				android.R.anim.slide_in_left));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(),
				android.R.anim.slide_out_right));

		// Wraps from the last banner to 0. With 3 banners, index 2 becomes 0.
		currentIndex = (currentIndex < (bannerFiles.size() - 1)) ? currentIndex + 1
				: 0;
		if (changeListener != null) {
			changeListener.onBannerChanged(currentIndex,
					bannerTexts.get(currentIndex));
		}
		setImageDrawable(imageCache.getDrawable(bannerFiles.get(currentIndex)));
	}

	// Shows the previous banner
	protected void showPreviousBanner() {
		setInAnimation(slideInAnimation);
		setOutAnimation(slideOutAnimation);

		// Wraps back to the last banner. With 3 banners, index 0 becomes 2; any negative index
		// does the same.
		currentIndex = (currentIndex <= 0) ? bannerFiles.size() - 1
				: currentIndex - 1;
		if (changeListener != null) {
			changeListener.onBannerChanged(currentIndex,
					bannerTexts.get(currentIndex));
		} else {
			System.out.println("Listener null");
		}

		setImageDrawable(imageCache.getDrawable(bannerFiles.get(currentIndex)));

	}

	// -------------------------------------------------------------------------
	// Class methods
	// -------------------------------------------------------------------------

	public void setImageFolder(String imageFolder) {
		this.imageFolder = imageFolder;
	}

	/**
	 * Sets delay between two subsequent banner views.
	 * 
	 * @param delay
	 *            time in milliseconds.
	 */
	public void setSwitchingTimeDelay(long delay) {
		this.switchDelay = delay;

	}

	public void setBannerChangeListener(BannerChangeListener listener) {
		this.changeListener = listener;
	}

	// -------------------------------------------------------------------------
	// Inner classes
	// -------------------------------------------------------------------------

	class RotationTimer extends Timer {

		private TimerTask task;

		public RotationTimer() {}

		public void start() {
			if (task == null) {
				task = createTask();
				// The first switch comes after one delay, then one every delay. The null check
				// prevents scheduling twice.
				this.schedule(task, switchDelay, switchDelay);
			}
		}

		/**
		 * Cancels and reschedules, so the countdown starts again from zero.
		 */
		private void restart() {
			stop();
			start();
		}

		public void stop() {
			if (task != null) {
				// Only the task is cancelled, so the Timer's thread stays available for the next
				// start; onDetachedFromWindow cancels the Timer.
				task.cancel();
				task = null;
			}
		}

		private TimerTask createTask() {
			return new TimerTask() {

				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread. Posting moves the view change onto
					// the UI thread.
					post(new Runnable() {
						@Override
						public void run() {
							// Auto-rotation steps backwards through the list.
							showPreviousBanner();
						}
					});
				}
			};
		}
	}

	public void setImage(int index) {
		// showPreviousBanner steps back once, so it starts one past the index.
		this.currentIndex = index + 1;
		showPreviousBanner();
	}

}
