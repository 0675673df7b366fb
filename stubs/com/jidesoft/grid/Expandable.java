/*
 * Stand-in for the JIDE Expandable interface: a tree table node with children that can be
 * expanded (children shown below it) or collapsed.
 */
package com.jidesoft.grid;

import java.util.List;

public interface Expandable extends Node {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean isExpandable();

    boolean hasChildren();

    List<?> getChildren();

    int getChildrenCount();

    Object getChildAt(int index);

    int getChildIndex(Object child);

    Object addChild(Object child);

    Object addChild(int index, Object child);

    boolean removeChild(Object child);
}
