/*
 * Plays one SoundPool sound id once, at equal stereo volume and normal rate.
 */
package app.game;

import android.media.SoundPool;

public class SoundEffect 
{
	private int soundId;
	private SoundPool soundPool;
	public SoundEffect(SoundPool sPool,int id) 
	{
		soundId=id;
		soundPool=sPool;
	}
	
	public void play(float volume)
	{
		soundPool.play(soundId,volume,volume,0,0,1);
	}
}
