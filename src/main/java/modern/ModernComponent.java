package modern;

import component.Component;

/**
 * The component for platform version 34 and later.
 */
public class ModernComponent implements Component {
}
