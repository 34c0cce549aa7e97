/*
 * Renders the game without a device for a set number of frames and writes what the surface shows
 * to a PNG. It then prints one summary line with the activity, the current screen, the surface
 * size, any tap and the file path.
 */
package app.game;

import android.graphics.Bitmap;

import com.ajani.falldown_30113896.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: not a test (excluded from mvn test by the pom), run with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.frames=30] [-Dlaunch.tap=x,y]
 * It starts MainActivity, supplies the display surface (TestGame), lets the game's own frame code
 * draw, optionally taps once, and saves the surface to target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = TestGame.start();
		// Frames to run before the screenshot, and again after a tap; 30 when the property is
		// absent.
		int frames = Integer.getInteger("launch.frames", 30);
		TestGame.frames(activity, frames);

		String tap = System.getProperty("launch.tap", "");
		if (!tap.isEmpty()) {
			// The tap property is written "x,y" and parsed as two floats.
			String[] xy = tap.split(",");
			TestGame.tap(activity, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			TestGame.frames(activity, frames);
		}

		// screenshot.dir overrides the output folder. The parent folders are created first so that
		// the write has a directory to go into.
		File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "launch.png");
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value of 100 does not change the image.
			TestGame.screen.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("LAUNCHED " + activity.getClass().getSimpleName()
				+ " screen=" + activity.getCurrentScreen().getClass().getSimpleName()
				+ " surface=" + TestGame.screen.getWidth() + "x" + TestGame.screen.getHeight()
				+ (tap.isEmpty() ? "" : " tap=" + tap)
				+ " screenshot=" + out.getPath());
	}
}
