package app.game;

/**
 * Plain style settings with no defaults beyond Java zero values.
 */
public class StyleState {
    public int mode;
    public int colorIndex;
    public boolean warmStarting;
    public float dt;
    public float hueShift;
    public float brightness;
}
