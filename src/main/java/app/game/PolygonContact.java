package app.game;

/**
 * Polygon against polygon. In this game such pairs are sensors only (destructor and generator
 * against blocks), so no manifold is made: a solid pair never touches.
 */
public class PolygonContact extends Contact {
	public PolygonContact(World world) {
		super(world);
	}

	@Override
	public void computeManifold(FaceState manifold, Transform xfA, Transform xfB) {
		manifold.count = 0;
	}
}
