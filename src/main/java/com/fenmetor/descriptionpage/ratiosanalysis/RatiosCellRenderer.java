/*
 * Renders every cell of the ratios table from one shared instance. For each cell it reads the
 * decimal count, indent depth and row level through negative column indices of the model, and it
 * styles level-0 rows as headings. It then formats the value by type: doubles and floats with the
 * decimal format, longs with the long format, strings as text, and anything else as blank. The
 * label column gets its indentation on the leading side.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.UnicodeUtils;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RatiosCellRenderer extends DfnDefaultTableRenderer {

    private static RatiosCellRenderer instance;
    private DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    protected DefaultTableCellRenderer labelRenderer;
    protected DfnDecimalFormat valueFormat;

    /**
     * Created on first request and reused afterwards, so every column set up by RatiosPanel shares
     * this one renderer and its fields.
     */
    public static RatiosCellRenderer getSharedInstance() {
        if (instance == null) {
            instance = new RatiosCellRenderer();
        }
        return instance;
    }

    private RatiosCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            labelRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // RatiosTableModel answers column -1 with its decimal count, -2 with the sub-index and
            // -3 with the row's level; these reads depend on that model.
            int decimalCount = (int)table.getModel().getValueAt(row, -1);
            int subindex = (int)table.getModel().getValueAt(row, -2);
            int level = (int)table.getModel().getValueAt(row,-3);
            valueFormat = DfnRenderingManger.getDecimalFormat(decimalCount);
            
            if(level==0){
                styleHeader(labelRenderer);
                // Replaces the enlarged bold font set in styleHeader with bold at the base size.
                labelRenderer.setFont(this.getFont().deriveFont(Font.BOLD));
            }
            
            if (value == null) {
                labelRenderer.setText(" ");
            } else if (value instanceof Double) {
                labelRenderer.setText(valueFormat.format(value));
            } else if (value instanceof Float) {
                labelRenderer.setText(valueFormat.format(value));
            } else if (value instanceof String) {
                if(column == 0){                    
                    // Indentation goes before the text in left-to-right layouts and after it
                    // otherwise, so it sits on the leading side.
                    if(Language.isLTR()){
                        labelRenderer.setText( indent(subindex) + UnicodeUtils.getNativeString((String)value));
                    } else {
                        labelRenderer.setText(UnicodeUtils.getNativeString((String)value) + indent(subindex));
                    }
                    labelRenderer.setHorizontalAlignment(SwingConstants.LEADING);
                } else {
                    labelRenderer.setText((String) value);
                    // The dash placeholder is right-aligned; any other text in a value column is
                    // leading-aligned.
                    if( ((String)value).equals("  -  ")){
                        labelRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
                    } else {
                        labelRenderer.setHorizontalAlignment(SwingConstants.LEADING);
                    }
                }
            } else if (value instanceof Long) {
                labelRenderer.setText(longFormat.format(Long.parseLong(String.valueOf(value))));
            } else {
                labelRenderer.setText(" ");
            }
        } catch (Exception ex) {
            DFNLogger.error(RatiosCellRenderer.class, "[RationTableRenderer - getTableCellRendererComponent()]", ex);
        }
        return labelRenderer;
    }
    
    /**
     * Returns three spaces for each level above one: level 3 gives six spaces, and levels 0 and 1
     * give none.
     */
    private final String indent(int level){
        StringBuilder spacing = new StringBuilder();
        for (int i=1;i<level;i++){
            spacing.append("   ");
        }
        return spacing.toString();
    }

    /**
     * Clears colors and border, then applies the theme heading colors, a grid-colored border,
     * opaque painting, a bold font two points larger and right alignment.
     */
    private final void styleHeader(DefaultTableCellRenderer renderer){
        renderer.setBackground(null);
        renderer.setForeground(null);
        renderer.setBorder(null);

        renderer.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
        renderer.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        renderer.setBorder(new DfnMatteBorder(1,0,1,0,Theme.getColor("TABLE_GRID_COLOR")));
        renderer.setOpaque(true);
        renderer.setFont(this.getFont().deriveFont(Font.BOLD, this.getFont().getSize() + 2));
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
