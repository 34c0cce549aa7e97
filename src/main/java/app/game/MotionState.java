/*
 * Bundles a linear Vector2 with a single float for angular motion.
 */
package app.game;

public class MotionState
{
    public final Vector2 linear = new Vector2();
    public float angular;
}
