/*
 * Turns signal codes in a table cell into localized words, colours buy-side codes green and
 * sell-side codes red, and centres the result. "B", "S", "N", "EB" and "ES" map to the buy, sell,
 * neutral, buy-exit and sell-exit texts. Any other value keeps the text and colour that the parent
 * renderer set.
 */
package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SignalTextRenderer extends DfnStringLeftAlignRenderer
{

    public SignalTextRenderer()
    {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        DefaultTableCellRenderer cell = null;
        try
        {
            cell = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A null value throws here. The exception is logged below, and the cell keeps the
            // parent's rendering except for the alignment set at the end.
            if(value.equals("B"))
            {
                cell.setText(Language.getString("TS_BUY"));
                cell.setForeground(com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer.commonGreenColor);
            } else
            if(value.equals("S"))
            {
                cell.setText(Language.getString("TS_SELL"));
                cell.setForeground(com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer.commonRedColor);
            } else
            if(value.equals("N"))
                cell.setText(Language.getString("TS_NEUTRAL"));
            else
            if(value.equals("EB"))
            {
                cell.setText(Language.getString("TS_BUY_EXIT"));
                cell.setForeground(com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer.commonGreenColor);
            } else
            if(value.equals("ES"))
            {
                cell.setText(Language.getString("TS_SELL_EXIT"));
                cell.setForeground(com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer.commonRedColor);
            }
        }
        catch(Exception e)
        {
            // Errors are logged under the parent renderer class, not this one.
            DFNLogger.error(com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer.class, "DfnString left align renderer", e);
        }
        // This overrides the left alignment of the parent class.
        // If the super call throws, cell is null here and this line throws.
        cell.setHorizontalAlignment(SwingConstants.CENTER);
        return cell;
    }
}
