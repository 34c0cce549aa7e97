/*
 * Works out whether, and where, two shapes touch. The collide method answers yes or no for any
 * pair: it uses the circle routines when B is a circle, and otherwise a separating-axis test over
 * world vertices and face normals. The collideCircles, collidePolygonAndCircle and
 * collideEdgeAndCircle methods fill a FaceState with one point in local coordinates, so the solver
 * can recompute positions later. All scratch vectors are fields, so one instance must not be used
 * by two threads at once.
 */
package app.game;

import app.game.FaceState.FaceKind;

/**
 * Narrow phase: one-point manifolds for the pairs with a circle, and an overlap test for every
 * pair (sensors).
 */
public class Collider {
	/**
	 * Manifold used only by collide; its result is thrown away after the count check.
	 */
	private final FaceState scratch = new FaceState();
	private final Vector2 pA = new Vector2();
	private final Vector2 pB = new Vector2();
	private final Vector2 d = new Vector2();
	private final Vector2 e = new Vector2();
	/**
	 * Room for up to 8 world vertices and normals per shape.
	 */
	private final Vector2[] worldA = newVectors(8);
	private final Vector2[] worldB = newVectors(8);
	private final Vector2[] normalsA = newVectors(8);
	private final Vector2[] normalsB = newVectors(8);

	private static Vector2[] newVectors(int n) {
		Vector2[] v = new Vector2[n];
		for (int i = 0; i < n; i++) {
			v[i] = new Vector2();
		}
		return v;
	}

	/** Whether the two child shapes overlap. A is the polygon or edge of a mixed pair. */
	public boolean collide(Shape a, int indexA, Shape b, int indexB, Transform xfA, Transform xfB) {
		if (b.getType() == ShapeType.CIRCLE) {
			if (a.getType() == ShapeType.CIRCLE) {
				collideCircles(scratch, (CircleShape) a, xfA, (CircleShape) b, xfB);
			} else if (a.getType() == ShapeType.POLYGON) {
				collidePolygonAndCircle(scratch, (PolygonShape) a, xfA, (CircleShape) b, xfB);
			} else {
				collideEdgeAndCircle(scratch, (EdgeShape) a, xfA, (CircleShape) b, xfB);
			}
			// Any point in the manifold means the shapes overlap.
			return scratch.count > 0;
		}
		int countA = toWorld(a, xfA, worldA, normalsA);
		int countB = toWorld(b, xfB, worldB, normalsB);
		float radius = a.skinRadius + b.skinRadius;
		// The shapes overlap only when neither one's faces give a separating axis; the summed skin
		// radii count as part of each shape.
		return separation(worldA, normalsA, countA, worldB, countB) < radius
				&& separation(worldB, normalsB, countB, worldA, countA) < radius;
	}

	/** World vertices and face normals of a polygon or edge; returns the vertex count. */
	private int toWorld(Shape shape, Transform xf, Vector2[] vertices, Vector2[] normals) {
		if (shape.getType() == ShapeType.EDGE) {
			EdgeShape edge = (EdgeShape) shape;
			Transform.transformVertex(xf, edge.vertex1, vertices[0]);
			Transform.transformVertex(xf, edge.vertex2, vertices[1]);
			// Takes the perpendicular (dy, -dx): the edge (0,0) to (1,0) gets the normal (0,-1),
			// and its second face gets (0,1).
			normals[0].set(vertices[1].y - vertices[0].y, vertices[0].x - vertices[1].x);
			normals[0].normalize();
			normals[1].set(normals[0]).negate();
			return 2;
		}
		PolygonShape polygon = (PolygonShape) shape;
		for (int i = 0; i < polygon.vertexCount; i++) {
			Transform.transformVertex(xf, polygon.vertices[i], vertices[i]);
			// Normals are only rotated, never moved, because they are directions.
			Mat22.mulToOut(xf.rotation, polygon.normals[i], normals[i]);
		}
		return polygon.vertexCount;
	}

	/**
	 * Largest distance of the other shape from one of these faces; positive means a separating
	 * axis. Face i starts at vertex i, and an edge's two faces both start at its first vertex.
	 */
	private float separation(Vector2[] v, Vector2[] n, int count, Vector2[] other, int otherCount) {
		// For each face, the nearest vertex of the other shape along its normal gives the gap; the
		// largest gap over all faces is returned. A unit square at the origin against a point at
		// (3, 0.5) gives 2.
		float max = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			Vector2 origin = count == 2 ? v[0] : v[i];
			float min = Float.MAX_VALUE;
			for (int j = 0; j < otherCount; j++) {
				min = MathUtils.min(min, n[i].x * (other[j].x - origin.x) + n[i].y * (other[j].y - origin.y));
			}
			max = MathUtils.max(max, min);
		}
		return max;
	}

	public void collideCircles(FaceState m, CircleShape a, Transform xfA, CircleShape b, Transform xfB) {
		m.count = 0;
		Transform.transformVertex(xfA, a.center, pA);
		Transform.transformVertex(xfB, b.center, pB);
		float radius = a.skinRadius + b.skinRadius;
		d.set(pB).subtract(pA);
		// Compares squared lengths to avoid a square root; exactly touching circles still count as
		// a contact.
		if (d.lengthSquared() > radius * radius) {
			return;
		}
		m.type = FaceKind.CIRCLES;
		// Both centres are kept in their own local frames, and setPoint stores B's centre, so the
		// solver rebuilds world points from the current transforms.
		m.localPoint.set(a.center);
		m.localNormal.setZero();
		setPoint(m, b.center);
	}

	public void collidePolygonAndCircle(FaceState m, PolygonShape a, Transform xfA, CircleShape b, Transform xfB) {
		m.count = 0;
		// The circle centre in the polygon's frame.
		Transform.transformVertex(xfB, b.center, pB);
		Transform.invertVertex(xfA, pB, pB);
		float radius = a.skinRadius + b.skinRadius;
		int normalIndex = 0;
		float separation = -Float.MAX_VALUE;
		// Finds the face the circle centre is farthest out from; any face with a gap above the
		// radius means no contact, and the method returns at once.
		for (int i = 0; i < a.vertexCount; i++) {
			d.set(pB).subtract(a.vertices[i]);
			float s = Vector2.dot(a.normals[i], d);
			if (s > radius) {
				return;
			}
			if (s > separation) {
				separation = s;
				normalIndex = i;
			}
		}
		Vector2 v1 = a.vertices[normalIndex];
		// The face runs from vertex i to vertex i + 1, wrapping to vertex 0 after the last.
		Vector2 v2 = a.vertices[normalIndex + 1 < a.vertexCount ? normalIndex + 1 : 0];
		m.type = FaceKind.FACE_A;
		if (separation < MathUtils.EPSILON) {
			// The centre is inside the polygon.
			m.localNormal.set(a.normals[normalIndex]);
			m.localPoint.set(v1).add(v2).scale(0.5f);
		} else if (d.set(pB).subtract(v1).x * (v2.x - v1.x) + d.y * (v2.y - v1.y) <= 0f) {
			if (d.lengthSquared() > radius * radius) {
				return;
			}
			m.localNormal.set(d);
			m.localNormal.normalize();
			m.localPoint.set(v1);
		} else if (d.set(pB).subtract(v2).x * (v1.x - v2.x) + d.y * (v1.y - v2.y) <= 0f) {
			if (d.lengthSquared() > radius * radius) {
				return;
			}
			m.localNormal.set(d);
			m.localNormal.normalize();
			m.localPoint.set(v2);
		} else {
			// Otherwise the centre projects inside the face, so the distance is measured from the
			// face midpoint along the face normal.
			m.localPoint.set(v1).add(v2).scale(0.5f);
			if (Vector2.dot(d.set(pB).subtract(m.localPoint), a.normals[normalIndex]) > radius) {
				return;
			}
			m.localNormal.set(a.normals[normalIndex]);
		}
		setPoint(m, b.center);
	}

	/** Two-sided edge against a circle: the nearest vertex or the face. */
	public void collideEdgeAndCircle(FaceState m, EdgeShape a, Transform xfA, CircleShape b, Transform xfB) {
		m.count = 0;
		Transform.transformVertex(xfB, b.center, pB);
		Transform.invertVertex(xfA, pB, pB);
		Vector2 v1 = a.vertex1, v2 = a.vertex2;
		e.set(v2).subtract(v1);
		// u and v are projections onto the edge direction; for v1 (0,0), v2 (2,0) and centre
		// (3,1), u = -2, so vertex v2 is nearest.
		float u = e.x * (v2.x - pB.x) + e.y * (v2.y - pB.y);
		float v = e.x * (pB.x - v1.x) + e.y * (pB.y - v1.y);
		float radius = a.skinRadius + b.skinRadius;
		if (v <= 0f || u <= 0f) {
			Vector2 p = v <= 0f ? v1 : v2;
			if (d.set(pB).subtract(p).lengthSquared() > radius * radius) {
				return;
			}
			m.type = FaceKind.CIRCLES;
			m.localNormal.setZero();
			m.localPoint.set(p);
			setPoint(m, b.center);
			// Records which vertex made the point, 0 for v1 and 1 for v2, after setPoint has
			// zeroed the id.
			m.points[0].id.indexA = (byte) (v <= 0f ? 0 : 1);
			return;
		}
		float den = Vector2.dot(e, e);
		// pA is only scratch here; d becomes the nearest edge point (u v1 + v v2) / |e|^2, which
		// is (1,0) for centre (1,1) on the edge (0,0) to (2,0).
		d.set(v1).scale(u).add(pA.set(v2).scale(v)).scale(1f / den);
		// Negating d and adding pB gives the vector from the nearest edge point to the centre.
		if (d.negate().add(pB).lengthSquared() > radius * radius) {
			return;
		}
		m.type = FaceKind.FACE_A;
		m.localNormal.set(-e.y, e.x);
		// The edge normal is flipped toward the circle, so either side of the edge can be hit.
		if (m.localNormal.x * (pB.x - v1.x) + m.localNormal.y * (pB.y - v1.y) < 0f) {
			m.localNormal.negate();
		}
		m.localNormal.normalize();
		m.localPoint.set(v1);
		setPoint(m, b.center);
		// Marks the point as coming from the edge face rather than a vertex.
		m.points[0].id.typeA = 1;
	}

	/**
	 * Always one point, with the feature id cleared so callers set only the parts they need.
	 */
	private static void setPoint(FaceState m, Vector2 localPoint) {
		m.count = 1;
		m.points[0].localPoint.set(localPoint);
		m.points[0].id.zero();
	}
}
