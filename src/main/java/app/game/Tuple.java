/*
 * Immutable pair of a value and a boolean flag, both set in the constructor.
 */
package app.game;

class Tuple<T>
{
    private final T value;
    private final boolean flag;
    Tuple(T value, boolean flag)
    {
        this.value = value;
        this.flag = flag;
    }
    
}
