/*
 * Ties a copied shape and its material to an owning Fixture and keeps one broad-phase slot per
 * child of the shape. createProxies registers the slots, synchronize refits them after each move
 * using a swept box, and destroyProxies frees them; getAABB reads the tight child box kept in each
 * slot. The next field chains the bodies of one Fixture.
 */
package app.game;

/**
 * One shape attached to a Fixture (a rigid body), with its material, filter and broad-phase
 * proxies. isSensor/setSensor read and set the sensor flag.
 */
public class Body {
	public float friction;
	public float restitution;
	public final CollisionFilter filter = new CollisionFilter();

	float density;
	boolean sensor;
	final Shape shape;
	final Fixture owner;
	/**
	 * Next body of the same Fixture, or null at the end of that chain.
	 */
	Body next;
	/**
	 * Reused between createProxies calls; only the first proxyCount entries are live, and the
	 * array may be longer.
	 */
	SpriteInfo[] proxies = new SpriteInfo[0];
	int proxyCount;

	/**
	 * Takes its own shape through copy(), so later changes to def.shape do not reach this body.
	 */
	Body(Fixture owner, FixtureDef def) {
		this.owner = owner;
		shape = def.shape.copy();
		density = def.density;
		friction = def.friction;
		filter.set(def.filter);
	}

	public CollisionFilter getFilter() {
		return filter;
	}

	public boolean isSensor() {
		return sensor;
	}

	public void setSensor(boolean sensor) {
		this.sensor = sensor;
	}

	public Fixture getFixture() {
		return owner;
	}

	public Shape getShape() {
		return shape;
	}

	public ShapeType getType() {
		return shape.getType();
	}

	public Body getNext() {
		return next;
	}

	/** The tight box of a child shape, as of the last step. */
	public AABB getAABB(int child) {
		return proxies[child].bounds;
	}

	public void setRestitution(float restitution) {
		this.restitution = restitution;
	}

	void createProxies(BroadPhase broadPhase, Transform xf) {
		// One proxy per child; a circle has one child.
		proxyCount = shape.getChildCount();
		// The array only grows, and only when it is too small.
		if (proxies.length < proxyCount) {
			proxies = new SpriteInfo[proxyCount];
		}
		for (int i = 0; i < proxyCount; i++) {
			SpriteInfo proxy = proxies[i] = new SpriteInfo();
			shape.computeAABB(proxy.bounds, xf, i);
			proxy.fixture = this;
			proxy.childIndex = i;
			// The broad phase keeps a reference to proxy as the slot value, and
			// ContactManager.addPair later reads it back from there.
			proxy.proxyId = broadPhase.createProxy(proxy.bounds, proxy);
		}
	}

	void destroyProxies(BroadPhase broadPhase) {
		for (int i = 0; i < proxyCount; i++) {
			broadPhase.destroyProxy(proxies[i].proxyId);
		}
		// With the count at zero, synchronize and destroyProxies do nothing until createProxies
		// runs again.
		proxyCount = 0;
	}

	/** Boxes the move from xf1 to xf2 and tells the broad phase. */
	void synchronize(BroadPhase broadPhase, Transform xf1, Transform xf2, AABB scratch, Vector2 displacement) {
		// The displacement is the change of the body origin; moveProxy uses it to stretch the fat
		// box in the direction of travel.
		displacement.set(xf2.position).subtract(xf1.position);
		for (int i = 0; i < proxyCount; i++) {
			SpriteInfo proxy = proxies[i];
			// The box at the old transform goes into scratch first, so the union below covers the
			// whole sweep.
			shape.computeAABB(scratch, xf1, i);
			shape.computeAABB(proxy.bounds, xf2, i);
			// Passing proxy.bounds as both this and b works because combine builds each corner
			// only from the same corner.
			proxy.bounds.combine(scratch, proxy.bounds);
			broadPhase.moveProxy(proxy.proxyId, proxy.bounds, displacement);
		}
	}
}
