/*
 * Single-pointer touch tracker: each Android touch callback becomes one pooled TouchEvent queued
 * under the lock. getEvents hands that queue out and returns the previous batch to the pool. The
 * returned list is reused, and its events are recycled on the next getEvents call.
 */
package app.game;

import android.view.MotionEvent;
import android.view.View;

import app.game.Pool.Factory;

import java.util.ArrayList;

public class SingleTouchTracker extends TouchHandler {
    boolean released;
    int lastX, lastY;
    float scaleX, scaleY;
    ArrayList<TouchEvent> activeEvents = new ArrayList<TouchEvent>();
    ArrayList<TouchEvent> pendingEvents = new ArrayList<TouchEvent>();
    Pool<TouchEvent> pool;
    
    public SingleTouchTracker(View view, float scaleX, float scaleY) {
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
        	
            TouchEvent touchEvent = pool.obtain();
            switch (motion.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	touchEvent.type = 0; // down
	                break;
	            case MotionEvent.ACTION_CANCEL:
	            case MotionEvent.ACTION_UP:
	            	touchEvent.type = 1; // up
	                released = true;
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	touchEvent.type = 2; // dragged
	                break;
            }
            // x and y are what ScreenHandler.isInside reads. The pointer field is not set.
            touchEvent.x = lastX = (int)(motion.getX());
            touchEvent.y = lastY = (int)(motion.getY());

            pendingEvents.add(touchEvent);
            // When a gesture detector is set, its result is returned. Without one, every event is
            // consumed.
            if (detector != null)
            {
                return detector.onTouchEvent(motion);
            } else
            {
                return true;
            }
        }
    }

    /**
     * Frees the last batch before handing out the new one, so events from an earlier call must not
     * be kept.
     */
    public ArrayList<TouchEvent> getEvents() {
        synchronized (this) {
        	int len = activeEvents.size();
            for(int i = 0; i < len; i++) {
                pool.free(activeEvents.get(i));
            }
            activeEvents.clear();
            activeEvents.addAll(pendingEvents);
            pendingEvents.clear();
            return activeEvents;
        }
    }

}
