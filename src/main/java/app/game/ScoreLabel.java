/*
 * A fixed-size view that draws one string in white, centred, over a filled background, using the
 * shared title paint.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

public class ScoreLabel extends TextView {

	private String text;
	private Vector2 position;
	private int color=Color.rgb(89, 46, 22);
	
	/**
	 * Private, so every label is built with its text and a position vector, which onMeasure needs.
	 */
	private ScoreLabel(Context context) {
		super(context);
	}
	
	public ScoreLabel(Context context,String text) {
		this(context);
		this.text=text;
		this.position=new Vector2();
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Centres the text horizontally, taking the width at text size 35, the size it is drawn at.
		setMeasuredDimension((int)ScreenScaler.scaleX(140), (int)ScreenScaler.scaleY(70));
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(35));
		// The vertical position is half the height minus half the text size, then moved down by a
		// scaled 20.
		position.set(getMeasuredWidth()/2 - ShareHelper.titlePaint.measureText(""+this.text)/2,
				getMeasuredHeight()/2 - ShareHelper.titlePaint.getTextSize()/2 + ScreenScaler.scaleY(20));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ShareHelper.titlePaint.setTypeface(AppAssets.font);
		// The background takes whatever colour the shared paint holds on entry; after any label
		// has drawn, that is the color field restored below.
		canvas.drawRect(0, 0, getWidth(), getHeight(), ShareHelper.titlePaint);
		ShareHelper.titlePaint.setColor(Color.WHITE);
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(35));
		canvas.drawText(this.text, position.x, position.y, ShareHelper.titlePaint);
		
		ShareHelper.titlePaint.setColor(color);
	}
}
