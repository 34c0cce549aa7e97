/*
 * Receives the begin, end, pre-solve and post-solve events of contacts.
 */
package app.game;

public interface ContactListener {
	void onContactBegin(Contact contact);

	void onContactEnd(Contact contact);

	void onContactPreSolve(Contact contact, FaceState oldManifold);

	void onContactPostSolve(Contact contact, ContactImpulse impulse);
}
