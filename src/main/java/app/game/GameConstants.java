/*
 * Screen-scaled layout and motion constants. Interface fields are implicitly static final, so each
 * is computed once, when the interface is first initialized, from ScreenScaler, ScreenSize and
 * ShareHelper.scaleY.
 */
package app.game;

public interface GameConstants {

	int topOffset = (int) -ScreenScaler.scale(90);
	int BALL_SIZE = (int) ScreenScaler.scaleX(40);
	int ROW_SPACING = (int) ScreenScaler.scaleY(250);
	int ROW_HEIGHT = (int) ScreenScaler.scaleY(40);
	/**
	 * Row height plus the full screen height.
	 */
	int START_Y = (int) (ROW_HEIGHT + ScreenSize.height);

	/**
	 * Scaled by screen height against 1280. A 1280-pixel screen gives -4, and a 640-pixel screen
	 * gives -2.
	 */
	float INITIAL_SCROLL_SPEED = (float) (-4 * ShareHelper.scaleY);

	float SLOW_STEP = (float) (1.2 * ShareHelper.scaleY);

	float FAST_STEP = (float) (-1.2 * ShareHelper.scaleY);

	float MIN_SCROLL_SPEED = (float) (-5.2F * ShareHelper.scaleY);

	float SCROLL_STEP = (float) (-0.1 * ShareHelper.scaleY);

	float GRAVITY = (float) (-10 * ShareHelper.scaleY);

	
	public  enum CellType {
		BOUNDRY, DESTRUCTOR, GENERATOR, LEVEL, OBSTACLE, EDGE_POINT, PLAYER_BALL, POWER_FAST, POWER_SLOW, POWER_BONUS_POINTS, POWER_BOUNCING, POWER_SPLITTER, POWER_DOWN
	}

	public enum BallType {
		IRON_BALL, NEW_IRON_BALL, CRYSTAL_BLUE_BALL, CRYSTAL_GOLD_BALL, POWER_SLOW, POWER_BONUS_POINTS, POWER_SPLITTER, POWER_DOWN
	}
}
