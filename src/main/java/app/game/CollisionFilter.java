/*
 * Holds the category, mask and group numbers a body is filtered by; new filters have category 1,
 * the low 16 mask bits set and group 0.
 */
package app.game;

public class CollisionFilter {
	public int categoryBits = 1;
	public int maskBits = 0xFFFF;
	public int groupIndex = 0;

	public void set(CollisionFilter other) {
		categoryBits = other.categoryBits;
		maskBits = other.maskBits;
		groupIndex = other.groupIndex;
	}
}
