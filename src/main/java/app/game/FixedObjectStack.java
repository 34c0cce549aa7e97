/*
 * Preallocates capacity items through createItem when constructed, then hands them out in order
 * with pop and takes them back in bulk with release. It never grows, and its bounds are checked
 * only by assertions.
 */
package app.game;

public abstract class FixedObjectStack<E> {
    private final int capacity;
    private final Object[] items;

    private int size;


    public FixedObjectStack(int capacity, int spareSize) {
        this.capacity = capacity;
        items = new Object[capacity];
        for(int i = 0; i < capacity; i++){
            items[i] = createItem();
        }
        size = 0;
        spare = new Object[spareSize];
    }

    protected abstract E createItem();


    @SuppressWarnings("unchecked")
    public final E pop(){
        assert size < capacity : "End of stack reached, there is probably a leak somewhere";
        // After a release, pop hands out the same objects again, so callers must not keep them.
        // With assertions off, popping past capacity throws ArrayIndexOutOfBoundsException.
        return (E) items[size++];
    }

    public final void release(int count){
        // For example, three pops and then release(2) leave size at 1.
        size -= count;
        assert size >= 0 : "Beginning of stack reached, push/pops are unmatched";
    }

    // extra array allocated alongside the stack
    private final Object[] spare;
}
