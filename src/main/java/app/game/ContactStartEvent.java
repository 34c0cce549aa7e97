/*
 * Fills the manifold by casting A's shape to a polygon and B's to a circle for the world's
 * collider; other shapes fail the cast.
 */
package app.game;

/**
 * Polygon (A) against circle (B).
 */
public class ContactStartEvent extends Contact {
	public ContactStartEvent(World world) {
		super(world);
	}

	@Override
	public void computeManifold(FaceState manifold, Transform xfA, Transform xfB) {
		world.getCollider().collidePolygonAndCircle(manifold, (PolygonShape) bodyA.getShape(), xfA,
				(CircleShape) bodyB.getShape(), xfB);
	}
}
