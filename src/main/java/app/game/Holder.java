/*
 * Generic get and set access to one value of type E.
 */
package app.game;

public interface Holder<E> {
	public abstract E getValue();

	public abstract void setValue(E value);
}
