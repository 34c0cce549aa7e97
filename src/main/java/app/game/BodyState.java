package app.game;

/**
 * Holds the position, rotation and angular velocity of a body,
 * together with a nested state, and can copy all of them from
 * another instance.
 */
public class BodyState
{
	public final Vector2 position = new Vector2();
	
	public float impulse = 0f;
	
	public float rotation = 0.0f;
	
	public final ContactId state = new ContactId();
	
	public BodyState()
	{
		
	}
	
	/**
	 * Copies values into the existing final position and state objects, so references to them stay
	 * valid.
	 */
	public void set(final BodyState state)
	{
		this.position.set(state.position);
		this.rotation = state.rotation;
		this.impulse = state.impulse;
		this.state.set(state.state);
	}
}
