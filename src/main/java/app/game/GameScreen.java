/*
 * Runs the in-play screen. The constructor styles the score paint and positions the background,
 * pause button and coin group. It then builds a GameScene, adds it to the shared Layer, and flags
 * ShareHelper.adPending. The pause button and the back key both pause rendering and open one
 * reused menu dialog. onPause starts the music when sound is on and logs the level to analytics,
 * while onResume stops the music.
 */
package app.game;

import android.graphics.Paint;

import com.ajani.gameframework.impl.GameActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Each frame draws the background, the scene layer, the buttons, the score and coins, and then the
 * title pulse.
 */
public class GameScreen extends ScreenHandler implements GameConstants {
    private AssetBitmapLoader canvas;
    private GameScene world;
    private final MenuDialogFragment hud;
    private TextPulse titlePulse;
    private Layer layer;
    private Paint textPaint;

    public GameScreen(GameActivity activity, Layer layer) {
        super(activity);
        // The menu dialog is built once and reused for every pause, whether it comes from the
        // button or from back.
        hud = new MenuDialogFragment(activity);
        this.layer = layer;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        textPaint.setTextSize(ScreenScaler.scale(35));
        textPaint.setTypeface(AppAssets.font);
        textPaint.setColor(0xff592e16);
        canvas = activity.getGraphics();
        titlePulse = new TextPulse(canvas);

        // Positions are given in reference-layout units and mapped to the current screen by
        // ScreenScaler.
        AppAssets.bgPlayScreen.setPosition(0, 0);


        AppAssets.pauseButton.setX(ScreenScaler.scaleX(668));
        AppAssets.pauseButton.setY(ScreenScaler.scaleY(7));

        AppAssets.coinGroup.setX(ScreenScaler.scaleX(280));
        AppAssets.coinGroup.setY(ScreenScaler.scaleY(5));

        canvas = activity.getGraphics();

        createWorld();
        // This is set last, after createWorld has added the scene to layer.
        ShareHelper.adPending = true;
    }

    public void createWorld() {
        // The scene gets the same TextPulse instance that update draws each frame, so any pulse
        // the scene starts on it appears on this screen.
        world = new GameScene(activity, engine, titlePulse);
        layer.add(world);
    }

    @Override
    protected void onPause() {
        super.onPause();
        addSprite(AppAssets.pauseButton);
        logPlayEvent();

        if (ShareHelper.soundEnabled) {
            AppAssets.bgMusic.play();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppAssets.bgMusic.isPlaying()) {
            AppAssets.bgMusic.stop();
        }
    }

    private void logPlayEvent() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("target_level", "level : " + ShareHelper.level);
        // The logged score is derived from the level rather than ShareHelper.score: level 3 logs
        // "score : 300".
        map.put("score", "score : " + (ShareHelper.level * 100));

        FlurryAgent.logEvent("Play_Level", map);
    }

    @Override
    protected void onPointer(TouchEvent event) {
        // touch up
        if (event.type == 1) {
            // Only a release on the pause button reacts; a down or a drag on it does nothing.
            if (isInside(event, AppAssets.pauseButton)) {
                // Rendering is paused first, and then the menu dialog is shown with screen id 10,
                // the same id the back key uses.
                activity.pauseRendering();

                hud.setScreenId(10);
                hud.show(activity.getFragmentManager(), "");
            }
        }
    }

    @Override
    protected void onBackPressed() {
        activity.pauseRendering();

        hud.setScreenId(10);
        hud.show(activity.getFragmentManager(), "");
    }

    /**
     * Left empty, because all of this screen's drawing happens in update.
     */
    @Override
    protected void draw() {

    }

    @Override
    protected void update() {
        // The background is drawn first and the layer next, so the scene lies between the
        // background and the HUD sprites and text drawn after it.
        canvas.drawSprite(AppAssets.bgPlayScreen);

        layer.render(canvas);

        canvas.drawSprite(AppAssets.pauseButton);
        canvas.drawSprite(AppAssets.coinGroup);
        canvas.drawText("Score : " + ShareHelper.score,
                ScreenScaler.scaleX(50), ScreenScaler.scaleY(70), textPaint);
        // The coin count is drawn alone at x 400, to the right of the coin group placed at x 280.
        canvas.drawText("" + ShareHelper.coins, ScreenScaler.scaleX(400), ScreenScaler.scaleY(70),
                textPaint);

        // level title pulsing effect
        titlePulse.draw();
    }
}
