/*
 * Holds three public float channels and nothing else.
 */
package app.game;

/**
 * An RGB colour with channels in 0..1.
 */
public class ColorValue {
	public float r;
	public float g;
	public float b;
}
