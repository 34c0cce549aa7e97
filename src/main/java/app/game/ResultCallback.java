package app.game;

/**
 * Callback taking one result string: null when done, else a failure text; LikeDialog passes "".
 */
public interface ResultCallback
{
    public void onResult(String result);
}
