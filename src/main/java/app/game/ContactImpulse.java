package app.game;

/**
 * Impulses of a solved contact, for onContactPostSolve.
 */
public class ContactImpulse {
}
