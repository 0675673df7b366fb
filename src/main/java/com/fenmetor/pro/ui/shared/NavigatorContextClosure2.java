/*
 * Sorts Swing tree nodes. When both carry navigator tree node objects, it applies the
 * folders-first, trimmed, case-ignoring text order; otherwise it compares the nodes' string forms.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Orders tree nodes with folders first, then by text ignoring case; nodes without a
 * navigator object fall back to their string form.
 */
class NavigatorContextClosure2 implements Comparator {
    final NavigatorContext context;

    NavigatorContextClosure2(NavigatorContext context) {
        this.context = context;
    }

    @Override
    public int compare(Object o1, Object o2) {

        DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) o1;
        DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) o2;

        int result = 0;
        // Both user objects must be navigator tree node objects; if only one is, the string-form
        // comparison below is used.
        if (node1.getUserObject() instanceof NavigatorTreeNodeObject && node2.getUserObject() instanceof NavigatorTreeNodeObject) {
            NavigatorTreeNodeObject node1obj = (NavigatorTreeNodeObject) node1.getUserObject();
            NavigatorTreeNodeObject node2obj = (NavigatorTreeNodeObject) node2.getUserObject();
            if (node1obj.getType().equals("FOLDER") && !node2obj.getType().equals("FOLDER")) {
                return -1;
            }
            if (node2obj.getType().equals("FOLDER") && !node1obj.getType().equals("FOLDER")) {
                return 1;
            } else {
                return node1obj.getNodeText().trim().compareToIgnoreCase(node2obj.getNodeText().trim());
            }
        } else {
            // Case-ignoring order comes first, and the case-sensitive compareTo breaks ties: abc
            // against ABC gives 0 here, then 97 minus 65 gives 32, so ABC sorts first.
            result = String.CASE_INSENSITIVE_ORDER.compare(node1.toString(), node2.toString());
            if (result == 0) {
                result = node1.toString().compareTo(node2.toString());
            }
            return result;
        }
    }
}
