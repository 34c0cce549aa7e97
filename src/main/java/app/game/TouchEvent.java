package app.game;

/**
 * type 0 is down, 1 is up and 2 is dragged. toString prints pointer, x and y in that order.
 */
public class TouchEvent {
	public int type;
	public int pointer, y;
	public int x;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		switch (type) {
		case 0:
			builder.append("Touch Down");
			break;
		case 1:
			builder.append("Touch Up");
			break;
		case 2:
			builder.append("Touch Dragged");
			break;
		}
		builder.append(pointer).append(",").append(x).append(",").append(y);
		return builder.toString();
	}
}
