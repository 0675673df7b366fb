/*
 * Stand-in for the JIDE HierarchicalTableComponentFactory interface: makes the child component
 * that a HierarchicalTable shows below an expanded row, and is told when it is dropped.
 */
package com.jidesoft.grid;

import java.awt.Component;

public interface HierarchicalTableComponentFactory {
    Component createChildComponent(HierarchicalTable table, Object value, int row);

    void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
