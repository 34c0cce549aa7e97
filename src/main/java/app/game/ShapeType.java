package app.game;

public enum ShapeType {
	CIRCLE, EDGE, POLYGON, CHAIN
}
