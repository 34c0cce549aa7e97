/*
 * Base for a view touch listener. Subclasses must supply their touch events as a list of
 * TouchEvent objects through getEvents. It also carries a public GestureDetector field.
 */
package app.game;

import android.view.GestureDetector;
import android.view.View;

import java.util.ArrayList;

public abstract class TouchHandler implements View.OnTouchListener
{
    public GestureDetector detector;
    
    public abstract ArrayList<TouchEvent> getEvents();
    
}
