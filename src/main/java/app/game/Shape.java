package app.game;

public abstract class Shape {

	public final ShapeType owner;
	public float skinRadius;
	
	@Override
	public Object clone() {
		return copy();
	}
	
	public Shape(ShapeType owner) {
		this.owner = owner;
	}
	
	public ShapeType getOwner() {
		return owner;
	}
	
	public float getOpacity() {
		return skinRadius;
	}
	
	public void setOpacity(float opacity) {
		this.skinRadius = opacity;
	}
	
	public abstract Shape copy();
	public abstract int getType();
	public abstract void update(MassData transform, float elapsed);
	public abstract void draw(AABB aabb, Transform transform, int spriteType);
}
