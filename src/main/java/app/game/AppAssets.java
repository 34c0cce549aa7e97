package app.game;

import android.graphics.Typeface;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static holders for shared game assets. Nothing here assigns them, so each stays null until set.
 */
public class AppAssets {
    /**
     * ShareHelper reads this in its static initializer, so it must be set before ShareHelper is
     * first used. Otherwise titlePaint gets a null typeface, which means the default one.
     */
    public static Typeface font;

    public static Sprite sprite1;

    public static Sprite sprite2;

    public static Sprite sprite3;

    public static Sprite sprite4;

    public static Sprite sprite5;

    public static Sprite sprite6;

    public static Sprite sprite7;

    public static Sprite sprite8;

    public static Sprite sprite9;

    public static Sprite sprite10;

    public static Sprite sprite11;

    public static Sprite sprite12;

    public static Sprite sprite13;

    public static Sprite sprite14;

    public static Sprite sprite15;

    public static Sprite sprite16;

    public static Sprite sprite17;

    public static Sprite sprite18;

    public static Sprite sprite19;

    public static Sprite sprite20;

    public static Sprite sprite21;

    public static Sprite sprite22;

    public static Sprite sprite23;

    public static Sprite sprite24;

    public static Sprite sprite25;

    public static Sprite sprite26;

    public static Sprite sprite27;

    public static Sprite sprite28;

    public static Sprite sprite29;

    public static Sprite sprite30;

    public static Sprite sprite31;

    public static Sprite sprite32;

    public static Sprite sprite33;

    public static Sprite sprite34;

    public static Sprite sprite35;

    public static Sprite sprite36;

    public static Sprite sprite37;

    public static Sprite sprite38;

    public static Sprite sprite39;

    public static Sprite sprite40;

    public static Sprite sprite41;

    public static Sprite sprite42;

    public static Sprite sprite43;

    public static Sprite sprite44;

    public static Sprite sprite45;

    public static Sprite sprite46;

    public static Sprite sprite47;

    public static Sprite sprite48;

    public static Sprite sprite49;

    public static Sprite sprite50;

    public static SoundEffect sound1;

    public static SoundEffect sound2;

    public static SoundEffect sound3;
    
	public static MusicPlayer music;
	
	/**
	 * Null until assigned. Callers must check before iterating.
	 */
	public static ArrayList<JSONObject> jsonScores;
}
