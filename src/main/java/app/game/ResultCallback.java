package app.game;

/**
 * Callback taking one string id; LikeDialog passes "".
 */
public interface ResultCallback
{
    public void onResult(String id);
}
