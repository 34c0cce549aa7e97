/*
 * Solves contacts with impulses. init must run first in each step, because it picks the contacts
 * to solve and builds one constraint per contact, with the anchor offsets, effective masses,
 * restitution bias and warm-start impulses. warmStart, solveVelocityConstraints and storeImpulses
 * then work on those constraints and on the velocities in LevelData, and storeImpulses writes the
 * totals back to the manifolds for the next step. solvePositionConstraints moves the positions in
 * LevelData.joints directly and reports when the overlap is small enough. All the work uses
 * scratch fields, so the class holds state between calls.
 */
package app.game;

import java.util.Arrays;

/**
 * Sequential impulses over the touching, enabled, solid contacts: friction then normal impulse
 * per point, warm started, and position correction against LevelData.joints.
 */
public class ContactSolver {
	/**
	 * Constraint objects are kept and reused across steps; the array only grows.
	 */
	private RenderState[] constraints = new RenderState[0];
	/**
	 * Parallel to constraints: entry i is the contact behind constraint i.
	 */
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
				// Grows by count * 2 + 8, so 0 becomes 8 and 8 becomes 24, and the new slots are
				// filled with fresh constraints.
				constraints = Arrays.copyOf(constraints, count * 2 + 8);
				contacts = Arrays.copyOf(contacts, count * 2 + 8);
				for (int i = count; i < constraints.length; i++) {
					constraints[i] = new RenderState();
				}
			}
			contacts[count] = c;
			// contactIndex equals the slot, so storeImpulses and solvePositionConstraints can go
			// back from a constraint to its contact.
			setUp(constraints[count], c, count++);
		}
	}

	private void setUp(RenderState vc, Contact c, int contactIndex) {
		Fixture bodyA = c.bodyA.getFixture(), bodyB = c.bodyB.getFixture();
		FaceState m = c.getManifold();
		StyleState step = data.step;
		vc.contactIndex = contactIndex;
		vc.indexA = bodyA.index;
		vc.indexB = bodyB.index;
		vc.invMassA = bodyA.invMass;
		vc.invMassB = bodyB.invMass;
		vc.invIA = bodyA.invInertia;
		vc.invIB = bodyB.invInertia;
		vc.friction = c.friction;
		vc.restitution = c.restitution;
		vc.tangentSpeed = 0f;
		vc.segmentCount = m.count;
		Vector2 vA = data.velocities[vc.indexA].linear, vB = data.velocities[vc.indexB].linear;
		float wA = data.velocities[vc.indexA].angular, wB = data.velocities[vc.indexB].angular;
		for (int j = 0; j < m.count; j++) {
			RenderState.Segment s = vc.segments[j];
			// Fills the normal and point fields for manifold point j at the current positions.
			locate(c, j);
			// One normal is shared by all points of a contact; the last point written keeps it.
			vc.normal.set(normal);
			s.rA.set(point).subtract(data.joints[vc.indexA].linear);
			s.rB.set(point).subtract(data.joints[vc.indexB].linear);
			// Warm-start impulses from the last step are scaled by dtRatio when warm starting is
			// on, and start at zero otherwise.
			s.normalImpulse = step.warmStarting ? step.dtRatio * m.points[j].normalImpulse : 0f;
			s.tangentImpulse = step.warmStarting ? step.dtRatio * m.points[j].tangentImpulse : 0f;
			float rnA = Vector2.cross(s.rA, normal), rnB = Vector2.cross(s.rB, normal);
			// The effective mass along the normal; invMassA 1, invMassB 0 and rnA 0 give k 1 and a
			// normalMass of 1.
			float k = vc.invMassA + vc.invMassB + vc.invIA * rnA * rnA + vc.invIB * rnB * rnB;
			// Two bodies with no inverse mass give k = 0, so the mass is 0 and no impulse is
			// applied.
			s.normalMass = k > 0f ? 1f / k : 0f;
			Vector2.cross(normal, 1f, tangent);
			float rtA = Vector2.cross(s.rA, tangent), rtB = Vector2.cross(s.rB, tangent);
			k = vc.invMassA + vc.invMassB + vc.invIA * rtA * rtA + vc.invIB * rtB * rtB;
			s.tangentMass = k > 0f ? 1f / k : 0f;
			s.velocityBias = 0f;
			float vRel = Vector2.dot(normal, relativeVelocity(vA, wA, vB, wB, s));
			// Restitution applies only when the bodies close faster than the threshold:
			// restitution 0.5 with vRel -4 gives a bias of 2.
			if (vRel < -MathUtils.VELOCITY_THRESHOLD) {
				s.velocityBias = -vc.restitution * vRel;
			}
		}
	}

	/** dv = vB + wB x rB - vA - wA x rA. */
	private Vector2 relativeVelocity(Vector2 vA, float wA, Vector2 vB, float wB, RenderState.Segment s) {
		// The angular part uses w x r = (-w r.y, w r.x); the result is written into the shared dv
		// vector.
		return dv.set(vB.x - wB * s.rB.y - vA.x + wA * s.rA.y, vB.y + wB * s.rB.x - vA.y - wA * s.rA.x);
	}

	/**
	 * World normal (A to B), point and separation of manifold point j at the bodies' current
	 * positions in data.joints.
	 */
	private float locate(Contact c, int j) {
		Fixture bodyA = c.bodyA.getFixture(), bodyB = c.bodyB.getFixture();
		// Each transform is rebuilt from the centre-of-mass position in data.joints, so position
		// correction sees its own changes.
		place(xfA, data.joints[bodyA.index], bodyA.sweep.localCenter);
		place(xfB, data.joints[bodyB.index], bodyB.sweep.localCenter);
		float rA = c.bodyA.getShape().skinRadius, rB = c.bodyB.getShape().skinRadius;
		FaceState m = c.getManifold();
		float d;
		switch (m.type) {
		case CIRCLES:
			Transform.transformVertex(xfA, m.localPoint, point);
			Transform.transformVertex(xfB, m.points[0].localPoint, p);
			normal.set(p).subtract(point);
			// Centres that coincide have no direction, so (1,0) is taken instead.
			if (normal.normalize() == 0f) {
				normal.set(1f, 0f);
			}
			d = Vector2.dot(p.subtract(point), normal);
			// Puts the point halfway between the two surfaces; centres 3 apart with both radii 1
			// give a point 1.5 from A and a separation of 1.
			point.add(t.set(normal).scale(0.5f * (d + rA - rB)));
			return d - rA - rB;
		case FACE_A:
			Mat22.mulToOut(xfA.rotation, m.localNormal, normal);
			Transform.transformVertex(xfA, m.localPoint, p);
			Transform.transformVertex(xfB, m.points[j].localPoint, point);
			// d is how far B's point lies along A's face normal from the face point.
			d = Vector2.dot(t.set(point).subtract(p), normal);
			point.add(t.set(normal).scale(0.5f * (rA - d - rB)));
			return d - rA - rB;
		// Face on B: the normal is built in B's frame and negated at the end, so it still points
		// from A to B.
		default:
			Mat22.mulToOut(xfB.rotation, m.localNormal, normal);
			Transform.transformVertex(xfB, m.localPoint, p);
			Transform.transformVertex(xfA, m.points[j].localPoint, point);
			d = Vector2.dot(t.set(point).subtract(p), normal);
			point.add(t.set(normal).scale(0.5f * (rB - d - rA)));
			normal.negate();
			return d - rA - rB;
		}
	}

	private static void place(Transform xf, Tile position, Vector2 localCenter) {
		// position = centre - R * localCenter, so the body origin follows from the centre of mass.
		xf.rotation.set(position.angular);
		Mat22.mulToOut(xf.rotation, localCenter, xf.position);
		xf.position.negate().add(position.linear);
	}

	/**
	 * Applies the impulses kept from the last step before any iteration, so the solver starts near
	 * the last answer.
	 */
	public void warmStart() {
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			Vector2.cross(vc.normal, 1f, tangent);
			for (int j = 0; j < vc.segmentCount; j++) {
				RenderState.Segment s = vc.segments[j];
				p.set(vc.normal).scale(s.normalImpulse).add(t.set(tangent).scale(s.tangentImpulse));
				apply(vc, s, p);
			}
		}
	}

	/** vA -= mA P, wA -= iA rA x P, vB += mB P, wB += iB rB x P. */
	private void apply(RenderState vc, RenderState.Segment s, Vector2 impulse) {
		MotionState a = data.velocities[vc.indexA], b = data.velocities[vc.indexB];
		a.linear.x -= vc.invMassA * impulse.x;
		a.linear.y -= vc.invMassA * impulse.y;
		a.angular -= vc.invIA * Vector2.cross(s.rA, impulse);
		b.linear.x += vc.invMassB * impulse.x;
		b.linear.y += vc.invMassB * impulse.y;
		b.angular += vc.invIB * Vector2.cross(s.rB, impulse);
	}

	public void solveVelocityConstraints() {
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			MotionState a = data.velocities[vc.indexA], b = data.velocities[vc.indexB];
			Vector2.cross(vc.normal, 1f, tangent);
			for (int j = 0; j < vc.segmentCount; j++) {
				RenderState.Segment s = vc.segments[j];
				// Friction is solved first, against the tangent speed minus the target
				// tangentSpeed, which init sets to zero.
				float vt = Vector2.dot(relativeVelocity(a.linear, a.angular, b.linear, b.angular, s), tangent) - vc.tangentSpeed;
				float maxFriction = vc.friction * s.normalImpulse;
				// The running total is clamped, not the change: friction 0.5 with a normal impulse
				// of 4 limits it to -2..2.
				float impulse = MathUtils.clamp(s.tangentImpulse - s.tangentMass * vt, -maxFriction, maxFriction);
				// Only the change from the old total is applied.
				float lambda = impulse - s.tangentImpulse;
				s.tangentImpulse = impulse;
				apply(vc, s, p.set(tangent).scale(lambda));
			}
			for (int j = 0; j < vc.segmentCount; j++) {
				RenderState.Segment s = vc.segments[j];
				float vn = Vector2.dot(relativeVelocity(a.linear, a.angular, b.linear, b.angular, s), vc.normal);
				// The running normal total never goes below zero, so contacts only push and never
				// pull.
				float impulse = MathUtils.max(s.normalImpulse - s.normalMass * (vn - s.velocityBias), 0f);
				float lambda = impulse - s.normalImpulse;
				s.normalImpulse = impulse;
				apply(vc, s, p.set(vc.normal).scale(lambda));
			}
		}
	}

	/** Keeps the impulses in the manifolds for the next step's warm start. */
	public void storeImpulses() {
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			// contactIndex leads back to the manifold of the contact this constraint came from.
			FaceState m = contacts[vc.contactIndex].getManifold();
			for (int j = 0; j < vc.segmentCount; j++) {
				m.points[j].normalImpulse = vc.segments[j].normalImpulse;
				m.points[j].tangentImpulse = vc.segments[j].tangentImpulse;
			}
		}
	}

	/** One pass of position correction; true once no point overlaps by more than 3 slops. */
	public boolean solvePositionConstraints() {
		// Starts at zero, so no contacts, or only separated ones, report done.
		float minSeparation = 0f;
		for (int i = 0; i < count; i++) {
			RenderState vc = constraints[i];
			Tile a = data.joints[vc.indexA], b = data.joints[vc.indexB];
			for (int j = 0; j < vc.segmentCount; j++) {
				// Uses contact i for constraint i, because init fills both arrays in the same
				// order.
				float separation = locate(contacts[i], j);
				// rA reuses the dv scratch vector, which is safe here because no velocity is
				// computed in this loop.
				Vector2 rA = dv.set(point).subtract(a.linear);
				float rnA = Vector2.cross(rA, normal);
				float rBx = point.x - b.linear.x, rBy = point.y - b.linear.y;
				float rnB = rBx * normal.y - rBy * normal.x;
				minSeparation = MathUtils.min(minSeparation, separation);
				// Only overlap deeper than LINEAR_SLOP is corrected, by the BAUMGARTE fraction,
				// and by at most MAX_LINEAR_CORRECTION per pass; C is never positive.
				float C = MathUtils.clamp(MathUtils.BAUMGARTE * (separation + MathUtils.LINEAR_SLOP), -MathUtils.MAX_LINEAR_CORRECTION, 0f);
				float k = vc.invMassA + vc.invMassB + vc.invIA * rnA * rnA + vc.invIB * rnB * rnB;
				// -C / k is never negative, so correction only pushes the bodies apart.
				float impulse = k > 0f ? -C / k : 0f;
				p.set(normal).scale(impulse);
				// Changes the positions directly, so later points in the same pass already see
				// this correction.
				a.linear.x -= vc.invMassA * p.x;
				a.linear.y -= vc.invMassA * p.y;
				a.angular -= vc.invIA * Vector2.cross(rA, p);
				b.linear.x += vc.invMassB * p.x;
				b.linear.y += vc.invMassB * p.y;
				b.angular += vc.invIB * (rBx * p.y - rBy * p.x);
			}
		}
		return minSeparation >= -3f * MathUtils.LINEAR_SLOP;
	}
}
