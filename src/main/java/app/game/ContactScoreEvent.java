/*
 * Contact type for an edge on side A and a circle on side B that asks the world's shared Collider
 * for its manifold.
 */
package app.game;

/**
 * Edge (A) against circle (B).
 */
public class ContactScoreEvent extends Contact {
	public ContactScoreEvent(World world) {
		super(world);
	}

	@Override
	public void computeManifold(FaceState manifold, Transform xfA, Transform xfB) {
		// The casts require the edge to be body A and the circle body B.
		world.getCollider().collideEdgeAndCircle(manifold, (EdgeShape) bodyA.getShape(), xfA,
				(CircleShape) bodyB.getShape(), xfB);
	}
}
