/*
 * Shows a settings-style screen with a sound toggle and help, rate and feedback buttons stacked in
 * one column. The constructor lays the buttons out relative to soundOn, and onPointer reacts to a
 * touch-up on each. update redraws every frame, choosing the on or off sound image from
 * ShareHelper.soundEnabled. Sound state is stored in preferences and mirrored in
 * ShareHelper.soundEnabled.
 */
package app.game;

import com.ajani.gameframework.impl.GameActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class HomeScreen extends ScreenHandler {
    private AssetBitmapLoader canvas;

    public HomeScreen(GameActivity activity) {
        super(activity);

        AppAssets.bgSettingScreen.setPosition(0, 0);

        AppAssets.soundOn.setX(ScreenScaler.scaleX(150));
        AppAssets.soundOn.setY(ScreenScaler.scaleY(380));

        // The off image is placed exactly over the on image, so the two swap in place.
        AppAssets.soundOff.setX(AppAssets.soundOn.getX());
        AppAssets.soundOff.setY(AppAssets.soundOn.getY());

        AppAssets.helpButton.setX(AppAssets.soundOn.getX());
        // The buttons are spaced 200 reference units apart vertically: 380, 580, 780 and 980.
        AppAssets.helpButton.setY(ScreenScaler.scaleY(580));

        AppAssets.rateUsButton.setX(AppAssets.soundOn.getX());
        AppAssets.rateUsButton.setY(ScreenScaler.scaleY(780));

        AppAssets.feedBackButton.setX(AppAssets.soundOn.getX());
        AppAssets.feedBackButton.setY(ScreenScaler.scaleY(980));
    }

    /**
     * Entering (onPause) plays music when sound is on; leaving (onResume) stops it.
     */
    @Override
    protected void onPause() {
        super.onPause();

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

    @Override
    protected void onPointer(TouchEvent event) {
        // touch up
        if (event.type == 1) {

            // Only soundOn is hit-tested. That also covers the off image, because both share
            // one position.
            if (isInside(event, AppAssets.soundOn)) {
                toggleSound();
            }

            // Each check is a separate if that runs on the same event, not an else-if chain.
            if (isInside(event, AppAssets.helpButton)) {
                logClick("Help_Clicked");
                // Logs the click first, then replaces this screen with the help screen.
                activity.setScreen(new HelpScreen(activity));
            }

            // The store opens only when AdConfig.checkOnline returns true for this activity.
            if (isInside(event, AppAssets.rateUsButton) && AdConfig.checkOnline(activity)) {
                AdConfig.openStore(activity, 30113896,
                        "com.ajani.falldown_30113896");
            }

            if (isInside(event, AppAssets.feedBackButton)) {
                // A new HelpDialog is created on every tap and shown with an empty tag.
                new HelpDialog().show(activity.getFragmentManager(), "");
            }
        }
    }

    private void logClick(String click) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Click", click);
        FlurryAgent.logEvent("game_home_screen", map);
    }

    @Override
    protected void onBackPressed() {
        // Back goes to whatever screen ShareHelper.getMenuScreen returns.
        activity.setScreen(ShareHelper.getMenuScreen());
    }

    private void toggleSound() {
        // The new state is the inverse of the stored value, not of ShareHelper.soundEnabled. With
        // nothing stored, the default true makes the first toggle turn sound off.
        ShareHelper.soundEnabled = !PrefsStorage.getBoolean(activity, "fall_down",
                "is_sound_playing", true);
        // The value is written back under the same file and key, so the next toggle reads it.
        PrefsStorage.putBoolean(activity, "fall_down", ShareHelper.soundEnabled,
                "is_sound_playing");

        if (ShareHelper.soundEnabled) {
            AppAssets.bgMusic.play();
        } else {
            AppAssets.bgMusic.stop();
        }
    }

    /**
     * Left empty, because all of this screen's drawing happens in update.
     */
    @Override
    protected void draw() {

    }

    @Override
    protected void update() {
        // The graphics object is fetched again each frame rather than kept from the constructor.
        canvas = activity.getGraphics();
        canvas.drawSprite(AppAssets.bgSettingScreen);

        canvas.drawSprite(ShareHelper.soundEnabled ? AppAssets.soundOn
                : AppAssets.soundOff);

        canvas.drawSprite(AppAssets.helpButton);
        canvas.drawSprite(AppAssets.rateUsButton);
        canvas.drawSprite(AppAssets.feedBackButton);
    }
}
