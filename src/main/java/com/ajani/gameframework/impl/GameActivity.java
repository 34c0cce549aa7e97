package com.ajani.gameframework.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;

import app.game.AndroidAudio;
import app.game.AssetBitmapLoader;
import app.game.AssetLoaderScreen;
import app.game.Audio;
import app.game.GameRenderView;
import app.game.Layer;
import app.game.ScreenHandler;
import app.game.ScreenHost;
import app.game.ScreenScaler;
import app.game.TouchInput;

/**
 * Hosts the game: one content view drawn by its render thread, one current screen.
 */
public class GameActivity extends FragmentActivity implements ScreenHost {

	public static TouchInput input;
	public static GameRenderView gameView;
	public static AssetBitmapLoader graphics;

	volatile ScreenHandler screen;
	Audio audio;
	boolean renderingPaused;
	private Chartboost chartboost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hit tests take view coordinates as display pixels: no title bar, full screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		new ScreenScaler(this);
		gameView = new GameRenderView(this);
		setContentView(gameView);
		graphics = new AssetBitmapLoader(this);
		audio = new AndroidAudio(this);
		Layer.createLayer(this);
		setScreen(new AssetLoaderScreen(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		screen.enter();
		if (!renderingPaused) {
			gameView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.stop();
		screen.leave();
	}

	@Override
	public void onBackPressed() {
		screen.back();
	}

	public TouchInput getInput() {
		return input;
	}

	public AssetBitmapLoader getGraphics() {
		return graphics;
	}

	public Audio getAudio() {
		return audio;
	}

	public ScreenHandler getCurrentScreen() {
		return screen;
	}

	/**
	 * Leaves the old screen, then enters the new one. Called from the render and the UI thread.
	 */
	public synchronized void setScreen(ScreenHandler screen) {
		if (this.screen != null) {
			this.screen.leave();
		}
		this.screen = screen;
		screen.enter();
	}

	/**
	 * Runs on the render thread, so it only ends the loop and does not wait for it.
	 */
	public void pauseRendering() {
		renderingPaused = true;
		gameView.pause();
	}

	public void resumeRendering() {
		renderingPaused = false;
		gameView.stop();
		gameView.resume();
	}

	public Chartboost getChartboost() {
		if (chartboost == null) {
			chartboost = new Chartboost(this);
		}
		return chartboost;
	}
}
