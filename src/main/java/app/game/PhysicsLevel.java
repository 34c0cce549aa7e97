/*
 * The boxes are placed over the home-screen button sprites' rectangles, so the dynamic ball lands
 * on and rolls across the buttons. Positions are given in screen pixels and converted to world
 * units through the camera, and sizes are divided by 100. Each update resets the world's gravity
 * from the input tilt. The level never reports itself paused or finished.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ajani.falldown_30113896.R;
import com.ajani.gameframework.impl.GameActivity;

/**
 * Builds a world with screen-border walls, eight block boxes and a ball, plus an optional box for
 * mainScreenBall. Horizontal gravity follows input.
 */
public class PhysicsLevel extends PhysicsScreen {
    private TouchInput input;

    /**
     * These static scratch vectors are shared by every placement and by update, so each holds only
     * its most recent value.
     */
    private static final Vector2 tmpVector1 = new Vector2();
    private static final Vector2 tmpVector2 = new Vector2();
    private GameActivity activity;
    /**
     * An alias of the inherited camera, used for all conversions between screen and world
     * coordinates.
     */
    private final Camera2D converter = camera;

    public PhysicsLevel(GameActivity activity) {
        this.activity = activity;

        createLevel();
        input = activity.getInput();
    }

    private void createLevel() {
        createWalls();
        createBox(AppAssets.playButton);
        createBox(AppAssets.helpButton);
        createBox(AppAssets.storeButton);
        createBox(AppAssets.shareButton);
        createBox(AppAssets.fbShareButton);
        createBox(AppAssets.getMoreAppsButton);
        createBox(AppAssets.settingButton);
        createBox(AppAssets.highscoreButton);
        // The ball is created after all the button boxes; the optional mainScreenBall box is added
        // last.
        createBall();

        if (ShareHelper.showMainScreenBall) {
            createBox(AppAssets.mainScreenBall);
        }
    }

    private void createBall() {
        BodyDef bodyDef = new BodyDef();
        // The ball starts at reference point (600, 100), which is converted in place from screen
        // to world coordinates.
        tmpVector1.set(ScreenScaler.scaleX(600), ScreenScaler.scaleY(100));
        converter.toWorld(tmpVector1, tmpVector1);
        bodyDef.position = tmpVector1;
        bodyDef.fixedRotation = false;
        bodyDef.type = BodyType.DYNAMIC;
        CircleShape circleShape = new CircleShape();
        // The pixel radius is divided by 100 to get world units, the same factor createBox uses.
        circleShape.setRadius(ScreenScaler.scale(37) / 100);

        Fixture body = world.createBody(bodyDef);
        body.attachShape(circleShape, 1.0f);
        GameSprite sprite = new GameSprite(GameConstants.CellType.PLAYER_BALL);
        // The bitmap is sized from the bounds of child 0, which exists only after attachShape, so
        // the image matches the circle's on-screen size.
        sprite.setImage(loadScaledBitmap(body.getBody(), 0, R.drawable.ball_metal, activity));
        body.setUserData(sprite);
    }

    // screen border as a chain of edges
    private void createWalls() {
        // The corner lists trace the screen rectangle (0,0) → (0,h) → (w,h) → (w,0) → (0,0). Index
        // 4 stays 0 in both lists to close the loop.
        int quad[] = new int[5];
        quad[2] = (int) ScreenSize.width;
        quad[3] = (int) ScreenSize.width;

        int quadY[] = new int[5];
        quadY[1] = (int) ScreenSize.height;
        quadY[2] = (int) ScreenSize.height;

        BodyDef bodyDef = new BodyDef();
        Fixture body = world.createBody(bodyDef);

        // Four edges, one for each consecutive pair of corners, all attached to one body.
        for (int i = 0; i < quadY.length - 1; i++) {
            tmpVector1.set(quad[i], quadY[i]);
            tmpVector2.set(quad[i + 1], quadY[i + 1]);

            converter.toWorld(tmpVector1, tmpVector1);
            converter.toWorld(tmpVector2, tmpVector2);
            EdgeShape edge = new EdgeShape();
            edge.set(tmpVector1, tmpVector2);
            body.attachShape(edge, 1.0f);
        }
    }

    private void createBox(Sprite sprite) {
        BodyDef boxBodyDef = new BodyDef();

        // On a screen where scaleY leaves values unchanged, a sprite at y 100 with height 100 gets
        // a half height of 25 and a centre y of 100 + 25 + 15 = 140. The box then spans y 115 to
        // 165, from 15 below the sprite's top to 35 above its bottom.
        float spriteHalfWidth = sprite.getWidth() / 2.0f;
        float spriteHalfHeight = sprite.getHeight() / 2.0f - ScreenScaler.scaleY(25);

        tmpVector1.set(sprite.getX() + spriteHalfWidth, sprite.getY() + spriteHalfHeight
                + ScreenScaler.scaleY(15));
        converter.toWorld(tmpVector1, tmpVector1);
        boxBodyDef.position = tmpVector1;
        PolygonShape boxShape = new PolygonShape();
        // The half extents are converted from pixels to world units by dividing by 100.
        boxShape.setAsBox(spriteHalfWidth / 100, spriteHalfHeight / 100);

        Fixture boxBody = world.createBody(boxBodyDef);
        boxBody.attachShape(boxShape, 1.0f);
    }

    private Bitmap loadScaledBitmap(Body fixture, int i, int resource, Context c) {
        AABB aabb = fixture.getAABB(i);

        Vector2 startPos = new Vector2();
        Vector2 endPos = new Vector2();
        converter.toScreen(aabb.lowerBound, startPos);
        converter.toScreen(aabb.upperBound, endPos);

        // The lower bound maps to startPos and the upper bound to endPos. The height subtracts in
        // the reverse order from the width, so it is positive only when the camera flips the y
        // axis.
        int width = (int) (endPos.x - startPos.x);
        int height = (int) (startPos.y - endPos.y);
        Bitmap source = BitmapFactory.decodeResource(c.getResources(), resource);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, width, height, true);

        if (source != null) {
            source.recycle();
        }

        return scaledBitmap;
    }

    @Override
    protected void update() {
        // Horizontal gravity is the tilt times -4, so a tilt of 2 gives -8. Vertical gravity stays
        // at GameConstants.GRAVITY.
        world.setGravity(tmpVector1.set(input.getTilt() * -4, GameConstants.GRAVITY));
    }

    @Override
    protected boolean isPaused() {
        // Always false, so this level never reports itself paused.
        return false;
    }

    @Override
    protected boolean isFinished() {
        // Always false, so this level never reports itself finished.
        return false;
    }

    /**
     * Contacts are ignored; the bodies only collide physically.
     */
    @Override
    public void onContactBegin(Contact contact) {

    }
}
