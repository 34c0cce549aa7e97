package app.game;

/**
 * 2x2 block-solver matrix slot; every contact here has one point, so it stays unused.
 */
public class Trail {
}
