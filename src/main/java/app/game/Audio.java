/*
 * Loads music and sound effects by file name.
 */
package app.game;

public interface Audio {
	public MusicPlayer loadMusic(String file);

	public SoundEffect loadSound(String file);
}
