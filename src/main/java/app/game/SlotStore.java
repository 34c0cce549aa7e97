package app.game;

/**
 * createProxy returns an int proxy id, which getFatAABB, getUserData and destroyProxy take.
 */
public interface SlotStore {
	public abstract AABB getFatAABB(int proxyId);
	public abstract Object getUserData(int proxyId);

	public abstract int createProxy(AABB aabb, Object userData);
	public abstract void destroyProxy(int proxyId);
	
	public abstract void drawTree(Drawer drawer);
	public abstract void query(Anchor callback, AABB aabb); 
	
	abstract boolean moveProxy(int proxyId, AABB aabb, Vector2 displacement);
}
