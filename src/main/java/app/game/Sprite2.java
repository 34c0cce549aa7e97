package app.game;

public abstract class Sprite2 {

	public final ShapeType owner;
	public float skinRadius;
	
	@Override
	public Object clone() {
		return copy();
	}
	
	public Sprite2(ShapeType owner) {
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
	
	public abstract Sprite2 copy();
	public abstract int getType();
	public abstract void update(Transform2 transform, float elapsed);
	public abstract void draw(AABB aabb, Transform transform, int spriteType);
}
