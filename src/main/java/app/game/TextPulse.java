/*
 * Draws a text centred horizontally at a fixed height. The text grows from minSize to just past
 * maxSize and then shrinks until it is below minSize, changing by one step per draw call, and then
 * stops. draw must be called every frame and returns at once while stopped.
 */
package app.game;

import android.graphics.Paint;

public class TextPulse {
    private AssetBitmapLoader canvas;
    private Paint paint;
    private String text;
    private int color;
    public boolean running;
    private boolean growing;
    private float minSize;
    private float maxSize;
    private float step;
    private float[] charWidths;
    private float textWidth;

    public TextPulse(AssetBitmapLoader canvas) {
        this.canvas = canvas;
        color = 0xff592e16;
        step = ScreenScaler.scale(1);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setTypeface(AppAssets.font);
    }

    /**
     * Restarting during a pulse drops the size back to minSize and grows again.
     */
    public void start(String text, int minSize, int maxSize) {
        this.text = text;
        // The array is sized to the text length so that getTextWidths fills in one width per
        // character.
        this.charWidths = new float[text.length()];
        this.minSize = ScreenScaler.scale(minSize);
        this.maxSize = ScreenScaler.scale(maxSize);

        paint.setTextSize(this.minSize);
        paint.setColor(color);

        growing = true;
        running = true;
    }

    /**
     * With min 10, max 12 and step 1, successive calls draw sizes 10, 11, 12, 13, 12, 11, 10, 9.
     * After the call that draws 9, running becomes false.
     */
    public void draw() {
        if (!running) {
            return;
        }
        // The widths are recomputed on every call because the text size changes on every call.
        paint.getTextWidths(text, this.charWidths);
        sumCharWidths();
        // Half the screen width minus half the text width puts the text's centre at the screen's
        // centre.
        canvas.drawText(text, (ScreenScaler.getWidth() >> 1) - textWidth / 2,
                ScreenScaler.scaleY(500), paint);

        if (paint.getTextSize() > maxSize) {
            growing = false;
        }

        if (paint.getTextSize() < minSize) {
            running = false;
        }

        if (growing) {
            paint.setTextSize(paint.getTextSize() + step);
        } else {
            paint.setTextSize(paint.getTextSize() - step);
        }
    }

    private void sumCharWidths() {
        textWidth = 0;
        for (int i = 0; i < charWidths.length; i++) {
            textWidth = textWidth + charWidths[i];
        }
    }
}
