/*
 * Lets a caller be told once an action is done, through one method.
 */
package app.game;

import android.os.Bundle;

/**
 * Callback for a finished action; the bundle holds its extra results and may be null.
 */
public interface ActionCallback
{
    public void onComplete(Bundle extraInfo);
}
