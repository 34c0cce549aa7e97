package app.game;

/**
 * Exposes the current screen and lets it be swapped.
 */
public interface ScreenHost {

  public ScreenHandler getScreen();

  public void setScreen(ScreenHandler screen);
}
