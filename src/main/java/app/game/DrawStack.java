package app.game;

/**
 * Scratch space handed to the shape renderer's draw calls.
 */
public class DrawStack {
}
