package component;

/**
 * The component for platform versions before 34.
 */
public class LegacyComponent implements Component {
}
