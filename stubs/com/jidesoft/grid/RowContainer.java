/*
 * Part of the JIDE tree table stand-in: the model that shows a row is told when the row is
 * expanded or collapsed, or when its children change.
 */
package com.jidesoft.grid;

interface RowContainer {
    void rowExpansionChanged(Expandable row);

    void rowChildrenChanged(Expandable row);
}
