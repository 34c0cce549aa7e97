/*
 * Recycles objects. obtain hands back the most recently freed object, or a new one from the
 * factory when none are free. free keeps returned objects up to maxSize and drops the rest.
 */
package app.game;

import java.util.ArrayList;

public class Pool<T> {

    public interface Factory<T> {

        public T createObject();
    }

    private final ArrayList<T> freeObjects;

    private final Factory<T> factory;

    private final int maxSize;

    public Pool(Factory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        freeObjects = new ArrayList<T>();
    }

    public T obtain() {
        // The pool takes from the end of the list, so it works last in, first out, and objects
        // come back in whatever state they were freed in.
        return freeObjects.size() == 0 ? factory.createObject() : freeObjects
                .remove(freeObjects.size() - 1);
    }

    public void free(T object) {
        // Once maxSize objects are held, extra objects are not kept; with a maxSize of 0, nothing
        // is ever reused.
        if (freeObjects.size() < maxSize) {
            freeObjects.add(object);
        }
    }
}
