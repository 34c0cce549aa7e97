package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Pause panel (screen 10): resume and home buttons on the pop-up background.
 */
public class PauseMenuView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public PauseMenuView(Context context) {
		super(context);

		paint.setTextSize(ScreenScaler.scale(60f));
		paint.setTypeface(AppAssets.font);
		paint.setColor(0xff592e16);

		// Shared sprites: MenuDialogFragment hit-tests them in this panel's coordinates.
		AppAssets.bgPopUp.setPosition(0, 0);
		AppAssets.resumeButton.setX(AppAssets.bgPopUp.getX() + ScreenScaler.scaleX(120f));
		AppAssets.resumeButton.setY(ScreenScaler.scaleY(300f));
		AppAssets.homeButton.setX(AppAssets.bgPopUp.getX() + ScreenScaler.scaleX(420f));
		AppAssets.homeButton.setY(AppAssets.resumeButton.getY());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) AppAssets.bgPopUp.getWidth(), (int) AppAssets.bgPopUp.getHeight());
		AppAssets.bgPopUp.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(AppAssets.bgPopUp.bitmap, null, AppAssets.bgPopUp.getBounds(), null);
		canvas.drawBitmap(AppAssets.resumeButton.bitmap, null, AppAssets.resumeButton.getBounds(), null);
		canvas.drawBitmap(AppAssets.homeButton.bitmap, null, AppAssets.homeButton.getBounds(), null);
		canvas.drawText("Paused", ScreenScaler.scaleX(220f), ScreenScaler.scaleY(200f), paint);
		super.onDraw(canvas);
	}
}
