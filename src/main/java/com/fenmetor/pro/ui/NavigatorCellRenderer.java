/*
 * Renders each navigator node in a list as a 30-pixel-high label showing the node's text and an
 * icon chosen by its type string, coloured from the theme for selected and unselected rows.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public class NavigatorCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {
		// The list must hold only NavigatorTreeNodeObject values, or this cast throws; the base
		// renderer gets the node text, not the node, so the label shows that text.
		NavigatorTreeNodeObject node = (NavigatorTreeNodeObject) value;
		JLabel renderer = (JLabel) super.getListCellRendererComponent(list, node.getNodeText(), index, isSelected, cellHasFocus);
		String type = node.getType();
		ImageIcon icon;
		// A PLUGIN node uses the icon of the plugin whose id is the node id, while any unlisted
		// type is looked up as a plugin keyed by the type itself; any exception thrown during
		// these lookups falls back to the leaf icon.
		try {
			if (type.equals(ComponentKind.PLUGIN.name())) {
				icon = PluginContext.getPluginContext().getPlugin(node.getId()).getModuleImageIcon();
			} else if (type.equals(ComponentKind.DESKTOP.name())) {
				icon = Theme.getImageIcon("rightclick/desktop.png");
			} else if (type.equals(ComponentKind.FLEX_SHEET.name())) {
				icon = Theme.getImageIcon("rightclick/flex_sheet.png");
			} else if (type.equals("FOLDER")) {
				icon = Theme.getImageIcon("tree/folderClosedIcon.png");
			} else {
				icon = PluginContext.getPluginContext().getPlugin(type).getModuleImageIcon();
				if (icon == null) {
					icon = Theme.getImageIcon("tree/treeLeafIcon.png");
				}
			}
		} catch (Exception e) {
			icon = Theme.getImageIcon("tree/treeLeafIcon.png");
		}
		renderer.setIcon(icon);

		// Only the height is fixed, at 30, matching SaveAsDialog's fixed cell height; the width
		// keeps the label's current size.
		renderer.setPreferredSize(new Dimension(renderer.getSize().width, 30));
		if (isSelected) {
			renderer.setBackground(Theme.getColor("menuSelectionBackgroundColor"));
		} else {
			renderer.setBackground(Theme.getColor("backgroundColor"));
		}
		renderer.setBorder(BorderFactory.createEmptyBorder());
		// The background colours set above are painted only when the label is opaque.
		renderer.setOpaque(true);
		return renderer;
	}
}
