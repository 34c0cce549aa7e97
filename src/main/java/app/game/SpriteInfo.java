package app.game;

/**
 * A proxy: a fixture, its bounds, child index and proxy id. bounds is allocated once and is final.
 */
public class SpriteInfo {
  Body fixture;
  final AABB bounds = new AABB();
  int childIndex;
  int proxyId;
}
