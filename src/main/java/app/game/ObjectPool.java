/*
 * Lends preallocated items through getValue and doubles its capacity when all are lent. setValue
 * takes an item back by writing it into the slot just below count, so lending and returning must
 * be matched like a stack.
 */
package app.game;

public abstract class ObjectPool<E> implements Holder<E> {
    private int capacity;
    private int count = 0;

    private Object[] items = null;

    public ObjectPool(int initialCapacity) {
        this.count = 0;
        resize(initialCapacity);
    }

    /**
     * Fills every slot of the new array with a fresh createItem result; for example, a capacity of
     * 4 becomes 8 on the fifth getValue.
     */
    private void resize(int newCapacity) {
        Object[] temp = new Object[newCapacity];
        if (items != null)
            System.arraycopy(items, 0, temp, 0, capacity);
        int diff = temp.length;
        for (int i = 0; i < diff; ++i) {
            temp[i] = createItem();
        }
        items = temp;
        capacity = temp.length;
    }

    protected abstract E createItem();

    @SuppressWarnings("unchecked")
    @Override
    public final E getValue() {
        if (count >= capacity) {
            resize(capacity * 2);
        }
        return (E) items[count++];
    }

    @Override
    public final void setValue(E value) {
        assert count > 0;
        // The slot takes whatever value is passed, which may be a different object from the one
        // lent out from it.
        items[--count] = value;
    }
}
