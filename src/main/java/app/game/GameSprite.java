/*
 * Supplies the image for a physics body's sprite. The frame advances on a tick counter, and the
 * half sizes come from the last image set, for centring.
 */
package app.game;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A PLAYER_BALL collects its images as animation frames; other kinds hold one image. kind is fixed
 * at construction, while power is separate and can be set.
 */
public class GameSprite {
    private Bitmap image;
    private GameConstants.CellType power;
    private GameConstants.CellType kind;
    private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
    private int frameIndex = 0;
    private int halfWidth;
    private int halfHeight;
    private int frameTicks;
    private boolean animating = false;

    public GameSprite(GameConstants.CellType kind) {
        this.kind = kind;
    }

    public GameConstants.CellType getKind() {
        return kind;
    }

    public int getHalfWidth() {
        return halfWidth;
    }

    public int getHalfHeight() {
        return halfHeight;
    }

    public Bitmap nextFrame() {
        if (kind == GameConstants.CellType.PLAYER_BALL) {
            // Counts calls; the frame can change only on every sixth call.
            frameTicks++;

            if (frameTicks >= 6) {
                // While animating, the index alternates 0 → 1 → 0 every six ticks, so only the
                // first two frames are ever shown. When not animating, the index stays where it
                // is.
                frameIndex = animating ? ++frameIndex % 2 : frameIndex;

                frameTicks = 0;
            }

            // A ball needs at least one image set first, and two once animating, or this get
            // throws.
            return frames.get(frameIndex);
        } else {
            return image;
        }
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation() {
        animating = false;
        // Resetting to 0 makes a stopped ball show its first frame.
        frameIndex = 0;
    }

    public GameConstants.CellType getPower() {
        return power;
    }

    public void setImage(Bitmap image) {
        if (kind == GameConstants.CellType.PLAYER_BALL) {
            frames.add(image);
        } else {
            this.image = image;
        }

        // The half sizes reflect only the latest image: a width of 75 gives a halfWidth of 37
        // through the shift.
        this.halfWidth = image.getWidth() >> 1;
        this.halfHeight = image.getHeight() >> 1;
    }

    public void setPower(GameConstants.CellType power) {
        this.power = power;
    }
}
