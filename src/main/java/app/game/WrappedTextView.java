/*
 * Shows a title above body text wrapped into two lines. The constructor splits the text once,
 * using the screen width minus the given width and a scaled 220; onDraw then paints the title and
 * both lines with the shared title paint at fixed offsets.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class WrappedTextView extends TextView {
	private int width;
	private String line1, line2, title;
	
	public WrappedTextView(Context context) {
		super(context);
		line1 = "";
		line2 = "";
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always uses the constructor's width and a scaled height of
		// 200.
		setMeasuredDimension(width, (int)ScreenScaler.scaleY(200f));
	}

	public WrappedTextView(Context context, String title, String text, int width) {
		this(context);
		this.title = title;
		this.width = width;
		this.width += (int)ScreenScaler.scaleX(220f);
		this.width = ScreenScaler.getWidth() - this.width;
		int i = 0;
		// Runs of whitespace give empty words, and each one adds another space.
		String strings[] = text.split("\\s");
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(31f));
		// words go on the first line while it still fits the width, the rest on the second
		while(i < strings.length) {
			// Once a word fails to fit, line2 is no longer empty, so every later word goes to
			// line2 even if it would fit, and line2 has no width limit.
			if(line2.isEmpty() && ShareHelper.titlePaint.measureText((new StringBuilder(String.valueOf(line1))).append(" ").append(strings[i]).toString()) < this.width) {
				line1 = (new StringBuilder(String.valueOf(line1))).append(strings[i]).toString();
				line1 = (new StringBuilder(String.valueOf(line1))).append(" ").toString();
			}
			else {
				line2 = (new StringBuilder(String.valueOf(line2))).append(strings[i]).toString();
				line2 = (new StringBuilder(String.valueOf(line2))).append(" ").toString();
			}
			i++;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// These calls change the shared title paint, so its typeface and a text size of 30 stay
		// set after drawing.
		ShareHelper.titlePaint.setTypeface(AppAssets.font);
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(40f));
		canvas.drawText(title, 0f, ScreenScaler.scaleY(90f), ShareHelper.titlePaint);
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(30f));
		canvas.drawText(line1, 0f, ScreenScaler.scaleY(130f), ShareHelper.titlePaint);
		canvas.drawText(line2, 0f, ScreenScaler.scaleY(170f), ShareHelper.titlePaint);
	}
}
