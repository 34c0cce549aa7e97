/*
 * Line-segment shape: copies carry both endpoints and the skin radius, mass and inertia are zero
 * with the centre at the midpoint, and the box is the endpoints' transformed extent grown by the
 * skin radius.
 */
package app.game;

/**
 * Two-sided segment from vertex1 to vertex2, without mass.
 */
public class EdgeShape extends Shape {
	public final Vector2 vertex1 = new Vector2();
	public final Vector2 vertex2 = new Vector2();

	public EdgeShape() {
		super(ShapeType.EDGE);
		skinRadius = MathUtils.POLYGON_RADIUS;
	}

	public void set(Vector2 v1, Vector2 v2) {
		vertex1.set(v1);
		vertex2.set(v2);
	}

	@Override
	public Shape copy() {
		EdgeShape shape = new EdgeShape();
		shape.set(vertex1, vertex2);
		shape.skinRadius = skinRadius;
		return shape;
	}

	@Override
	public int getChildCount() {
		return 1;
	}

	@Override
	public void computeMass(MassData massData, float density) {
		massData.mass = 0f;
		massData.center.set(vertex1).add(vertex2).scale(0.5f);
		massData.inertia = 0f;
	}

	@Override
	public void computeAABB(AABB aabb, Transform xf, int childIndex) {
		Transform.transformVertex(xf, vertex1, aabb.lowerBound);
		Transform.transformVertex(xf, vertex2, aabb.upperBound);
		Vector2 l = aabb.lowerBound, u = aabb.upperBound;
		final float minX = MathUtils.min(l.x, u.x), minY = MathUtils.min(l.y, u.y);
		// minX and minY are saved before u is overwritten; e.g. endpoints (2,0) and (0,1) under
		// the identity with skin 0.01 give lower (-0.01,-0.01) and upper (2.01,1.01).
		u.set(MathUtils.max(l.x, u.x) + skinRadius, MathUtils.max(l.y, u.y) + skinRadius);
		l.set(minX - skinRadius, minY - skinRadius);
	}
}
