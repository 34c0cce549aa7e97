/*
 * A component that names its container and its idle and active states; each State knows its owner,
 * and enter returns a State or throws TransitionException.
 */
package app.game;

public interface Renderable extends Component {
    Container<? extends Renderable> getContainer();


    State getIdleState();

    State getActiveState();

    public interface State extends Cloneable, Component {
        public abstract Renderable getOwner();

        State enter(Environment environment, Stage stage)
                throws TransitionException;
    }
}
