/*
 * Gives a circle shape its copy, child count, mass and box for the physics code; the centre is in
 * body-local coordinates.
 */
package app.game;

/**
 * Circle of radius skinRadius around center.
 */
public class CircleShape extends Shape {
	public final Vector2 center = new Vector2();

	public CircleShape() {
		super(ShapeType.CIRCLE);
	}

	@Override
	public Shape copy() {
		CircleShape shape = new CircleShape();
		shape.center.set(center);
		shape.skinRadius = skinRadius;
		return shape;
	}

	@Override
	public int getChildCount() {
		return 1;
	}

	@Override
	public void computeMass(MassData massData, float density) {
		// Mass is density times the area pi r squared; density 2 and radius 1 give 2 pi.
		massData.mass = density * MathUtils.PI * skinRadius * skinRadius;
		massData.center.set(center);
		// Rotational inertia about the body origin is a disc's 0.5 m r squared plus m |c| squared
		// by the parallel axis rule; with centre (1, 0) and mass 2 pi this gives 3 pi.
		massData.inertia = massData.mass * (0.5f * skinRadius * skinRadius + Vector2.dot(center, center));
	}

	@Override
	public void computeAABB(AABB aabb, Transform xf, int childIndex) {
		// childIndex is ignored because a circle has one child; the centre is moved to world
		// space, then padded by the radius on each side.
		Transform.transformVertex(xf, center, aabb.lowerBound);
		aabb.upperBound.set(aabb.lowerBound);
		aabb.lowerBound.x -= skinRadius;
		aabb.lowerBound.y -= skinRadius;
		aabb.upperBound.x += skinRadius;
		aabb.upperBound.y += skinRadius;
	}
}
