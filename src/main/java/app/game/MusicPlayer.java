/*
 * Plays one sound file through a MediaPlayer and tracks whether the player is prepared so it can
 * be restarted. The constructor prepares the player. Completion and stop() clear the flag, and
 * play() prepares the player again when needed before starting it.
 */
package app.game;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {

	private MediaPlayer player;
	private boolean prepared = false;

	/**
	 * Any failure while setting the source or preparing is rethrown as a RuntimeException without
	 * the original cause.
	 */
	public MusicPlayer(AssetFileDescriptor sound) {
		player = new MediaPlayer();
		try {
			player.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
			player.prepare();
			prepared = true;
			player.setOnCompletionListener(this);			
		} catch (Exception e) {
			throw new RuntimeException("Could not load music");
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		synchronized (this) {
			// A finished player is stopped, so that it can be prepared again before start.
			player.stop();
			prepared = false;
		}
	}

	public void play() {
		if(player.isPlaying()) return;
		
		try {
			synchronized (this) {
				// A stopped player needs prepare() before start(); the flag is false after stop()
				// or after a run finishes.
				if (!prepared)
					player.prepare();
				player.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void stop() {
		player.stop();
		synchronized (this) {
			prepared = false;
		}
	}
	
	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}	

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
