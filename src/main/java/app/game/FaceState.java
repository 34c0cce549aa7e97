package app.game;

/**
 * Holds up to two hands, and count says how many are in use.
 */
public class FaceState {
	public final BodyState[] hands;
	public int count;
	public final Vector2 front;
	public final Vector2 back;
	public FaceKind type;
	
	public FaceState() {
		// The array is fixed at two, so any count above 2 makes copyFrom overrun it.
		hands = new BodyState[2]; // 2 hands
		for(int i = 0; i < 2; i++) hands[i] = new BodyState();
		front = new Vector2();
		back = new Vector2();
		count = 0;
	}

	/**
	 * Copies only the first other.count hands; any hands past that keep their old data.
	 */
	public void copyFrom(FaceState other) {
		for(int hand = 0; hand < other.count; hand++)
			hands[hand].set(other.hands[hand]);
		type = other.type;

		// Set in place because the vectors are final.
		front.set(other.front);
		back.set(other.back);

		count = other.count;
	}
	
	public static enum FaceKind {
        CIRCLES, FACE_A, FACE_B
  }
}
