/*
 * Abstract base for shapes: holds a fixed type tag and a mutable skin radius, and leaves copying,
 * child count, mass and bounding-box computation to subclasses.
 */
package app.game;

public abstract class Shape {

	public final ShapeType type;
	public float skinRadius;
	
	@Override
	public Object clone() {
		// Clone delegates to the subclass's copy, so each subclass defines what a copy contains.
		return copy();
	}
	
	public Shape(ShapeType type) {
		this.type = type;
	}
	
	public ShapeType getType() {
		return type;
	}
	
	public float getRadius() {
		return skinRadius;
	}
	
	public void setRadius(float radius) {
		this.skinRadius = radius;
	}
	
	public abstract Shape copy();
	public abstract int getChildCount();
	public abstract void computeMass(MassData massData, float density);
	public abstract void computeAABB(AABB aabb, Transform xf, int childIndex);
}
