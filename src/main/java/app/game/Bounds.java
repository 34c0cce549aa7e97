package app.game;

/**
 * Bounds of an Entity.
 */
public class Bounds {
}
