/*
 * Draws the end-of-game panel: a background, three button sprites, and score, coin and sharing
 * text read from shared state. The constructor places the shared button sprites relative to the
 * background, stores the high score and logs an analytics event, so every new instance repeats
 * these side effects. onMeasure sizes the view from the background bitmap and stretches the
 * background bounds to that size.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class GameOverView extends View{

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	public GameOverView(Context context) {
		super(context);

		paint.setTextSize(ScreenScaler.scale(50f));
		paint.setTypeface(AppAssets.font);
		paint.setColor(0xff592e16);

		AppAssets.bgGameOver.setPosition(0, 0);
		// Button x offsets are relative to the background x, which was just set to 0; retry and
		// brag copy the home button's y so all three share a row.
		AppAssets.homeButton.setX(AppAssets.bgGameOver.getX() + ScreenScaler.scaleX(50f));
		AppAssets.homeButton.setY(ScreenScaler.scaleY(400f));

		AppAssets.retryButton.setX(AppAssets.bgGameOver.getX() + ScreenScaler.scaleX(260f));
		AppAssets.retryButton.setY(AppAssets.homeButton.getY());

		AppAssets.bragButton.setX(AppAssets.bgGameOver.getX() + ScreenScaler.scaleX(465f));
		AppAssets.bragButton.setY(AppAssets.homeButton.getY());
		
		saveHighScore();
		
		logGameOver(context);
	}

	private void saveHighScore() {
		// The stored value becomes the larger of the saved and current scores, and it is written
		// back even when unchanged.
		int savedScore = PrefsStorage.getInt(getContext(),
				"fall_down",
				"high_score", 0);
		if (ShareHelper.score > savedScore) {
			savedScore = ShareHelper.score;
		}

		PrefsStorage.putInt(getContext(),
				"fall_down", savedScore,
				"high_score");
	}

	private void logGameOver(Context context){
		HashMap<String, String> parameters = new HashMap<String, String>();
		// Values are sent as labelled strings such as "score : 120", not as bare numbers.
		parameters.put("target_level", "level : " + ShareHelper.level);
		parameters.put("score", "score : " + ShareHelper.score);
		
		FlurryAgent.logEvent("Game_Over", parameters);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is trimmed by a scaled 15 pixels; setting the bounds here makes onDraw stretch the
		// background to exactly the measured size.
		setMeasuredDimension((int) (AppAssets.bgGameOver.getWidth() - ScreenScaler.scaleX(15f)),
				(int) AppAssets.bgGameOver.getHeight());
		AppAssets.bgGameOver.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn first so the buttons and text land on top of it.
		canvas.drawBitmap(AppAssets.bgGameOver.bitmap, null,
				AppAssets.bgGameOver.getBounds(), null);
		
		canvas.drawBitmap(AppAssets.homeButton.bitmap, null, AppAssets.homeButton.getBounds(), null);
		canvas.drawBitmap(AppAssets.retryButton.bitmap, null, AppAssets.retryButton.getBounds(), null);
		canvas.drawBitmap(AppAssets.bragButton.bitmap, null, AppAssets.bragButton.getBounds(), null);
		
		canvas.drawText("Score: " + ShareHelper.score, ScreenScaler.scaleX(60f), ScreenScaler.scaleY(230f), paint);
		canvas.drawText("Coins: " + ShareHelper.coins, ScreenScaler.scaleX(340f), ScreenScaler.scaleY(230f), paint);
		
		canvas.drawText("Brag to your friend on", ScreenScaler.scaleX(65f), ScreenScaler.scaleY(310f), paint);
		canvas.drawText("facebook", ScreenScaler.scaleX(220f), ScreenScaler.scaleY(370f), paint);
		
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	
}
