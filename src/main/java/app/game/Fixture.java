/*
 * Holds one body's simulation state and owns a singly linked list of Body entries whose
 * broad-phase proxies it creates, moves and removes. createFixture prepends an entry and
 * recomputes mass when its density is positive, and resetMassData derives mass, centre and inertia
 * from the entries. synchronizeTransform and synchronizeFixtures rebuild transforms from the
 * sweep's start and end, and any change that adds proxies raises the world's newFixture flag.
 */
package app.game;

/**
 * A rigid body: transform, velocity, mass and the list of attached shapes (Body). setActive
 * takes it out of (false) or back into (true) the simulation.
 */
public class Fixture {
	public int index;
	public final Sweep sweep = new Sweep();
	public float invMass;
	public float invInertia;

	BodyType type;
	final Transform xf = new Transform();
	final Vector2 linearVelocity = new Vector2();
	float angularVelocity;
	float gravityScale = 1f;
	float mass, inertia;
	/**
	 * destroyed turns setActive into a no-op; active decides whether new entries get proxies.
	 */
	boolean fixedRotation, bullet, allowSleep, active = true, destroyed;
	Fixture prev, next;
	Body bodyList;
	TreeNode contactList;
	private Object userData;
	private final PhysicsWorld world;
	private final MassData massData = new MassData();

	/**
	 * A dynamic body starts with unit mass and inverse mass, and zero inverse inertia, before any
	 * shape is attached.
	 */
	Fixture(BodyDef def, PhysicsWorld world) {
		this.world = world;
		type = def.type;
		fixedRotation = def.fixedRotation;
		bullet = def.bullet;
		allowSleep = def.allowSleep;
		xf.position.set(def.position);
		sweep.c0.set(def.position);
		sweep.c.set(def.position);
		if (type == BodyType.DYNAMIC) {
			mass = 1f;
			invMass = 1f;
		}
	}

	public Body createFixture(FixtureDef def) {
		Body fixture = new Body(this, def);
		if (active) {
			fixture.createProxies(world.contactManager.broadPhase, xf);
		}
		fixture.next = bodyList;
		bodyList = fixture;
		// A zero-density entry adds no mass, so the recompute is skipped.
		if (fixture.density > 0f) {
			resetMassData();
		}
		world.newFixture = true;
		return fixture;
	}

	public Body attachShape(Shape shape, float density) {
		FixtureDef def = new FixtureDef();
		def.shape = shape;
		def.density = density;
		return createFixture(def);
	}

	/** Mass, centre and inertia from the shapes; a dynamic body without mass gets mass 1. */
	void resetMassData() {
		mass = invMass = inertia = invInertia = 0f;
		sweep.localCenter.setZero();
		// Non-dynamic bodies keep zero mass and inertia, and their centre is pinned to the
		// transform origin.
		if (type != BodyType.DYNAMIC) {
			sweep.c0.set(xf.position);
			sweep.c.set(xf.position);
			sweep.a0 = sweep.a;
			return;
		}
		Vector2 localCenter = new Vector2();
		// Sums mass-weighted shape centres; e.g. masses 2 at (0,0) and 2 at (2,0) total 4 and give
		// centre (1,0) after scaling by invMass 0.25.
		for (Body f = bodyList; f != null; f = f.next) {
			if (f.density == 0f) {
				continue;
			}
			f.shape.computeMass(massData, f.density);
			mass += massData.mass;
			localCenter.x += massData.mass * massData.center.x;
			localCenter.y += massData.mass * massData.center.y;
			inertia += massData.inertia;
		}
		if (mass > 0f) {
			invMass = 1f / mass;
			localCenter.scale(invMass);
		} else {
			// With no dense entries a dynamic body falls back to unit mass, so invMass is never
			// infinite.
			mass = invMass = 1f;
		}
		if (inertia > 0f && !fixedRotation) {
			// Parallel-axis shift of the summed inertia to the centre of mass; e.g. mass 4, centre
			// (1,0) and a sum of 10 leave 6.
			inertia -= mass * Vector2.dot(localCenter, localCenter);
			invInertia = 1f / inertia;
		} else {
			inertia = invInertia = 0f;
		}
		// The old centre must be copied before sweep.c is overwritten, because the velocity
		// correction below needs the shift.
		Vector2 oldCenter = sweep.c.copy();
		sweep.localCenter.set(localCenter);
		Transform.transformVertex(xf, localCenter, sweep.c);
		sweep.c0.set(sweep.c);
		// Adds the cross product of angular velocity and the centre shift; e.g. angular velocity 2
		// and a shift of (0,1) lower the x velocity by 2.
		linearVelocity.x -= angularVelocity * (sweep.c.y - oldCenter.y);
		linearVelocity.y += angularVelocity * (sweep.c.x - oldCenter.x);
	}

	/** xf from the sweep's end state. */
	void synchronizeTransform() {
		// Builds position as c minus the rotated local centre, so the local centre lands on
		// sweep.c.
		xf.rotation.set(sweep.a);
		Mat22.mulToOut(xf.rotation, sweep.localCenter, xf.position);
		xf.position.negate().add(sweep.c);
	}

	/** Moves the proxies from the step's start to its end transform. */
	void synchronizeFixtures(Transform xf1, AABB scratch, Vector2 displacement) {
		// xf1 is caller scratch, overwritten with the step-start transform from a0 and c0; each
		// entry's proxies then span xf1 to xf.
		xf1.rotation.set(sweep.a0);
		Mat22.mulToOut(xf1.rotation, sweep.localCenter, xf1.position);
		xf1.position.negate().add(sweep.c0);
		for (Body f = bodyList; f != null; f = f.next) {
			f.synchronize(world.contactManager.broadPhase, xf1, xf, scratch, displacement);
		}
	}

	/** A pair needs one dynamic body. */
	boolean shouldCollide(Fixture other) {
		return type == BodyType.DYNAMIC || other.type == BodyType.DYNAMIC;
	}

	public Vector2 getCenter() {
		return sweep.c;
	}

	public Body getBody() {
		return bodyList;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public Vector2 getLinearVelocity() {
		return linearVelocity;
	}

	public void setLinearVelocity(Vector2 v) {
		if (type != BodyType.STATIC) {
			linearVelocity.set(v);
		}
	}

	public void setGravityScale(float scale) {
		gravityScale = scale;
	}

	public Transform getTransform() {
		return xf;
	}

	public Fixture getNext() {
		return next;
	}

	/** No sleeping in this engine. */
	public void setAwake(boolean awake) {
	}

	/** out = the world point of the local point. */
	public void getWorldPointToOut(Vector2 local, Vector2 out) {
		Transform.transformVertex(xf, local, out);
	}

	/**
	 * false: removes the proxies and ends the contacts; true: makes new proxies, which pair under
	 * the current filters at the next step.
	 */
	public void setActive(boolean flag) {
		if (flag == active || destroyed) {
			return;
		}
		active = flag;
		BroadPhase broadPhase = world.contactManager.broadPhase;
		for (Body f = bodyList; f != null; f = f.next) {
			if (flag) {
				f.createProxies(broadPhase, xf);
			} else {
				f.destroyProxies(broadPhase);
			}
		}
		if (flag) {
			world.newFixture = true;
		} else {
			world.contactManager.destroyAll(this);
		}
	}
}
