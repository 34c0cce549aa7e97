package app.game;

/**
 * Helper bound to the Renderable it was made for.
 */
class MessageHelper {
	final Renderable owner;

	MessageHelper(Renderable owner) {
		this.owner = owner;
	}
}
