/*
 * Base for screens that own a physics world with gravity (0, -10), step it when asked and receive
 * its contact callbacks as empty defaults to override. The constructor takes the camera from
 * Layer.instance, which must exist before any screen is built.
 */
package app.game;

public abstract class PhysicsScreen implements ContactListener {

	public Camera2D camera;
    protected PhysicsWorld world = new PhysicsWorld(new Vector2(0.0f, -10.0f));
    
    protected abstract boolean isFinished();

    protected abstract boolean isPaused();

    public PhysicsScreen() {
    	world.setWarmStarting(true);
        world.setContinuousPhysics(true);
        world.setContactListener(this);
        camera = Layer.instance.camera;
    }
    
    protected abstract void update();
    
    protected void step(float f, int velocityIterations,int positionIterations){
    	world.step(f, velocityIterations, positionIterations);
    
    }

	@Override
	public void onContactBegin(Contact contact) {}

	@Override
	public void onContactEnd(Contact contact) {}

	@Override
	public void onContactPreSolve(Contact contact, FaceState oldManifold) {}

	@Override
	public void onContactPostSolve(Contact contact, ContactImpulse impulse) {}
    
	
	
}
