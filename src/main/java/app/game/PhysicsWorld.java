package app.game;

/**
 * The world: bodies, contacts and the step. No sleeping, islands, joints or continuous collision.
 */
public class PhysicsWorld {
	final ContactManager contactManager;
	boolean newFixture;
	private final World pool = new World();
	private final Vector2 gravity = new Vector2();
	private final ContactSolver solver = new ContactSolver();
	private final LevelData data = new LevelData();
	private final StyleState step = new StyleState();
	private final Transform xf1 = new Transform();
	private final AABB scratch = new AABB();
	private final Vector2 displacement = new Vector2();
	private Fixture bodyList;
	private int bodyCount;
	private boolean warmStarting, continuousPhysics;
	private float invDt0;

	public PhysicsWorld(Vector2 gravity) {
		this.gravity.set(gravity);
		contactManager = new ContactManager(pool);
		data.step = step;
		data.velocities = new MotionState[0];
		data.joints = new Tile[0];
	}

	public void setWarmStarting(boolean flag) {
		warmStarting = flag;
	}

	public void setContinuousPhysics(boolean flag) {
		continuousPhysics = flag;
	}

	public void setContactListener(ContactListener listener) {
		contactManager.listener = listener;
	}

	public void setGravity(Vector2 gravity) {
		this.gravity.set(gravity);
	}

	public Fixture getBodyList() {
		return bodyList;
	}

	/** A new body from a copy of the definition, first in the body list. */
	public Fixture createBody(BodyDef def) {
		Fixture body = new Fixture(def, this);
		body.next = bodyList;
		if (bodyList != null) {
			bodyList.prev = body;
		}
		bodyList = body;
		bodyCount++;
		return body;
	}

	/**
	 * Ends the body's contacts through the listener and takes it out of the world; its shapes and
	 * user data stay. A second call does nothing.
	 */
	public void destroyBody(Fixture body) {
		if (body.destroyed) {
			return;
		}
		contactManager.destroyAll(body);
		if (body.active) {
			for (Body f = body.bodyList; f != null; f = f.next) {
				f.destroyProxies(contactManager.broadPhase);
			}
		}
		body.destroyed = true;
		if (body.prev != null) {
			body.prev.next = body.next;
		}
		if (body.next != null) {
			body.next.prev = body.prev;
		}
		if (body == bodyList) {
			bodyList = body.next;
		}
		bodyCount--;
	}

	/**
	 * Advances by dt in as many equal sub-steps as keep every solid ball's move per sub-step under
	 * half its radius (relative to the fastest kinematic body): without continuous collision, a
	 * ball moving further per step could pass through a thin wall or edge.
	 */
	public void step(float dt, int velocityIterations, int positionIterations) {
		float kinematic = 0f, ratio = 0f;
		for (Fixture b = bodyList; b != null; b = b.next) {
			if (b.type == BodyType.KINEMATIC) {
				kinematic = MathUtils.max(kinematic, b.linearVelocity.length());
			}
		}
		for (Fixture b = bodyList; b != null; b = b.next) {
			for (Body f = b.bodyList; b.type == BodyType.DYNAMIC && f != null; f = f.next) {
				if (!f.sensor && f.getType() == ShapeType.CIRCLE) {
					float speed = b.linearVelocity.length() + dt * b.gravityScale * gravity.length() + kinematic;
					ratio = MathUtils.max(ratio, speed * dt / (0.5f * f.shape.skinRadius));
				}
			}
		}
		int count = (int) MathUtils.min(16f, (float) Math.ceil(ratio));
		for (int i = 1; i < count; i++) {
			singleStep(dt / count, velocityIterations, positionIterations);
		}
		singleStep(count > 1 ? dt / count : dt, velocityIterations, positionIterations);
	}

	private void singleStep(float dt, int velocityIterations, int positionIterations) {
		if (newFixture) {
			contactManager.findNewContacts();
			newFixture = false;
		}
		step.dt = dt;
		step.velocityIterations = velocityIterations;
		step.positionIterations = positionIterations;
		step.invDt = dt > 0f ? 1f / dt : 0f;
		step.dtRatio = invDt0 * dt;
		step.warmStarting = warmStarting;
		contactManager.collide();
		if (dt > 0f) {
			solve();
			invDt0 = step.invDt;
		}
	}

	private void solve() {
		if (data.velocities.length < bodyCount) {
			data.velocities = new MotionState[bodyCount * 2];
			data.joints = new Tile[bodyCount * 2];
			for (int i = 0; i < data.velocities.length; i++) {
				data.velocities[i] = new MotionState();
				data.joints[i] = new Tile();
			}
		}
		float h = step.dt;
		int n = 0;
		for (Fixture b = bodyList; b != null; b = b.next) {
			if (!b.active) {
				continue;
			}
			b.index = n;
			b.sweep.c0.set(b.sweep.c);
			b.sweep.a0 = b.sweep.a;
			MotionState v = data.velocities[n];
			v.linear.set(b.linearVelocity);
			v.angular = b.angularVelocity;
			if (b.type == BodyType.DYNAMIC) {
				v.linear.x += h * b.gravityScale * gravity.x;
				v.linear.y += h * b.gravityScale * gravity.y;
			}
			data.joints[n].linear.set(b.sweep.c);
			data.joints[n].angular = b.sweep.a;
			n++;
		}
		solver.init(contactManager.contactList, data);
		if (step.warmStarting) {
			solver.warmStart();
		}
		for (int i = 0; i < step.velocityIterations; i++) {
			solver.solveVelocityConstraints();
		}
		solver.storeImpulses();
		for (int i = 0; i < n; i++) {
			Vector2 v = data.velocities[i].linear;
			float translation = h * v.length();
			if (translation > MathUtils.MAX_TRANSLATION) {
				v.scale(MathUtils.MAX_TRANSLATION / translation);
			}
			float rotation = h * MathUtils.abs(data.velocities[i].angular);
			if (rotation > MathUtils.MAX_ROTATION) {
				data.velocities[i].angular *= MathUtils.MAX_ROTATION / rotation;
			}
			data.joints[i].linear.x += h * v.x;
			data.joints[i].linear.y += h * v.y;
			data.joints[i].angular += h * data.velocities[i].angular;
		}
		for (int i = 0; i < step.positionIterations; i++) {
			if (solver.solvePositionConstraints()) {
				break;
			}
		}
		for (Fixture b = bodyList; b != null; b = b.next) {
			if (!b.active) {
				continue;
			}
			b.sweep.c.set(data.joints[b.index].linear);
			b.sweep.a = data.joints[b.index].angular;
			b.linearVelocity.set(data.velocities[b.index].linear);
			b.angularVelocity = data.velocities[b.index].angular;
			b.synchronizeTransform();
			if (b.type != BodyType.STATIC) {
				b.synchronizeFixtures(xf1, scratch, displacement);
			}
		}
		contactManager.findNewContacts();
	}
}
