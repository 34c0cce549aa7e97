/*
 * Runs a physics screen that advances gameWorld on each update and then sets world gravity from
 * the device tilt. Contact begin and end events go to the superclass first and then to gameWorld.
 * The screen never reports itself as paused or finished.
 */
package app.game;

import com.ajani.gameframework.impl.GameActivity;

public class GameScene extends PhysicsScreen {

    /**
     * One Vector2 is shared by every GameScene and reused for each gravity update instead of
     * allocating a new one.
     */
    private static final Vector2 converter = new Vector2();

    /**
     * The negative sign makes the sideways gravity run opposite to the tilt: the x component is
     * -scale(10) times the tilt, and y stays at GameConstants.GRAVITY.
     */
    float angularSpeed = -ScreenScaler.scale(10f);
    private GameWorld gameWorld;
    private TouchInput input;

    public GameScene(GameActivity activity, ScreenHost screenHost, TextPulse textPulse) {
        super();
        gameWorld = new GameWorld(world, camera, activity, textPulse);
        input = activity.getInput();
    }

    private void updateGravity() {
        world.setGravity(converter.set(
                angularSpeed * input.getTilt(), GameConstants.GRAVITY));
    }

    @Override
    protected void update() {
        // The world is updated before gravity is recomputed, so a new tilt takes effect on the
        // next step.
        gameWorld.update();
        updateGravity();
    }

    @Override
    protected boolean isPaused() {
        return false;
    }

    @Override
    protected boolean isFinished() {
        return false;
    }

    @Override
    public void onContactBegin(Contact contact) {
        // The superclass handles a contact before gameWorld sees it.
        super.onContactBegin(contact);
        gameWorld.onContactStart(contact);
    }

    @Override
    public void onContactEnd(Contact contact) {
        super.onContactEnd(contact);
        gameWorld.onContactFinish(contact);
    }
}
