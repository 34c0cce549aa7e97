/*
 * Tracks one possible collision between two bodies: their shape indices, mixed friction and
 * restitution, a contact manifold and state bits. reset prepares a reusable instance for a new
 * pair. Each later call to update recomputes the manifold through the subclass's computeManifold
 * and carries stored impulses over to points whose ids match. It then sets the touching bit, wakes
 * both fixtures when touching changes, and reports begin, end and pre-solve events to a listener.
 */
package app.game;

public abstract class Contact {
    // Flag bits: 2 = touching, 4 = enabled, 8 = marked for removal.
    public int flags;

    /**
     * Links in a doubly linked list of contacts; reset detaches the contact by nulling both.
     */
    public Contact prev;
    public Contact next;

    /**
     * Created once in the constructor and reused; reset clears their links rather than replacing
     * them.
     */
    public TreeNode nodeA = null;
    public TreeNode nodeB = null;
    
    public int indexA;
    public int indexB;

    public Body bodyA = null;
    public Body bodyB = null;
    protected final World world;

    public float friction;
    public float restitution;

    public float tangentImpulse;
    public float normalImpulse;

    public float impulseSum;
    
    /**
     * Snapshot taken at the start of update, used to match points by id and passed to the
     * pre-solve callback.
     */
    private final FaceState oldManifold = new FaceState();

    final public FaceState manifold;

    protected Contact(World world) {
        nodeA  = new TreeNode();
        nodeB  = new TreeNode();
        manifold = new FaceState();
        this.world = world;
    }

    public void reset(final Body bodyA,
                      final int indexA,
                      final Body bodyB,
                      final int indexB) {
        // With flags cleared, the contact is neither touching nor enabled until the next update
        // sets the enabled bit.
        flags = 0;
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        this.indexA = indexA;
        this.indexB = indexB;

        manifold.count = 0;
        prev = null;
        next = null;

        nodeA.contact = null;
        nodeA.prev = null;
        nodeA.next = null;
        nodeA.other = null;
        nodeB.contact = null;
        nodeB.prev = null;
        nodeB.next = null;
        nodeB.other = null;

        normalImpulse  = 0.0f;
        // e.g. frictions 0.4 and 0.9 mix to sqrt(0.36) = 0.6, and restitutions 0.2 and 0.5 mix to
        // 0.5.
        friction = mixFriction(
            bodyA.friction,
            bodyB.friction);
        restitution = mixRestitution(
            bodyA.restitution,
            bodyB.restitution);
        tangentImpulse = 0;
    }

    public FaceState getManifold() {
        return manifold;
    }

    public boolean isTouching() {
        return (flags & 2) == 2;
    }

    public void setEnabled(final boolean flag) {
        if (flag) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
    }

    public boolean isEnabled() {
        return (flags & 4) == 4;
    }

    public Contact getNext() {
        return next;
    }

    public Body getBodyA() {
        return bodyA;
    }

    public int getIndexA() {
        return indexA;
    }

    public Body getBodyB() {
        return bodyB;
    }

    public int getIndexB() {
        return indexB;
    }

    public void markForRemoval() {
        flags |= 8;
    }

    public void update(final ContactListener listener) {
        // Keep the previous manifold to match stored impulses against.
        oldManifold.set(manifold);

        // Set again on every update, so disabling the contact in onContactPreSolve lasts only
        // until the next update.
        flags |= 4;

        // Read before the touching bit is rewritten below, so begin and end events compare against
        // the previous update.
        final boolean wasTouching = (flags & 2) == 2;
        
        final boolean sensorA = bodyA.isSensor();
        final boolean sensorB = bodyB.isSensor();
        final boolean sensor = sensorA || sensorB;

        final Fixture fixtureA = bodyA.getFixture();
        final Fixture fixtureB = bodyB.getFixture();

        final Transform transformA = fixtureA.getTransform();
        final Transform transformB = fixtureB.getTransform();

        // Update the contact manifold and notify the listener.
        boolean touching = false;

        // When either body is a sensor, the collider only reports touching. The manifold is
        // emptied, no impulses carry over, bodies are not woken and preSolve is not
        // called.
        if (sensor) {
        	
            final Shape shapeA = bodyA.getShape();
            final Shape shapeB = bodyB.getShape();

            // Only the boolean result is used; no points are kept for sensor contacts.
            touching = world.getCollider().collide(shapeA, indexA, shapeB, indexB, transformA, transformB);

            manifold.count = 0;
        } else {
            computeManifold(manifold, transformA, transformB);
            touching = manifold.count > 0;

            // Match old contact ids to new contact ids and copy the stored impulses
            // to warm start the solver.
            for (int i = 0; i < manifold.count; i++) {
                // New points start with zero stored values; only a point whose id matches a
                // previous point inherits that point's impulses.
                final BodyState mp2 = manifold.points[i];
                mp2.normalImpulse = 0f;
                mp2.tangentImpulse = 0f;

                final ContactId id2 = mp2.id;

                // Linear search, first match wins; e.g. an old point with id X and normalImpulse
                // 3.2 passes 3.2 to the new point with id X, while an unmatched id keeps 0.
                for (int j = 0; j < oldManifold.count; j++) {
                    final BodyState mp1 = oldManifold.points[j];

                    if (mp1.id.equals(id2)) {
                        mp2.normalImpulse = mp1.normalImpulse;
                        mp2.tangentImpulse = mp1.tangentImpulse;
                        break;
                    }
                }
            }

            // Only non-sensor contacts wake the fixtures, and only on a change of touching state.
            if (touching != wasTouching) {
                fixtureA.setAwake(true);
                fixtureB.setAwake(true);
            }
        }

        if (touching) {
            flags |= 2;
        } else {
            flags &= ~2;
        }

        // The flags are already updated, so skipping the listener still leaves wasTouching correct
        // for the next call.
        if (listener == null) {
            return;
        }

        if (!wasTouching && touching) {
            listener.onContactBegin(this);
        }

        if (wasTouching && !touching) {
            listener.onContactEnd(this);
        }

        // The callback receives the previous manifold; the new one is reachable through
        // getManifold.
        if (!sensor && touching) {
            listener.onContactPreSolve(this, oldManifold);
        }
    }

    public abstract void computeManifold(final FaceState manifold, final Transform xfA, final Transform xfB);

    public static final float mixFriction(final float friction1, final float friction2) {
        // Geometric mean, so a zero friction on either body makes the mixed friction zero.
        return MathUtils.sqrt(friction1 * friction2);
    }

    public static final float mixRestitution(final float restitution1, final float restitution2) {
        // Takes the larger value, so the bouncier body decides the bounce.
        return restitution1 > restitution2 ? restitution1 : restitution2;
    }

}
