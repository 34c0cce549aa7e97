package app.game;

/**
 * Scratch pools of a world: vectors and rotations handed out in order and released by count,
 * one contact pool per shape pair, and the collider.
 */
public class World {
	private final FixedObjectStack<Vector2> vectors = new FixedObjectStack<Vector2>(64, 0) {
		protected Vector2 createItem() {
			return new Vector2();
		}
	};
	private final FixedObjectStack<Mat22> rotations = new FixedObjectStack<Mat22>(16, 0) {
		protected Mat22 createItem() {
			return new Mat22();
		}
	};
	private final Collider collider = new Collider();
	private final ObjectPool<Contact> polygonCircle = new ObjectPool<Contact>(16) {
		protected Contact createItem() {
			return new ContactStartEvent(World.this);
		}
	};
	private final ObjectPool<Contact> circles = new ObjectPool<Contact>(8) {
		protected Contact createItem() {
			return new ContactHitEvent(World.this);
		}
	};
	private final ObjectPool<Contact> edgeCircle = new ObjectPool<Contact>(8) {
		protected Contact createItem() {
			return new ContactScoreEvent(World.this);
		}
	};
	private final ObjectPool<Contact> polygons = new ObjectPool<Contact>(16) {
		protected Contact createItem() {
			return new PolygonContact(World.this);
		}
	};
	private final ObjectPool<Contact> edgePolygon = new ObjectPool<Contact>(8) {
		protected Contact createItem() {
			return new EdgePolygonContact(World.this);
		}
	};

	public Vector2 allocVector() {
		return vectors.pop();
	}

	public Mat22 allocMat22() {
		return rotations.pop();
	}

	/** Gives back the last n vectors. */
	public void setFlag(int n) {
		vectors.release(n);
	}

	/** Gives back the last n rotations. */
	public void clearFlag(int n) {
		rotations.release(n);
	}

	public Collider getCollider() {
		return collider;
	}

	/** The pool for shapes a and b in this order, or null when the pair has no contact class. */
	private ObjectPool<Contact> poolOf(ShapeType a, ShapeType b) {
		if (b == ShapeType.CIRCLE) {
			return a == ShapeType.CIRCLE ? circles : a == ShapeType.POLYGON ? polygonCircle : a == ShapeType.EDGE ? edgeCircle : null;
		}
		if (b == ShapeType.POLYGON) {
			return a == ShapeType.POLYGON ? polygons : a == ShapeType.EDGE ? edgePolygon : null;
		}
		return null;
	}

	/** A contact for the pair, with the polygon or edge as A; null when the shapes never touch. */
	public Contact popContact(Body a, int indexA, Body b, int indexB) {
		ObjectPool<Contact> pool = poolOf(a.getType(), b.getType());
		if (pool != null) {
			Contact c = pool.getValue();
			c.reset(a, indexA, b, indexB);
			return c;
		}
		pool = poolOf(b.getType(), a.getType());
		if (pool == null) {
			return null;
		}
		Contact c = pool.getValue();
		c.reset(b, indexB, a, indexA);
		return c;
	}

	public void pushContact(Contact c) {
		poolOf(c.bodyA.getType(), c.bodyB.getType()).setValue(c);
	}
}
