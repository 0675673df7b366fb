/*
 * Renders navigator tree rows. A value whose user object is a NavigatorTreeNodeObject gets its
 * node text, a themed foreground and an icon chosen by its type; anything else is drawn as the
 * default renderer would. The icon search checks the folder, desktop and flex sheet types first.
 * After that it resolves a plugin from the node id and uses that plugin's module icon, with the
 * leaf icon as the fallback.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a navigator node as its text with an icon for its kind: folder, desktop, flex sheet, or
 * the module icon of a plugin (a module id, or the type of a saved component).
 */
public class SideBarNodeRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object userObject = (value instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) value).getUserObject() : value;
        if (!(userObject instanceof NavigatorTreeNodeObject)) {
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
        NavigatorTreeNodeObject node = (NavigatorTreeNodeObject) userObject;
        // The node text is passed instead of the node, so the label shows that text.
        // DefaultTreeCellRenderer hands back the same label for every row, so the icon and colour
        // are set on each call.
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, node.getNodeText(), selected, expanded, leaf, row, hasFocus);
        label.setIcon(getIcon(node, expanded));
        // Replaces the colour the superclass chose, taking both colours from the theme.
        label.setForeground(selected ? Theme.getColor("selectionForegroundColor") : Theme.getColor("foregroundColor"));
        return label;
    }

    private Icon getIcon(NavigatorTreeNodeObject node, boolean expanded) {
        String type = node.getType();
        try {
            if ("FOLDER".equals(type)) {
                // Open and closed folders get different icons, chosen by the expanded flag.
                return Theme.getImageIcon(expanded ? "tree/folderOpenIcon.png" : "tree/folderClosedIcon.png");
            } else if (ComponentKind.DESKTOP.name().equals(type)) {
                return Theme.getImageIcon("rightclick/desktop.png");
            } else if (ComponentKind.FLEX_SHEET.name().equals(type)) {
                return Theme.getImageIcon("rightclick/flex_sheet.png");
            }
            String pluginId = node.getId();
            try {
                // A numeric id names a saved workspace component, and that component's type is the
                // plugin id whose icon is used. For example, id "42" looks up component 42; an id
                // with no component keeps the id itself.
                WorkSpaceComponent component = WorkspaceContext.getPlugin(Integer.parseInt(pluginId));
                if (component != null) {
                    pluginId = component.getType();
                }
            } catch (NumberFormatException e) {
                // a module node: its id is the plugin id
            }
            AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(pluginId);
            // A plugin that has no module icon, or no plugin at all, falls through to the leaf
            // icon.
            if (plugin != null && plugin.getModuleImageIcon() != null) {
                return plugin.getModuleImageIcon();
            }
        } catch (Exception e) {
            // an unknown node gets the leaf icon
        }
        return Theme.getImageIcon("tree/treeLeafIcon.png");
    }
}
