package app.game;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * The platform OverScroller behind ScrollerCompat (API 9 and up), taken and returned as Object.
 */
class ScrollerHelper {
	static Object createScroller(Context context, Interpolator interpolator) {
		return interpolator != null ? new OverScroller(context, interpolator) : new OverScroller(context);
	}

	static boolean isFinished(Object scroller) {
		return ((OverScroller) scroller).isFinished();
	}

	static int getCurrX(Object scroller) {
		return ((OverScroller) scroller).getCurrX();
	}

	static int getCurrY(Object scroller) {
		return ((OverScroller) scroller).getCurrY();
	}

	static int getFinalX(Object scroller) {
		return ((OverScroller) scroller).getFinalX();
	}

	static int getFinalY(Object scroller) {
		return ((OverScroller) scroller).getFinalY();
	}

	static boolean computeScrollOffset(Object scroller) {
		return ((OverScroller) scroller).computeScrollOffset();
	}

	static void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
		((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
	}

	static void abortAnimation(Object scroller) {
		((OverScroller) scroller).abortAnimation();
	}
}
