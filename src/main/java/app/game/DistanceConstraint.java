/*
 * Solves a two-body constraint that holds lengthA + ratio * lengthB at positionError, first on
 * velocities and then on positions. initVelocityConstraints must run first: it caches body
 * indices, masses, inertias, local centers, the rA/rB arms, the axes and effectiveMass, and can
 * warm start with the previous impulse. solveVelocityConstraints reuses those cached values for
 * one impulse pass. solvePositionConstraints recomputes arms and axes from the current positions
 * in local variables, but still depends on the indices and masses cached by init. All passes edit
 * LevelData in place.
 */
package app.game;

/**
 * Constrains two bodies to their ground anchors so that lengthA + ratio * lengthB stays at a
 * constant value.
 */
public class DistanceConstraint extends Entity {
	static final boolean assertionsDisabled;

	static {
		assertionsDisabled = !DistanceConstraint.class.desiredAssertionStatus();
	}

	private Vector2 anchorA;
	private Vector2 anchorB;

	private Vector2 localAnchorA;
	private Vector2 localAnchorB;
	/**
	 * Constant that lengthA + ratio * lengthB is held to; solvePositionConstraints measures its error
	 * against this value.
	 */
	private float positionError;
	private float ratio;

	private int indexA;
	private int indexB;
	private Vector2 localCenterA;
	private Vector2 localCenterB;
	private float invMassA;
	private float invMassB;
	private float invInertiaA;
	private float invInertiaB;
	private Vector2 axisA;
	private Vector2 axisB;
	private Vector2 rA;
	private Vector2 rB;

	private float effectiveMass;
	/**
	 * Sum of the impulses applied in solveVelocityConstraints; initVelocityConstraints reuses it to warm start the next step.
	 */
	private float accumulatedImpulse;

	@Override
	public void getAnchorA(Vector2 out) {
		// Writes the world position of localAnchorA on bodyA into out instead of allocating a new
		// vector.
		bodyA.getWorldPointToOut(localAnchorA, out);
	}

	@Override
	public void getAnchorB(Vector2 out) {
		bodyB.getWorldPointToOut(localAnchorB, out);
	}
	
	public Vector2 getGroundAnchorA() {
		// Returns the stored vector itself, so a caller that changes it also moves this
		// constraint's ground point.
		return anchorA;
	}

	public Vector2 getGroundAnchorB() {
		return anchorB;
	}

	@Override
	public void initVelocityConstraints(LevelData data) {
		indexA = bodyA.index;
		indexB = bodyB.index;
		localCenterA.set(bodyA.sweep.localCenter);
		localCenterB.set(bodyB.sweep.localCenter);
		invMassA = bodyA.invMass;
		invMassB = bodyB.invMass;
		invInertiaA = bodyA.invInertia;
		invInertiaB = bodyB.invInertia;

		Vector2 cA = data.joints[indexA].linear;
		float aA = data.joints[indexA].angular;
		Vector2 vA = data.velocities[indexA].linear;
		float wA = data.velocities[indexA].angular;

		Vector2 cB = data.joints[indexB].linear;
		float aB = data.joints[indexB].angular;
		Vector2 vB = data.velocities[indexB].linear;
		float wB = data.velocities[indexB].angular;

		Mat22 qA = shape.allocMat22();
		Mat22 qB = shape.allocMat22();
		Vector2 temp = shape.allocVector();
		qA.set(aA);
		qB.set(aB);

		Mat22.mulToOut(qA, temp.set(localAnchorA).add(localCenterA), rA);
		Mat22.mulToOut(qB, temp.set(localAnchorB).add(localCenterB), rB);

		// Each axis is the body center minus its arm plus its ground anchor; the length of that
		// vector is the term that feeds the length sum.
		axisA.set(cA).subtract(rA).add(anchorA);
		axisB.set(cB).subtract(rB).add(anchorB);
		float length1 = axisA.length();
		float length2 = axisB.length();

		// Normalize the axes; too short axes become zero.
		if (length1 > 0.049999997f) {
			// An axis of length 2 is scaled by 0.5 to unit length. At or below about 0.05 the axis
			// is zeroed, so that body gets no impulse along it.
			axisA.scale(1 / length1);
		} else {
			axisA.setZero();
		}

		if (length2 > 0.049999997f) {
			axisB.scale(1 / length2);
		} else {
			axisB.setZero();
		}

		float crAnA = Vector2.cross(rA, axisA);
		float crBnB = Vector2.cross(rB, axisB);

		float mInvA = invMassA + invInertiaA * crAnA * crAnA;
		float mInvB = invMassB + invInertiaB * crBnB * crBnB;

		// Example: with invMassA 1, invMassB 1, zero inverse inertia and ratio 2, this gives 1 +
		// 4·1 = 5, so effectiveMass becomes 0.2. If the sum is 0, it stays 0 and later impulses
		// are 0.
		effectiveMass = mInvA + ratio * ratio * mInvB;
		if (effectiveMass > 0.0f) {
			effectiveMass = 1.0f / effectiveMass;
		}

		if (data.step.warmStarting) {
			// Scale the accumulated impulse.
			accumulatedImpulse *= data.step.dtRatio;

			Vector2 PA = shape.allocVector();
			Vector2 PB = shape.allocVector();

			PA.set(axisA).scale(-accumulatedImpulse);
			PB.set(axisB).scale(-ratio * accumulatedImpulse);

			vA.x += invMassA * PA.x;
			vA.y += invMassA * PA.y;
			wA += invInertiaA * Vector2.cross(rA, PA);

			vB.x += invMassB * PB.x;
			vB.y += invMassB * PB.y;
			wB += invInertiaB * Vector2.cross(rB, PB);
			shape.setFlag(2);
		} else {
			accumulatedImpulse = 0.0f;
		}
		data.velocities[indexA].angular = wA;
		data.velocities[indexB].angular = wB;

		shape.setFlag(1);
		shape.clearFlag(2);
	}

	@Override
	public void solveVelocityConstraints(LevelData data) {
		Vector2 vA = data.velocities[indexA].linear;
		float wA = data.velocities[indexA].angular;
		Vector2 vB = data.velocities[indexB].linear;
		float wB = data.velocities[indexB].angular;

		Vector2 va1 = shape.allocVector();
		Vector2 va2 = shape.allocVector();
		Vector2 j1 = shape.allocVector();
		Vector2 j2 = shape.allocVector();

		Vector2.cross(wA, rA, va1);
		va1.subtract(vA);
		Vector2.cross(wB, rB, va2);
		va2.subtract(vB);

		// Combines both bodies' velocities along their axes, with B's term weighted by ratio, into
		// the rate of change of the constrained sum.
		float va = -Vector2.dot(axisA, va1) - ratio * Vector2.dot(axisB, va2);

		float I = -effectiveMass * va;
		// The impulse is summed without clamping, so it can grow in either sign across iterations.
		accumulatedImpulse += I;

		j1.set(axisA).scale(-I);
		j2.set(axisB).scale(-ratio * I);

		vA.x += invMassA * j1.x;
		vA.y += invMassA * j1.y;
		wA += invInertiaA * Vector2.cross(rA, j1);

		vB.x += invMassB * j2.x;
		vB.y += invMassB * j2.y;
		wB += invInertiaB * Vector2.cross(rB, j2);

		data.velocities[indexA].angular = wA;
		data.velocities[indexB].angular = wB;
		shape.setFlag(4);
	}

	@Override
	public boolean solvePositionConstraints(LevelData data) {
		Mat22 qA = shape.allocMat22();
		Mat22 qB = shape.allocMat22();
		Vector2 rA = shape.allocVector();
		Vector2 rB = shape.allocVector();
		Vector2 axisA = shape.allocVector();
		Vector2 axisB = shape.allocVector();
		Vector2 PA = shape.allocVector();
		Vector2 PB = shape.allocVector();
		Vector2 temp = shape.allocVector();

		Vector2 cA = data.joints[indexA].linear;
		float aA = data.joints[indexA].angular;
		Vector2 cB = data.joints[indexB].linear;
		float aB = data.joints[indexB].angular;

		qA.set(aA);
		qB.set(aB);

		Mat22.mulToOut(qA, temp.set(localAnchorA).add(localCenterA), rA);
		Mat22.mulToOut(qB, temp.set(localAnchorB).add(localCenterB), rB);
		axisA.set(cA).subtract(rA).add(anchorA);
		axisB.set(cB).subtract(rB).add(anchorB);

		float length1 = axisA.length();
		float length2 = axisB.length();

		if (length1 > 0.049999997f) {
			axisA.scale(1 / length1);
		} else {
			axisA.setZero();
		}

		if (length2 > 0.049999997f) {
			axisB.scale(1 / length2);
		} else {
			axisB.setZero();
		}

		float crAnA = Vector2.cross(rA, axisA);
		float crBnB = Vector2.cross(rB, axisB);

		float mInvA = invMassA + invInertiaA * crAnA * crAnA;
		float mInvB = invMassB + invInertiaB * crBnB * crBnB;

		float mass = mInvA + ratio * ratio * mInvB;
		if (mass > 0.0f) {
			mass = 1.0f / mass;
		}

		// C is the gap from the target, using the lengths measured before normalizing. With
		// positionError 10, length1 4, length2 2 and ratio 2, C = 10 − 4 − 4 = 2.
		float C = positionError - length1 - ratio * length2;
		float linearError = MathUtils.abs(C);

		float I = -mass * C;
		PA.set(axisA).scale(-I);
		PB.set(axisB).scale(-ratio * I);

		cA.x += invMassA * PA.x;
		cA.y += invMassA * PA.y;
		aA += invInertiaA * Vector2.cross(rA, PA);

		cB.x += invMassB * PB.x;
		cB.y += invMassB * PB.y;
		aB += invInertiaB * Vector2.cross(rB, PB);

		data.joints[indexA].angular = aA;
		data.joints[indexB].angular = aB;
		shape.clearFlag(2);
		shape.setFlag(7);
		// Reports convergence only when the error measured before this correction is under 0.005,
		// so a pass that fixes a large error still returns false.
		return linearError < 0.005f;
	}
}
