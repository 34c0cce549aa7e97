/*
 * Declares a holder of the active ScreenHandler that can be read and replaced.
 */
package app.game;

public interface ScreenHost {

  public ScreenHandler getCurrentScreen();

  public void setScreen(ScreenHandler screen);
}
