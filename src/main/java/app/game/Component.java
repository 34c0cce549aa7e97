/*
 * Declares a package-private interface with no methods.
 */
package app.game;

interface Component {
}
