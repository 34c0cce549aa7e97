/*
 * Contact pair type whose manifold step sets the point count to zero every time, so this pair
 * never produces contact points.
 */
package app.game;

/**
 * Edge (A) against polygon (B). Sensor pairs only, like PolygonContact: no manifold is made.
 */
public class EdgePolygonContact extends Contact {
	public EdgePolygonContact(World world) {
		super(world);
	}

	@Override
	public void computeManifold(FaceState manifold, Transform xfA, Transform xfB) {
		manifold.count = 0;
	}
}
