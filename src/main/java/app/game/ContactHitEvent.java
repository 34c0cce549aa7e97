/*
 * Contact type for a pair of circle bodies that asks the world's shared Collider for its manifold.
 */
package app.game;

/**
 * Circle against circle.
 */
public class ContactHitEvent extends Contact {
	public ContactHitEvent(World world) {
		super(world);
	}

	@Override
	public void computeManifold(FaceState manifold, Transform xfA, Transform xfB) {
		// Both shapes are cast to CircleShape, so this contact must only be made for two circles.
		world.getCollider().collideCircles(manifold, (CircleShape) bodyA.getShape(), xfA,
				(CircleShape) bodyB.getShape(), xfB);
	}
}
