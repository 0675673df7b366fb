/*
 * Stand-in for the JIDE class com.jidesoft.treemap.AbstractTreeMapNode: a node of a tree map. A
 * leaf stands for one row of the table model; a group node holds the rows sharing a value of a
 * group-by column (the root holds everything). Its size is the leaf's size value, or the sum of
 * its children's; the view keeps the rectangle it was laid out in.
 */
package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbstractTreeMapNode {

    final TreeMapModel<?> model;
    final int row;
    final String group;
    final List<AbstractTreeMapNode> children = new ArrayList<AbstractTreeMapNode>();
    final Map<String, AbstractTreeMapNode> groups = new LinkedHashMap<String, AbstractTreeMapNode>();
    double size;
    Rectangle2D bounds = new Rectangle2D.Double();

    AbstractTreeMapNode(TreeMapModel<?> model, int row, String group) {
        this.model = model;
        this.row = row;
        this.group = group;
    }

    /** The row of the table model a leaf stands for; -1 for a group. */
    public int getRow() {
        return row;
    }

    public boolean isLeaf() {
        return row >= 0;
    }

    /** A group's value, or a leaf's first label (its symbol). */
    @Override
    public String toString() {
        return isLeaf() ? model.leafName(this) : group;
    }
}
