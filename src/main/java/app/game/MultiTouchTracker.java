/*
 * Converts Android touch callbacks into pooled TouchEvent objects with scaled integer positions
 * and hands them out in batches. onTouch, the view's listener, appends to pendingEvents. getEvents
 * returns the events queued since its last call and gives the previous batch back to the pool.
 * Both lock on this, so the lists are never changed at the same time. The returned list is reused,
 * and its events are recycled on the next getEvents call, so callers must finish with them before
 * calling again.
 */
package app.game;

import android.view.MotionEvent;
import android.view.View;

import app.game.Pool.Factory;

import java.util.ArrayList;

public class MultiTouchTracker extends TouchHandler {

    /**
     * These arrays are indexed directly by pointer id, so ids are expected to be in 0..19.
     */
    boolean[] pointerDown = new boolean[20];
    int[] pointerX = new int[20];
    int[] pointerY = new int[20];
    float scaleX;
    float scaleY;
    ArrayList<TouchEvent> activeEvents = new ArrayList<TouchEvent>();
    ArrayList<TouchEvent> pendingEvents = new ArrayList<TouchEvent>();
    Pool<TouchEvent> pool;

    public MultiTouchTracker(View view, float scaleX, float scaleY) {
        Factory<TouchEvent> factory = new Factory<TouchEvent>() {
            public TouchEvent createObject() {
                return new TouchEvent();
            }
        };
        pool = new Pool<TouchEvent>(factory, 100);
        view.setOnTouchListener(this);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public boolean onTouch(View view, MotionEvent motion) {
        synchronized (this) {
            TouchEvent touchEvent;
            // The low byte gives the kind of action and the bits above it give the pointer index.
            // For example, a second finger going down reports ACTION_POINTER_DOWN with index 1.
            int action = motion.getAction() & MotionEvent.ACTION_MASK;
            int pointerIndex = (motion.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            int pointerId = motion.getPointerId(pointerIndex);
            int pointerCount = motion.getPointerCount();
            int x, y;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchEvent = pool.obtain();
                    touchEvent.type = 0; // down
                    x = (int)(motion.getX(pointerIndex) * scaleX);
                    y = (int)(motion.getY(pointerIndex) * scaleY);
                    // x and y carry the scaled position, pointer carries the pointer id.
                    // ScreenHandler.isInside reads x and y.
                    touchEvent.pointer = pointerId;
                    touchEvent.x = pointerX[pointerId] = x;
                    touchEvent.y = pointerY[pointerId] = y;
                    pointerDown[pointerId] = true;
                    pendingEvents.add(touchEvent);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchEvent = pool.obtain();
                    touchEvent.type = 1; // up
                    x = (int)(motion.getX(pointerIndex) * scaleX);
                    y = (int)(motion.getY(pointerIndex) * scaleY);
                    touchEvent.pointer = pointerId;
                    touchEvent.x = pointerX[pointerId] = x;
                    touchEvent.y = pointerY[pointerId] = y;
                    pointerDown[pointerId] = false;
                    pendingEvents.add(touchEvent);
                    break;
                // A move reports every active pointer, so one dragged event is queued for each
                // pointer with its own id. pointerDown is left unchanged.
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < pointerCount; i++) {
                        pointerId = motion.getPointerId(i);
                        touchEvent = pool.obtain();
                    	touchEvent.type = 2; // dragged
                        x = (int)(motion.getX(i) * scaleX);
                        y = (int)(motion.getY(i) * scaleY);
                        touchEvent.pointer = pointerId;
                        touchEvent.x = pointerX[pointerId] = x;
                        touchEvent.y = pointerY[pointerId] = y;
                        pendingEvents.add(touchEvent);
                    }
                    break;
            }
            // When a gesture detector is set, its result decides whether the event is consumed.
            // Without one, every touch is consumed.
            if (detector != null)
            {
                return detector.onTouchEvent(motion);
            } else
            {
                return true;
            }
        }
    }

    @Override
    public ArrayList<TouchEvent> getEvents() {
        synchronized (this) {
            int len = activeEvents.size();
            for(int i = 0; i < len; i++) {
                pool.free(activeEvents.get(i));
            }
            activeEvents.clear();
            // Copies rather than swaps the lists, so pendingEvents stays the list that onTouch
            // appends to.
            activeEvents.addAll(pendingEvents);
            pendingEvents.clear();
            return activeEvents;
        }
    }
}
