/*
 * Static helpers that pass a paint or a layout-direction query straight through to the given View.
 */
package app.game;

import android.graphics.Paint;
import android.view.View;

class ViewHelper {

    public static void setLayerPaint(View view, Paint paint) {
        view.setLayerPaint(paint);
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

}
