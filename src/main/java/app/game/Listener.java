/*
 * Callback with two notify overloads, one receiving a Body and one an Entity.
 */
package app.game;

public interface Listener {
    public void notify(Body broker);

    public void notify(app.game.Entity entity);
}
