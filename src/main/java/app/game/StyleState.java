package app.game;

/**
 * Settings of one time step, with no defaults beyond Java zero values.
 */
public class StyleState {
    public int velocityIterations;
    public int positionIterations;
    public boolean warmStarting;
    public float dt;
    public float invDt;
    public float dtRatio;
}
