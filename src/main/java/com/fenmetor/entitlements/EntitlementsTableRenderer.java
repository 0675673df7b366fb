/*
 * Renders cells of a hierarchical entitlements table as leading-aligned labels. Rows whose model
 * value is in the user's exchange list get the look and feel's expanded or collapsed tree icon.
 * Every other row gets a transparent icon of the same size, so its text starts at the same offset.
 * The font and selection colours are static and shared by all instances; the constructor and
 * applyTheme both reload them from Theme, so calling applyTheme after a theme change updates
 * renderers that already exist.
 */
package com.fenmetor.entitlements;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class EntitlementsTableRenderer extends DfnDefaultTableRenderer {

    private ImageIcon emptyIcon;
    private static Color selectedFontColor;
    private static Color selectedRowColor;
    private static Color fontColor;

    public EntitlementsTableRenderer() {
        // Needs the look and feel to supply Tree.expandedIcon, whose width and height size the
        // blank ARGB image; a new BufferedImage starts fully transparent.
        Icon expandedIcon = UIManager.getIcon("Tree.expandedIcon");
        BufferedImage img = new BufferedImage(expandedIcon.getIconWidth(), expandedIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        setBorder(BorderFactory.createEmptyBorder());
        emptyIcon = new ImageIcon(img);

        selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, final boolean isSelected, boolean b1, int row, int col) {
        JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, b1, row, col);
        String coloredSymbol = "";
        if (value.equals(Language.getString("ENTITLEMENTS_COMMON_FEATURES"))) {
            coloredSymbol = "SYS";
        }

        // Column index -1 is passed to the model as is, and the HierarchicalTable cast below
        // requires this renderer to be installed only on such a table.
        if (ExchangeEntitlementModel.getUserExchangesList().contains(table.getModel().getValueAt(row, -1))) {
            comp.setForeground(fontColor);
            if (((HierarchicalTable) table).isExpanded(row)) {
                comp.setIcon(UIManager.getIcon("Tree.expandedIcon"));
            } else {
                comp.setIcon(UIManager.getIcon("Tree.collapsedIcon"));
            }
        } else {
            comp.setForeground(fontColor);
            comp.setIcon(emptyIcon);
        }
        // Selection colours are set last, so they override the foreground chosen above.
        if (isSelected) {
            comp.setForeground(selectedFontColor);
            comp.setBackground(selectedRowColor);
        }
        comp.setHorizontalAlignment(SwingConstants.LEADING);

        return comp;
    }



    /**
     * Selected rows report the unselected font colour to the superclass.
     */
    @Override
    public Color getSelectedRowFontColor() {
        return getUnselectedRowFontColor();
    }

    public static void applyTheme(){
        selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
    }
}
