package component;

/**
 * A component that a ComponentFactory makes.
 */
public interface Component {
}
