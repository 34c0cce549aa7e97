package app.game;

import java.util.List;

/**
 * Receives a list of scores once they are loaded.
 */
public interface ScoreListener
{
    public void onScoresLoaded(List<ScoreNode> scores);
}
