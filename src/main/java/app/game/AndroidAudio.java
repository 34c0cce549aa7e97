/*
 * Loads audio from the app's asset files. Music wraps an opened asset descriptor in a MusicPlayer.
 * Sounds are decoded into one shared SoundPool and returned as SoundEffect handles that carry the
 * pool and the sound id.
 */
package app.game;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class AndroidAudio implements Audio {

    private AssetManager assets;
    private SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // The hardware volume keys then adjust the music stream, which is the same stream the pool
        // plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        // At most 20 sounds from this pool play at once.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public MusicPlayer loadMusic(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            return new MusicPlayer(assetDescriptor);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception that names the file.
            throw new RuntimeException("Could not load music '" + filename + "'");
        }
    }

    @Override
    public SoundEffect loadSound(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            int soundId = soundPool.load(assetDescriptor, 0);
            // The descriptor is closed as soon as the load is queued. The music path instead hands
            // its descriptor on to MusicPlayer.
            assetDescriptor.close();
            return new SoundEffect(soundPool, soundId);
        } catch (Exception e) {
            throw new RuntimeException("Could not load Sound '" + filename + "'");
        }
    }
}
