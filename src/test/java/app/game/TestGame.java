/*
 * Drives MainActivity without its own render thread. start sets the display qualifiers, an
 * accelerometer and a media info provider, then creates the activity. It swaps a BitmapHolder into
 * GameActivity.gameView before resume and steps frames until the menu is drawn. frames, tap and
 * back all advance the game on the calling thread and idle the main looper, so a test's assertions
 * see the settled state. The statics screen and accelerometer are reassigned by every start, so
 * tests read them only after calling it.
 */
package app.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ajani.falldown_30113896.MainActivity;
import com.ajani.gameframework.impl.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Test harness: the host's part of running the game under Robolectric. Robolectric's SurfaceView
 * has no surface, so the harness hands GameRenderView a bitmap-backed holder and runs the game's
 * own frame code (GameRenderView.renderFrame) on the test thread. Use with
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)} on the test class (real bitmap sizes and pixels).
 */
public class TestGame {

	/** What the game drew last: the display surface the harness supplies. */
	static Bitmap screen;

	/** The device's accelerometer, which the game's tilt input reads. */
	static Sensor accelerometer;

	/** A holder whose surface is drawable only from the thread that made it (the test thread). */
	static class BitmapHolder implements SurfaceHolder {
		final Thread owner = Thread.currentThread();
		final Bitmap bitmap;
		final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				// Any other thread, such as the activity's own loop thread, gets false here.
				return Thread.currentThread() == owner;
			}
		};

		BitmapHolder(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		/**
		 * Each lock wraps the same bitmap in a fresh Canvas, so a frame draws straight into screen
		 * and posting has nothing to copy; the dirty rect is ignored.
		 */
		public Canvas lockCanvas() { return new Canvas(bitmap); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { }
		public Surface getSurface() { return surface; }
		/**
		 * Reports the bitmap's own size, 768x1280 as made in start, as the surface frame.
		 */
		public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
		/**
		 * Callbacks are never stored or called, so no surfaceCreated notice comes from this
		 * holder; start installs the holder directly instead.
		 */
		public void addCallback(Callback callback) { }
		public void removeCallback(Callback callback) { }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
	}

	/**
	 * Starts MainActivity on a 768x1280 portrait display with an accelerometer and runs frames
	 * until MainMenuScreen is current and drawn.
	 */
	static MainActivity start() {
		// 768x1280 dp at mdpi, where one dp is one pixel, gives a 768x1280 pixel display that
		// matches the bitmap made below.
		RuntimeEnvironment.setQualifiers("w768dp-h1280dp-port-mdpi");
		// Declares the accelerometer feature and registers a shadow sensor, so the sensor manager
		// reports one of TYPE_ACCELEROMETER to the game.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
		// The host's media player: every sound file plays as one second of sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// create alone builds GameActivity.gameView, which the holder swap below needs; start,
		// postCreate, resume and visible run only after the swap.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		// The surface exists before the activity's render loop starts in onResume.
		screen = Bitmap.createBitmap(768, 1280, Bitmap.Config.ARGB_8888);
		GameActivity.gameView.holder = new BitmapHolder(screen);
		MainActivity a = c.start().postCreate(null).resume().visible().get();
		// At most five frames while loading runs, stopping once the current screen's simple class
		// name is MainMenuScreen; if it never is, start still returns after one more frame and the
		// test's instanceof check fails.
		for (int i = 0; i < 5 && !a.getCurrentScreen().getClass().getSimpleName().equals("MainMenuScreen"); i++) {
			frames(a, 1);
		}
		// The frame that switched drew the loader; this one draws the home menu.
		frames(a, 1);
		return a;
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Runs n frames of the game's render loop code on this thread, idling the main looper after each. */
	static void frames(GameActivity a, int n) {
		GameRenderView view = GameActivity.gameView;
		// The activity's own loop thread must not draw at the same time.
		if (view.thread != null) {
			view.stop();
		}
		for (int i = 0; i < n; i++) {
			view.renderFrame();
			// Idling runs any work a frame posted to the main looper before the next frame or the
			// test's assertions.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A DOWN and an UP at (x, y) on the game view, then one frame so the screen handles them. */
	static void tap(GameActivity a, float x, float y) {
		// Both events share one down time and the UP is stamped 50 ms later, so the pair forms one
		// short press at the same point.
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		GameActivity.gameView.dispatchTouchEvent(down);
		GameActivity.gameView.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		frames(a, 1);
	}

	/** The Back key, as the activity receives it. */
	static void back(GameActivity a) {
		// Called directly rather than through a key event; the idle lets any posted screen change
		// finish before the test reads getCurrentScreen.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
