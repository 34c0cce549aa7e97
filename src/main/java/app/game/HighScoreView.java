/*
 * Custom view sized to the coin background sprite; it draws that background, an OK button and two
 * text lines. The constructor positions the shared sprites, onMeasure fixes the view size and the
 * background's bounds, and onDraw paints background, button and text in that order.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * "Not enough coins" panel (screen 12): a message and the OK button.
 */
public class HighScoreView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public HighScoreView(Context context) {
		super(context);

		paint.setTextSize(ScreenScaler.scale(50f));
		paint.setTypeface(AppAssets.font);
		paint.setColor(0xff592e16);

		AppAssets.bgGetMoreCoins.setPosition(0, 0);
		// Centres the button; e.g. a 600-wide background and a 200-wide button give x 200.
		AppAssets.okButton.setX((AppAssets.bgGetMoreCoins.getWidth() - AppAssets.okButton.getWidth()) / 2);
		AppAssets.okButton.setY(AppAssets.bgGetMoreCoins.getHeight() - AppAssets.okButton.getHeight()
				- ScreenScaler.scaleY(60f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are not consulted; the view always takes the background's
		// size.
		setMeasuredDimension((int) AppAssets.bgGetMoreCoins.getWidth(), (int) AppAssets.bgGetMoreCoins.getHeight());
		AppAssets.bgGetMoreCoins.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(AppAssets.bgGetMoreCoins.bitmap, null, AppAssets.bgGetMoreCoins.getBounds(), null);
		canvas.drawBitmap(AppAssets.okButton.bitmap, null, AppAssets.okButton.getBounds(), null);
		canvas.drawText("Not enough coins", ScreenScaler.scaleX(60f), ScreenScaler.scaleY(120f), paint);
		canvas.drawText("Earn more in the Shop", ScreenScaler.scaleX(60f), ScreenScaler.scaleY(200f), paint);
		super.onDraw(canvas);
	}
}
