/*
 * Empty generic interface: it declares no methods and only carries the type parameter T.
 */
package app.game;

interface Container<T> {
}
