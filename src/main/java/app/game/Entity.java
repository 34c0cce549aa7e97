package app.game;

public abstract class Entity {
	protected Fixture position, velocity;
	private Bounds bounds;
	protected World shape;

	public boolean active;
	public Entity parent,child;
	public Listener listener,contactListener;

	private boolean dead;

	/**
	 * Calls onUpdate, which does nothing unless a subclass overrides it.
	 */
	public static void updateEntity(Entity entity) {
		entity.onUpdate();
	}

	public Bounds getBounds() {
		return bounds;
	}

	public final Fixture getPosition() {
		return position;
	}

	public final Fixture getVelocity() {
		return velocity;
	}
	
	public Entity getParent()
	{
		return parent;
	}

	public final boolean isDead() {
		return dead;
	}

	public void onUpdate() {

	}

	/**
	 * Subclasses define collision, touch and intersection handling against LevelData and walls.
	 */
	public abstract void onCollide(LevelData foe);

	public abstract void onTouch(LevelData foe);

	public abstract boolean solvePositions(LevelData foe);

	public abstract void onCollideWall(Vector2 collisionNormal);

	public abstract void onTouchWall(Vector2 collisionNormal);
}
