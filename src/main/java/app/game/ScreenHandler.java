/*
 * Base for a game screen that passes touch input to pressable sprites and lifecycle calls to hooks
 * that can be overridden. Building one installs a new single- or multi-touch TouchInput on the
 * static GameActivity.input, replacing any earlier screen's tracker. processTouches drains the
 * queued events and switches registered sprites to their pressed image on a down inside their
 * bounds and back to normal on an up inside them. Each event goes to onPointer only while no
 * gesture detector is set.
 */
package app.game;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;

import com.ajani.gameframework.impl.GameActivity;

import java.util.ArrayList;

public abstract class ScreenHandler {

    /**
     * Holds only sprites whose pressed image differs from their normal one, as filtered by
     * addSprite.
     */
    private ArrayList<Sprite> handlers = new ArrayList<Sprite>();
    protected final ScreenHost engine;
    public GameActivity activity;
    protected Context context;
    protected boolean multiTouch;
    
    public ScreenHandler(GameActivity engine) {
    	this(engine, false);
    }    

    public ScreenHandler(GameActivity engine,boolean multiTouch) {
        this.engine = engine;
        this.activity = engine;
        this.context = engine;
        this.multiTouch = multiTouch;
        
        GameActivity.input = new TouchInput(engine, GameActivity.gameView, 1f, 1f, multiTouch);
    }
    
    protected abstract void update();

    protected abstract void draw();
    
    /**
     * Each call takes the events queued since the previous call, and the batch from the previous
     * call goes back to the pool.
     */
    protected final void processTouches() {

        ArrayList<TouchEvent> touchEvents = activity.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++)
		{
        	
        	TouchEvent te = touchEvents.get(i);

            switch (te.type)
			{
                case 0: // down
                {
                    int cnt = handlers.size();
                    for (int k = 0; k < cnt; k++)
        			{
                        Sprite hit = handlers.get(k);
                        
                        if (isInside(te, hit))
                        {
                            hit.usePressedImage();
                        }
                    }
                    break;
                }

                // An up outside a sprite leaves it showing its pressed image, for example when the
                // finger slides off before lifting.
                case 1: // up
                {
                    int cnt = handlers.size();
                    for (int k = 0; k < cnt; k++)
        			{
                        Sprite hit = handlers.get(k);
                        if (isInside(te, hit))
                        {
                            hit.useNormalImage();
                        }
                    }
                    break;
                }
            }
            // With a gesture detector set, events still change sprite images, but onPointer is
            // skipped.
            if(GameActivity.input.tracker.detector == null)
            {
            	onPointer(te);
            }
        }
    }
    
    protected void onPointer(TouchEvent ev) {
	}
	
	/**
	 * Strict comparison with one pixel off right and bottom. For left 10 and right 50, x from 11
	 * to 48 hits.
	 */
	protected final boolean isInside(TouchEvent te, RectF rect)
    {
        if (te.x > rect.left && te.x < rect.right - 1 && te.y > rect.top && te.y < rect.bottom - 1)
        {
            return true;
        }

        return false;
    }
	
	/**
	 * Tests against the sprite's bounds RectF, which setPosition, setX and setY move.
	 */
	protected final boolean isInside(TouchEvent te, Sprite spr)
    {
        return isInside(te, spr.bounds);
    }

    /**
     * A sprite built with one image has pressedImage equal to bitmap, so it is not registered and
     * never changes image on touch.
     */
    public void addSprite(Sprite spr)
    {
        if (spr.pressedImage != spr.bitmap)
        {
            handlers.add(spr);
        }
    }
    
    protected void onResume(){
    	
    }
    
    protected void onPause(){
    	
    }
    
    /** Screen becomes current (also on activity resume); screens implement this in onPause(). */
    public final void enter() { onPause(); }
    /** Screen stops being current (also on activity pause); screens implement this in onResume(). */
    public final void leave() { onResume(); }
    /**
     * Runs onBackPressed, which by default finishes the activity.
     */
    public final void back() { onBackPressed(); }
    
    public void onStop() {
	}
    
    public void onDestroy()
    {
    	
    }
    
    protected void onBackPressed() {
    	Logger.info("Screen Handler : on back Pressed Called");
    	activity.finish();
	}
    
    
    
    /**
     * Sets the detector on the shared static TouchInput, so it applies to whichever screen reads
     * input from it.
     */
    public void setGestureDetector(GestureDetector detector)
    {
    	GameActivity.input.setGestureDetector(detector);
    }
}
