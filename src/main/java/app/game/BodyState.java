package app.game;

/**
 * One manifold point: its local point, normal and tangent impulse,
 * together with its contact id, and can copy all of them from
 * another instance.
 */
public class BodyState
{
	public final Vector2 localPoint = new Vector2();
	
	public float tangentImpulse = 0f;
	
	public float normalImpulse = 0.0f;
	
	public final ContactId id = new ContactId();
	
	public BodyState()
	{
		
	}
	
	/**
	 * Copies values into the existing final localPoint and id objects, so references to them stay
	 * valid.
	 */
	public void set(final BodyState other)
	{
		this.localPoint.set(other.localPoint);
		this.normalImpulse = other.normalImpulse;
		this.tangentImpulse = other.tangentImpulse;
		this.id.set(other.id);
	}
}
