package app.game;

public class BodyDef {
	public BodyType type = BodyType.STATIC;
	public Vector2 position = new Vector2();
	public boolean fixedRotation;
	public boolean allowSleep = true;
	public boolean bullet;
}
