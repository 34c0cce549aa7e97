package app.game;

/**
 * Velocity constraint of one contact, with one Segment per contact point.
 */
public class RenderState {
    public final Vector2 normal;
    public final Trail primary;
    public final Trail secondary;
    public float invMassA;
    public float invMassB;
    public int indexA;
    public int indexB;
    public float invIA;
    public float invIB;
    public float friction;
    public float restitution;
    public float tangentSpeed;
    /**
     * segmentCount is kept apart from segments.length, which starts at 2.
     */
    public int segmentCount;
    public Segment[] segments;
    public int contactIndex;

    public RenderState() {
        normal = new Vector2();
        primary = new Trail();
        secondary = new Trail();
        // Every slot is filled here, so the starting segments are never null.
        segments = new Segment[2];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new Segment();
        }
    }

    /**
     * One contact point. Its rA and rB are final and must be changed in place.
     */
    public static class Segment {
        public final Vector2 rA = new Vector2();
        public final Vector2 rB = new Vector2();
        public float normalImpulse;
        public float tangentImpulse;
        public float normalMass;
        public float tangentMass;
        public float velocityBias;
    }
}
