/*
 * Empty package-private class with no fields, constructors or methods.
 */
package app.game;

class Environment {
}
