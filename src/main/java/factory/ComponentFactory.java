package factory;

import component.Component;

/**
 * Makes a component.
 */
public abstract class ComponentFactory {
    public abstract Component create();
}
