/*
 * A fixed-size view that draws a title, a subtitle and a coin count as three left-aligned lines
 * with the shared title paint.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class ScoreBanner extends TextView {

	private String title,subtitle,coins;
	public ScoreBanner(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Ignores the parent's measure specs and always takes 480x140 in scaled units.
		setMeasuredDimension((int)ScreenScaler.scaleX(480), (int)ScreenScaler.scaleY(140));
	}
	public ScoreBanner(Context context, String title,String subtitle,String coins) {
		this(context);
		this.title=title;
		this.subtitle=subtitle;
		this.coins=coins;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(45));
		canvas.drawText(title, 0, ScreenScaler.scaleY(50), ShareHelper.titlePaint);
		// The shared paint keeps text size 35 after drawing, and later users of that paint will
		// see it.
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(35));
		canvas.drawText(subtitle, 0, ScreenScaler.scaleY(90), ShareHelper.titlePaint);
		canvas.drawText(coins+" Coins", 0, ScreenScaler.scaleY(130), ShareHelper.titlePaint);
	}

}
