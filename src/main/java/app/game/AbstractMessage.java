/*
 * Base for Renderable messages whose nested Builder is itself a Renderable.State: entering a
 * builder merges from the given Environment and Stage, and cloning a builder copies it through
 * copyBuilder.
 */
package app.game;

public abstract class AbstractMessage implements Renderable {
    protected int cachedSize;

    public abstract static class Builder<BuilderType extends Builder>
            implements Renderable.State {

      protected static MessageHelper newHelper(Renderable message) {
        return new MessageHelper(message);
      }

      public Object clone() {
        return copyBuilder();
      }

      @Override
      public Renderable.State enter(Environment conn, Stage info)
          throws TransitionException {
        // Returns whatever mergeFrom yields, so subclasses define entering only through mergeFrom.
        return mergeFrom(conn, info);
      }

      public abstract BuilderType copyBuilder();
      public abstract BuilderType mergeFrom(Environment conn, Stage info)
          throws TransitionException;
    }

    public AbstractMessage() {
      cachedSize = 0;
    }

    MessageHelper createHelper() {
      return new MessageHelper(this);
    }
}
