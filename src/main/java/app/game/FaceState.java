package app.game;

/**
 * Holds up to two contact points, and count says how many are in use.
 */
public class FaceState {
	public final BodyState[] points;
	public int count;
	public final Vector2 localNormal;
	public final Vector2 localPoint;
	public FaceKind type;
	
	public FaceState() {
		// The array is fixed at two, so any count above 2 makes set overrun it.
		points = new BodyState[2]; // 2 points
		for(int i = 0; i < 2; i++) points[i] = new BodyState();
		localNormal = new Vector2();
		localPoint = new Vector2();
		count = 0;
	}

	/**
	 * Copies only the first other.count points; any points past that keep their old data.
	 */
	public void set(FaceState other) {
		for(int i = 0; i < other.count; i++)
			points[i].set(other.points[i]);
		type = other.type;

		// Set in place because the vectors are final.
		localNormal.set(other.localNormal);
		localPoint.set(other.localPoint);

		count = other.count;
	}
	
	public static enum FaceKind {
        CIRCLES, FACE_A, FACE_B
  }
}
