package app.game;

import java.util.Arrays;

/**
 * Sequential impulses over the touching, enabled, solid contacts: friction then normal impulse
 * per point, warm started, and position correction against LevelData.joints.
 */
public class ContactSolver {
	private RenderState[] constraints = new RenderState[0];
	private Contact[] contacts = new Contact[0];
	private int count;
	private LevelData data;
	private final Transform xfA = new Transform(), xfB = new Transform();
	private final Vector2 normal = new Vector2(), point = new Vector2(), tangent = new Vector2();
	private final Vector2 dv = new Vector2(), p = new Vector2(), t = new Vector2();

	/** Builds one constraint per solid touching contact; call after LevelData is loaded. */
	public void init(Contact list, LevelData data) {
		this.data = data;
		count = 0;
		for (Contact c = list; c != null; c = c.next) {
			if (!c.isTouching() || !c.isEnabled() || c.bodyA.isSensor() || c.bodyB.isSensor()) {
				continue;
			}
			if (count == constraints.length) {
				constraints = Arrays.copyOf(constraints, count * 2 + 8);
				contacts = Arrays.copyOf(contacts, count * 2 + 8);
				for (int i = count; i < constraints.length; i++) {
					constraints[i] = new RenderState();
				}
			}
			contacts[count] = c;
			setUp(constraints[count], c, count++);
		}
	}

	private void setUp(RenderState vc, Contact c, int contactIndex) {
		Fixture bodyA = c.bodyA.getFixture(), bodyB = c.bodyB.getFixture();
		FaceState m = c.getContacts();
		StyleState step = data.step;
		vc.frameCount = contactIndex;
		vc.frameIndex = bodyA.index;
		vc.stateId = bodyB.index;
		vc.startAngle = bodyA.invMass;
		vc.endAngle = bodyB.invMass;
		vc.strokeWidth = bodyA.invInertia;
		vc.speed = bodyB.invInertia;
		vc.friction = c.friction;
		vc.spread = c.restitution;
		vc.radius = 0f;
		vc.segmentCount = m.count;
		Vector2 vA = data.velocities[vc.frameIndex].linear, vB = data.velocities[vc.stateId].linear;
		float wA = data.velocities[vc.frameIndex].angular, wB = data.velocities[vc.stateId].angular;
		for (int j = 0; j < m.count; j++) {
			RenderState.Segment s = vc.segments[j];
			locate(c, j);
			vc.center.set(normal);
			s.start.set(point).subtract(data.joints[vc.frameIndex].linear);
			s.end.set(point).subtract(data.joints[vc.stateId].linear);
			s.width = step.warmStarting ? step.dtRatio * m.hands[j].rotation : 0f;
			s.height = step.warmStarting ? step.dtRatio * m.hands[j].impulse : 0f;
			float rnA = Vector2.cross(s.start, normal), rnB = Vector2.cross(s.end, normal);
			float k = vc.startAngle + vc.endAngle + vc.strokeWidth * rnA * rnA + vc.speed * rnB * rnB;
			s.angle = k > 0f ? 1f / k : 0f;
			Vector2.cross(normal, 1f, tangent);
			float rtA = Vector2.cross(s.start, tangent), rtB = Vector2.cross(s.end, tangent);
			k = vc.startAngle + vc.endAngle + vc.strokeWidth * rtA * rtA + vc.speed * rtB * rtB;
			s.length = k > 0f ? 1f / k : 0f;
			s.depth = 0f;
			float vRel = Vector2.dot(normal, relativeVelocity(vA, wA, vB, wB, s));
			if (vRel < -MathUtils.VELOCITY_THRESHOLD) {
				s.depth = -vc.spread * vRel;
			}
		}
	}

	/** dv = vB + wB x rB - vA - wA x rA. */
	private Vector2 relativeVelocity(Vector2 vA, float wA, Vector2 vB, float wB, RenderState.Segment s) {
		return dv.set(vB.x - wB * s.end.y - vA.x + wA * s.start.y, vB.y + wB * s.end.x - vA.y - wA * s.start.x);
	}

	/**
	 * World normal (A to B), point and separation of manifold point j at the bodies' current
	 * positions in data.joints.
	 */
	private float locate(Contact c, int j) {
		Fixture bodyA = c.bodyA.getFixture(), bodyB = c.bodyB.getFixture();
		place(xfA, data.joints[bodyA.index], bodyA.state.localCenter);
		place(xfB, data.joints[bodyB.index], bodyB.state.localCenter);
		float rA = c.bodyA.getShape().skinRadius, rB = c.bodyB.getShape().skinRadius;
		FaceState m = c.getContacts();
		float d;
		switch (m.type) {
		case CIRCLES:
			Transform.transformVertex(xfA, m.back, point);
			Transform.transformVertex(xfB, m.hands[0].position, p);
			normal.set(p).subtract(point);
			if (normal.normalize() == 0f) {
				normal.set(1f, 0f);
			}
			d = Vector2.dot(p.subtract(point), normal);
			point.add(t.set(normal).scale(0.5f * (d + rA - rB)));
			return d - rA - rB;
		case FACE_A:
			Mat22.solve(xfA.rotation, m.front, normal);
			Transform.transformVertex(xfA, m.back, p);
			Transform.transformVertex(xfB, m.hands[j].position, point);
			d = Vector2.dot(t.set(point).subtract(p), normal);
			point.add(t.set(normal).scale(0.5f * (rA - d - rB)));
			return d - rA - rB;
		default:
			Mat22.solve(xfB.rotation, m.front, normal);
			Transform.transformVertex(xfB, m.back, p);
			Transform.transformVertex(xfA, m.hands[j].position, point);
			d = Vector2.dot(t.set(point).subtract(p), normal);
			point.add(t.set(normal).scale(0.5f * (rB - d - rA)));
			normal.negate();
			return d - rA - rB;
		}
	}

	private static void place(Transform xf, Tile position, Vector2 localCenter) {
		xf.rotation.set(position.angular);
		Mat22.solve(xf.rotation, localCenter, xf.position);
		xf.position.negate().add(position.linear);
	}

	public void warmStart() {
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			Vector2.cross(vc.center, 1f, tangent);
			for (int j = 0; j < vc.segmentCount; j++) {
				RenderState.Segment s = vc.segments[j];
				p.set(vc.center).scale(s.width).add(t.set(tangent).scale(s.height));
				apply(vc, s, p);
			}
		}
	}

	/** vA -= mA P, wA -= iA rA x P, vB += mB P, wB += iB rB x P. */
	private void apply(RenderState vc, RenderState.Segment s, Vector2 impulse) {
		MotionState a = data.velocities[vc.frameIndex], b = data.velocities[vc.stateId];
		a.linear.x -= vc.startAngle * impulse.x;
		a.linear.y -= vc.startAngle * impulse.y;
		a.angular -= vc.strokeWidth * Vector2.cross(s.start, impulse);
		b.linear.x += vc.endAngle * impulse.x;
		b.linear.y += vc.endAngle * impulse.y;
		b.angular += vc.speed * Vector2.cross(s.end, impulse);
	}

	public void solveVelocityConstraints() {
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			MotionState a = data.velocities[vc.frameIndex], b = data.velocities[vc.stateId];
			Vector2.cross(vc.center, 1f, tangent);
			for (int j = 0; j < vc.segmentCount; j++) {
				RenderState.Segment s = vc.segments[j];
				float vt = Vector2.dot(relativeVelocity(a.linear, a.angular, b.linear, b.angular, s), tangent) - vc.radius;
				float maxFriction = vc.friction * s.width;
				float impulse = MathUtils.clamp(s.height - s.length * vt, -maxFriction, maxFriction);
				float lambda = impulse - s.height;
				s.height = impulse;
				apply(vc, s, p.set(tangent).scale(lambda));
			}
			for (int j = 0; j < vc.segmentCount; j++) {
				RenderState.Segment s = vc.segments[j];
				float vn = Vector2.dot(relativeVelocity(a.linear, a.angular, b.linear, b.angular, s), vc.center);
				float impulse = MathUtils.max(s.width - s.angle * (vn - s.depth), 0f);
				float lambda = impulse - s.width;
				s.width = impulse;
				apply(vc, s, p.set(vc.center).scale(lambda));
			}
		}
	}

	/** Keeps the impulses in the manifolds for the next step's warm start. */
	public void storeImpulses() {
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			FaceState m = contacts[vc.frameCount].getContacts();
			for (int j = 0; j < vc.segmentCount; j++) {
				m.hands[j].rotation = vc.segments[j].width;
				m.hands[j].impulse = vc.segments[j].height;
			}
		}
	}

	/** One pass of position correction; true once no point overlaps by more than 3 slops. */
	public boolean solvePositionConstraints() {
		float minSeparation = 0f;
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			Tile a = data.joints[vc.frameIndex], b = data.joints[vc.stateId];
			for (int j = 0; j < vc.segmentCount; j++) {
				float separation = locate(contacts[i], j);
				Vector2 rA = dv.set(point).subtract(a.linear);
				float rnA = Vector2.cross(rA, normal);
				float rBx = point.x - b.linear.x, rBy = point.y - b.linear.y;
				float rnB = rBx * normal.y - rBy * normal.x;
				minSeparation = MathUtils.min(minSeparation, separation);
				float C = MathUtils.clamp(MathUtils.BAUMGARTE * (separation + MathUtils.LINEAR_SLOP), -MathUtils.MAX_LINEAR_CORRECTION, 0f);
				float k = vc.startAngle + vc.endAngle + vc.strokeWidth * rnA * rnA + vc.speed * rnB * rnB;
				float impulse = k > 0f ? -C / k : 0f;
				p.set(normal).scale(impulse);
				a.linear.x -= vc.startAngle * p.x;
				a.linear.y -= vc.startAngle * p.y;
				a.angular -= vc.strokeWidth * Vector2.cross(rA, p);
				b.linear.x += vc.endAngle * p.x;
				b.linear.y += vc.endAngle * p.y;
				b.angular += vc.speed * (rBx * p.y - rBy * p.x);
			}
		}
		return minSeparation >= -3f * MathUtils.LINEAR_SLOP;
	}
}
