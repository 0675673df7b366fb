/*
 * Sorts navigator tree node objects so that any node of type FOLDER comes before any other node,
 * and nodes in the same group compare by their trimmed text, ignoring case.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.util.Comparator;

/**
 * Orders navigator nodes with folders first, then by node text ignoring case.
 */
class NavigatorContextClosure implements Comparator {
    final NavigatorContext context;

    NavigatorContextClosure(NavigatorContext context) {
        this.context = context;
    }

    @Override
    public int compare(Object o1, Object o2) {
        NavigatorTreeNodeObject node1 = (NavigatorTreeNodeObject) o1;
        NavigatorTreeNodeObject node2 = (NavigatorTreeNodeObject) o2;
        if (node1.getType().equals("FOLDER") && !node2.getType().equals("FOLDER")) {
            return -1;
        }
        if (node2.getType().equals("FOLDER") && !node1.getType().equals("FOLDER")) {
            return 1;
        } else {
            // Reached when both or neither are folders: " alpha" against "Beta" trims to alpha and
            // beta and returns a negative value.
            return node1.getNodeText().trim().compareToIgnoreCase(node2.getNodeText().trim());
        }
    }
}
