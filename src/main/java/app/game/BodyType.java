package app.game;

public enum BodyType {
	STATIC, KINEMATIC, DYNAMIC
}
