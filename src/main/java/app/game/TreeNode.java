package app.game;

/**
 * Doubly linked contact edge: the other body and the contact. prev and next start as null.
 */
public class TreeNode {
	
	public Fixture other = null;
	public Contact contact = null;
	
	public TreeNode prev = null;
	public TreeNode next = null;

}
