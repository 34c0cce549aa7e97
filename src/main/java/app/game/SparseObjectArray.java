/*
 * Maps int keys to objects through two parallel arrays kept sorted by key and searched by binary
 * search. Removing an entry only marks its slot with the DELETED sentinel and sets gcPending. gc
 * later compacts the marked slots away: size, keyAt and valueAt run it first so indexes refer to
 * live entries, and put runs it when storage is full. put reuses a deleted slot at the insertion
 * point, and otherwise shifts the tail right and grows storage through idealArraySize.
 */
package app.game;

public class SparseObjectArray<E> {

    /**
     * Compared by identity, this marker stays distinct from a stored null.
     */
    private static final Object DELETED = new Object();
    /**
     * True while DELETED marks may remain among the first size slots.
     */
    private boolean gcPending = false;

    private int[] keys;
    private Object[] values;
    private int size;

    /**
     * The default capacity of 10 becomes idealArraySize(10) = 52 / 4 = 13.
     */
    public SparseObjectArray(int initialCapacity) {
        this.keys = new int[initialCapacity = idealArraySize(initialCapacity)];
        this.values = new Object[initialCapacity];
        this.size = 0;
    }

    public SparseObjectArray() {
        this(10);
    }

    public E get(int key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        int i = binarySearch(keys, 0, size, key);
        // A deleted slot counts as absent, so the default value is returned.
        if (i < 0 || values[i] == DELETED)
            return valueIfKeyNotFound;
        return (E) values[i];
    }

    public void remove(int key) {
        int i = binarySearch(keys, 0, size, key);
        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                gcPending = true;
            }
        }
    }

    public void delete(int key) {
        remove(key);
    }

    /**
     * Moves live entries to the front while keeping their order. For example, keys 1,3,5 with 3
     * deleted become 1,5, and size drops to 2.
     */
    private void gc() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                }

                o++;
            }
        }

        gcPending = false;
        size = o;
    }

    public void put(int key, E value) {
        int i = binarySearch(keys, 0, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // ~i turns a negative search result back into the insertion point.
            i = ~i;

            // If the slot where the key belongs is marked deleted, it is reused in place without
            // shifting, because the sort order still holds.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // gc runs only when storage is full. The insertion point is searched again because
            // compaction moved entries.
            if (gcPending && size >= keys.length) {
                gc();
                i = ~binarySearch(keys, 0, size, key);
            }

            if (size >= keys.length) {
                // Growth example: a full array of 13 asks idealArraySize(14), which is
                // idealIntArraySize(56) = 116, divided by 4, giving 29.
                int n = idealArraySize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // The tail is shifted right by one slot to open position i.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    public int size() {
        if (gcPending)
            gc();

        return this.size;
    }

    public int keyAt(int index) {
        if (gcPending)
            gc();

        return keys[index];
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (gcPending)
            gc();

        return (E) values[index];
    }

    /**
     * Used values are nulled; keys are left in place because size bounds every search.
     */
    public void clear() {
        int n = size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        gcPending = false;
    }

    private static int binarySearch(int[] a, int start, int len, int key) {
        // Keeps a[low] < key <= a[high], with low and high starting just outside the range. It
        // returns the key's index, or the complement of the first index holding a larger key. For
        // example, keys 2,4,6 and key 5 give ~2.
        int high = start + len, low = start - 1, guess;

        while (high - low > 1) {
            guess = (high + low) / 2;

            if (a[guess] < key)
                low = guess;
            else
                high = guess;
        }

        if (high == start + len)
            return ~(start + len);
        else if (a[high] == key)
            return high;
        else
            return ~high;
    }

	/**
	 * Returns the smallest 2^i − 12 that is at least need, for i from 4 to 31. Larger needs come
	 * back unchanged.
	 */
	static int idealIntArraySize(int need) {
		for (int i = 4; i < 32; i++)
			if (need <= (1 << i) - 12)
				return (1 << i) - 12;

		return need;
	}

	static int idealArraySize(int need) {
		// Rounds on need times four and divides back. For example, need 7 gives 28, which rounds
		// to 52, so the result is 13.
		return idealIntArraySize(need * 4) / 4;
	}
    
}
