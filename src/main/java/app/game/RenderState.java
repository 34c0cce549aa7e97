package app.game;

/**
 * Holds the drawing state for a trail effect.
 */
public class RenderState {
    public final Vector2 center;
    public final Trail primary;
    public final Trail secondary;
    public float startAngle;
    public float endAngle;
    public int frameIndex;
    public int stateId;
    public float strokeWidth;
    public float speed;
    public float friction;
    public float spread;
    public float radius;
    /**
     * segmentCount is kept apart from segments.length, which starts at 2.
     */
    public int segmentCount;
    public Segment[] segments;
    public int frameCount;

    public RenderState() {
        center = new Vector2();
        primary = new Trail();
        secondary = new Trail();
        // Every slot is filled here, so the starting segments are never null.
        segments = new Segment[2];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new Segment();
        }
    }

    /**
     * Geometry for one segment. Its start and end are final and must be changed in place.
     */
    public static class Segment {
        public final Vector2 start = new Vector2();
        public final Vector2 end = new Vector2();
        public float width;
        public float height;
        public float angle;
        public float length;
        public float depth;
    }
}
