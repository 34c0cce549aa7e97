/*
 * Owns the broad phase and a filter, and keeps the world's contacts in one doubly linked list
 * while each rigid body keeps its own list of contact nodes. findNewContacts runs the broad phase,
 * which calls addPair for each new pair. collide then checks every contact, drops those whose
 * filter fails or whose fat boxes have parted, and updates the rest. Contacts come from the World
 * and go back to it, and every removal goes through destroy so that both lists stay in step.
 */
package app.game;

/**
 * Keeps the world's contacts: makes them for new broad-phase pairs, updates them each step and
 * ends them.
 */
public class ContactManager {
	final BroadPhase broadPhase = new BroadPhase();
	final CollisionChecker filter = new CollisionChecker();
	Contact contactList;
	ContactListener listener;
	/**
	 * Supplies new contacts and takes ended ones back for reuse.
	 */
	private final World pool;

	ContactManager(World pool) {
		this.pool = pool;
	}

	public void addPair(SpriteInfo proxyA, SpriteInfo proxyB) {
		Body fixtureA = proxyA.fixture, fixtureB = proxyB.fixture;
		int indexA = proxyA.childIndex, indexB = proxyB.childIndex;
		Fixture bodyA = fixtureA.getFixture(), bodyB = fixtureB.getFixture();
		// Two shapes on the same rigid body never make a contact.
		if (bodyA == bodyB) {
			return;
		}
		// The pair may already have a contact in either order, so both orders are checked on B's
		// node list to avoid a duplicate.
		for (TreeNode edge = bodyB.contactList; edge != null; edge = edge.next) {
			if (edge.other == bodyA) {
				Contact c = edge.contact;
				if ((c.bodyA == fixtureA && c.indexA == indexA && c.bodyB == fixtureB && c.indexB == indexB)
						|| (c.bodyA == fixtureB && c.indexA == indexB && c.bodyB == fixtureA && c.indexB == indexA)) {
					return;
				}
			}
		}
		if (!bodyB.shouldCollide(bodyA) || !filter.collides(fixtureA, fixtureB)) {
			return;
		}
		// When the World hands back no contact for this pair, no contact is made.
		Contact c = pool.popContact(fixtureA, indexA, fixtureB, indexB);
		if (c == null) {
			return;
		}
		// New contacts go to the head of the world list.
		c.next = contactList;
		if (contactList != null) {
			contactList.prev = c;
		}
		contactList = c;
		// Each contact has one node on each rigid body, and each node points to the body on the
		// other side.
		link(c.nodeA, c, c.bodyA.getFixture(), c.bodyB.getFixture());
		link(c.nodeB, c, c.bodyB.getFixture(), c.bodyA.getFixture());
	}

	private static void link(TreeNode node, Contact c, Fixture body, Fixture other) {
		node.contact = c;
		node.other = other;
		node.prev = null;
		node.next = body.contactList;
		if (body.contactList != null) {
			body.contactList.prev = node;
		}
		body.contactList = node;
	}

	/**
	 * Works only when the node is in the given body's list; a node at the head moves the head
	 * along.
	 */
	private static void unlink(TreeNode node, Fixture body) {
		if (node.prev != null) {
			node.prev.next = node.next;
		}
		if (node.next != null) {
			node.next.prev = node.prev;
		}
		if (node == body.contactList) {
			body.contactList = node.next;
		}
	}

	public void findNewContacts() {
		broadPhase.updatePairs(this);
	}

	/** Drops contacts whose filter now fails or whose boxes parted, and updates the rest. */
	public void collide() {
		Contact c = contactList;
		while (c != null) {
			Body fixtureA = c.bodyA, fixtureB = c.bodyB;
			// The next contact is read first because destroy unlinks c.
			Contact next = c.next;
			// Flag bit 8 makes the filter be checked again once; the bit is then cleared so later
			// steps skip that check.
			if ((c.flags & 8) == 8) {
				if (!fixtureB.getFixture().shouldCollide(fixtureA.getFixture()) || !filter.collides(fixtureA, fixtureB)) {
					destroy(c);
					c = next;
					continue;
				}
				c.flags &= ~8;
			}
			// Uses the fat boxes, so a contact lives on until the margins no longer overlap, not
			// just until the shapes part.
			if (!broadPhase.testOverlap(fixtureA.proxies[c.indexA].proxyId, fixtureB.proxies[c.indexB].proxyId)) {
				destroy(c);
			} else {
				c.update(listener);
			}
			c = next;
		}
	}

	/** Ends the contact (onContactEnd when touching) and gives it back to its pool. */
	public void destroy(Contact c) {
		// Only contacts that were touching get an end event; ones that never touched end silently.
		if (c.isTouching() && listener != null) {
			listener.onContactEnd(c);
		}
		if (c.prev != null) {
			c.prev.next = c.next;
		}
		if (c.next != null) {
			c.next.prev = c.prev;
		}
		if (c == contactList) {
			contactList = c.next;
		}
		unlink(c.nodeA, c.bodyA.getFixture());
		unlink(c.nodeB, c.bodyB.getFixture());
		pool.pushContact(c);
	}

	/** Ends every contact of a body. */
	void destroyAll(Fixture body) {
		TreeNode edge = body.contactList;
		while (edge != null) {
			// The next node is saved first because destroy removes the current node from this
			// list.
			TreeNode next = edge.next;
			destroy(edge.contact);
			edge = next;
		}
	}
}
