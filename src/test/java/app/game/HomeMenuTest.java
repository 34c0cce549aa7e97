/*
 * Drives the home menu through taps on its sprites. It covers help and back, and the sound toggle
 * with its stored preference, background music and drawn image. It also covers the share chooser
 * and replaying music that has ended. Each test starts from TestGame.start(), so the home screen
 * is the current one.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;

import com.ajani.falldown_30113896.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMenuTest {

	private static void tap(MainActivity a, Sprite button) {
		// Taps the centre of the sprite's bounds field.
		TestGame.tap(a, button.bounds.centerX(), button.bounds.centerY());
	}

	@Test
	public void helpOpensHelpScreenAndItsHomeButtonReturns() {
		MainActivity a = TestGame.start();
		ScreenHandler home = a.getCurrentScreen();

		tap(a, AppAssets.helpButton);
		assertTrue(a.getCurrentScreen() instanceof HelpScreen);

		tap(a, AppAssets.homeButton);
		// The home button brings back the very same screen object, not a new one.
		assertSame(home, a.getCurrentScreen());
	}

	@Test
	public void soundButtonFlipsThePreferenceAndTheImage() {
		MainActivity a = TestGame.start();
		tap(a, AppAssets.settingButton);
		// The settings button leads to HomeScreen, where the background music is already playing.
		assertTrue(a.getCurrentScreen() instanceof HomeScreen);
		assertTrue(AppAssets.bgMusic.isPlaying());

		tap(a, AppAssets.soundOn);
		TestGame.frames(a, 1);

		// The default here is true, so false can only come from the toggle having stored it.
		assertFalse(a.getSharedPreferences("fall_down", Context.MODE_PRIVATE).getBoolean("is_sound_playing", true));
		assertFalse(AppAssets.bgMusic.isPlaying());
		RectF r = AppAssets.soundOff.bounds;
		// A pixel of the button's fill, left of its text.
		assertEquals(AppAssets.soundOff.bitmap.getPixel(10, (int) r.height() / 2),
				TestGame.screen.getPixel((int) r.left + 10, (int) r.centerY()));
	}

	@Test
	public void shareButtonStartsAChooserWithTheGamesText() {
		MainActivity a = TestGame.start();

		tap(a, AppAssets.shareButton);

		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Fall Down"));
	}

	@Test
	public void musicPlayedToItsEndPlaysAgain() {
		MainActivity a = TestGame.start();
		// The host's player refuses calls in a wrong state, as a device's does.
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		MusicPlayer music = a.getAudio().loadMusic("bg_music_fall_down.mp3");
		music.play();
		// Two seconds of looper time let playback reach its end. A play() after that must restart
		// the track rather than be refused as a call made in the wrong state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(music.isPlaying());
		music.play();
		assertTrue(music.isPlaying());
	}
}
