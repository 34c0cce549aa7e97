/*
 * Shows the saved high score on a background panel with home and brag buttons, plus a
 * ScoreFragment banner built from ShareHelper.score and the saved high score. The constructor lays
 * out the panel and places both buttons by offsets from it. update draws the sprites and the score
 * text each frame; draw does nothing. Home and back both dismiss the banner before switching to
 * the menu screen, while brag passes the saved high score to ScoreFragment.bragScore.
 */
package app.game;

import android.graphics.Paint;

import com.ajani.gameframework.impl.GameActivity;

public class HighScoreScreen extends ScreenHandler
{
	private AssetBitmapLoader	buttonGroup;
	private ScoreFragment		scoreBanner;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

	public HighScoreScreen(GameActivity activity) {
		super(activity);
		textPaint.setTextSize(ScreenScaler.scale(55f));
		textPaint.setTypeface(AppAssets.font);
		textPaint.setColor(-10932714);
		
		AppAssets.bgHighscore.setX(ScreenScaler.scaleX(77f));
		AppAssets.bgHighscore.setY(ScreenScaler.scaleY(438f));
		// Button positions are offsets from the panel, so the panel must be placed first. The brag
		// button then copies the home button's Y, so both sit on one row.
		AppAssets.homeButton.setX(AppAssets.bgHighscore.getX()+ScreenScaler.scaleX(70f));
		AppAssets.homeButton.setY(AppAssets.bgHighscore.getY()+ScreenScaler.scaleY(500f));
		AppAssets.bragButton.setX(AppAssets.bgHighscore.getX()+ScreenScaler.scaleX(400f));
		AppAssets.bragButton.setY(AppAssets.homeButton.getY());
		scoreBanner = ScoreFragment.getInstance(activity,
			ShareHelper.score, PrefsStorage.getInt(activity,
				"fall_down", "high_score", 0));
		scoreBanner.setBounds(150, 600, 150, 355);

	}

	@Override
	protected void onPause() {
		super.onPause();
		addSprite(AppAssets.homeButton);
		addSprite(AppAssets.bragButton);
	}

	@Override
	protected void onPointer(TouchEvent event) {
		// type 1: pointer went up
		if (event.type == 1)
		{
			// The two hit tests run independently on the same pointer-up, and the banner is
			// dismissed before the screen changes.
			if (isInside(event, AppAssets.homeButton))
			{
				scoreBanner.dismiss();
				activity.setScreen(ShareHelper.getMenuScreen());
			}
			if (isInside(event, AppAssets.bragButton))
			{
				ScoreFragment.bragScore(context,PrefsStorage.getInt(context, "fall_down", "high_score", 0));
			}
		}
	}

	@Override
	protected void onBackPressed() {
		scoreBanner.dismiss();
		activity.setScreen(ShareHelper.getMenuScreen());
	}

	@Override
	protected void draw() {

	}

	@Override
	protected void update() {

		// The high score is read from preferences on every frame, so a newly saved value shows on
		// the next frame.
		buttonGroup = activity.getGraphics();
		buttonGroup.drawSprite(AppAssets.bgHighscore);
		buttonGroup.drawSprite(AppAssets.homeButton);
		buttonGroup.drawSprite(AppAssets.bragButton);
		
		textPaint.setFakeBoldText(false);
		buttonGroup.drawText("Highscore :  "+PrefsStorage.getInt(activity,"fall_down","high_score", 0),
			AppAssets.bgHighscore.getX()+ScreenScaler.scaleX(80f),
			AppAssets.bgHighscore.getY()+ScreenScaler.scaleY(135f),textPaint);
	}

}
