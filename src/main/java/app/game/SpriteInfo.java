package app.game;

/**
 * A fixture, its bounds and a pixel width and height. bounds is allocated once and is final.
 */
public class SpriteInfo {
  Body region;
  final AABB bounds = new AABB();
  int width;
  int height;
}
