/*
 * Decides whether two bodies may collide: a shared nonzero group index decides outright, with
 * positive colliding and negative never colliding, and otherwise each body's category bits must
 * hit the other's mask.
 */
package app.game;

public class CollisionChecker {

    public boolean collides(Body a, Body b) {
        CollisionFilter af = a.getFilter();
        CollisionFilter bf = b.getFilter();
        if (af.groupIndex == bf.groupIndex && af.groupIndex != 0) {
            return af.groupIndex > 0;
        }

        return (af.categoryBits & bf.maskBits) != 0
                && (af.maskBits & bf.categoryBits) != 0;
    }
}
