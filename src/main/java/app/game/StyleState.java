package app.game;

/**
 * Plain style settings with no defaults beyond Java zero values.
 */
public class StyleState {
    public int mode;
    public int colorIndex;
    public boolean enabled;
    public float saturation;
    public float hueShift;
    public float brightness;
}
