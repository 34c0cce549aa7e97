package app.game;

/**
 * Doubly linked node. prev and next start as null.
 */
public class TreeNode {
	
	public Fixture data = null;
	public Contact meta = null;
	
	public TreeNode prev = null;
	public TreeNode next = null;

}
