package app.game;

import com.ajani.gameframework.impl.GameActivity;

public class GameScene extends PhysicsScreen {

    /**
     * One vector is reused for every gravity update, so update() allocates nothing per frame.
     */
    private static final Vector2 converter = new Vector2();

    /**
     * Negative, so horizontal gravity points against the sign of the input value.
     */
    float angularSpeed = -ScreenScaler.scale(10f);
    private GameWorld layer;
    private TouchInput input;

    public GameScene(GameActivity activity, ScreenHost screenHost, TextPulse textPulse) {
        super();
        layer = new GameWorld(world, camera, activity, textPulse);
        input = activity.getInput();
    }

    private void updateAngle() {
        // Horizontal gravity follows the input; vertical gravity stays at the constant.
        world.setGravity(converter.set(
                angularSpeed * input.getTilt(), GameConstants.GRAVITY));
    }

    @Override
    protected void update() {
        layer.update();
        updateAngle();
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
        // The superclass handles a contact before the world layer sees it.
        super.onContactBegin(contact);
        layer.onContactStart(contact);
    }

    @Override
    public void onContactEnd(Contact contact) {
        super.onContactEnd(contact);
        layer.onContactFinish(contact);
    }
}
