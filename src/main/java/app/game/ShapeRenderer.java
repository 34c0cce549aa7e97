/*
 * Draws the sprites of a linked list of fixtures onto the renderer's canvas. render walks the
 * fixtures twice: first it draws the bodies whose sprite is an obstacle, then every other body, so
 * the later pass paints over obstacles. drawItem moves a shape's points from local to world
 * coordinates with the fixture's transform, then to screen coordinates with the camera, and places
 * the sprite's frame there.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ShapeRenderer extends Renderer {
    /**
     * Static, so every instance shares it, and each constructor call sets its color, style, text
     * size and stroke width again.
     */
    private static final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Vector2 pointA = new Vector2();
    private final Vector2 pointB = new Vector2();
    private final DrawStack stack = new DrawStack();
    private final Transform transformer = new Transform();
    private final Paint fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Copied from the inherited canvas at the start of render; drawItem draws only through this
     * field, so it must run after render has set it.
     */
    private Canvas canvas2;

    public ShapeRenderer() {
        outlinePaint.setColor(-10932714);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setTextSize(ScreenScaler.scale(35f));
        outlinePaint.setStrokeWidth(ScreenScaler.scale(3f));
    }

    /**
     * Branches on the body's shape type; any other type draws nothing.
     */
    private void drawItem(Body body, Transform transform, DrawStack scratch, Bitmap bitmap, int halfWidth, int halfHeight) {
        switch (body.getType()) {
            case CIRCLE:
                CircleShape circle = (CircleShape) body.getShape();
                Transform.transformVertex(transform, circle.center, pointA);
                float radius = circle.skinRadius;
                camera.toScreen(pointA, pointA);
                // The bitmap's top-left corner sits radius times 100 up and left of the center, so
                // a radius of 0.3 gives an offset of 30.
                float offset = radius * 100.0F;
                canvas2.drawBitmap(bitmap, pointA.x - offset, pointA.y - offset, fillPaint);
                break;

            case POLYGON:
                PolygonShape poly = (PolygonShape) body.getShape();
                Transform.transformVertex(transform, poly.center, pointA);
                camera.toScreen(pointA, pointA);
                // Centers the frame on the polygon's center by its half sizes, then lifts it by a
                // further scaled 20.
                canvas2.drawBitmap(bitmap, pointA.x - halfWidth, pointA.y - halfHeight - ScreenScaler.scaleY(20f), fillPaint);
                break;

            case EDGE:
                EdgeShape edge = (EdgeShape) body.getShape();
                Transform.transformVertex(transform, edge.vertex1, pointA);
                Transform.transformVertex(transform, edge.vertex2, pointB);
                camera.toScreen(pointA, pointA);
                camera.toScreen(pointB, pointB);
                canvas2.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, fillPaint);
                break;

            case CHAIN:
                ChainShape chain = (ChainShape) body.getShape();
                int vertexCount = chain.count;
                Vector2[] vertices = chain.vertices;
                Transform.transformVertex(transform, vertices[0], pointA);
                camera.toScreen(pointA, pointA);
                // Each segment runs from the previous screen point to the next, with a 5-unit dot
                // at its start, so the last vertex gets no dot and a one-vertex chain draws
                // nothing.
                for (int i = 1; i < vertexCount; ++i) {
                    Transform.transformVertex(transform, vertices[i], pointB);
                    camera.toScreen(pointB, pointB);
                    canvas2.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, fillPaint);
                    canvas2.drawCircle(pointA.x, pointA.y, 5.0F, fillPaint);
                    // Carries the end point forward so each vertex is transformed only once.
                    pointA.set(pointB);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The sprite comes from the fixture, so all bodies of one fixture share the same sprite and
     * frame. nextFrame is called once per body, in the pass that draws it.
     */
    @Override
    public void render(Fixture fixture) {
        canvas2 = canvas;
        // obstacles are drawn first, everything else on top of them
        for (Fixture walker = fixture; walker != null; walker = walker.getNext()) {
            // The transform belongs to the fixture, so all bodies in its list are placed with it.
            transformer.set(walker.getTransform());
            for (Body body = walker.getBody(); body != null; body = body.getNext()) {
                GameSprite sprite = (GameSprite) walker.getUserData();
                if (sprite == null) {
                    continue;
                }
                // In this pass a frame is taken only from obstacle sprites.
                Bitmap nextShapeFrame = sprite.getKind() == GameConstants.CellType.OBSTACLE ? sprite.nextFrame() : null;
                if (nextShapeFrame != null && sprite.getKind() == GameConstants.CellType.OBSTACLE) {
                    drawItem(body, transformer, stack, nextShapeFrame, sprite.getHalfWidth(), sprite.getHalfHeight());
                }
            }
        }
        for (Fixture walker = fixture; walker != null; walker = walker.getNext()) {
            transformer.set(walker.getTransform());
            for (Body body = walker.getBody(); body != null; body = body.getNext()) {
                GameSprite sprite = (GameSprite) walker.getUserData();
                if (sprite == null) {
                    continue;
                }
                // Here nextFrame runs for every sprite, obstacles included, before the kind check
                // decides whether to draw.
                Bitmap nextShapeFrame = sprite.nextFrame();
                if (nextShapeFrame != null && sprite.getKind() != GameConstants.CellType.OBSTACLE) {
                    drawItem(body, transformer, stack, nextShapeFrame, sprite.getHalfWidth(), sprite.getHalfHeight());
                }
            }
        }
    }
}
