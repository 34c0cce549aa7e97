/*
 * Abstract base for simulated objects that hold two fixtures, parent and child links, two
 * listeners and a dead flag. updateEntity only forwards to onUpdate, which does nothing unless a
 * subclass overrides it. Each subclass supplies constraint solving against LevelData and writes
 * its anchor points into a Vector2.
 */
package app.game;

public abstract class Entity {
	protected Fixture bodyA, bodyB;
	private Bounds bounds;
	protected World shape;

	public boolean active;
	public Entity parent,child;
	public Listener listener,contactListener;

	private boolean dead;

	public static void updateEntity(Entity entity) {
		entity.onUpdate();
	}

	public Bounds getBounds() {
		return bounds;
	}

	public final Fixture getBodyA() {
		return bodyA;
	}

	public final Fixture getBodyB() {
		return bodyB;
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
	 * Subclasses define the velocity and position solving against LevelData, and the world anchors.
	 */
	public abstract void solveVelocityConstraints(LevelData data);

	public abstract void initVelocityConstraints(LevelData data);

	public abstract boolean solvePositionConstraints(LevelData data);

	/**
	 * Anchors are written into the caller's out vector, not returned as a new one.
	 */
	public abstract void getAnchorB(Vector2 out);

	public abstract void getAnchorA(Vector2 out);
}
