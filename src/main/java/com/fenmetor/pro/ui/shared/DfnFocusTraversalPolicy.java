/*
 * Answers focus traversal queries from explicit links set per component rather than from the
 * component tree; the cycle root passed in is not consulted. Forward and backward links are kept
 * in separate maps, so a caller must set both directions for a step to work both ways.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Focus order given component by component: for each component the ones after and before it, and
 * the first, last and default components of the cycle. Components without an entry move to the
 * first (forward) or last (backward) component.
 */
public class DfnFocusTraversalPolicy extends FocusTraversalPolicy {

    private final Map<Component, Component> after = new HashMap<Component, Component>();
    private final Map<Component, Component> before = new HashMap<Component, Component>();
    private Component firstComponent;
    private Component lastComponent;
    private Component defaultComponent;

    public void setComponentAfter(Component component, Component next) {
        after.put(component, next);
    }

    public void setComponentBefore(Component component, Component previous) {
        before.put(component, previous);
    }

    public void setFirstComponent(Component firstComponent) {
        this.firstComponent = firstComponent;
    }

    public void setLastComponent(Component lastComponent) {
        this.lastComponent = lastComponent;
    }

    public void setDefaultComponent(Component defaultComponent) {
        this.defaultComponent = defaultComponent;
    }

    public Component getComponentAfter(Container focusCycleRoot, Component component) {
        // A component with no forward link wraps to the first component, which also closes the
        // cycle after the last one.
        Component next = after.get(component);
        return (next != null) ? next : firstComponent;
    }

    public Component getComponentBefore(Container focusCycleRoot, Component component) {
        // Likewise, a component with no backward link goes to the last component.
        Component previous = before.get(component);
        return (previous != null) ? previous : lastComponent;
    }

    public Component getFirstComponent(Container focusCycleRoot) {
        return firstComponent;
    }

    public Component getLastComponent(Container focusCycleRoot) {
        return lastComponent;
    }

    public Component getDefaultComponent(Container focusCycleRoot) {
        // Without an explicit default, focus starts at the first component; both may be null if
        // neither was set.
        return (defaultComponent != null) ? defaultComponent : firstComponent;
    }
}
