/*
 * Renders symbol tree cells with the side bar's font and foreground color, each node's current
 * text and a fixed leaf icon. Selected cells get a vertical gradient between two theme colors
 * painted behind the label.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.shared.SymbolTreeNodeObject;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

class TreeSelectionRenderer extends JLabel implements TreeCellRenderer
{
    final SymbolSideBar owner;
    /**
     * Set by each getTreeCellRendererComponent call and read by the paintComponent call that
     * follows it, because one label instance is reused for every cell.
     */
    boolean selected;
    Color selectedTopColor = Theme.getColor("TREE_BG_SELECT_TOP_COLOR");
    Color selectedBottomColor = Theme.getColor("TREE_BG_SELECT_BOTTOM_COLOR");

    TreeSelectionRenderer(SymbolSideBar symbolTree)
    {
        super();
        owner = symbolTree;
        setPreferredSize(new Dimension(145, 22));
        setOpaque(false);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelect, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
    {
        selected = isSelect;
        // Null fields on the side bar leave the label's previous font and color in place.
        if (owner.foregroundColor != null)
            setForeground(owner.foregroundColor);
        if (owner.font != null) {
            setFont(owner.font);
        }
        Object nodeObj = ((DefaultMutableTreeNode)value).getUserObject();
        // Text is set only for SymbolTreeNodeObject nodes; other nodes keep the label's existing
        // text.
        if ((nodeObj instanceof SymbolTreeNodeObject)) {
            setText(((SymbolTreeNodeObject)nodeObj).getCurrentText());
        }
        setIcon(Theme.getImageIcon("tree/treeLeafIcon.png"));
        return this;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (!(selected)) {
            super.paintComponent(g);
            return;
        }
        Graphics2D g2d = (Graphics2D)g;

        int w = getWidth();
        int h = getHeight();

        // Colors are re-read from the theme on every paint rather than taken from the fields
        // above, so a theme change shows without building a new renderer.
        g2d.setPaint(new GradientPaint(0.0F, 0.0F, Theme.getColor("TREE_BG_SELECT_TOP_COLOR"), 0.0F, h, Theme.getColor("TREE_BG_SELECT_BOTTOM_COLOR")));
        g2d.fillRect(0, 0, w, h);
        // Keeping the label non-opaque stops JLabel from filling its background over the gradient
        // before drawing the text.
        setOpaque(false);
        super.paintComponent(g);
        setOpaque(false);
    }
}
