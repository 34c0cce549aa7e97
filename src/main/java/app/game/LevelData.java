/*
 * Plain holder with public arrays of MotionState and Tile plus one StyleState.
 */
package app.game;

public class LevelData {
	public MotionState[] velocities;
	public Tile[] joints;
	public StyleState step;
}
