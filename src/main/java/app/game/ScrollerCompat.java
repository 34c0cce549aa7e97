/*
 * Hides the platform scroller behind an implementation chosen by SDK version, so callers use one
 * API. The static block picks that implementation once, when the class loads, from SDK_INT. Each
 * instance keeps the scroller object that the implementation created and passes it back on every
 * call. Base casts that object to android.widget.Scroller, while Api9 and Api14 pass it to
 * ScrollerHelper's static methods.
 */
package app.game;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCompat {

	/**
	 * Scrollers travel as Object so each implementation can use its own class; an object must only
	 * be handed back to the same implementation that created it.
	 */
	interface ScrollerImpl {
		public Object createScroller(Context context, Interpolator interpolator);
		public boolean isFinished(Object scroller);
		public int getCurrX(Object scroller);
		public int getCurrY(Object scroller);
		public int getFinalX(Object scroller);
		public int getFinalY(Object scroller);
		public boolean computeScrollOffset(Object scroller);
		public void startScroll(Object scroller, int startX, int startY,
				int dx, int dy, int duration);
		public void abortAnimation(Object scroller);
	}

	static class Base implements ScrollerImpl {
		@Override
		public Object createScroller(Context context, Interpolator interpolator) {
			// A null interpolator falls back to Scroller's default constructor instead of passing
			// null through.
			return interpolator != null ?
					new Scroller(context, interpolator) :
					new Scroller(context);
		}
		@Override
		public boolean isFinished(Object scroller) {
			return ((Scroller) scroller).isFinished();
		}
		@Override
		public int getCurrX(Object scroller) {
			return ((Scroller) scroller).getCurrX();
		}
		@Override
		public int getCurrY(Object scroller) {
			return ((Scroller) scroller).getCurrY();
		}
		@Override
		public boolean computeScrollOffset(Object scroller) {
			return ((Scroller) scroller).computeScrollOffset();
		}
		@Override
		public void startScroll(Object scroller, int startX, int startY,
				int dx, int dy, int duration) {
			((Scroller) scroller).startScroll(startX, startY, dx,
					dy, duration);
		}
		@Override
		public void abortAnimation(Object scroller) {
			((Scroller) scroller).abortAnimation();
		}
		@Override
		public int getFinalX(Object scroller) {
			return ((Scroller) scroller).getFinalX();
		}
		@Override
		public int getFinalY(Object scroller) {
			return ((Scroller) scroller).getFinalY();
		}
	}

	/**
	 * Each operation forwards unchanged to the matching ScrollerHelper static method.
	 */
	static class Api9 implements ScrollerImpl {
		@Override
		public Object createScroller(Context context, Interpolator interpolator) {
			return ScrollerHelper.createScroller(context, interpolator);
		}
		@Override
		public boolean isFinished(Object scroller) {
			return ScrollerHelper.isFinished(scroller);
		}
		@Override
		public int getCurrX(Object scroller) {
			return ScrollerHelper.getCurrX(scroller);
		}
		@Override
		public int getCurrY(Object scroller) {
			return ScrollerHelper.getCurrY(scroller);
		}
		@Override
		public boolean computeScrollOffset(Object scroller) {
			return ScrollerHelper.computeScrollOffset(scroller);
		}
		@Override
		public void startScroll(Object scroller, int startX, int startY,
				int dx, int dy, int duration) {
			ScrollerHelper.startScroll(scroller, startX, startY, dx, dy, duration);
		}
		@Override
		public void abortAnimation(Object scroller) {
			ScrollerHelper.abortAnimation(scroller);
		}
		@Override
		public int getFinalX(Object scroller) {
			return ScrollerHelper.getFinalX(scroller);
		}
		@Override
		public int getFinalY(Object scroller) {
			return ScrollerHelper.getFinalY(scroller);
		}
	}

	/**
	 * Declares no overrides, so devices at ICE_CREAM_SANDWICH or later take exactly the Api9 path.
	 */
	static class Api14 extends Api9 {
	}

	/**
	 * Shared by every instance; assigned once in the static block below.
	 */
	static ScrollerImpl impl;
	static {
		// Checked from newest down: e.g. SDK 10 fails the ICE_CREAM_SANDWICH test but passes
		// GINGERBREAD and gets Api9, while anything lower gets Base.
		final int version = Build.VERSION.SDK_INT;
		if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			impl = new Api14();
		} else if (version >= Build.VERSION_CODES.GINGERBREAD) {
			impl = new Api9();
		} else {
			impl = new Base();
		}
	}

	public static ScrollerCompat create(Context context, Interpolator interpolator) {
		return new ScrollerCompat(context, interpolator);
	}

	/**
	 * Its class depends on impl; it is created in the constructor and never replaced.
	 */
	Object scroller;

	ScrollerCompat(Context context, Interpolator interpolator) {
		scroller = impl.createScroller(context, interpolator);
	}

	public boolean isFinished() {
		return impl.isFinished(scroller);
	}

	public int getCurrX() {
		return impl.getCurrX(scroller);
	}

	public int getCurrY() {
		return impl.getCurrY(scroller);
	}
	
	public int getFinalX(){
		return impl.getFinalX(scroller);
	}
	
	public int getFinalY(){
		return impl.getFinalY(scroller);
	}

	/**
	 * With Base this is Scroller.computeScrollOffset, which advances the current position and
	 * returns true while the scroll is still running; call it before reading getCurrX or getCurrY.
	 */
	public boolean computeScrollOffset() {
		return impl.computeScrollOffset(scroller);
	}

	/**
	 * With Base, dx and dy are offsets from the start point and duration is in milliseconds, as in
	 * Scroller.startScroll.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		impl.startScroll(scroller, startX, startY, dx, dy, duration);
	}

	public void abortAnimation() {
		impl.abortAnimation(scroller);
	}

}
