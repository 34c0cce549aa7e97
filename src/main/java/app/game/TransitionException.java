package app.game;

class TransitionException extends Exception {
}
