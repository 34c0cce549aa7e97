package app.game;

/**
 * addItem returns an int handle, which getBounds, getValue and removeAt take.
 */
public interface SlotStore {
	public abstract AABB getBounds(int handle);
	public abstract Object getValue(int handle);

	public abstract int addItem(AABB bounds, Object value);
	public abstract void removeAt(int handle);
	
	public abstract void setObserver(Drawer drawer);
	public abstract void attach(Anchor slideFn, AABB dimensions); 
	
	abstract boolean fetch(int index, AABB range, Vector2 scalingFactors);
}
