package app.game;

class Stage {
}
