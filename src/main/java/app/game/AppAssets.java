/*
 * Holds the game's shared assets in public static fields: a typeface, sprites for backgrounds,
 * buttons, balls, store items and power-ups, sound effects, background music and a list of JSON
 * pattern objects. Nothing in this class loads or frees them. Each field is null until something
 * assigns it, so loading has to come before any read.
 */
package app.game;

import android.graphics.Typeface;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppAssets {
    /**
     * ShareHelper's static initializer copies this typeface into titlePaint when that class first
     * loads. Set font before then, because a later assignment does not reach titlePaint.
     */
    public static Typeface font;

    public static Sprite bgPopUp;

    public static Sprite bgGameOver;

    public static Sprite helpPopup;

    public static Sprite bgHighscore;

    public static Sprite bgMainScreen;

    public static Sprite bgPlayScreen;

    public static Sprite bgSettingScreen;

    public static Sprite bgGetMoreCoins;

    public static Sprite getMoreAppsButton;

    public static Sprite getProButton;

    public static Sprite helpButton;

    public static Sprite highscoreButton;

    public static Sprite settingButton;

    public static Sprite pauseButton;

    public static Sprite playButton;

    public static Sprite shareButton;

    public static Sprite fbShareButton;

    public static Sprite storeButton;

    public static Sprite getMoreCoinsButton;

    public static Sprite rateUsButton;

    public static Sprite feedBackButton;

    public static Sprite okButton;

    public static Sprite homeButton;

    public static Sprite bragButton;

    public static Sprite retryButton;

    public static Sprite resumeButton;

    public static Sprite storeListDark;

    public static Sprite storeListLight;

    public static Sprite randomBlock;

    public static Sprite playerBallShadow;

    public static Sprite ballMetal;

    public static Sprite blueBallWithGlow;

    public static Sprite blueBallWithoutGlow;

    public static Sprite goldBallWithGlow;

    public static Sprite goldBallWithoutGlow;

    public static Sprite btnStoreActivated;

    public static Sprite btnStoreDeactivated;

    public static Sprite soundOn;

    public static Sprite soundOff;

    public static Sprite powerBonus;

    public static Sprite powerBounce;

    public static Sprite powerDown;

    public static Sprite powerFast;

    public static Sprite powerSlow;

    public static Sprite powerSplitter;

    public static Sprite mainScreenBall;

    public static Sprite btnAddCoins;

    public static Sprite storeUpperPart;

    public static Sprite coinGroup;

    public static Sprite coinGroupGlow;

    /**
     * ShareHelper.playSound plays a SoundEffect such as these at volume 0.5, and only while
     * soundEnabled is true.
     */
    public static SoundEffect collisionBallBall;

    public static SoundEffect collisionBallBlock;

    public static SoundEffect collectPower;
    
	public static MusicPlayer bgMusic;
	
	/**
	 * Like the other fields, this starts as null rather than an empty list until it is assigned.
	 */
	public static ArrayList<JSONObject> patterns;
}
